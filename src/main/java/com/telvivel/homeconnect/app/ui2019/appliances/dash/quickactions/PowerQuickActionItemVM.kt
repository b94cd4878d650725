/*
 * Backs the power tile on the appliance dashboard: it exposes observables for the tile's title,
 * visibility, enabled state, state text, colour and icon, and a click handler that changes the
 * appliance's power. A tap either turns the appliance on, asks for confirmation before sending the
 * MainsPowerOff command, or moves PowerState to a valid off state. The off-state change may first
 * need confirmation, for example while a program is running. Confirmation dialogs are posted as
 * events on the EventBus rather than shown here, and the OK action carries the actual property
 * write. The is-active observable is kept in a shared cache that refresh clears.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.StringRes
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.powerstate.DefaultPowerStateProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.powerstate.PowerStateProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneHandling
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneProperty
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.CommandDescription
import com.telvivel.homeconnect.hcpservice.EnumValueDescription
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action0

/**
 * Quick action item for the power state of the appliance
 *
 * Relevant properties:
 *  - BSH.Common.Setting.PowerState
 *  - BSH.Common.Command.MainsPowerOff
 */
internal class PowerQuickActionItemVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager,
    private val appliancePowerState: PowerStateProvider = DefaultPowerStateProvider(homeApplianceModel),
    private val zoneHandling: ZoneHandling
) : QuickActionItem {

    /**
     * Holds the is-active observable under one key, which both observeBottomIndicatorVisible and
     * observeContentColor read through createIsActiveObservable; refresh calls unsubscribeAll on
     * it.
     */
    private val cache = ObservableCache()

    /**
     * Get a list of all operation state values of all zones
     */
    private fun getOperationStates(): List<String?> {
        // Zone values that are null are dropped by mapNotNull, so a zone with an unknown state
        // adds nothing; for example zones [Run, null] give [Run].
        val result = mutableListOf<String?>()
        result.addAll(zoneHandling.getProperties<String>(ZoneProperty.OPERATION_STATE).mapNotNull {
            it?.value()?.get()
        })
        // Falls back to the base OperationState only when no zone gave a value, so the list is
        // never empty, though its single entry can be null.
        if (result.isEmpty()) {
            result.add(homeApplianceModel.base.getProperty<String>("BSH.Common.Status.OperationState")?.value()?.get())
        }
        return result
    }

    /**
     * Helper observable that indicates that the appliance is in an active state
     */
    private fun createIsActiveObservable(): Observable<Boolean> {
        return cache.getOrCreate("AppliancePowerQuickActionVM.isActive") {
            appliancePowerState.isPowerOn()
        }
    }

    /**
     * Check if a command is available
     */
    private fun isCommandAvailable(commandDescription: CommandDescription<Boolean>?): Boolean {
        // Short-circuiting means available() is only read when a description exists; a missing
        // command counts as unavailable.
        return commandDescription != null && commandDescription.available().get()
    }

    /**
     * Shows an alert view that alerts the user that the appliance will be switched off
     *
     * @param commandDescription associated command description of BSH.Common.Command.MainsPowerOff
     */
    private fun showMainPowerOffConfirmation(commandDescription: CommandDescription<Boolean>?) {
        // A null description makes this a no-op; confirming the dialog writes true to the command
        // key, which triggers mains power off.
        commandDescription ?: return
        showConfirmationDialog(R.string.content_main_power_off_confirmation_message, Action0 {
            homeApplianceModel.base.setProperty(commandDescription.key, true)
        })
    }

    /**
     * Returns whether or not a confirmation dialog should be shown before the power state changes.
     *
     * @param operationStates list with operation states of the appliance (one entry per zone)
     * @param defaultApplianceGroup type of the default appliance zone
     */
    private fun shouldShowPowerOffConfirmation(
        operationStates: List<String?>,
        defaultApplianceGroup: HomeApplianceGroup
    ): Boolean {
        // Hoods never ask for confirmation, whatever their operation state.
        if (defaultApplianceGroup in listOf(HomeApplianceGroup.HOOD)) {
            return false
        }
        val states = listOf(
            "BSH.Common.EnumType.OperationState.Pause",
            "BSH.Common.EnumType.OperationState.Run",
            "BSH.Common.EnumType.OperationState.DelayedStart",
            "BSH.Common.EnumType.OperationState.ActionRequired"
        )
        // Confirmation is needed if any one zone is in one of these four states; for example
        // [Ready, Run] maps to [false, true], giving true, and an empty list gives false.
        val booleans = operationStates.map { states.contains(it) }
        return booleans.isNotEmpty() && booleans.any { b -> b }
    }

    /**
     * Checks if PowerState has an off state that is valid, and returns that.
     */
    private fun findValidPowerState(
        powerStateProperty: GenericProperty<String>?
    ): String? {
        // Walks the provider's offStates in order and returns the first that the enum description
        // lists as a valid member. The result is null if the property is null, its description is
        // not an enum, or no off state is valid.
        return (powerStateProperty?.valueDescription as? EnumValueDescription)?.let {appliancePowerState.offStates.firstOrNull { s -> it.validMembers().get().contains(s) } }
    }

    private fun shouldTogglePower(powerStateProperty: GenericProperty<String>?): Boolean {
        // True only for a known value other than On or MainsOff, such as Off or Standby; the click
        // handler then turns the appliance on. A null value gives false.
        val value = powerStateProperty?.value()?.get()
        return value != null && (value != "BSH.Common.EnumType.PowerState.On" && value != "BSH.Common.EnumType.PowerState.MainsOff")
    }

    /**
     * Shows a confirmation dialog for a certain message id
     *
     * @param messageId string resource id for the message
     * @param okAction action to trigger when confirming the dialog
     */
    private fun showConfirmationDialog(@StringRes messageId: Int, okAction: Action0) {
        // Posts the dialog as an event for whatever screen listens on the bus; the cancel button
        // runs NoOpAction and so changes nothing.
        ShowAlertDialogEvent(
            CustomAlertDialogData(
                title = resourceHelper.getString(R.string.content_power_off_confirmation_title),
                description = resourceHelper.getString(messageId),
                primaryButtonName = resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                primaryButtonAction = okAction,
                secondaryButtonName = resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                secondaryButtonAction = NoOpAction
            )
        ).also { eventBus.post(it) }
    }

    /**
     * Changes the PowerState if possible
     * @param powerStateProperty the PowerState property
     */
    private fun changePowerState(powerStateProperty: GenericProperty<String>?) {
        powerStateProperty ?: return
        // Both values are computed before the dialog opens, so the OK action writes the off state
        // chosen at tap time.
        val shouldShowPowerOffConfirmation = shouldShowPowerOffConfirmation(
            getOperationStates(), homeApplianceModel.applianceInformation.group
        )
        val validPowerState = findValidPowerState(powerStateProperty)

        // A running-program confirmation takes priority over the mains-off message. If
        // validPowerState is null, the first branch still shows the dialog but its OK does
        // nothing, and the else branch does nothing at all.
        when {
            shouldShowPowerOffConfirmation -> {
                showConfirmationDialog(
                    R.string.content_power_off_confirmation_message,
                    Action0 {
                        validPowerState?.also {
                            homeApplianceModel.base.changeProperty(powerStateProperty.key, it)
                        }
                    })
            }
            "BSH.Common.EnumType.PowerState.MainsOff" == validPowerState -> {
                showConfirmationDialog(R.string.content_main_power_off_confirmation_message, Action0 {
                    homeApplianceModel.base.changeProperty(powerStateProperty.key, validPowerState)
                })
            }
            else -> {
                validPowerState?.also {
                    homeApplianceModel.base.changeProperty(powerStateProperty.key, it)
                }
            }
        }
    }

    private fun turnOn() {
        // Writes On directly, without checking the property's valid members the way the off path
        // does.
        homeApplianceModel.base.changeProperty("BSH.Common.Setting.PowerState", "BSH.Common.EnumType.PowerState.On")
    }

    override fun observeTitle(): Observable<String> {
        return Observable.just(homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.Setting.PowerState").orEmpty())
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        // Visible when the appliance is usable and either the MainsPowerOff command is allowed or
        // PowerState is readable.
        return RxUtils.andAllOf(
            RxUtils.orAllOf(
                homeApplianceModel.base.observeAllowed("BSH.Common.Command.MainsPowerOff"),
                homeApplianceModel.base.observeReadable("BSH.Common.Setting.PowerState")
            ),
            homeApplianceModel.applianceOperations.isUsable()
        )
    }

    override fun supportsGroup(group: HomeApplianceGroup): Boolean {
        // Hidden for cooling appliances and shown for every other group.
        return group !in listOf(
            HomeApplianceGroup.FREEZER,
            HomeApplianceGroup.REFRIGERATOR,
            HomeApplianceGroup.FRIDGE_FREEZER,
            HomeApplianceGroup.WINE_COOLER
        )
    }

    override fun refresh() {
        cache.unsubscribeAll()
    }

    override fun observeEnabled(): Observable<Boolean> {
        // Enabled if either PowerState or the MainsPowerOff command can be written.
        return RxUtils.orAllOf(
            homeApplianceModel.base.observeWriteable("BSH.Common.Setting.PowerState"),
            homeApplianceModel.base.observeWritable("BSH.Common.Command.MainsPowerOff")
        )
    }

    override fun observeBottomIndicatorVisible(): Observable<Boolean> {
        return createIsActiveObservable()
    }

    override fun observeQuickActionItem(): Observable<QuickActionItemModel> {
        return super.observeQuickActionItem()
    }

    /**
     * Tracking runs before the power logic. The order of the when branches matters: a known non-On
     * state turns the appliance on even if MainsPowerOff is available. With On and MainsPowerOff
     * available, the mains-off dialog is shown. Otherwise changePowerState picks an off state.
     */
    override fun getClickAction(): (View) -> Unit = {
        trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
        val powerState = homeApplianceModel.base.getProperty<String>("BSH.Common.Setting.PowerState")
        val mainPowerOff = homeApplianceModel.base.getCommandDescription<Boolean>("BSH.Common.Command.MainsPowerOff")

        when {
            shouldTogglePower(powerState) -> turnOn()
            isCommandAvailable(mainPowerOff) -> showMainPowerOffConfirmation(mainPowerOff)
            else -> changePowerState(powerState)
        }
    }

    override fun observeStateText(): Observable<String> {
        // A null power state is shown as an empty string.
        return appliancePowerState.powerState.map { it.orEmpty() }
    }

    override fun observeContentColor(): Observable<Int> {
        // Uses the primary colour while the appliance is powered on and onSurfaceColor1 otherwise,
        // following the same cached observable as the bottom indicator.
        return createIsActiveObservable().map { isActive ->
            resourceHelper.getColorInt(
                if (isActive) R.attr.primaryColor else R.attr.onSurfaceColor1
            )
        }
    }

    override fun observeIcon(): Observable<Drawable?> {
        return homeApplianceModel.applianceInformation.observeFeatureIcon("BSH.Common.Setting.PowerState").map { it }
    }

    override fun trackQuickActionTap(trackingManager: TrackingManager, applianceTrackingContextData: Map<String, Any>) {
        super.trackQuickActionTap(trackingManager, applianceTrackingContextData)
    }

    override fun getQuickActionName(): String {
        return "BSH.Common.Setting.PowerState"
    }

    override fun getIdentifier(): String {
        return "BSH.Common.Setting.PowerState"
    }

    /**
     * Cancel action for the confirmation dialogs; it closes them without touching any property.
     */
    private object NoOpAction : Action0 {
        override fun call() {
        }
    }
}
