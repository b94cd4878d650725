/*
 * Feeds the My Button configuration screen with texts, an illustration and the favorite program
 * tiles as Rx observables. When an appliance model is present, init builds a
 * SlotFavoriteProgramTileVM for the MY_BUTTON slot, and the favorite streams read from it. Without
 * a model, those streams fall back to a single null item or false. observeFavoritePrograms merges
 * expandability and the tile list into at most one ProgramTileItem, which the mapper turns into a
 * list of zero or one element.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.app.Application
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SlotsType
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ProgramTileItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteProgramsProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.SlotFavoriteProgramTileVM
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.ProgramTileModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func1

class MyButtonViewModel(
    application: Application,
    val homeApplianceModel: HomeApplianceModel?,
    favoriteProgramsProvider: FavoriteProgramsProvider? = null,
    val restClient: RestClient,
    val eventBus: EventBus,
    val resourceHelper: ResourceHelper,
    selectedSlot: String?,
    val trackingManager: TrackingManager,
    val scheduler: Scheduler
) : BaseViewModel(application), StepEvents<MyButtonNavigationSteps> {

    /**
     * Emits exactly one null and completes, so observers of observeSteps never receive a real
     * step.
     */
    private val navigationSteps = Observable.just<MyButtonNavigationSteps>(null)
    /**
     * Null whenever homeApplianceModel is null.
     */
    val applianceModelStatus: ApplianceInfoProvider? = homeApplianceModel?.applianceTracking
    /**
     * Assigned only in init; the favorites methods below branch on it being null.
     */
    var favoritePrograms: SlotFavoriteProgramTileVM? = null

    init {
        // Favorites are only available when an appliance model is present
        if (homeApplianceModel != null) {
            // selectedSlot, the optional provider and the scheduler are handed through unchanged,
            // together with bindings from BaseViewModel.
            favoritePrograms = SlotFavoriteProgramTileVM(homeApplianceModel, resourceHelper, eventBus, bindings, restClient, trackingManager, SlotsType.MY_BUTTON, selectedSlot, favoriteProgramsProvider, scheduler)
        }
    }

    fun configurationDescription(): Observable<String> {
        return Observable.just(resourceHelper.getString(R.string.my_button_configuration_view_description))
    }

    fun fallbackDescription(): Observable<String> {
        return Observable.just(resourceHelper.getString(R.string.my_button_configuration_view_fallback_description))
    }

    fun noFavoriteIllustration(): Observable<Drawable> {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.illustration_nofavorite))
    }

    fun observeFavoriteTiles(): Observable<List<ControlsRecyclerItem>> {
        // For example, one ProgramTileItem becomes a one-element list, and a null item becomes
        // emptyList, so the recycler receives an empty list when the tiles cannot expand or there
        // is no appliance model.
        return observeFavoritePrograms().map(FavoriteTileToListMapper())
    }

    fun hasFavoriteTiles(): Observable<Boolean> {
        // Emits true only for a non-empty tile list; without favoritePrograms, it emits a single
        // false.
        return favoritePrograms?.programTiles2?.map(NonEmptyTilesPredicate())
            ?: Observable.just(false)
    }

    fun favoritesTitle(): Observable<String> {
        return Observable.just(resourceHelper.getString(R.string.my_button_configuration_view_favorites_title))
    }

    private fun observeFavoritePrograms(): Observable<ControlsRecyclerItem> {
        // Both sources come from favoritePrograms; without an appliance model a single null is
        // emitted instead, and combineLatest needs both to emit before anything is produced.
        if (favoritePrograms == null) return Observable.just<ControlsRecyclerItem>(null)
        // The lambda reruns each time either source emits, once both have emitted. With canExpand
        // false, it yields null even when tiles exist, so hasFavoriteTiles can be true while
        // observeFavoriteTiles emits an empty list.
        return Observable.combineLatest(favoritePrograms?.observeCanExpand(), favoritePrograms?.programTiles2) { canExpand: Boolean, programTiles: List<ProgramTileEntryModel> ->
            var tiles: ControlsRecyclerItem? = null
            if (canExpand) {
                // The button texts and the toggle action are read from favoritePrograms on every
                // emission, not captured once.
                val moreButtonText: String? = favoritePrograms?.moreButtonText
                val lessButtonText: String? = favoritePrograms?.lessButtonText
                val toggleMoreLessAction = favoritePrograms?.toggleMoreLessAction

                val model = ProgramTileModel(
                    programTiles,
                    moreButtonText,
                    lessButtonText,
                    true,
                    toggleMoreLessAction,
                    false
                )
                tiles = ProgramTileItem(model)
            }
            tiles
        }
    }

    /**
     * Always the same single-null observable built at construction.
     */
    override fun observeSteps(): Observable<MyButtonNavigationSteps> = navigationSteps

    private class FavoriteTileToListMapper : Func1<ControlsRecyclerItem?, List<ControlsRecyclerItem>> {
        override fun call(favoriteTilesOptional: ControlsRecyclerItem?): List<ControlsRecyclerItem> {
            // Turns the nullable combined item into a list the recycler can consume.
            return if (favoriteTilesOptional != null) listOf(favoriteTilesOptional) else emptyList()
        }
    }

    private class NonEmptyTilesPredicate : Func1<List<ProgramTileEntryModel>, Boolean> {
        override fun call(favoritePrograms: List<ProgramTileEntryModel>): Boolean {
            // An empty list maps to false and any entry to true.
            return !favoritePrograms.isEmpty()
        }
    }
}
