/*
 * Supplies the dashboard entry that opens appliance control for every group except cook
 * processors. The click lambda picks between the plain control destination and the zone-control
 * destination. It chooses zone control when the current view model is a CookingZonesViewModel
 * whose active flag is set. The entry is always visible and is enabled once a view model exists.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.Navigation
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.property.Value2
import rx.Observable
import rx.functions.Func1

/**
 * The [NavigationItem] to navigate to the appliance control
 */
class ControlDashNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {
    override val title = resourceHelper.getString(R.string.appliance_control_title)
    override val key: String = "Tap.Appliance.Control"

    override val clickAction: (View, Boolean) -> Unit
        get() = { view, shouldTrack ->
            if (shouldTrack) {
                track(trackingManager, this.model, this.trackingContext)
            }
            val homeApplianceViewModel = this.model.homeApplianceViewModel

            var action =
                ApplianceDashDirections.toApplianceControl(
                    this.model.applianceInformation.key,
                    true,
                    null
                )
            if (homeApplianceViewModel is CookingZonesViewModel<*>) {
                // Holds the value captured from observeActive. The subscription is removed right
                // after subscribing, so only a value emitted during subscribe is recorded.
                val multipleCavities = Value2.create<Boolean>()
                // reads the current value synchronously
                homeApplianceViewModel.observeActive().subscribe(multipleCavities::set).unsubscribe()
                // An active cooking-zones view model leads to zone control, and an inactive one
                // keeps the plain control action. View models of other types never reach this
                // check.
                if (multipleCavities.get()) {
                    action =
                        ApplianceDashDirections.toApplianceZoneControl(
                            this.model.applianceInformation.key,
                            null
                        )
                }
            }
            Navigation.findNavController(view).navigateSafe(action)
        }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup != HomeApplianceGroup.COOK_PROCESSOR
    }

    /**
     * Emits true once, so this entry is never hidden by its own state.
     */
    override fun observeDashVisibility(): Observable<Boolean> = Observable.just(true)

    /**
     * Enabled is true while a view model is present and false while it is null.
     */
    override val isEnabled: Observable<Boolean> get() =
        this.model.homeApplianceViewModelObservable.map(ControlDashPresentFilter)

    private object ControlDashPresentFilter : Func1<HomeApplianceViewModel?, Boolean> {
        override fun call(model: HomeApplianceViewModel?): Boolean {
            return model != null
        }
    }
}
