/*
 * Provides the cleaning-robot map entry on the appliance dashboard. Its visibility is fixed at
 * true, but its enablement is live. Each HomeApplianceViewModel that the model emits is
 * switch-mapped through MapAvailabilityFilter, so only the latest view model's availability
 * streams count. A click tracks when analytics is allowed and then navigates to the map screen
 * with the appliance key.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func1

class CleaningRobotMapNavigationItemVM(
        resourceHelper: ResourceHelper,
        private val trackingManager: TrackingManager,
        private val trackingContext: Map<String, Any>,
        private val model: HomeApplianceModel
) : NavigationItem {
    private val titleText: String? = resourceHelper.getString(R.string.content_cleaningrobot_tabbar_map_label)
    private val trackingName = "Tap.Appliance.CleaningRobotMap"


    /**
     * switchMap drops the previous inner stream whenever a new view model arrives, so the
     * availability of a replaced view model cannot keep driving the enabled state.
     */
    override val isEnabled: Observable<Boolean> get() = model.homeApplianceViewModelObservable.switchMap(MapAvailabilityFilter)

    /**
     * Tracking runs before navigation, and only when the caller passes true for analytics
     * permission.
     */
    override val clickAction: (View, Boolean) -> Unit get() {
        return { v, analyticsTrackingAllowed ->
            if (analyticsTrackingAllowed) {
                track(trackingManager, model, trackingContext)
            }
            val action =
                ApplianceDashDirections.toApplianceCleaningRobotMap(
                    model.applianceInformation.key
                )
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
     * Visibility never changes, so isEnabled is the only state of this item that varies.
     */
    override fun observeDashVisibility(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        // Restricts the item to CLEANING_ROBOT, which matches the type the filter below expects.
        return homeApplianceGroup == HomeApplianceGroup.CLEANING_ROBOT
    }

    // Only cleaning robots enable the map: when maps are available or monitoring is active.
    private object MapAvailabilityFilter : Func1<HomeApplianceViewModel, Observable<out Boolean>> {
        /**
         * The parameter is nullable because Func1 is a Java interface; a null model fails the safe
         * cast just as a non-robot one does.
         */
        override fun call(model: HomeApplianceViewModel?): Observable<out Boolean> {
            // Any view model that is not a CleaningRobotViewModel, e.g. an oven's, yields a single
            // false, so the item stays disabled instead of failing the stream.
            return (model as? CleaningRobotViewModel)?.let {
                RxUtils.orAllOf(it.mapsAvailable(), it.isMonitoring().observe())
            } ?: Observable.just(false)
        }
    }
}
