/*
 * Provides the dashboard navigation entry that opens the appliance information screen for the
 * model's appliance key. Unlike the fixed values of the sibling items, dash visibility is live: it
 * follows whatever the injected ApplianceInformationPresenter emits from observeShowBadge. The
 * item therefore appears and disappears with that stream. It stays enabled and is accepted for
 * every appliance group. A click tracks only when analytics is allowed, then navigates.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation.ApplianceInformationPresenter
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

class ApplianceInformationNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel,
    private val applianceInformationProvider: ApplianceInformationPresenter
) : NavigationItem {
    /**
     * Resolved once at construction, so the title does not change while this item exists.
     */
    private val titleText: String? = resourceHelper.getString(R.string.service_tabbar_deviceinfo_label)
    private val trackingName = "Tap.Appliance.ApplianceInformation"

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return true
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        // Visibility is tied to the badge stream, so the item is on the dash whenever the
        // presenter emits true and is hidden whenever it emits false.
        return applianceInformationProvider.observeShowBadge()
    }

    /**
     * The tracking name also serves as the item key.
     */
    override val key: String get() {
        return trackingName
    }

    override val isEnabled: Observable<Boolean> get() {
        return Observable.just(true)
    }

    override val clickAction: (View, Boolean) -> Unit get() {
        return { v, analyticsTrackingAllowed ->
            if (analyticsTrackingAllowed) {
                track(trackingManager, model, trackingContext)
            }
            val action =
                ApplianceDashDirections.toApplianceInformation(model.applianceInformation.key)
            v.findNavController().navigateSafe(action)
        }
    }

    override val title: String? get() {
        return titleText
    }

}
