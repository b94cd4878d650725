/*
 * Builds a live list of dashboard status items for the selected appliance. statusItemViewModels
 * switches to each newly selected appliance, and while that appliance reports online it asks
 * itemsForType for item streams for every sealed subclass of DashStatusItemModel, then merges them
 * with combineLatest and drops the nulls that stand for hidden or unsupported items. Each item
 * stream comes from observeItem, which gates a source first on the appliance group and then on its
 * visibility stream. A subscriber counter releases the ObservableCache when the last subscriber
 * leaves, and hasItems is built on the same stream.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status

import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items.ActiveZonesItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items.BatteryDashStatusItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items.DashStatusItemSource
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items.TemperatureDashStatusItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import rx.Observable
import rx.functions.Func1
import rx.functions.FuncN

class DashStatusViewVM(private val selectedHomeApplianceModel: Observable<HomeApplianceModel>, private val resourceHelper: ResourceHelper) {

    private val observableCache = ObservableCache()
    /**
     * Counts the current subscribers to statusItemViewModels, so that the cache is released only
     * when this count returns to zero.
     */
    private var activeSubscribers = AtomicInteger(0)

    /**
     * Emits true whenever the combined list has at least one item. Because it subscribes through
     * statusItemViewModels, it also raises the subscriber count.
     */
    fun hasItems(): Observable<Boolean> = statusItemViewModels().map(NonEmptyFilter())

    fun statusItemViewModels(): Observable<List<DashStatusItemModel>> {
        // The key is a constant, so every call passes the same key to getOrCreate.
        return observableCache.getOrCreate("DashStatusViewVM.statusItemViewModels") {
            // Because of switchMap, the streams of a previously selected appliance are dropped on
            // a new selection. A null appliance or an offline one yields an empty list, so
            // hasItems emits false.
            selectedHomeApplianceModel.switchMap { appliance ->
                appliance?.base?.observeOnline()?.switchMap { usable ->
                    if (usable) Observable.combineLatest(
                        DashStatusItemModel::class.sealedSubclasses.flatMap { type: KClass<out DashStatusItemModel> ->
                            itemsForType(appliance, type, appliance.applianceInformation.group)
                        },
                        StatusItemsCombiner()
                    ) else Observable.just(listOf())
                } ?: Observable.just(listOf())
            }
        }.doOnSubscribe {
            // This is paired with the decrement below. With two subscribers the count is 2, and
            // only after both unsubscribe does it fall to 0 and release the cache.
            activeSubscribers.incrementAndGet()
        }.doOnUnsubscribe {
            // the cache is released once the last subscriber is gone
            if (activeSubscribers.decrementAndGet() == 0) observableCache.unsubscribeAll()
        }
    }

    /**
     * Maps one sealed subclass to its item streams. Battery and active zones give one stream each,
     * temperature gives five, and any other type gives none. isSubclassOf also matches the class
     * itself.
     */
    private fun itemsForType(homeApplianceModel: HomeApplianceModel, type: KClass<out DashStatusItemModel>, supportedApplianceType: HomeApplianceGroup): List<Observable<DashStatusItemModel?>> =
        when {
            type.isSubclassOf(DashStatusBatteryItemModel::class) ->
                listOf(observeItem(BatteryDashStatusItem(homeApplianceModel, resourceHelper), supportedApplianceType))
            type.isSubclassOf(DashStatusActiveZonesItemModel::class) ->
                listOf(observeItem(ActiveZonesItem(homeApplianceModel, resourceHelper), supportedApplianceType))
            type.isSubclassOf(DashStatusTemperatureItemModel::class) ->
                temperatureItems(homeApplianceModel, supportedApplianceType)
            else -> listOf()
        }

    /**
     * Covers five compartments, each read through a Celsius key and a Fahrenheit key. Since
     * combineLatest passes values in source order and the combiner keeps that order, this list
     * sets the order in which the temperature items appear.
     */
    private fun temperatureItems(homeApplianceModel: HomeApplianceModel, supportedApplianceType: HomeApplianceGroup): List<Observable<DashStatusItemModel?>> =
        listOf(
            observeItem(TemperatureDashStatusItem(homeApplianceModel, resourceHelper, "Refrigeration.Common.Setting.Freezer.SetpointTemperature", "Refrigeration.Common.Setting.Freezer.SetpointTemperatureFahrenheit"), supportedApplianceType),
            observeItem(TemperatureDashStatusItem(homeApplianceModel, resourceHelper, "Refrigeration.Common.Setting.Refrigerator.SetpointTemperature", "Refrigeration.Common.Setting.Refrigerator.SetpointTemperatureFahrenheit"), supportedApplianceType),
            observeItem(TemperatureDashStatusItem(homeApplianceModel, resourceHelper, "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperature", "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperatureFahrenheit"), supportedApplianceType),
            observeItem(TemperatureDashStatusItem(homeApplianceModel, resourceHelper, "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperature", "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperatureFahrenheit"), supportedApplianceType),
            observeItem(TemperatureDashStatusItem(homeApplianceModel, resourceHelper, "Refrigeration.Common.Setting.WineCompartment.SetpointTemperature", "Refrigeration.Common.Setting.WineCompartment.SetpointTemperatureFahrenheit"), supportedApplianceType)
        )

    /**
     * An unsupported group gets a single constant null. combineLatest emits only after every
     * source has produced a value, so each source must emit something, even when its item is never
     * shown.
     */
    private fun observeItem(item: DashStatusItemSource, haType: HomeApplianceGroup): Observable<DashStatusItemModel?> =
        if (item.supportsGroup(haType)) item.observeDashVisibility().switchMap(VisibilityMapper(item)) else Observable.just(null)

    /**
     * When visibility is false or null this emits null, and switchMap drops the item stream until
     * visibility turns true again.
     */
    private class VisibilityMapper(private val item: DashStatusItemSource) : Func1<Boolean?, Observable<out DashStatusItemModel>?> {
        override fun call(t: Boolean?): Observable<out DashStatusItemModel> {
            return if (t == true) item.observeItem() else Observable.just(null)
        }
    }

    private class NonEmptyFilter : Func1<List<DashStatusItemModel>, Boolean> {
        override fun call(items: List<DashStatusItemModel>): Boolean = items.isNotEmpty()
    }

    private class StatusItemsCombiner : FuncN<List<DashStatusItemModel>> {
        /**
         * Each argument is one item model or null. For example, values [battery, null, zones] give
         * the list [battery, zones].
         */
        override fun call(vararg listOfStatusItems: Any?): List<DashStatusItemModel> =
            listOfStatusItems.filterNotNull().map { it as DashStatusItemModel }
    }
}
