/*
 * Declares the contract for reading and observing per-zone values of cooking appliances, with four
 * enums that map the hob and the oven to fixed key strings. Callers name a ZoneProperty and a zone
 * name; single reads return a GenericProperty or null, while observe methods return RxJava
 * Observables that emit over time. The enums only store strings and hand them out through getters.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones

import com.telvivel.homeconnect.app.services.unit_conversion.UnitConversionService
import com.telvivel.homeconnect.hcpservice.EntityList
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.Pose2D
import rx.Observable
import rx.Scheduler

interface ZoneHandling {

    fun getUnitConverter(): UnitConversionService

    fun getEntityLists(): List<EntityList>

    fun observeZonePose(zoneName: String): Observable<Pose2D>

    fun observeSelectedZone(): Observable<String>

    fun observeZoneLevel(zoneName: String): Observable<Double>

    /**
     * The result is nullable, so callers must handle a zone or property that has no match.
     */
    fun <T> getZoneProperty(zoneProperty: ZoneProperty, zoneName: String): GenericProperty<T>?

    fun <T> observeZoneProperty(zoneProperty: ZoneProperty, zoneName: String): Observable<T>

    fun <T> getProperties(zoneProperty: ZoneProperty): List<GenericProperty<T>>

    fun <T> observeProperties(zoneProperty: ZoneProperty): Observable<List<GenericProperty<T>>>

    /**
     * The Scheduler is a parameter, so each caller chooses where the returned Observable's timing
     * runs.
     */
    fun observeZoneCountdown(
        zoneProperty: ZoneProperty,
        zoneName: String,
        isCountingDown: Boolean,
        scheduler: Scheduler
    ): Observable<Int>

    fun observeZoneFlag(zoneProperty: ZoneProperty, zoneName: String): Observable<Boolean>

    fun observeZoneEnabled(zoneProperty: ZoneProperty, zoneName: String): Observable<Boolean>

    fun observeZoneTemperature(zoneName: String): Observable<Double>

    /**
     * Takes the same property, zone and flag as observeZoneCountdown but returns nothing.
     */
    fun setCountdown(zoneProperty: ZoneProperty, zoneName: String, isCountingDown: Boolean)

    fun observeEntityLists(): Observable<List<EntityList>>

    fun isAvailable(): Boolean

    fun isSupported(): Boolean

    /**
     * Prefix holds StatusList keys while StatusPrefix holds Status keys; each enum has exactly one
     * HOB and one OVEN constant.
     */
    enum class Prefix(private val key: String) {
        HOB("Cooking.Hob.StatusList.Zone"),
        OVEN("Cooking.Oven.StatusList.Cavity");

        fun getKey(): String = key
    }

    enum class StatusPrefix(private val key: String) {
        HOB("Cooking.Hob.Status.Zone"),
        OVEN("Cooking.Oven.Status.Cavity");

        fun getKey(): String = key
    }

    /**
     * The last segment of each key, ZoneSelector or CavitySelector, is also the text of a
     * ZoneProperty key.
     */
    enum class Selector(private val key: String) {
        HOB("Cooking.Hob.Option.ZoneSelector"),
        OVEN("Cooking.Oven.Option.CavitySelector");

        fun getKey(): String = key
    }

    /**
     * Each constant holds two key strings, not sizes: width is the LengthX key and height the
     * LengthY key.
     */
    enum class ApplianceSize(private val width: String, private val height: String) {
        HOB("Cooking.Hob.Status.Size.LengthX", "Cooking.Hob.Status.Size.LengthY"),
        OVEN("Cooking.Oven.Status.Size.LengthX", "Cooking.Oven.Status.Size.LengthY");

        fun getWidth(): String = width
        fun getHeight(): String = height
    }
}
