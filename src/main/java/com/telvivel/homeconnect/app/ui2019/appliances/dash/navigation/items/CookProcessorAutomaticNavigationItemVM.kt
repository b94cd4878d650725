/*
 * A cook processor dashboard item that opens the automatic-programs screen for this appliance. Its
 * click lambda calls track only for user-initiated clicks, then navigates with the appliance key.
 * Visibility and enabled state are both derived from the appliance view model observable through
 * isNotNullValue. The item claims only the COOK_PROCESSOR group.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

internal class CookProcessorAutomaticNavigationItemVM(
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {

    override val key = "Tap.Appliance.AutomaticProgram"

    /**
     * Computed once at construction from the appliance's feature name for the automatic program
     * group, so later changes to that name do not reach this title.
     */
    override val title =
        model.applianceInformation.getFeatureName(
            "ConsumerProducts.CookProcessor.ProgramGroup.Automatic"
        )

    override val clickAction
        get() = { view: View, userInteraction: Boolean ->
            if (userInteraction) {
                // Programmatic triggers, where userInteraction is false, skip tracking but still
                // navigate.
                track(trackingManager, model, trackingContext)
            }
            view.findNavController().navigateSafe(
                ApplianceDashDirections.toAutomaticPrograms(model.applianceInformation.key)
            )
            Unit
        }

    override fun observeDashVisibility(): Observable<Boolean> =
        model.homeApplianceViewModelObservable.isNotNullValue()

    override val isEnabled: Observable<Boolean> get() =
        model.homeApplianceViewModelObservable.isNotNullValue()

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == HomeApplianceGroup.COOK_PROCESSOR
}
