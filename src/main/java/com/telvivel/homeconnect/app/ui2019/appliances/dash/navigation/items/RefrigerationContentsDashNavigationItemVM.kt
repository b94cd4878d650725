/*
 * Supplies the dash entry that opens the refrigeration contents screen for the appliance's key.
 * Its enabled stream is the model's view-model stream mapped to presence. Its visibility mirrors
 * the appliance setting observed under the camera-enable key. It applies to the four groups held
 * in a list built once per instance. Tapping tracks only when the caller passes true, then
 * navigates regardless.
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

class RefrigerationContentsDashNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {

    /**
     * Held as a field, so the list is built once per instance; order does not matter because only
     * contains is used on it.
     */
    private val supportedApplianceGroups = listOf(
        HomeApplianceGroup.REFRIGERATOR,
        HomeApplianceGroup.FRIDGE_FREEZER,
        HomeApplianceGroup.FREEZER,
        HomeApplianceGroup.WINE_COOLER
    )

    override val title: String? = resourceHelper.getString(R.string.appliance_fridge_contents_title)
    private val trackingTag = "Tap.Appliance.FridgeCameras"
    override val key get() = trackingTag

    override val isEnabled: Observable<Boolean>
        get() = model.homeApplianceViewModelObservable.map(RefrigerationModelNonNullCheck)
    /**
     * The enabled flag passed in gates only the tracking call; the navigation step runs even when
     * it is false.
     */
    override val clickAction: (View, Boolean) -> Unit get() = { view, isEnabled ->
        if (isEnabled) { track(trackingManager, model, trackingContext) }
        val direction = ApplianceDashDirections.toApplianceRefrigerationContents(model.applianceInformation.key)
        view.findNavController().navigateSafe(direction)
    }
    /**
     * Visibility comes straight from model.base.observeEnabled for this setting key, with no group
     * or pairing check here.
     */
    override fun observeDashVisibility(): Observable<Boolean> = model.base.observeEnabled("Refrigeration.Common.Setting.EnableCameras")
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = supportedApplianceGroups.contains(homeApplianceGroup)
}
