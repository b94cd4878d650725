/*
 * Adapts a HomeAppliance to the ApplianceModel interface, answering questions about properties,
 * commands, events and entity lists either as one-off values or as Rx streams. Property and event
 * lookups go through findProperty and findEvent, which translate a key through the optional
 * FeatureKeyMapper. Most observe methods emit a single lookup when the service is already
 * INITIALIZED and has a description. Otherwise they follow observeOnline and repeat the lookup
 * each time usability changes. The serviceUsableCache latch is shared by isAvailable,
 * observeOnline and every method built on them, and observableCache keeps remaining-time streams
 * so callers share one subscription per key and direction.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base

import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.appliances.models.featurekeyhandling.FeatureKeyMapper
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.countToZero
import com.telvivel.homeconnect.app.utils.extensions.countUp
import com.telvivel.homeconnect.hcpservice.Access
import com.telvivel.homeconnect.hcpservice.CommandDescription
import com.telvivel.homeconnect.hcpservice.EntityList
import com.telvivel.homeconnect.hcpservice.Event
import com.telvivel.homeconnect.hcpservice.EventState
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.GenericValueDescription
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDeviceManagementListener
import com.telvivel.homeconnect.hcpservice.PropertyKind
import com.telvivel.homeconnect.hcpservice.ServiceState
import rx.Observable
import rx.Scheduler

/**
 * ApplianceModel that is based on a HomeAppliance instance.
 */
class HomeApplianceBaseImpl(
    private val homeAppliance: HomeAppliance,
    private val featureKeyMapper: FeatureKeyMapper?,
    private val observableCache: ObservableCache
) : ApplianceModel {

    /**
     * Latch for service usability: it starts false, becomes true the first time a usable state is
     * seen, and nothing in this class sets it back to false.
     */
    private var serviceUsableCache: Boolean = false

    /**
     * Throws if an option is used where a plain property is expected,
     * unless [AppConfigDefaults.isRelease] is set.
     */
    private fun <T> assertNoOptionProperty(property: GenericProperty<T>) {
        // The check is skipped entirely in release builds, so there an option property passes
        // through silently.
        if(!AppConfigDefaults.isRelease()){
            if (property.kind == PropertyKind.OPTION) {
                getLoggerFor(this).error("Don't use an option for that")
                throw AssertionError("Don't use an option for that")
            }
        }
    }

    /**
     * Any other ServiceState except INITIALIZING and NOT_INITIALIZED is usable for the app.
     * Once usable, the result stays cached.
     */
    private fun isServiceUsable(serviceState: ServiceState?): Boolean {

        // Once the latch is true the state argument is ignored. For example, the sequence
        // INITIALIZING, INITIALIZED, NOT_INITIALIZED yields false, true, true.
        if (!serviceUsableCache) {
            // A null state falls into the else branch and therefore counts as usable.
            val serviceUsable =  when (serviceState) {
                ServiceState.NOT_INITIALIZED, ServiceState.INITIALIZING -> false
                else -> true
            }
            serviceUsableCache = serviceUsable
        }

        return serviceUsableCache
    }

    /**
     * When the mapper knows the key, the mapped key is tried first and the given key is the
     * fallback. For example, if "A" maps to "B", the result is getEvent("B") ?: getEvent("A").
     */
    private fun findEvent(initialized: Boolean, key: String): Event? =
        when {
            !initialized -> null
            // The key is looked up in newToOldFeatureKeys before indexing, so the mapped lookup
            // only happens for keys the mapper contains.
            featureKeyMapper != null && featureKeyMapper.newToOldFeatureKeys.containsKey(key) ->
                homeAppliance.homeApplianceDescription.getEvent(featureKeyMapper.newToOldFeatureKeys[key]) ?: homeAppliance.homeApplianceDescription.getEvent(key)
            else -> homeAppliance.homeApplianceDescription.getEvent(key)
        }

    /**
     * Mirrors findEvent for properties, including the mapped-key-first fallback. A false
     * initialized flag short-circuits to null before the description is touched.
     */
    private fun <T> findProperty(initialized: Boolean, key: String): GenericProperty<T>? =
        when {
            !initialized -> null
            featureKeyMapper != null && featureKeyMapper.newToOldFeatureKeys.containsKey(key) ->
                homeAppliance.homeApplianceDescription.getProperty(featureKeyMapper.newToOldFeatureKeys[key]) ?: homeAppliance.homeApplianceDescription.getProperty(key)
            else -> homeAppliance.homeApplianceDescription.getProperty(key)
        }

    /**
     * Delegates with the key exactly as given, without the feature-key translation that
     * getProperty applies.
     */
    override fun hasProperty(key: String) = homeAppliance.hasProperty(key)

    override fun addDeviceManagementListener(listener: HomeApplianceDeviceManagementListener) {
        homeAppliance.addDeviceManagementListener(listener)
    }

    /**
     * With an initialized service and a description, this emits one lookup and completes.
     * Otherwise each change of observeOnline yields either the found property or null.
     */
    override fun <T> observeProperty(key: String): Observable<GenericProperty<T>> =
            when (homeAppliance.serviceState().get() == ServiceState.INITIALIZED &&
                    homeAppliance.homeApplianceDescription != null) {
                true -> Observable.just(findProperty(true, key))
                false ->
                    observeOnline().map { findProperty(it, key) }
            }

    /**
     * Reads the current state on every access, but goes through the latch, so it keeps returning
     * true once usability has been seen.
     */
    override val isAvailable: Boolean
        get() = isServiceUsable(homeAppliance.serviceState().get())

    /**
     * Looks the property up by a possibly mapped key, then writes using property.key, which is the
     * key the description actually holds, passing 5000 as the last argument.
     */
    override fun changeProperty(key: String, value: Any): Boolean {
        val property = getProperty<Any>(key)
        return when {
            property == null || !isAvailable -> false
            else -> homeAppliance.changeProperty(property.key, value, 5000)
        }
    }

    override fun connectionError() =
            homeAppliance.connectionError()

    override fun <T> getProperty(key: String): GenericProperty<T>? =
            findProperty(isAvailable, key)

    /**
     * Sends the key to executeCommand unmapped, with a null third argument, and only when the
     * model is available.
     */
    override fun setProperty(key: String, value: Any?): Boolean =
            if (isAvailable) {
                homeAppliance.executeCommand(key, value, null)
            } else {
                false
            }

    /**
     * Writability here comes from the command description's access. observeWriteable below instead
     * uses the property's access combined with its availability flag.
     */
    override fun observeWritable(key: String) =
            observeCommandDescription<Any>(key).switchMap { description ->
                if (description != null) {
                    description.access().observe().map { access ->
                        access == Access.READWRITE ||
                                access == Access.WRITE
                    }
                } else {
                    Observable.just(false)
                }
            }

    /**
     * A missing property maps to a null description. An option property trips
     * assertNoOptionProperty outside release builds.
     */
    override fun <T> observeValueDescription(key: String): Observable<GenericValueDescription<T>> =
            observeProperty<T>(key).map { property ->
                if (property != null) {
                    assertNoOptionProperty(property)
                    property.valueDescription
                } else {
                    null
                }
            }

    /**
     * Counts the property's value down or up while it is available; cached per key and direction.
     */
    override fun observeRemainingTime(key: String, isCountingDown: Boolean, scheduler: Scheduler): Observable<Int> =
            observableCache.getOrCreate(key + isCountingDown.toString()) {
                observeProperty<Int>(key).switchMap { property ->
                    if (property != null) {
                        // switchMap drops the previous counting stream whenever availability
                        // flips, so a counter never keeps running while the property is
                        // unavailable.
                        property.available().observe().switchMap { isAvailable ->
                            if (isAvailable) {
                                val valueObservable = property.value().observe()
                                if (isCountingDown) {
                                    valueObservable.countToZero(scheduler)
                                } else {
                                    valueObservable.countUp(scheduler)
                                }
                            } else {
                                // Emits null instead of completing, so subscribers can clear a
                                // displayed time.
                                Observable.just<Int>(null)
                            }
                        }
                    } else {
                        Observable.just<Int>(null)
                    }
                }
            }


    override fun <T> getValue(key: String): T? {
        // Returns null if the property is missing, if the model is unavailable, or if the property
        // has no value holder.
        return getProperty<T>(key)?.value()?.get()

    }

    override fun observeAvailable(key: String) =
            when {
                // Availability is checked once, at call time. A model that becomes available later
                // still gets this constant false stream.
                isAvailable.not() -> Observable.just(false)
                else -> {
                    // Entity lists are searched linearly by their own key. Feature-key mapping
                    // does not apply here.
                    val list = homeAppliance.homeApplianceDescription.entityLists.values
                            .firstOrNull { entity -> entity.key == key }
                    if (list != null) {
                        // Requires the list to be available and to have read access (READ or
                        // READWRITE), combined through RxUtils.andAllOf.
                        RxUtils.andAllOf(list.available().observe(),
                                list.access().observe().map { access ->
                                    access == Access.READWRITE ||
                                            access == Access.READ
                                })
                    } else {
                        Observable.just(false)
                    }
                }
            }

    override fun observeOnline(): Observable<Boolean> {
        // distinctUntilChanged suppresses repeated states that map to the same flag. Because of
        // the latch, this stream stops changing after its first true.
        return homeAppliance.serviceState().observe().map { serviceState ->
            isServiceUsable(serviceState)
        }.distinctUntilChanged()
    }

    override fun observeEnabled(key: String) =
            when {
                isAvailable.not() -> Observable.just(false)
                else -> {
                    // Same lookup as observeAvailable, but enabled means write access (WRITE or
                    // READWRITE) and list availability is not consulted.
                    val list = homeAppliance.homeApplianceDescription.entityLists.values
                            .firstOrNull { entity -> entity.key == key }

                    list?.access()?.observe()?.map { access ->
                        access == Access.WRITE ||
                                access == Access.READWRITE
                    } ?: Observable.just(false)
                }
            }

    /**
     * Command lookup uses the raw key, with no feature-key mapping.
     */
    override fun <T> getCommandDescription(key: String): CommandDescription<T>? {
        return when {
            isAvailable.not() -> null
            else -> homeAppliance.homeApplianceDescription.getCommand<T>(key)
        }
    }

    override fun <T> observeValue(key: String): Observable<T> =
            observeProperty<T>(key).switchMap { property ->
                if (property != null) {
                    property.value().observe()
                } else {
                    Observable.just(null)
                }
            }

    override fun observeEventState(key: String): Observable<EventState> =
            observeEvent(key).switchMap { event ->
                when (event) {
                    // A missing event is reported as UNDEFINED. An event without a state holder
                    // emits null instead.
                    null -> Observable.just(EventState.UNDEFINED)
                    else -> event.eventState()?.observe() ?: Observable.just(null)
                }
            }

    override fun observeAllowed(key: String) =
            observeCommandDescription<Any>(key).switchMap { commandDescription ->
                commandDescription?.available()?.observe() ?: Observable.just(false)
            }


    /**
     * Builds a new list on each read, so callers get a snapshot of the entity lists. It is null
     * while unavailable.
     */
    override val entities get() = when {
        isAvailable.not() -> null
        else -> homeAppliance.homeApplianceDescription.entityLists.values.map { it }
    }

    override fun observeFlag(key: String): Observable<Boolean> {
        // For a property, the flag is its availability stream, not its value.
        return observeProperty<Any>(key).switchMap { property ->
            if (property != null) {
                assertNoOptionProperty(property)
                property.available().observe()
            } else {
                Observable.just(false)
            }
        }
    }

    override fun removeDeviceManagementListener(listener: HomeApplianceDeviceManagementListener) {
        homeAppliance.removeDeviceManagementListener(listener)
    }

    /**
     * Same snapshot-or-follow-online pattern as observeProperty, using findEvent.
     */
    override fun observeEvent(key: String): Observable<Event> =
            when (homeAppliance.serviceState().get() == ServiceState.INITIALIZED &&
                    homeAppliance.homeApplianceDescription != null) {
                true -> Observable.just(findEvent(true, key))
                false -> observeOnline().map { findEvent(it, key) }
            }

    override fun startPairingOtherHomeAppliance(applianceId: String?): Boolean {
        return homeAppliance.startPairingOtherHomeAppliance(applianceId)
    }

    /**
     * On the online path, each false emission maps to null rather than an empty list.
     */
    override fun observeEntities(): Observable<List<EntityList>> =
            when (homeAppliance.serviceState().get() == ServiceState.INITIALIZED &&
                    homeAppliance.homeApplianceDescription != null) {
                true -> Observable.just(homeAppliance.homeApplianceDescription.entityLists.values.map { it })
                false -> observeOnline().map {
                    when (it) {
                        true -> homeAppliance.homeApplianceDescription.entityLists.values.map { it }
                        else -> null
                    }
                }
            }

    /**
     * True only while the property is both available (through observeFlag) and has WRITE or
     * READWRITE access.
     */
    override fun observeWriteable(key: String): Observable<Boolean> {
        return observeProperty<Any>(key).switchMap { property ->
            val writable = when {
                property != null -> {
                    assertNoOptionProperty(property)
                    property.access().observe().map { access ->
                        access == Access.WRITE ||
                                access == Access.READWRITE
                    }
                }
                else -> {
                    Observable.just(false)
                }
            }
            // observeFlag re-resolves the property through its own observeProperty call, separate
            // from the one that produced property.
            RxUtils.andAllOf(observeFlag(key), writable)
        }
    }

    /**
     * getCommandDescription also checks isAvailable, so the initialized path can still emit null
     * when the latch has not yet been set.
     */
    override fun <T> observeCommandDescription(key: String): Observable<CommandDescription<T>> =
            when (homeAppliance.serviceState().get() == ServiceState.INITIALIZED &&
                    homeAppliance.homeApplianceDescription != null) {
                true -> Observable.just(getCommandDescription<T>(key))
                false -> observeOnline().map {
                    when (it) {
                        true -> getCommandDescription<T>(key)
                        else -> null
                    }
                }
            }

    override fun observeReadable(key: String): Observable<Boolean> {
        return observeProperty<Any>(key).switchMap { property ->
            when (property) {
                null -> Observable.just(false)
                else -> {
                    assertNoOptionProperty(property)
                    // Readable means available (through observeFlag) and with READ or READWRITE
                    // access.
                    RxUtils.andAllOf(
                            observeFlag(key),
                            property.access().observe().map { access ->
                                access == Access.READ ||
                                        access == Access.READWRITE
                            })
                }
            }
        }
    }

    override fun resetProperty(key: String) {
        // Hands the plain key to observableCache.unsubscribe, and does nothing to the
        // HomeAppliance itself.
        observableCache.unsubscribe(key)
    }

}
