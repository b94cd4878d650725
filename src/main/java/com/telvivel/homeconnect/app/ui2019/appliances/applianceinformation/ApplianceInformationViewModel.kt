/*
 * Supplies the information screen's list, which holds one settings navigation entry. When the
 * entry is clicked, it may record a tracking action and then navigates to the appliance settings
 * for the current model key. The presenter and the tracking provider are exposed so the fragment
 * can read labels and screen data from them.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation

import android.app.Application
import androidx.navigation.findNavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable

class ApplianceInformationViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    val applianceInformationProvider: ApplianceInformationPresenter,
    private val trackingManager: TrackingManager,
    val applianceTracking: ApplianceInfoProvider?
) : BaseViewModel(application) {

    /**
     * Each access builds a new Observable that emits one single-item list and then completes.
     */
    val information: Observable<List<ControlsRecyclerItem>>
        get() = Observable.just(listOf(SettingsNavigationItem(buildSettingsModel())))

    /**
     * The title comes from string resources, and the entry is always enabled.
     */
    private fun buildSettingsModel(): NavigationItemModel =
        NavigationItemModel(
            title = resourceHelper.getString(R.string.appliance_information_open_settings_label),
            enabled = true,
            clickAction = { view, shouldTrack ->
                if (shouldTrack) {
                    // Tracking runs only when the caller asks for it, and getInfo() is not called
                    // at all when applianceTracking is null.
                    trackingManager.trackActionWithData("Tap.Appliance.Settings", applianceTracking?.getInfo())
                }
                val id =
                    applianceInformationProvider.getApplianceModelInfo()?.key
                        ?: return@NavigationItemModel

                view.findNavController().navigateSafe(
                    HomeNavDirections.Actions.toAppliancesSettings(
                        id, true
                    )
                )
            }
        )
}
