/*
 * Builds a tile view model bound to one appliance, chosen by an identifier stream. Favorites are
 * switchMapped to the current identifier, and a null identifier gives an empty list. Appliance
 * models are narrowed to those whose applianceInformation.key equals the identifier. Expansion is
 * allowed only when the first matching appliance is usable and the tile list is non-empty.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers

/**
 * Both sources depend on homeApplianceIdentifier. A new identifier swaps the favorites stream
 * through switchMap, while the model filter re-runs through combineLatest, which emits nothing
 * until the repository and the identifier have each emitted once.
 */
class FavoriteProgramsByIdTileVM(
    homeApplianceModelRepo: HomeApplianceModelRepo,
    homeApplianceIdentifier: Observable<String?>,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    binder: CommandBinder,
    restClient: RestClient,
    trackingManager: TrackingManager,
    favoriteProgramsProvider: FavoriteProgramsProvider,
    scheduler: Scheduler = Schedulers.computation()
) : FavoriteProgramTileVMImpl(
    resourceHelper,
    eventBus,
    binder,
    restClient,
    trackingManager,
    homeApplianceIdentifier.switchMap { applianceId -> applianceId?.let { favoriteProgramsProvider.favoriteProgramsForAppliance(it) } ?: Observable.just(listOf())},
    // only the appliances matching the given identifier
    Observable.combineLatest(
        homeApplianceModelRepo.observeModels(),
        homeApplianceIdentifier.observeOn(scheduler),
        ApplianceModelIdFilter
    ),
    scheduler = scheduler
) {

    // Combines the usability of the first filtered model with the inherited programTiles2 stream;
    // for example, a usable appliance with zero tiles yields false.
    override fun observeCanExpand(): Observable<Boolean> {
        // the appliance is connected and there are tiles
        return Observable.combineLatest(
            homeApplianceModels.switchMap(FirstModelConnected), programTiles2, ConnectedAndTilesNonEmpty)
    }

    private object ApplianceModelIdFilter : Func2<List<HomeApplianceModel>, String?, List<HomeApplianceModel>> {
        /**
         * Compares with equality on a nullable id, so a null identifier keeps only models whose
         * key is null.
         */
        override fun call(models: List<HomeApplianceModel>, s: String?): List<HomeApplianceModel> =
            models.filter { model -> model.applianceInformation.key == s }
    }

    private object FirstModelConnected : Func1<List<HomeApplianceModel>, Observable<Boolean>> {
        /**
         * Only the first model is checked. An empty list, as when no key matches, emits false
         * without subscribing to any appliance operations.
         */
        override fun call(list: List<HomeApplianceModel>) =
            if (list.isNotEmpty()) list[0].applianceOperations.isUsable() else Observable.just(false)
    }

    private object ConnectedAndTilesNonEmpty : Func2<Boolean, List<ProgramTileEntryModel>, Boolean> {

        override fun call(isConnected: Boolean, tiles: List<ProgramTileEntryModel>) =
            isConnected && tiles.isNotEmpty()
    }
}
