/*
 * Quick action for dishwashers that gives BoolSettingsQuickActionsVM the single SpeedOnDemand
 * setting key. It adds only its own title and a filter on the appliance group.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable

open class DishwasherSpeedOnDemandQuickAction(
    resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    eventBus: EventBus,
    trackingManager: TrackingManager,
    featureToggleProvider: FeatureToggleProvider
) :
    BoolSettingsQuickActionsVM(
        resourceHelper,
        homeApplianceModel,
        eventBus,
        listOf("Dishcare.Dishwasher.Setting.SpeedOnDemand"),
        trackingManager,
        featureToggleProvider
    ) {
    /**
     * The feature name is read when this method is called and wrapped in Observable.just, so the
     * stream emits one value and does not follow later changes. A missing name gives an empty
     * title through orEmpty.
     */
    override fun observeTitle(): Observable<String> = Observable.just(homeApplianceModel.applianceInformation.getFeatureName("Dishcare.Dishwasher.Setting.SpeedOnDemand").orEmpty())

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        // Only the DISHWASHER group matches, so no other appliance type offers this action.
        return homeApplianceGroup == HomeApplianceGroup.DISHWASHER
    }
}
