/*
 * Turns the account's tracking setting and a stored onboarding flag into one stream of
 * TrackingPermission values and hands each distinct value to every registered consumer. The
 * account stream is mapped through AccountToPermission and then joined with the in-memory
 * onboarding flag through CombinePermission. Consumers hear nothing until start subscribes, and
 * stop ends delivery. setTrackingEnabled changes both the stored flag and the in-memory flag, and
 * the in-memory one is what the combined stream watches.
 */
package com.telvivel.homeconnect.app.tracking

import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import ma.bindings.widget.CommandBinder
import rx.Observable

class TrackingPermissionHandlerImpl(
    private val restClient: RestClient,
    private val account: BaseProperty<Account>,
    trackingPermissionConsumerList: List<TrackingPermissionConsumer>,
    private val keyValueStore: PreferenceStore
) : TrackingPermissionHandler {

    /**
     * Kept in the order given, which is the order in which consumers are told of each change.
     */
    private val permissionConsumers: List<TrackingPermissionConsumer> =
        trackingPermissionConsumerList

    /**
     * Owns the one subscription made by start, so unbindAll in stop can end it.
     */
    private val subscriptions: CommandBinder = LoggingBinder()
    /**
     * Defaults to true, so a fresh install shows onboarding and reports UNKNOWN until tracking is
     * set.
     */
    private val showOnboarding = Value2.create(
        keyValueStore.getBoolean(
            StoreKey.SHOW_ONBOARDING.getStoredKey(),
            true
        )
    )

    /**
     * switchMap follows only the latest account's permission stream and drops the one for the
     * previous account. startWith gives the account side a value at once, so combineLatest does
     * not wait for the first account emission.
     */
    private fun observeAccountPermission(): Observable<TrackingPermission> {
        return account
            .observe()
            .switchMap(AccountToPermission)
            .startWith(TrackingPermission.UNKNOWN)
            .distinctUntilChanged()
    }

    /**
     * combineLatest emits again whenever either side changes. The outer startWith and
     * distinctUntilChanged together make UNKNOWN the first value, and an identical combined result
     * is not delivered twice.
     */
    private fun observeTrackingPermission(): Observable<TrackingPermission> {
        return Observable.combineLatest(
            observeAccountPermission(),
            showOnboarding.observe(),
            CombinePermission
        )
            .startWith(TrackingPermission.UNKNOWN)
            .distinctUntilChanged()
    }

    /**
     * The stored flag only affects the value read at construction. The running stream reacts
     * solely to showOnboarding.set inside the always callback.
     */
    override fun setTrackingEnabled(trackingEnabled: Boolean) {
        getLoggerFor(this).debug("Going to call changeTracking({})", trackingEnabled)
        // The stored flag is cleared before the request, so onboarding is not shown again even if
        // the request fails.
        keyValueStore.putBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), false)
        // The in-memory flag flips only once the call finishes, so permission stays UNKNOWN until
        // then.
        restClient.setTrackingEnabled(trackingEnabled).always { _, _, _ ->
            showOnboarding.set(false)
        }
    }

    override fun start() {
        getLoggerFor(this).debug("Start TrackingPermissionHandlerImpl")
        // Every consumer is called once for each distinct permission, in list order.
        subscriptions.track(observeTrackingPermission(), {
            for (consumer in permissionConsumers) {
                consumer.onPermissionChanged(it)
            }
        })
    }


    override fun stop() {
        getLoggerFor(this).debug("Stop TrackingPermissionHandlerImpl")
        // Ends delivery to consumers; a later start subscribes again.
        subscriptions.unbindAll()
    }
}
