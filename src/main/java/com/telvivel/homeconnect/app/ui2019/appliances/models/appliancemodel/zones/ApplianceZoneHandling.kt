/*
 * Turns a HomeApplianceModel's entity lists into per-zone queries for ovens and hobs. The
 * appliance group selects, through fixed maps, the entity-key prefix, status prefix, size keys and
 * selector key. Groups missing from these maps get empty lists, observables that emit null, or
 * 0.0. Property lookups keep the zone entity lists whose property keys contain the requested key,
 * then take the first property whose key starts with the zone name. Pose, temperature and level
 * divide zone values by the appliance width or height, giving values relative to the appliance
 * size.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones

import com.telvivel.homeconnect.app.services.unit_conversion.UnitConversionService
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneHandling.ApplianceSize
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneHandling.Prefix
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneHandling.Selector
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneHandling.StatusPrefix
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.states.HobZoneStateKeys
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.states.OvenZoneStateKeys
import com.telvivel.homeconnect.hcpservice.Access
import com.telvivel.homeconnect.hcpservice.EntityList
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.Pose2D
import rx.Observable
import rx.Scheduler

class ApplianceZoneHandling (private val homeApplianceModel: HomeApplianceModel)
    : ZoneHandling {

    /**
     * isSupported also needs the group's prefix to have an entry here; both prefixes are present,
     * so support depends only on the group being OVEN or HOB.
     */
    private val prefixToZoneStateMap = mapOf(
            Prefix.OVEN to OvenZoneStateKeys(),
            Prefix.HOB to HobZoneStateKeys())

    private val zoneToPrefixMap = mapOf(
            HomeApplianceGroup.OVEN to Prefix.OVEN,
            HomeApplianceGroup.HOB to Prefix.HOB)

    private val zoneToStatusPrefixMap = mapOf(
            HomeApplianceGroup.OVEN to StatusPrefix.OVEN,
            HomeApplianceGroup.HOB to StatusPrefix.HOB)

    private val zoneToApplianceSize = mapOf(
            HomeApplianceGroup.OVEN to ApplianceSize.OVEN,
            HomeApplianceGroup.HOB to ApplianceSize.HOB)

    private val zoneToSelector = mapOf(
            HomeApplianceGroup.OVEN to Selector.OVEN,
            HomeApplianceGroup.HOB to Selector.HOB)

    override fun observeZoneCountdown(zoneProperty: ZoneProperty, zoneName: String, isCountingDown: Boolean, scheduler: Scheduler): Observable<Int> {
        // Emits a single null when the group has no status prefix, so callers must accept null
        // values.
        return buildStatusKey(zoneProperty, zoneName)?.let { statusKey ->
            homeApplianceModel.base.observeRemainingTime(statusKey, isCountingDown, scheduler)
        } ?: Observable.just(null)
    }

    override fun setCountdown(zoneProperty: ZoneProperty, zoneName: String, isCountingDown: Boolean) {
        // The Boolean is appended as text, so a status key K resets the property "Ktrue" or
        // "Kfalse".
        buildStatusKey(zoneProperty, zoneName)?.let { key ->
            homeApplianceModel.base.resetProperty(key + isCountingDown)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getZoneProperty(zoneProperty: ZoneProperty, zoneName: String): GenericProperty<T>? {
        // Takes the first match in entity-list order, so a zone name that is a prefix of another
        // zone's name matches whichever comes first.
        return getProperties<T>(zoneProperty).firstOrNull { itsZone ->
            itsZone.key?.startsWith(zoneName) ?: false
        }
    }

    /**
     * Each entity snapshot is filtered by the group read at emission time; a null snapshot becomes
     * an empty list.
     */
    override fun observeEntityLists(): Observable<List<EntityList>> =
            homeApplianceModel.base.observeEntities().map { list ->
                list?.let { filterZoneEntities(it, homeApplianceModel.applianceInformation.group) } ?: listOf()
            } ?: Observable.just(listOf())

    override fun getEntityLists(): List<EntityList> =
        homeApplianceModel.base.entities?.let {
            // Snapshot counterpart of observeEntityLists, reading the entities held now and
            // returning an empty list when they are null.
            filterZoneEntities(it, homeApplianceModel.applianceInformation.group)
        } ?: listOf()

    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperties(zoneProperty: ZoneProperty): List<GenericProperty<T>> {
        if (!isSupported()) {
            return listOf()
        }
        // Matching is by substring anywhere in the property key, and entity lists without children
        // are dropped by mapNotNull. The cast to GenericProperty<T> is unchecked, so a wrong T
        // only fails when a value is read.
        return getEntityLists().mapNotNull { entityList ->
            entityList.children?.filterIsInstance<GenericProperty<*>>()
                    ?.filter { it.key?.contains(zoneProperty.getKey()) ?: false }
                    ?.map { it as GenericProperty<T> }
        }.flatten()
    }

    /**
     * Emits the properties of the zone entity lists whose keys contain the key of [zoneProperty].
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> observeProperties(zoneProperty: ZoneProperty): Observable<List<GenericProperty<T>>> {
        if (!isSupported()) {
            return Observable.just(listOf())
        }
        return observeEntityLists().map { lists ->
            lists.mapNotNull { entityList ->
                entityList.children?.filterIsInstance<GenericProperty<*>>()
                        ?.filter { it.key?.contains(zoneProperty.getKey()) ?: false }
                        ?.map { it as GenericProperty<T> }
            }.flatten()
        }
    }

    /**
     * Observe the value and emit new value whenever it is changed.
     *
     * @param zoneProperty the property which corresponds to the wrapped property.
     * @param zoneName the name of the zone, which the keys of the zone's properties start with.
     * @return the observable containing the value of the property, or null if there is no such property.
     */
    override fun <T> observeZoneProperty(zoneProperty: ZoneProperty, zoneName: String): Observable<T> {
        // For each emitted property list, subscribes to the value stream of the first property
        // whose key starts with the zone name. It emits null when no property matches or the
        // property has no value holder.
        return observeProperties<T>(zoneProperty).flatMap { properties ->
            properties.firstOrNull { it.key?.startsWith(zoneName) ?: false }
                ?.let { genericProperty ->
                    genericProperty.value()?.observe()
                } ?: Observable.just(null)
        }
    }

    override fun observeZoneFlag(zoneProperty: ZoneProperty, zoneName: String): Observable<Boolean> {
        @Suppress("UNCHECKED_CAST")
        return getZoneProperty<Any>(zoneProperty, zoneName).let {
            // The property is found once from the current snapshot; later entity changes do not
            // pick a different property.
            it?.access()?.observe() ?: Observable.just(Access.UNDEFINED)
        }.map {
            // Null and UNDEFINED both count as false, so any defined access level yields true.
            it != null && it != Access.UNDEFINED
        }
    }


    /**
     * combineLatest waits for both sources, then emits true only when the property is available
     * and its access is defined. A missing property gives false.
     */
    override fun observeZoneEnabled(zoneProperty: ZoneProperty, zoneName: String): Observable<Boolean> =
        Observable.combineLatest(observeAvailability(getZoneProperty<Any>(zoneProperty, zoneName)), observeZoneFlag(zoneProperty, zoneName)) { available, access ->
            available && access
        }


    override fun observeZonePose(zoneName: String): Observable<Pose2D> {
        val size = zoneToApplianceSize[homeApplianceModel.applianceInformation.group]
        // With no size entry for the group, width and height emit null, which the filters below
        // drop, so no pose is ever emitted.
        val widthObservable: Observable<Double?> = size?.getWidth()?.let { homeApplianceModel.base.observeValue(it) } ?: Observable.just(null as Double?)
        val heightObservable: Observable<Double?> = size?.getHeight()?.let { homeApplianceModel.base.observeValue(it) } ?: Observable.just(null as Double?)
        // Nulls are filtered out before combining, which keeps the !! calls from throwing. For
        // example, position (30, 20) with width 60 and height 40 gives Pose2D(0.5, 0.5, angle),
        // and the angle passes through unchanged.
        return Observable.combineLatest(observeZoneProperty<Pose2D>(ZoneProperty.POSITION, zoneName).filter { it != null },
                widthObservable.filter { it != null }, heightObservable.filter { it != null })
        { position: Pose2D?, width: Double?, height: Double? ->
            Pose2D(position!!.x / width!!, position.y / height!!, position.angle)
        }
    }

    override fun observeZoneTemperature(zoneName: String): Observable<Double> {
        val size = zoneToApplianceSize[homeApplianceModel.applianceInformation.group]
        // Temperature is the zone's LENGTH_Y value divided by the appliance height.
        return combineSizes(observeZoneProperty(ZoneProperty.LENGTH_Y, zoneName),
                size?.getHeight()?.let { homeApplianceModel.base.observeValue(it)} ?: Observable.just(null))
    }

    override fun observeZoneLevel(zoneName: String): Observable<Double> {
        val size = zoneToApplianceSize[homeApplianceModel.applianceInformation.group]
        // Level is the zone's LENGTH_X value divided by the appliance width.
        return combineSizes(observeZoneProperty(ZoneProperty.LENGTH_X, zoneName),
                size?.getWidth()?.let { homeApplianceModel.base.observeValue(it)} ?: Observable.just(null))
    }

    override fun getUnitConverter(): UnitConversionService = homeApplianceModel.unitContext

    /**
     * True only with two or more zone entity lists, so a single zone reports unavailable.
     */
    override fun isAvailable(): Boolean = getEntityLists().size > 1

    override fun observeSelectedZone(): Observable<String> {
        // Emits null when the group has no selector entry.
        return zoneToSelector[homeApplianceModel.applianceInformation.group]?.getKey()?.let {
            homeApplianceModel.base.observeValue<String>(it)
        } ?: Observable.just(null)
    }

    override fun isSupported(): Boolean = prefixToZoneStateMap[zoneToPrefixMap[homeApplianceModel.applianceInformation.group]] != null &&
            zoneToPrefixMap[homeApplianceModel.applianceInformation.group] != null

    private fun observeAvailability(genericProperty: GenericProperty<Any>?): Observable<Boolean> =
            genericProperty?.available()?.observe() ?: Observable.just(false)

    private fun filterZoneEntities(allEntityList: List<EntityList>, applianceType: HomeApplianceGroup): List<EntityList> {
        // Keeps the entity lists whose key starts with the group's prefix key; an unmapped group
        // gives an empty list.
        return zoneToPrefixMap[applianceType]?.let { prefix ->
            allEntityList.filter { it.key.startsWith(prefix.getKey()) }
        } ?: kotlin.collections.listOf()
    }

    private fun buildStatusKey(zoneProperty: ZoneProperty, zoneName: String): String? {
        return zoneToStatusPrefixMap[homeApplianceModel.applianceInformation.group]?.let {
            // No separator is placed between the zone name and the property key. For example,
            // prefix key "P", zone "Z1" and property key "K" give "P.Z1K".
            it.getKey() + "." + zoneName + zoneProperty.getKey()
        }
    }

    private fun combineSizes(zoneSizeObservable: Observable<Double?>, applianceSizeObservable: Observable<Double?>): Observable<Double> =
            Observable.combineLatest<Double?, Double?, Double>(zoneSizeObservable, applianceSizeObservable) { size, applianceSize ->
                if (applianceSize != null && size != null) size / applianceSize else 0.0
            }

}
