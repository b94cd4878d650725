package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base

import com.telvivel.homeconnect.hcpservice.CommandDescription
import com.telvivel.homeconnect.hcpservice.ConnectionError
import com.telvivel.homeconnect.hcpservice.EntityList
import com.telvivel.homeconnect.hcpservice.Event
import com.telvivel.homeconnect.hcpservice.EventState
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.GenericValueDescription
import com.telvivel.homeconnect.hcpservice.HomeApplianceDeviceManagementListener
import ma.bindings.property.ObservableValue
import rx.Observable
import rx.Scheduler

/**
 * Per-appliance access to properties, events and commands, each addressed by a string key;
 * observe* calls give streams, the others read the current state synchronously.
 */
interface ApplianceModel {
    /**
     * Appliance connection error.
     */
    fun connectionError(): ObservableValue<ConnectionError>

    /**
     * Get Property.
     * @param key Property key
     * @return Property or NULL if property not exist
     */
    fun <T> getProperty(key: String): GenericProperty<T>?

    /**
     * Used to check if appliance has property with particular key
     * @param key
     * @return true if exists, otherwise false
     */
    fun hasProperty(key: String): Boolean

    /**
     * Set value of Property
     * @param key Property key
     * @param value New value
     * @return true if successful, otherwise false
     */
    fun setProperty(key: String, value: Any?): Boolean

    /**
     * Change value of Property
     * @param key Property key
     * @param value New value
     * @return true if successful, otherwise false
     */
    fun changeProperty(key: String, value: Any): Boolean

    /**
     * Get Value of Property synchronously.
     * @param key Property key
     * @return Value or NULL if property not exist
     */
    fun <T> getValue(key: String): T?

    fun observeReadable(key: String): Observable<Boolean>
    /**
     * Declared next to observeWritable with the same signature; the shown code does not say
     * whether the two differ.
     */
    fun observeWriteable(key: String): Observable<Boolean>
    fun observeWritable(key: String): Observable<Boolean>
    fun observeEnabled(key: String): Observable<Boolean>
    /**
     * Unlike getValue, the element type T is chosen by the caller and is not checked against the
     * property at the call site.
     */
    fun <T> observeValue(key: String): Observable<T>
    fun <T> observeValueDescription(key: String): Observable<GenericValueDescription<T>>
    fun observeEvent(key: String): Observable<Event>
    fun observeEventState(key: String): Observable<EventState>

    /**
     * Per-key availability, distinct from isAvailable, which takes no key.
     */
    fun observeAvailable(key: String): Observable<Boolean>

    fun observeAllowed(key: String): Observable<Boolean>
    fun observeFlag(key: String): Observable<Boolean>

    /**
     * Emits the online state of the whole appliance, not of a single key.
     */
    fun observeOnline(): Observable<Boolean>

    val isAvailable: Boolean

    /**
     * Null is possible here, while observeEntities emits a non-null list type.
     */
    val entities: List<EntityList>?

    fun startPairingOtherHomeAppliance(pairingCode: String?): Boolean

    fun observeEntities() : Observable<List<EntityList>>

    /**
     * Each add should be paired with removeDeviceManagementListener so the listener is not kept
     * after its owner is gone.
     */
    fun addDeviceManagementListener(listener: HomeApplianceDeviceManagementListener)

    fun removeDeviceManagementListener(listener: HomeApplianceDeviceManagementListener)

    /**
     * The scheduler is passed in by the caller; isCountingDown tells whether the emitted Int
     * should fall over time.
     */
    fun observeRemainingTime(key: String, isCountingDown: Boolean, scheduler: Scheduler): Observable<Int>

    fun <T> observeCommandDescription(key: String): Observable<CommandDescription<T>>

    /**
     * Synchronous counterpart of observeCommandDescription; null when the key has no command
     * description.
     */
    fun <T> getCommandDescription(key: String): CommandDescription<T>?

    fun resetProperty(key: String)

    /**
     * Emits the whole GenericProperty rather than only its value, unlike observeValue.
     */
    fun <T> observeProperty(key: String): Observable<GenericProperty<T>>

}
