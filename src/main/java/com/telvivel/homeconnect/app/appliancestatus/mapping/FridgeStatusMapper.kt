/*
 * Maps a cooling appliance's power flag and door state into a display state string, updated
 * whenever either changes. FridgeDoorStateCombiner reports an open door only while power is on.
 * getAllGroups shares this one mapping across the refrigerator, fridge freezer, freezer and wine
 * cooler groups.
 */
package com.telvivel.homeconnect.app.appliancestatus.mapping

import com.telvivel.homeconnect.app.livingimage.ApplianceGroupProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func2

class FridgeStatusMapper : ApplianceGroupProvider {
    override fun observeState(homeApplianceModel: HomeApplianceModel): Observable<String> {
        // The first state waits until both the power flag and the door state have emitted.
        return Observable.combineLatest(
                homeApplianceModel.applianceOperations.isPowerOn(),
                homeApplianceModel.base.observeValue("BSH.Common.Status.DoorState"),
                FridgeDoorStateCombiner()
        )
    }

    override fun getAllGroups() = listOf(HomeApplianceGroup.REFRIGERATOR,
            HomeApplianceGroup.FRIDGE_FREEZER,
            HomeApplianceGroup.FREEZER,
            HomeApplianceGroup.WINE_COOLER)

    class FridgeDoorStateCombiner : Func2<Boolean?, String?, String> {
        override fun call(isOn: Boolean?, doorState: String?): String {
            return when {
                // A null power flag counts as off. For example, on with the door Open gives
                // DoorOpen, on with any other or null door state gives Ready, and off with the
                // door Open gives Default.
                isOn != null && isOn && "BSH.Common.EnumType.DoorState.Open" == doorState -> DOOR_OPEN
                isOn != null && isOn -> "Ready"
                else -> "Default"
            }
        }
    }

    companion object {
        const val DOOR_OPEN = "DoorOpen"
    }
}
