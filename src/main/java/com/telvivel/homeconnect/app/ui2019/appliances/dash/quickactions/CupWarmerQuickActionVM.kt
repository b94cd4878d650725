/*
 * Provides the cup warmer quick action by handing BoolSettingsQuickActionsVM the single coffee
 * maker cup warmer setting key and the injected helpers, leaving the toggle behaviour to that base
 * class.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

/**
 * Cup Warmer specific quick action VM
 */
class CupWarmerQuickActionVM(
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
        listOf("ConsumerProducts.CoffeeMaker.Setting.CupWarmer"),
        trackingManager,
        featureToggleProvider
    ) {
    /**
     * Only the COFFEE_MAKER group qualifies: an oven, for example, gets false, because only the
     * group is checked and not the keys the appliance reports.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == HomeApplianceGroup.COFFEE_MAKER
}
