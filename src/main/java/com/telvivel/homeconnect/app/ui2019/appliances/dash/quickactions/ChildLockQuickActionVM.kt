/*
 * Provides the child lock quick action by handing BoolSettingsQuickActionsVM the injected helpers
 * and a one-item key list holding the child lock setting. The boolean toggle behaviour comes from
 * that base class, and this class only decides which appliance groups qualify.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

/**
 * Child Lock specific quick action VM
 */
class ChildLockQuickActionVM(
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
        listOf(
            "BSH.Common.Setting.ChildLock"
        ),
        trackingManager,
        featureToggleProvider
    ) {
    /**
     * Returns true for every appliance group, so the group never filters this action out.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = true
}
