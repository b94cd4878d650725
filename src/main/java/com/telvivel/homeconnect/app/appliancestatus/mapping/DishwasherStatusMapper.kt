/*
 * Maps a dishwasher's operation state, program phase and turbo speed program state into one
 * display state string, recomputed whenever any of the three changes. The lambda in observeState
 * picks a case by operation state. It hands off to mapRunningState while the dishwasher runs and
 * to mapTurboSpeedAction when action is required, and maps every other state straight to a fixed
 * string. getAllGroups ties the mapping to the dishwasher group.
 */
package com.telvivel.homeconnect.app.appliancestatus.mapping

import com.telvivel.homeconnect.app.livingimage.ApplianceGroupProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func3

class DishwasherStatusMapper : ApplianceGroupProvider {
    override fun observeState(homeApplianceModel: HomeApplianceModel): Observable<String> {
        // No state is emitted until all three values have emitted once; after that, each change
        // runs the lambda again with the latest triple.
        return Observable.combineLatest(
                homeApplianceModel.base.observeValue("BSH.Common.Status.OperationState"),
                homeApplianceModel.base.observeValue("Dishcare.Dishwasher.Status.ProgramPhase"),
                homeApplianceModel.base.observeValue("Dishcare.Dishwasher.Status.TurboSpeedProgramState"),
                Func3<String?, String?, String?, String> { operationState, processPhase, turboSpeedState ->
                    when (operationState) {
                        "BSH.Common.EnumType.OperationState.Ready" -> "Ready"
                        "BSH.Common.EnumType.OperationState.Run" -> mapRunningState(turboSpeedState, processPhase)
                        "BSH.Common.EnumType.OperationState.Finished" -> "Finished"
                        "BSH.Common.EnumType.OperationState.Pause" -> "Running"
                        "BSH.Common.EnumType.OperationState.ActionRequired" -> mapTurboSpeedAction(turboSpeedState)
                        "BSH.Common.EnumType.OperationState.DelayedStart" -> "Running"
                        "BSH.Common.EnumType.OperationState.Aborting" -> "Running"
                        else -> "Default"
                    }
                }
        )
    }

    /**
     * Only the Load turbo state is singled out; a null or any other turbo state gives
     * ActionRequired.
     */
    private fun mapTurboSpeedAction(turboSpeedState: String?) =
            when (turboSpeedState) {
                "Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.Load" -> LOADING
                else -> ACTION_REQUIRED
            }


    /**
     * The checks run in order, so the PreHeat turbo state wins over the phase. For example,
     * PreHeat with Drying gives Preheating, while any other turbo state with Drying gives
     * Finished.
     */
    private fun mapRunningState(turboSpeedState: String?, processPhase: String?) =
            when {
                turboSpeedState == "Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.PreHeat" -> PREHEATING
                processPhase == "Dishcare.Dishwasher.EnumType.ProgramPhase.Drying" -> "Finished"
                else -> "Running"
            }

    /**
     * Only the dishwasher group uses this mapping.
     */
    override fun getAllGroups() = listOf(HomeApplianceGroup.DISHWASHER)

    companion object {
        const val PREHEATING = "Preheating"
        const val ACTION_REQUIRED = "ActionRequired"
        const val LOADING = "Loading"
    }
}
