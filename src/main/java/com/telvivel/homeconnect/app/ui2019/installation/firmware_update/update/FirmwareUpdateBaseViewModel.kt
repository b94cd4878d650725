/*
 * Derives nullable Boolean RxJava streams that describe whether an appliance can take a firmware
 * update: whether it is reachable locally, whether an update is offered, and whether the app may
 * allow one. Each stream is combined with `usable`, so while the appliance is not usable it emits
 * null (unknown) rather than false. When the controller or one of its models is absent, each
 * stream falls back to a fixed single value. Subclasses combine these streams into their own
 * state.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.hcpservice.Access
import com.telvivel.homeconnect.hcpservice.ConnectionType
import rx.Observable
import rx.functions.Func2

open class FirmwareUpdateBaseViewModel(application: Application, haModule: HomeApplianceController<HomeApplianceViewModel>?) : BaseViewModel(application) {

    /**
     * With no controller this emits false once, so `localConnection` then settles on null.
     */
    val usable = haModule?.homeApplianceModel?.applianceOperations?.isUsable() ?: Observable.just(false)
    val applianceGroupKey: String? = haModule?.homeApplianceData?.applianceGroupKey

    // null while the appliance is not connected
    val localConnection = Observable.combineLatest(
            usable,
            haModule?.homeApplianceModel?.applianceOperations?.connectionType() ?: Observable.just(ConnectionType.UNDEFINED),
            Func2 { connected: Boolean, connectionType: ConnectionType ->
                if (connected) {
                    connectionType == ConnectionType.LOCAL
                } else null
            })

    /**
     * Every appliance view model emitted is mapped to its own visibility-plus-usable stream, while
     * a null view model maps to a single null.
     */
    val updateAvailable = haModule?.homeApplianceModel
            ?.homeApplianceViewModelObservable
            ?.flatMap { viewModel ->
                if (viewModel != null) {
                    getLoggerFor(this).debug("[firmwareUpdateAvailable] viewModel != null")
                    val swUpdateAvailable =
                            viewModel.isEventVisible("BSH.Common.Event.SoftwareUpdateAvailable")
                    // Gives true or false only while usable, so an update event visible on an
                    // unusable appliance yields null.
                    Observable.combineLatest(swUpdateAvailable, usable) { updateAvailable, connected ->
                        if (!connected) {
                            null
                        } else {
                            updateAvailable
                        }
                    }
                } else {
                    getLoggerFor(this).debug("[firmwareUpdateAvailable] view model null; return null")
                    Observable.just(null)
                }
            } ?: Observable.just(null)

    /**
     * A missing base model gives null (unknown), but a base model without the allow command gives
     * a definite false.
     */
    val updateAllowed: Observable<Boolean?> = run {
        val baseModel = haModule?.homeApplianceModel?.base
        if (baseModel != null) {
            val allowSWUpdate = baseModel.getCommandDescription<Boolean>("BSH.Common.Command.AllowSoftwareUpdateLocalWiFi")
            if (allowSWUpdate != null) {
                Observable.combineLatest(
                    usable,
                    allowSWUpdate.available().observe(),
                    allowSWUpdate.access().observe()
                ) { connected: Boolean, available: Boolean, access: Access ->
                    if (connected) {
                        // Needs both availability and write access: an available command with only
                        // read access yields false.
                        available && (access == Access.READWRITE || access == Access.WRITE)
                    } else null
                } ?: Observable.just(false)
            } else {
                Observable.just(false)
            }
        } else {
            Observable.just(null)
        }
    }

}
