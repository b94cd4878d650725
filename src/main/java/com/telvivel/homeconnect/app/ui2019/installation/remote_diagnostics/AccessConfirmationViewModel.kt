/*
 * Drives a confirmation screen for a remote-diagnostics connection. Two appliance signals, whether
 * a customer-service connection command is allowed and whether the connection type is local, are
 * merged into one AccessMode. Every observe* method maps that mode to a title, text, graphic or
 * visibility flag. The allow, reject and not-possible commands each fire the shared event source,
 * and allow and reject also set a command property on the appliance model. When no appliance
 * controller is given, every appliance stream falls back to a single false.
 */
package com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics

import rx.functions.Func0
import android.app.Application
import android.graphics.drawable.Drawable

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ConnectionType

import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.event.EventSource

import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

class AccessConfirmationViewModel(
    application: Application,
    private val homeApplianceModule: HomeApplianceController<HomeApplianceViewModel>?,
    private val resourceHelper: ResourceHelper
) : BaseViewModel(application) {

    /**
     * Each of the three commands fires this with the view model itself as payload; the same
     * instance is published read-only as event.
     */
    private val accessEvent = EventSource.create<Any>()
    val event: EventSource<Any> = accessEvent
    /**
     * Null when no controller was passed or its appliance data is null.
     */
    val haIdentifier = homeApplianceModule?.homeApplianceData?.applianceGroupKey


    /**
     * Builds a new combineLatest on each call, so each observe* method subscribes to the appliance
     * streams separately. Nothing is emitted until both sources have produced a value; after that,
     * a new mode follows each change of either source.
     */
    private fun accessMode(): Observable<AccessMode> =
        Observable.combineLatest(
            observeAllowLocalWifi(),
            observeLocalConnection(),
            AccessModeCombiner
        )


    /**
     * Falls back to an empty string when the resource helper returns null; the other plain text
     * getters do the same.
     */
    fun allowButtonText(): String {
        return resourceHelper.getString(
            R.string.remote_diagnostics_access_confirmation_inapp_allow_button
        ) ?: ""
    }

    fun observeAllowButtonEnabled() = accessMode().map(EdConfirmModeFilter)

    /**
     * True only in ON_ED_CONFIRM, that is, when the command is allowed and the connection is
     * local.
     */
    object EdConfirmModeFilter : Func1<AccessMode, Boolean> {
        override fun call(mode: AccessMode): Boolean = mode == AccessMode.ON_ED_CONFIRM
    }

    /**
     * The event is fired before the allow command property is set to true, and the action
     * completes at once with an empty observable. The second argument joins the distinct allowance
     * changes of that command with the local-connection flag through RxUtils.andAllOf.
     */
    fun createAllowAction(): Command = FunctionCommand(Func0<Observable<*>> {
        accessEvent.fire(this)
        readAllowLocalWifi()
        Observable.empty<Any>()
    }, RxUtils.andAllOf(observeAllowLocalWifiChanges(), observeLocalConnection()))


    fun rejectButtonText(): String {
        return resourceHelper.getString(
            R.string.remote_diagnostics_access_confirmation_inapp_reject_button
        ) ?: ""
    }

    fun observeRejectEnabled() = accessMode().map(RejectModeFilter)

    /**
     * Same test as EdConfirmModeFilter, so reject and allow are enabled in exactly the same modes.
     */
    object RejectModeFilter : Func1<AccessMode, Boolean> {
        override fun call(mode: AccessMode): Boolean = (mode == AccessMode.ON_ED_CONFIRM)
    }

    /**
     * Unlike allow, this sets the disallow command property to true first and fires the event
     * afterwards.
     */
    fun createRejectAction(): Command = FunctionCommand(Func0<Observable<*>> {
        readDisallowConnection()
        accessEvent.fire(this)
        Observable.empty<Any>()
    },
        RxUtils.andAllOf(
            observeDisallowConnection(),
            observeLocalConnection()
        )
    )


    fun observeNotPossibleVisible() =
        accessMode().map(NotInAppModeFilter)

    /**
     * Exact complement of EdConfirmModeFilter: true in both NO_INHOUSE_CONNECTION and
     * ON_APPLIANCE_CONFIRM.
     */
    object NotInAppModeFilter : Func1<AccessMode, Boolean> {
        override fun call(mode: AccessMode): Boolean = (mode != AccessMode.ON_ED_CONFIRM)
    }

    fun notPossibleOkText(): String {
        return resourceHelper.getString(
            R.string.remote_diagnostics_access_confirmation_notpossible_ok_button
        ) ?: ""
    }

    /**
     * Only fires the event; the Observable.just(true) passed with it is constant and does not
     * depend on the appliance.
     */
    fun createNotPossibleOkAction(): Command = FunctionCommand(Func0<Observable<*>> {
        accessEvent.fire(this)
        Observable.empty<Any>()
    }, Observable.just(true))


    /**
     * Each mode picks its own string resource. The value stays nullable, with no empty-string
     * fallback as in the plain getters.
     */
    fun observeTitleText(): Observable<String?> {
        return accessMode().map { mode ->
            when (mode) {
                AccessMode.ON_ED_CONFIRM -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_inapp_title)
                AccessMode.NO_INHOUSE_CONNECTION -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_notpossible_title)
                AccessMode.ON_APPLIANCE_CONFIRM -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_onha_title)
            }
        }
    }

    fun observeDescriptionText(): Observable<String?> {
        return accessMode().map { mode ->
            when (mode) {
                AccessMode.ON_ED_CONFIRM -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_inapp_description)
                AccessMode.NO_INHOUSE_CONNECTION -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_notpossible_description)
                AccessMode.ON_APPLIANCE_CONFIRM -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_onha_description)
            }
        }
    }

    fun observeGraphic(): Observable<Drawable?> {
        return accessMode().map { mode ->
            when (mode) {
                AccessMode.ON_ED_CONFIRM -> resourceHelper.getDrawableById(R.drawable.remote_grafic)
                AccessMode.NO_INHOUSE_CONNECTION -> resourceHelper.getDrawableById(R.drawable.remote_failed_graphic)
                AccessMode.ON_APPLIANCE_CONFIRM -> resourceHelper.getDrawableById(R.drawable.firmware_update_confim_installation_graphic)
            }
        }
    }

    fun observeInfo1Text(): Observable<String?> {
        return accessMode().map { mode ->
            when (mode) {
                AccessMode.ON_ED_CONFIRM -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_inapp_info1)
                AccessMode.NO_INHOUSE_CONNECTION -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_notpossible_info1)
                AccessMode.ON_APPLIANCE_CONFIRM -> resourceHelper.getString(R.string.remote_diagnostics_access_confirmation_onha_info1)
            }
        }
    }

    fun info2Text(): String {
        return resourceHelper.getString(
            R.string.remote_diagnostics_access_confirmation_onha_info2
        ) ?: ""
    }

    /**
     * Info 2 shows only in ON_APPLIANCE_CONFIRM, the mode reached whenever the command is not
     * allowed.
     */
    fun observeInfo2Enabled() = accessMode().map(ApplianceConfirmModeFilter)

    object ApplianceConfirmModeFilter : Func1<AccessMode, Boolean> {
        override fun call(mode: AccessMode): Boolean = mode == AccessMode.ON_APPLIANCE_CONFIRM
    }

    object AccessModeCombiner : Func2<Boolean, Boolean, AccessMode> {
        override fun call(
            customerServiceConnectionIsAllowed: Boolean,
            connectionIsLocal: Boolean
        ): AccessMode {
            // The local flag matters only when the command is allowed. (true, true) gives
            // ON_ED_CONFIRM and (true, false) gives NO_INHOUSE_CONNECTION, while both (false,
            // true) and (false, false) fall through to ON_APPLIANCE_CONFIRM.
            if (customerServiceConnectionIsAllowed && connectionIsLocal)
                return AccessMode.ON_ED_CONFIRM
            else if (customerServiceConnectionIsAllowed && !connectionIsLocal)
                return AccessMode.NO_INHOUSE_CONNECTION
            else
                return AccessMode.ON_APPLIANCE_CONFIRM
        }
    }

    /**
     * Yields true only for ConnectionType.LOCAL; every other type maps to false.
     */
    object LocalConnectionFilter : Func1<ConnectionType, Boolean> {
        override fun call(type: ConnectionType): Boolean = type == ConnectionType.LOCAL
    }

    /**
     * Has no distinctUntilChanged, unlike observeAllowLocalWifiChanges, so repeated equal values
     * still reach accessMode and recompute the mode.
     */
    private fun observeAllowLocalWifi(): Observable<Boolean> {
        val module = homeApplianceModule ?: return Observable.just(false)
        return module.getHomeApplianceModel().base.observeAllowed(
            "BSH.Common.Command.AllowCustomerServiceConnectionLocalWiFi"
        )
    }

    private fun observeAllowLocalWifiChanges(): Observable<Boolean?> {
        val module = homeApplianceModule ?: return Observable.just(false)
        return module.getHomeApplianceModel().base.observeAllowed(
            "BSH.Common.Command.AllowCustomerServiceConnectionLocalWiFi"
        ).distinctUntilChanged()
    }

    /**
     * Writes true to the allow command property rather than reading it. Returns whatever
     * setProperty yields, or null when there is no controller.
     */
    private fun readAllowLocalWifi(): Boolean? {
        return homeApplianceModule?.let {
            it.getHomeApplianceModel().base.setProperty(
                "BSH.Common.Command.AllowCustomerServiceConnectionLocalWiFi",
                true
            )
        }
    }

    /**
     * A null anywhere in the chain, from the controller to connectionType(), gives a single false,
     * so the mode cannot become ON_ED_CONFIRM.
     */
    private fun observeLocalConnection(): Observable<Boolean?> {
        return homeApplianceModule?.getHomeApplianceModel()?.applianceOperations
            ?.connectionType()?.map(LocalConnectionFilter)
            ?: Observable.just(false)
    }

    /**
     * Drops repeated equal values, so the reject command's second argument sees only real changes
     * in the disallow command's allowance.
     */
    private fun observeDisallowConnection(): Observable<Boolean?> {
        val module = homeApplianceModule ?: return Observable.just(false)
        return module.getHomeApplianceModel().base.observeAllowed(
            "BSH.Common.Command.DisallowCustomerServiceConnection"
        ).distinctUntilChanged()
    }

    /**
     * Same pattern as readAllowLocalWifi, applied to the disallow command property.
     */
    private fun readDisallowConnection(): Boolean? {
        return homeApplianceModule?.let {
            it.getHomeApplianceModel().base.setProperty(
                "BSH.Common.Command.DisallowCustomerServiceConnection",
                true
            )
        }
    }
}
