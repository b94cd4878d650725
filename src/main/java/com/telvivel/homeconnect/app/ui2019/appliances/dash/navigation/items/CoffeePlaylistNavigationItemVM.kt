/*
 * Supplies a dashboard entry for coffee makers that opens the coffee playlist screen. The title
 * and key are fixed at construction. Visibility and enablement come from observed appliance
 * properties and the current view model. The click lambda records tracking before it navigates
 * with the appliance key.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.Navigation
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func1

/**
 * The [NavigationItem] to navigate to the coffee playlist.
 */
class CoffeePlaylistNavigationItemVM(
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val model: HomeApplianceModel
) : NavigationItem {
    override val title = resourceHelper.getString(R.string.coffee_playlist_title)
    override val key = "Tap.Appliance.CoffeePlaylist"
    /**
     * The getter builds a fresh lambda on each read. The lambda reads
     * model.applianceInformation.key when the entry is clicked, not when the lambda is created,
     * and passes true as the second navigation argument.
     */
    override val clickAction: (View, Boolean) -> Unit
        get() = { view, shouldTrack ->
            if (shouldTrack) {
                track(trackingManager, model, trackingContext)
            }
            val action = ApplianceDashDirections.toCoffeePlaylist(
                model.applianceInformation.key,
                true
            )
            Navigation.findNavController(view).navigateSafe(action)
        }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean =
        homeApplianceGroup == HomeApplianceGroup.COFFEE_MAKER

    /**
     * Visibility combines the PlaylistMode flag with a presence flag for the DisplayName option
     * through RxUtils.andAllOf. The property stream is mapped to Boolean first so that both inputs
     * have the same type.
     */
    override fun observeDashVisibility(): Observable<Boolean> =
        RxUtils.andAllOf(
            this.model.base.observeFlag("ConsumerProducts.CoffeeMaker.Setting.PlaylistMode"),
            model.base.observeProperty<String>("ConsumerProducts.CoffeeMaker.Option.DisplayName")
                .map(CoffeePlaylistPropertyPresentFilter))

    /**
     * switchMap drops the subscription to the previous view model whenever a new one arrives, so
     * only the latest view model drives the result.
     */
    override val isEnabled: Observable<Boolean> get() =
        model.homeApplianceViewModelObservable.switchMap { homeApplianceViewModel ->
            if (homeApplianceViewModel is CoffeeMakerViewModel) {
                // For a coffee maker, enablement combines a non-null selected program with the
                // playlist view model's remote-control stream through RxUtils.orAllOf.
                RxUtils.orAllOf(
                    this.model.base.observeValue<Any?>("BSH.Common.Root.SelectedProgram").isNotNullValue(),
                    homeApplianceViewModel.playlistViewModel.observeRemoteControl()
                )
            } else {
                // A view model of any other type yields a single false.
                Observable.just(false)
            }
        }

    /**
     * Maps a property emission to true when the property exists and to false when it is null.
     */
    private object CoffeePlaylistPropertyPresentFilter : Func1<GenericProperty<String>, Boolean> {
        override fun call(property: GenericProperty<String>?): Boolean = property != null
    }
}
