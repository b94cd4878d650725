/*
 * Reduces an appliance's raw operation state to one of four coarse states (Running, Ready, Default
 * or Finished) and declares which appliance groups an implementation covers. Implementations can
 * override the group list, the mapping or both. The defaults claim all appliances and use the
 * shared mapping below.
 */
package com.telvivel.homeconnect.app.livingimage

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

/**
 * Interface to identify needed appliance groups based on its match to an higher level object for state mapping
 * from internal state to one of the static  values.
 */
interface ApplianceGroupProvider {
    companion object {
        const val RUNNING = "Running"
        const val READY = "Ready"
        const val DEFAULT = "Default"
        const val FINISHED = "Finished"
    }

    /**
     * Because the default claims every appliance group, a caller that picks the first provider
     * whose list contains a group must check the more specific providers before one that keeps
     * this default.
     */
    fun getAllGroups(): List<HomeApplianceGroup> = listOf(HomeApplianceGroup.ALL_HOMEAPPLIANCES)

    fun observeState(homeApplianceModel: HomeApplianceModel) : Observable<String> =
            homeApplianceModel.base.observeValue<String?>("BSH.Common.Status.OperationState").map { t ->
                when (t) {
                    // A missing state counts as Ready, as does any value not listed here. For
                    // example, a paused program maps to Running, and an error maps to Default.
                    null -> READY
                    "BSH.Common.EnumType.OperationState.Ready" -> READY
                    "BSH.Common.EnumType.OperationState.Inactive" -> DEFAULT
                    "BSH.Common.EnumType.OperationState.Finished" -> FINISHED
                    "BSH.Common.EnumType.OperationState.Pause", "BSH.Common.EnumType.OperationState.Run",
                    "BSH.Common.EnumType.OperationState.ActionRequired",
                    "BSH.Common.EnumType.OperationState.Aborting", "BSH.Common.EnumType.OperationState.DelayedStart"
                    -> RUNNING
                    "BSH.Common.EnumType.OperationState.Error" -> DEFAULT
                    else -> READY
                }
            }
}
