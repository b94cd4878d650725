/*
 * Alarm clock quick action for ovens. It passes the caller's key and its other dependencies
 * unchanged to AlarmClockQuickActionItemVM and only limits the action to one appliance group.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

open class OvenAlarmClockQuickAction(
        resourceHelper: ResourceHelper,
        homeApplianceModel: HomeApplianceModel,
        eventBus: EventBus,
        key: String,
        trackingManager: TrackingManager
) : AlarmClockQuickActionItemVM(resourceHelper, homeApplianceModel, eventBus, key, trackingManager) {

    /**
     * Matches the OVEN group alone, so every other group gets false.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean =  homeApplianceGroup == HomeApplianceGroup.OVEN
}
