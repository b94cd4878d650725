/*
 * Provides the oven cavity light quick action on top of BoolSettingsQuickActionsVM. It passes six
 * cavity light power setting keys to the base class, along with localized dialog title and message
 * strings read through ResourceHelper as two further arguments. Support is limited to ovens, and
 * only the icon is overridden here, so state and toggling follow the base class.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable

class OvenCavityLightQuickActionVM(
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
        listOf(
            "Cooking.Oven.Setting.Light.Cavity.001.Power",
            "Cooking.Oven.Setting.Light.Cavity.140.Power",
            "Cooking.Oven.Setting.Light.Cavity.230.Power",
            "Cooking.Oven.Setting.Light.Cavity.500.Power",
            "Cooking.Oven.Setting.Light.Cavity.Main.Power",
            "Cooking.Oven.Setting.Light.Cavity.Secondary.Power"
        ),
        trackingManager,
        featureToggleProvider,
        resourceHelper.getString(R.string.oven_cavity_light_control_dialog_title),
        resourceHelper.getString(R.string.oven_cavity_light_control_dialog_message)
    ) {
    /**
     * An OVEN group returns true and every other group returns false.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == HomeApplianceGroup.OVEN

    /**
     * The icon is looked up on the general Cooking.Common.Setting.Lighting feature rather than on
     * any of the six cavity power keys.
     */
    override fun observeIcon(): Observable<Drawable?> =
        homeApplianceModel.applianceInformation.observeFeatureIcon("Cooking.Common.Setting.Lighting").map { it }

}
