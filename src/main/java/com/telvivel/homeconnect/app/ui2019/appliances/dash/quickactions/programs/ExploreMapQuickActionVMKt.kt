/*
 * Supplies the Explore program options as a lambda that uses the robot's CurrentMap value as
 * ReferenceMapId. It falls back to the temporary map when the property or its value is missing.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel

/**
 * Creates the options provider for the "ExploreMap" program quick action
 * on cleaning robot.
 */
fun createExploreMapOptionsProvider(
    homeApplianceModel: HomeApplianceModel
): () -> Map<String, Any?> = createOptionsProvider(homeApplianceModel)

/**
 * The property is read on each call, so a tap uses the map that is current at that moment.
 */
private fun createOptionsProvider(
    homeApplianceModel: HomeApplianceModel
): () -> Map<String, Any?> = {
    val currentMapOption = homeApplianceModel.base
        .getProperty<String>("ConsumerProducts.CleaningRobot.Option.CurrentMap")
    val currentMap = (currentMapOption?.value()?.get() as String?)
        ?: "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap"

    mapOf(
        "ConsumerProducts.CleaningRobot.Option.ReferenceMapId" to currentMap
    )
}
