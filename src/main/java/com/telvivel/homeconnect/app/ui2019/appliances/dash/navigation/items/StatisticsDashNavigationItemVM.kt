/*
 * Defines the dash entry for appliance statistics, configured with a list of supported appliance
 * type strings and a list of statistic keys. Group support and visibility both test the model's
 * type() against the supported list, so the group argument is not consulted. Enablement follows
 * the model's operations usability stream. The tap navigates to the settings destination with
 * false as the second argument.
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
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

class StatisticsDashNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel,
    private val statisticsSupportHATypes: List<String>,
    private val statisticKeys: List<String>
) : NavigationItem {

    override val title: String? = resourceHelper.getString(R.string.appliance_statistics_title)
    private val trackingTag = "Tap.Appliance.Statistics"
    override val key get() = trackingTag

    override val isEnabled: Observable<Boolean>
        get() = model.applianceOperations.isUsable()
    /**
     * Tracking runs only when the passed flag is true; navigation happens either way.
     */
    override val clickAction: (View, Boolean) -> Unit get() = { view, isEnabled ->
        if (isEnabled) { track(trackingManager, model, trackingContext) }
        val direction = ApplianceDashDirections.toApplianceSettings(model.applianceInformation.key, false)
        view.findNavController().navigateSafe(direction)
    }
    // Visible for supported appliance types when at least one statistic key is readable.
    override fun observeDashVisibility(): Observable<Boolean> =
        if(statisticsSupportHATypes.contains(model.applianceInformation.type()))
            /**
             * Reached only for a supported type: one readable stream per statistic key, merged by
             * RxUtils.orAll; unsupported types get a constant false without observing any key.
             */
            RxUtils.orAll(statisticKeys.map { model.base.observeReadable(it) })
        else Observable.just(false)

    /**
     * Ignores homeApplianceGroup and decides from the model's type, so the answer is the same for
     * every group passed.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean =
        statisticsSupportHATypes.contains(model.applianceInformation.type())
}
