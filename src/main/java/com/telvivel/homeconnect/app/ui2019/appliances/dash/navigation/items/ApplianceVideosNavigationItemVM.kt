/*
 * Provides the oven-only dashboard entry that opens the appliance media screen for the model's
 * appliance key. Its title comes from the appliance's own feature name for the timelapse video
 * setting rather than from a string resource. Dash visibility combines two live streams with
 * RxUtils.andAllOf: a presence check on that setting's observed value, and the video feature
 * toggle. A click tracks when allowed and then navigates.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

class ApplianceVideosNavigationItemVM(
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val homeApplianceModel: HomeApplianceModel,
    private val featureToggleProvider: FeatureToggleProvider,
) : NavigationItem {

    /**
     * Read once at construction and keyed by the same setting that observeDashVisibility watches,
     * so the title and the visibility refer to one setting.
     */
    private val titleText: String? =
        homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.Setting.Camera.001.TimelapseVideoEnabled")
    /**
     * Reused as the item key below, so it identifies this item even though it does not name the
     * media screen.
     */
    private val trackingName = "Tap.Appliance.RecentlyPrepared"

    override val isEnabled: Observable<Boolean> get() = Observable.just(true)

    override val clickAction: (View, Boolean) -> Unit get() {
        return { v, analyticsTrackingAllowed ->
            if (analyticsTrackingAllowed) {
                track(trackingManager, homeApplianceModel, trackingContext)
            }
            val action =
                ApplianceDashDirections.toApplianceMedia(homeApplianceModel.applianceInformation.key)
            v.findNavController().navigateSafe(action)
        }
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        // Both inputs are observed continuously, so switching the feature toggle or the setting's
        // presence updates visibility without rebuilding the item.
        return RxUtils.andAllOf(
            homeApplianceModel.base.observeValue<Any?>("BSH.Common.Setting.Camera.001.TimelapseVideoEnabled").isNotNullValue(),
            featureToggleProvider.getToggleProperty("FeatureToggle.VITO.Video").observe()
        )
    }

    /**
     * Only HomeApplianceGroup.OVEN passes; any other group, e.g. CLEANING_ROBOT, leaves this item
     * out.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == HomeApplianceGroup.OVEN
    }

    override val key: String get() {
        return trackingName
    }

    override val title: String? get() {
        return titleText
    }
}
