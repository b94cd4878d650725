/*
 * Turns a coffee maker's operation state and process phase into one display state string,
 * recomputed whenever either value changes. observeState feeds both live values into
 * CoffeeMakerStateCombiner. The combiner decides by the operation state first and looks at the
 * process phase only while a program runs. getAllGroups ties this mapping to the coffee maker
 * group.
 */
package com.telvivel.homeconnect.app.appliancestatus.mapping

import com.telvivel.homeconnect.app.livingimage.ApplianceGroupProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func2

class CoffeeMakerStatusMapper : ApplianceGroupProvider {
    override fun observeState(homeApplianceModel: HomeApplianceModel): Observable<String> {
        // combineLatest emits nothing until both values have emitted at least once; after that,
        // every change to either value runs the combiner again with the latest pair.
        return Observable.combineLatest(
                homeApplianceModel.base.observeValue("BSH.Common.Status.OperationState"),
                homeApplianceModel.base.observeValue("ConsumerProducts.CoffeeMaker.Status.ProcessPhase"),
                CoffeeMakerStateCombiner()
        )
    }

    override fun getAllGroups() = listOf(HomeApplianceGroup.COFFEE_MAKER)

    class CoffeeMakerStateCombiner : Func2<String?, String?, String> {
        override fun call(operationState: String?, processPhaseState: String?): String {
            var mappedState = "Default"
            // Ready maps to On. Pause, ActionRequired and Aborting all map to Ready. Any unlisted
            // or null operation state gives Default.
            mappedState = when (operationState) {
                "BSH.Common.EnumType.OperationState.Ready" -> ON
                "BSH.Common.EnumType.OperationState.Finished" -> "Finished"
                "BSH.Common.EnumType.OperationState.Pause" -> "Ready"
                "BSH.Common.EnumType.OperationState.ActionRequired" -> "Ready"
                "BSH.Common.EnumType.OperationState.Aborting" -> "Ready"
                "BSH.Common.EnumType.OperationState.Run" -> {
                    // A running machine whose phase is still null yields Default rather than a
                    // brewing state.
                    if (processPhaseState != null) {
                        mappedState = MILK
                        // Grinding and BeverageAborting count as Ready, not brewing. For example,
                        // Run with MilkFroth gives Milk, and Run with an unlisted phase gives
                        // Default.
                        mappedState = when (processPhaseState) {
                            "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CoffeeBrewing", "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.BrewingUnitMovesDown", "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.BrewingUnitMovesUp" -> COFFEE_BREWING
                            "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.HotWaterDispensing", "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CleaningMode" -> WATER
                            "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CleaningMilkSystem", "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.MilkFroth" -> MILK
                            "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.BeverageAborting", "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.Grinding" -> "Ready"
                            else -> "Default"
                        }
                    } else {
                        mappedState = "Default"
                    }
                    // The Run branch returns here, so the assignment from the outer when only ever
                    // holds the results of the other branches.
                    return mappedState
                }
                else -> "Default"
            }
            return mappedState
        }
    }

    /**
     * Only these display states are named constants; Ready, Finished and Default are written
     * inline as literals.
     */
    companion object {
        const val ON = "On"

        const val COFFEE_BREWING = "CoffeeBrewing"

        const val MILK = "Milk"

        const val WATER = "Water"
    }
}
