/*
 * Derives from HomeApplianceModel streams whether an appliance counts as powered on, along with a
 * display name for its power state.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.powerstate

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import rx.Observable
import rx.functions.Func3

class DefaultPowerStateProvider(
    private val homeApplianceModel: HomeApplianceModel
) : PowerStateProvider {

    override fun isPowerOn(): Observable<Boolean> {
        // combineLatest emits only after all three sources have emitted, then again on each
        // change. A known power state decides alone: Standby gives false, and any value outside
        // offStates gives true. With no power state, a permitted mains power off makes the result
        // follow isUsable. Otherwise the result is false.
        return Observable.combineLatest(
            homeApplianceModel.base.observeAllowed("BSH.Common.Command.MainsPowerOff"),
            homeApplianceModel.base.observeValue<String?>("BSH.Common.Setting.PowerState"),
            homeApplianceModel.applianceOperations.isUsable(),
            object : Func3<Boolean?, String?, Boolean?, Boolean> {
                override fun call(mainsPowerOffAllowed: Boolean?, powerSate: String?, isConnected: Boolean?): Boolean {
                    return when {
                        powerSate != null -> !offStates.contains(powerSate)
                        mainsPowerOffAllowed == true -> isConnected ?: false
                        else -> false
                    }
                }
            }
        )
    }

    /**
     * A new list is built on every access.
     */
    override val offStates: List<String>
        get() = listOf(
            "BSH.Common.EnumType.PowerState.Standby",
            "BSH.Common.EnumType.PowerState.Off",
            "BSH.Common.EnumType.PowerState.MainsOff"
        )

    override val powerState: Observable<String?>
        get() {
            // A null power state stays null. Other values are replaced by their feature name.
            return homeApplianceModel.base.observeValue<String?>("BSH.Common.Setting.PowerState")
                .map { powerState: String? -> powerState?.let { homeApplianceModel.applianceInformation.getFeatureName(powerState) } }
        }
}
