/*
 * Configures the shared tile view model to show only pinned favorites, across every appliance
 * model from the repository. Int.MAX_VALUE is passed as the base's item-count argument. The tiles
 * report themselves as always expanded.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

class AlwaysConnectedFavoriteProgramTileVM(
    homeApplianceModelRepo: HomeApplianceModelRepo,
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
    favoriteProgramsProvider.showOnHomePrograms(),
    homeApplianceModelRepo.observeModels(),
    Int.MAX_VALUE,
    scheduler = scheduler
) {

    /**
     * Emits true once and never changes, so the expanded state does not depend on appliance data.
     */
    override fun observeExpanded(): Observable<Boolean> {
        return Observable.just(true)
    }
}
