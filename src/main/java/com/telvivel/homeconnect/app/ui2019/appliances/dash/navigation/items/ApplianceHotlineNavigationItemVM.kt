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

/**
 * Dash entry for the customer care hotline; it is shown for every appliance group except on demo
 * appliances.
 */
class ApplianceHotlineNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {
    private val titleText: String? = resourceHelper.getString2(R.string.service_tabbar_customercare_label)
    private val trackingName = "Tap.Appliance.Hotline"

    override fun isEnabled(): Observable<Boolean> = Observable.just(true)

    override fun getClickAction(): (View, Boolean) -> Unit {
        return { v, analyticsTrackingAllowed ->
            if (analyticsTrackingAllowed) {
                // Tracking runs only when the caller passes consent, and always before navigation
                // so the tap is recorded even if navigation does nothing.
                track(trackingManager, model, trackingContext)
            }
            val action =
                ApplianceDashDirections.actionToHotline(model.applianceInformation.key)
            // navigateSafe is used instead of navigate so a repeated or late tap from a stale
            // destination does not throw.
            v.findNavController().navigateSafe(action)
        }
    }

    override fun getTitle(): String? {
        return titleText
    }

    override fun getKey(): String {
        return trackingName
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        // Fixed at construction: demo state is read once, so this never updates while the item
        // lives.
        return Observable.just(!model.applianceInformation.isDemo())
    }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return true
    }
}
