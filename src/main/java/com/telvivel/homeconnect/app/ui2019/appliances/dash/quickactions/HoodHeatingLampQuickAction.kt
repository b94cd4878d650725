/*
 * Quick action for hoods that gives BoolSettingsQuickActionsVM both heat lamp setting keys, left
 * and right, together with a dialog title and message. Both strings are looked up through
 * resourceHelper while the constructor runs, so they use the resources in effect when the action
 * is created.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

open class HoodHeatingLampQuickAction(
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
            "Cooking.Common.Setting.Hood.HeatLampLeft",
            "Cooking.Common.Setting.Hood.HeatLampRight"
        ),
        trackingManager,
        featureToggleProvider,
        resourceHelper.getString(R.string.hood_heating_lamp_control_dialog_title),
        resourceHelper.getString(R.string.hood_heating_lamp_control_dialog_message)
    ) {
    /**
     * Only the HOOD group matches; the two lamp keys are offered for no other appliance type.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == HomeApplianceGroup.HOOD
    }
}
