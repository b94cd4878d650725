/*
 * A dashboard item for dishwashers, dryers and washers that opens the Easy Start screen for this
 * appliance. Its title comes from a string resource, not from an appliance feature name. Clicks
 * call track only when user-initiated and then navigate with the appliance key. For dishwashers,
 * visibility depends on an account asset flag. Other groups get true once that asset lookup emits.
 * Enabled state reflects whether the view model observable holds a non-null value.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

internal class EasyStartDashNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) :
    NavigationItem {

    /**
     * Backs supportsGroup. DISHWASHER is also the one group that observeDashVisibility treats
     * specially.
     */
    private val supportedGroups = listOf(
        HomeApplianceGroup.DISHWASHER,
        HomeApplianceGroup.DRYER,
        HomeApplianceGroup.WASHER
    )

    override val key = "Tap.Appliance.EasyStart"

    override val title = resourceHelper.getString(R.string.appliance_easy_title)

    override val clickAction
        get() = { view: View, userInteraction: Boolean ->
            if (userInteraction) {
                track(trackingManager, model, trackingContext)
            }
            view.findNavController().navigateSafe(ApplianceDashDirections.toApplianceEasy(model.applianceInformation.key))
            Unit
        }

    override fun observeDashVisibility(): Observable<Boolean> {
        // The asset lookup runs for every group; only the result mapping differs, so
        // non-dishwashers still wait for this observable to emit.
        return model.accountInformation.observeOtherAssetByKey("Feature.Dishwasher.EasyStart.Enabled").flatMap { asset: OtherAsset? ->
            // Only dishwashers depend on the EasyStart feature flag
            if (model.applianceInformation.group == HomeApplianceGroup.DISHWASHER) {
                // Example: a dishwasher with no stored asset (null) emits false. With an asset
                // present, its isValueTrueObservable decides.
                asset?.isValueTrueObservable ?: Observable.just(false)
            } else {
                // A dryer or washer emits true whatever the asset holds.
                Observable.just(true)
            }
        }
    }

    /**
     * Emits true for each non-null view model value and false for each null one.
     */
    override val isEnabled get() = model.homeApplianceViewModelObservable.map { it != null }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        supportedGroups.contains(homeApplianceGroup)
}
