/*
 * Configures the shared tile view model for one fixed appliance and one slot selection. Its
 * programs are that appliance's favorites, looked up by applianceInformation.key. Its model stream
 * is a single one-item list, and slotType and selectedSlot are forwarded to the base. The tiles
 * report themselves as always expanded.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SlotsType
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * A null favoriteProgramsProvider is accepted and yields a single empty program list, so the base
 * always receives a program source.
 */
class SlotFavoriteProgramTileVM(
    private val homeApplianceModel: HomeApplianceModel,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    binder: CommandBinder,
    restClient: RestClient,
    trackingManager: TrackingManager,
    slotType: SlotsType,
    selectedSlot: String?,
    favoriteProgramsProvider: FavoriteProgramsProvider?,
    scheduler: Scheduler = Schedulers.computation()
) : FavoriteProgramTileVMImpl(
    resourceHelper,
    eventBus,
    binder,
    restClient,
    trackingManager,
    favoriteProgramsProvider?.favoriteProgramsForAppliance(homeApplianceModel.applianceInformation.key)
        ?: Observable.just(listOf()),
    Observable.just(listOf(homeApplianceModel)),
    max_items_90lines = Int.MAX_VALUE,
    slotType = slotType,
    selectedSlot = selectedSlot,
    scheduler = scheduler
) {

    /**
     * Emits true once, so this view never collapses.
     */
    override fun observeExpanded(): Observable<Boolean> {
        return Observable.just(true)
    }
}
