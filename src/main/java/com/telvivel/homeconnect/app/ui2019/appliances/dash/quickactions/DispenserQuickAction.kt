/*
 * Quick action for the refrigeration dispenser. It passes the Dispenser.Enabled setting key to
 * BoolSettingsQuickActionsVM and limits where it appears by appliance group. It does not override
 * the title, so the base class supplies it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

open class DispenserQuickAction(
    resourceHelper: ResourceHelper,
    homeApplianceModel: HomeApplianceModel,
    eventBus: EventBus,
    trackingManager: TrackingManager,
    featureToggleProvider: FeatureToggleProvider
) :
    BoolSettingsQuickActionsVM(
        resourceHelper,
        homeApplianceModel,
        eventBus,
        listOf("Refrigeration.Common.Setting.Dispenser.Enabled"),
        trackingManager,
        featureToggleProvider
    ) {
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        // Four cooling groups match: freezer, refrigerator, fridge-freezer and wine cooler. Any
        // other group, including a new cooling group, gets false until it is added to this list.
        return listOf(HomeApplianceGroup.FREEZER, HomeApplianceGroup.REFRIGERATOR, HomeApplianceGroup.FRIDGE_FREEZER, HomeApplianceGroup.WINE_COOLER).contains(homeApplianceGroup)
    }
}
