/*
 * Quick action that starts the GoHome program on a cleaning robot, with the temporary map as
 * reference. It is enabled only while the base conditions hold and the robot is not connected to
 * its charger. The charger state is watched through the ChargingConnection status value.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs

import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

open class GoHomeQuickActionVM(
    resourceHelper: ResourceHelper,
    homeApplianceModel: HomeApplianceModel,
    trackingManager: TrackingManager
) : ProgramQuickActionVM(
    resourceHelper = resourceHelper,
    homeApplianceModel = homeApplianceModel,
    trackingManager = trackingManager,
    programFeatureKey = "ConsumerProducts.CleaningRobot.Program.Basic.GoHome",
    programOptionsProvider = {
        mapOf(
            "ConsumerProducts.CleaningRobot.Option.ReferenceMapId" to
                "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap"
        )
    },
    haGroup = HomeApplianceGroup.CLEANING_ROBOT
) {

    // Any value other than the Connected enum, null included, maps to false.
    private fun observeChargingConnected(): Observable<Boolean> =
        homeApplianceModel.base
            .observeValue<String?>("BSH.Common.Status.ChargingConnection")
            .map { it == "BSH.Common.EnumType.ChargingConnection.Connected" }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == HomeApplianceGroup.CLEANING_ROBOT

    // Joins the base condition and the negated charging stream with RxUtils.andAllOf. For example,
    // a docked robot makes the second stream false even when the program itself could be started.
    override fun observeEnabled(): Observable<Boolean> =
        RxUtils.andAllOf(
            super.observeEnabled(),
            observeChargingConnected().not()
        )
}
