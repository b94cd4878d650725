/*
 * Offers a spot-clean program as a quick action for cleaning robots. It hands the program key, an
 * options provider built from the appliance model and the CLEANING_ROBOT group to the
 * ProgramQuickActionVM base. The action's enabled state combines the base's enabled stream with
 * the negated charger-connection stream through RxUtils.andAllOf, so docking affects whether spot
 * cleaning can be started.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs

import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup.CLEANING_ROBOT
import rx.Observable

class CleanSpotQuickActionVM(resourceHelper: ResourceHelper,
                             homeApplianceModel: HomeApplianceModel,
                             trackingManager: TrackingManager
) : ProgramQuickActionVM(
        resourceHelper,
        homeApplianceModel,
        trackingManager,
        "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot",
        createCleanSpotOptionsProvider(homeApplianceModel),
        CLEANING_ROBOT
) {

    /**
     * Accepts CLEANING_ROBOT alone, the same group passed to the base constructor.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == CLEANING_ROBOT
    }

    override fun observeEnabled(): Observable<Boolean> =
        RxUtils.andAllOf(
                super.observeEnabled(),
                chargingConnectedObservable().not()
        )

    /**
     * Turns the charging-connection status into a Boolean; null or any value other than the
     * Connected enum maps to false and counts as undocked.
     */
    private fun chargingConnectedObservable(): Observable<Boolean> =
            homeApplianceModel.base
                    .observeValue<String?>("BSH.Common.Status.ChargingConnection")
                    .map { it == "BSH.Common.EnumType.ChargingConnection.Connected" }
}
