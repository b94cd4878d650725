package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SlotsType
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.ProgramTileVMImpl
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * Program tiles for stored favorites: one tile for each favorite whose appliance is among the
 * given models, at most max_items_90lines of them. A tap opens the appliance's control screen with
 * that favorite; the tile of the selected slot is marked selected.
 */
open class FavoriteProgramTileVMImpl(
    resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    binder: CommandBinder,
    restClient: RestClient,
    trackingManager: TrackingManager,
    private val favoritePrograms: Observable<List<FavoriteProgram>>,
    protected val homeApplianceModels: Observable<List<HomeApplianceModel>>,
    private val max_items_90lines: Int = DEFAULT_MAX_ITEMS,
    slotType: SlotsType = SlotsType.FAVORITES,
    private val selectedSlot: String? = null,
    private val scheduler: Scheduler = Schedulers.computation()
) : ProgramTileVMImpl(resourceHelper) {

    /**
     * Every emission is also handed to setProgramTiles, so observeHasMoreTiles follows it.
     */
    val programTiles2: Observable<List<ProgramTileEntryModel>>
        get() = Observable.combineLatest(favoritePrograms, homeApplianceModels) { favorites, models ->
            favorites.mapNotNull { favorite ->
                models.firstOrNull { it.applianceInformation.key == favorite.groupName }?.let { createTile(favorite, it) }
            }.take(max_items_90lines)
        }.observeOn(scheduler).doOnNext { setProgramTiles(it) }

    // FavoriteProgram keeps the favorite's id in description, its name in iconName, its appliance
    // in groupName and its slot in cookingProfile.
    private fun createTile(favorite: FavoriteProgram, model: HomeApplianceModel): ProgramTileEntryModel {
        // With no iconName the title is empty, and with no description the id falls back to that
        // title.
        val title = favorite.iconName ?: ""
        val description = model.applianceInformation.model
        // A null selectedSlot never marks a tile selected.
        return ProgramTileEntryModel(
            id = favorite.description ?: title,
            title = title,
            description = description,
            accessibilityDescription = "$title, $description",
            programTimestamp = null,
            enabled = true,
            selected = selectedSlot != null && selectedSlot == favorite.cookingProfile,
            clickAction = {
                eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toApplianceControl(
                    model.applianceInformation.key, false, null, favorite.description)))
            }
        )
    }

    private companion object {
        /**
         * Favorites whose appliance is missing are dropped before the cap, so of seven matching
         * favorites the first five in list order show.
         */
        const val DEFAULT_MAX_ITEMS = 5
    }
}
