/*
 * Maps a washer dryer's state to a display string. It applies its own phase mapping only while a
 * program runs or is paused, and the provider's default observeState otherwise. observeState turns
 * each operation state and process phase pair into an inner observable, and switchOnNext forwards
 * only the newest one. mapProcessPhase collapses the many process phases into Washing, Spinning,
 * Drying or Finished.
 */
package com.telvivel.homeconnect.app.appliancestatus.mapping

import com.telvivel.homeconnect.app.livingimage.ApplianceGroupProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func2

class WasherDryerStatusMapper : ApplianceGroupProvider {
    override fun observeState(homeApplianceModel: HomeApplianceModel): Observable<String> {
        // switchOnNext unsubscribes from the previous inner observable each time a new pair
        // arrives. That way the default mapping stops emitting once a program runs, and the fixed
        // phase value is dropped once it stops.
        return Observable.switchOnNext(Observable.combineLatest(
                homeApplianceModel.base.observeValue("BSH.Common.Status.OperationState"),
                homeApplianceModel.base.observeValue("LaundryCare.Common.Option.ProcessPhase"),
                Func2<String?, String?, Observable<String>> { operationState, processPhase ->
                    if ("BSH.Common.EnumType.OperationState.Run" == operationState || "BSH.Common.EnumType.OperationState.Pause" == operationState) {
                        // This emits one fixed value, which changes only when the operation state
                        // or the phase emits again.
                        Observable.just(mapProcessPhase(processPhase))
                    } else {
                        // outside of a running program the default state mapping of ApplianceGroupProvider applies
                        object : ApplianceGroupProvider {}.observeState(homeApplianceModel)
                    }
                }
        ))
    }

    /**
     * Gives one of four display strings for any phase, including null.
     */
    private fun mapProcessPhase(processPhase: String?): String =
            when (processPhase) {
                // A null phase counts as washing, so Run or Pause with no phase known yet shows
                // Washing. Any phase not listed below gives Finished.
                null, "LaundryCare.Common.EnumType.ProcessPhase.Washing", "LaundryCare.Common.EnumType.ProcessPhase.Prewash", "LaundryCare.Common.EnumType.ProcessPhase.Rinsing", "LaundryCare.Common.EnumType.ProcessPhase.RinsingSoftener",
                "LaundryCare.Common.EnumType.ProcessPhase.RinsingAquaSensor", "LaundryCare.Common.EnumType.ProcessPhase.RinsingFoam", "LaundryCare.Common.EnumType.ProcessPhase.RinseOnly",
                "LaundryCare.Common.EnumType.ProcessPhase.LessIroning" -> WASHING
                "LaundryCare.Common.EnumType.ProcessPhase.IntermediateSpin", "LaundryCare.Common.EnumType.ProcessPhase.SpinningFinal" -> SPINNING
                "LaundryCare.Common.EnumType.ProcessPhase.Drying" -> DRYING
                else -> "Finished"
            }

    /**
     * Only the washer dryer group uses this mapping.
     */
    override fun getAllGroups() = listOf(HomeApplianceGroup.WASHER_DRYER)

    companion object {
        const val WASHING = "Washing"
        const val DRYING = "Drying"
        const val SPINNING = "Spinning"
    }
}
