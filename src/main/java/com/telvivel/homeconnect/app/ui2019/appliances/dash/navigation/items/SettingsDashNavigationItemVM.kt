/*
 * Defines the dash entry for appliance settings, which applies to every appliance group and is
 * always enabled and visible; each of these is a constant. Its tap action tracks when given true
 * and then navigates to the settings destination for the appliance key, with true as the second
 * argument.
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

class SettingsDashNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean = true
    override val title: String? = resourceHelper.getString(R.string.appliance_settings_title)
    private val trackingTag = "Tap.Appliance.Settings"
    override val key get() = trackingTag

    /**
     * A fresh one-value stream on each read; it never turns false.
     */
    override val isEnabled: Observable<Boolean>
        get() = Observable.just(true)
    /**
     * Statistics uses the same destination with false, so this boolean is what separates the two
     * entries' navigation.
     */
    override val clickAction: (View, Boolean) -> Unit get() = { view, isEnabled ->
        if (isEnabled) { track(trackingManager, model, trackingContext) }
        val direction = ApplianceDashDirections.toApplianceSettings(model.applianceInformation.key, true)
        view.findNavController().navigateSafe(direction)
    }
    override fun observeDashVisibility(): Observable<Boolean> = Observable.just(true)
}
