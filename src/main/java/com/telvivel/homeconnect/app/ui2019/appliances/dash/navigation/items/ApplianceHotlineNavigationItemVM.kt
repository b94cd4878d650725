/*
 * Provides the dashboard navigation entry that opens the appliance hotline screen for the model's
 * appliance key. A click records a tracking event only when the caller passes true for analytics
 * permission, and then navigates. The entry is always enabled and accepted for every appliance
 * group. It appears on the dash only while the appliance information reports the appliance as not
 * paired.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

class ApplianceHotlineNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {
    private val titleText: String? = resourceHelper.getString(R.string.service_tabbar_customercare_label)
    /**
     * Also returned as the item key, so the tracking name doubles as the item's identity.
     */
    private val trackingName = "Tap.Appliance.Hotline"

    override val isEnabled: Observable<Boolean> get() = Observable.just(true)

    /**
     * Each read returns a fresh lambda; the NavController is looked up from the clicked view at
     * call time, and tracking runs before navigation.
     */
    override val clickAction: (View, Boolean) -> Unit get() {
        return { v, analyticsTrackingAllowed ->
            if (analyticsTrackingAllowed) {
                track(trackingManager, model, trackingContext)
            }
            val action =
                ApplianceDashDirections.toApplianceHotline(model.applianceInformation.key)
            v.findNavController().navigateSafe(action)
        }
    }

    override val title: String? get() {
        return titleText
    }

    override val key: String get() {
        return trackingName
    }

    /**
     * Emits a single value read now, so a later pairing change is not reflected; an unpaired
     * appliance (isPaired false) gives true.
     */
    override fun observeDashVisibility(): Observable<Boolean> {
        return Observable.just(!model.applianceInformation.isPaired)
    }

    /**
     * No group is excluded, unlike the oven-only and robot-only items.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return true
    }
}
