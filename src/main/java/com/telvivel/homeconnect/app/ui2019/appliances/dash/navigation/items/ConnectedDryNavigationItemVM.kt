/*
 * Supplies a dashboard entry for dryers that opens the connected-dry sub dashboard. Its title
 * comes from the appliance's feature name for the connected-dry program. Visibility follows an
 * operation-status flag combined with the pairing state, and enablement follows whether a view
 * model is present.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.Navigation
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func1

/**
 * The [NavigationItem] to navigate to the sub dashboard for connected dry
 */
class ConnectedDryNavigationItemVM(
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {
    override val title = model.applianceInformation.getFeatureName(
        "LaundryCare.Dryer.Program.ConnectedDry"
    )
    override val key = "Tap.Appliance.ConnectedDry"

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == HomeApplianceGroup.DRYER
    }

    /**
     * Tracking, when requested, is recorded before the navigation call, so a tap still navigates
     * when shouldTrack is false.
     */
    override val clickAction: (View, Boolean) -> Unit
        get() {
            return { view, shouldTrack ->
                if (shouldTrack) {
                    track(this.trackingManager, this.model, this.trackingContext)
                }
                val action =
                    ApplianceDashDirections.toConnectedDry(model.applianceInformation.key)
                Navigation.findNavController(view).navigateSafe(action)
            }
        }

    /**
     * The entry is visible only while the operation-status flag is true and the appliance is not
     * paired. A true flag with isPaired true gives false, and a true flag with isPaired false
     * gives true. isPaired is read only when the flag emits, so a change in pairing alone does not
     * produce a new value.
     */
    override fun observeDashVisibility(): Observable<Boolean> =
        (this.model.base.observeFlag("LaundryCare.Dryer.Status.ConnectedDry.OperationStatus")).map { available -> available && !this.model.applianceInformation.isPaired }

    override val isEnabled: Observable<Boolean> get() =
        this.model.homeApplianceViewModelObservable.map(ConnectedDryPresentFilter)

    /**
     * Reports true for a non-null view model and false for null.
     */
    private object ConnectedDryPresentFilter : Func1<HomeApplianceViewModel?, Boolean> {
        override fun call(model: HomeApplianceViewModel?) = model != null
    }
}
