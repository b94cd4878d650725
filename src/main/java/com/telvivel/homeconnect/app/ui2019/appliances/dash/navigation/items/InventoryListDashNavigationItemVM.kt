/*
 * Exposes, through the NavigationItem members, a dash entry that opens the inventory list for the
 * appliance's key. Enablement comes from mapping the model's view-model stream to whether a value
 * is present. Visibility combines the account's history flag with the paired flag. The tap action
 * tracks only when told the entry is enabled, but it navigates either way. The same string serves
 * as both the tracking tag and the item key.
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

class InventoryListDashNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {

    /**
     * Looked up once at construction; resourceHelper is not stored, so the text stays fixed for
     * this instance's lifetime.
     */
    override val title: String? = resourceHelper.getString(R.string.appliance_inventory_list_title)
    private val trackingTag = "Tap.Appliance.InventoryList"
    override val key get() = trackingTag

    /**
     * A getter, so each read builds a new mapped stream; it emits true while the model's
     * view-model stream emits a non-null value and false for null.
     */
    override val isEnabled: Observable<Boolean>
        get() = model.homeApplianceViewModelObservable.map(InventoryModelNonNullCheck)
    /**
     * Tracking depends on the isEnabled argument, not on the isEnabled stream; navigation to the
     * inventory list for the appliance key runs in both cases.
     */
    override val clickAction: (View, Boolean) -> Unit get() = { view, isEnabled ->
        if (isEnabled) { track(trackingManager, model, trackingContext) }
        val direction = ApplianceDashDirections.toAppliancesInventoryList(model.applianceInformation.key)
        view.findNavController().navigateSafe(direction)
    }
    // Shown only when the inventory is available and the appliance is not a demo appliance.
    override fun observeDashVisibility(): Observable<Boolean> {
        // The paired flag is read once when this method is called and wrapped in just, so
        // afterwards only the history-enabled stream can change the result.
        return RxUtils.andAllOf(model.accountInformation.observeHistoryEnabled(),
            Observable.just(!model.applianceInformation.isPaired))
    }

    /**
     * Builds the four-group list on every call; any group not in it returns false.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean =
        listOf(HomeApplianceGroup.FRIDGE_FREEZER, HomeApplianceGroup.REFRIGERATOR, HomeApplianceGroup.FREEZER, HomeApplianceGroup.WINE_COOLER).contains(homeApplianceGroup)
}
