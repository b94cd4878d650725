/*
 * Builds a lambda that, on each call, puts together the option map for starting the CleanSpot
 * program on a cleaning robot. The map always names the temporary map as ReferenceMapId. It adds
 * the robot's current pose as TargetSpot only when three things hold: the program has a TargetSpot
 * option, that option's access allows writing, and a position value is present.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.hcpservice.Access
import com.telvivel.homeconnect.hcpservice.Pose2D

/**
 * Creates the options provider for the "CleanSpot" program quick action
 * on cleaning robot.
 */
fun createCleanSpotOptionsProvider(
    homeApplianceModel: HomeApplianceModel
): () -> Map<String, Any?> = createOptionsProvider(homeApplianceModel)

private fun createOptionsProvider(
    homeApplianceModel: HomeApplianceModel
): () -> Map<String, Any?> = {
    val options = mutableMapOf<String, Any?>(
        "ConsumerProducts.CleaningRobot.Option.ReferenceMapId" to
            "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap"
    )

    val cleanSpotOpTargetSpot = homeApplianceModel.programFunctions
        .getOption(
            "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot",
            "ConsumerProducts.CleaningRobot.Option.TargetSpot"
        )
    if (cleanSpotOpTargetSpot != null) {
        // Any other access value, such as read-only, leaves TargetSpot out of the map.
        val isOperationSupported =
            cleanSpotOpTargetSpot.access().get() == Access.WRITE ||
                cleanSpotOpTargetSpot.access().get() == Access.READWRITE

        if (isOperationSupported) {
            val robotPositionFeature = homeApplianceModel.base
                .getProperty<Pose2D>("ConsumerProducts.CleaningRobot.Option.RobotPosition")
            // A missing RobotPosition property or a null value skips TargetSpot instead of
            // failing.
            val robotPositionValue = robotPositionFeature?.value()?.get() as Pose2D?
            if (robotPositionValue != null) {
                options["ConsumerProducts.CleaningRobot.Option.TargetSpot"] = robotPositionValue
            }
        }
    }

    options
}
