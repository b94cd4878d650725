/*
 * Keeps the SDK's configurations in the shared state store and starts screen tracking once a
 * dispatch configuration arrives. Each setter turns a public config into a store action through
 * transform, and each getter reads it back from store.state. Logging is the exception: it is
 * applied straight to DomainLogging and kept in a field. The first setDConfig subscribes to the
 * store, and whenever the resumed activity changes, the main thread replaces the previous registry
 * and tracker with new ones. Interactions that then appear are queued on the offline sync manager
 * as network requests, each with a task that gets the shared notificationDispatcher.
 */
package com.quatato

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.quatato.android.api.dispatch.DispatchConfig
import com.quatato.android.api.gateway.GatewayConfig
import com.quatato.android.api.identitytransfer.ApiIdentityTransferConfig
import com.quatato.android.api.logging.DomainLevelMapper
import com.quatato.android.api.logging.DomainLogAdapter
import com.quatato.android.api.logging.LoggingConfiguration
import com.quatato.android.api.optout.OneOptOutConfiguration
import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.DomainLogging
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.activitylifecycle.resumedActivity
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.rawSiteKey
import com.quatato.android.infrastructure.configuration.touchpointWithAndroidScheme
import com.quatato.android.infrastructure.configuration.currentOneConfiguration
import com.quatato.android.infrastructure.features.codeless.CodelessAction
import com.quatato.android.infrastructure.features.codeless.getCurrentCodelessInteractionTrackingConfiguration
import com.quatato.android.infrastructure.features.identitytransfer.IdentityTransferAction
import com.quatato.android.infrastructure.features.interactions.ActivityTrackerMap
import com.quatato.android.infrastructure.features.optout.OptOutAction
import com.quatato.android.infrastructure.features.optout.getCurrentOptOutConfiguration
import com.quatato.android.infrastructure.features.optout.isOptedOut
import com.quatato.android.infrastructure.server.entitys.Property
import com.quatato.android.infrastructure.server.requests.BaseRequest
import com.quatato.android.infrastructure.state.QuatatoStateStore
import com.quatato.android.infrastructure.state.StoreBinder
import com.quatato.android.infrastructure.state.connect.Disconnectable
import com.quatato.app.auth.config.identity.IdentityTransferConfiguration
import com.quatato.app.auth.config.tracking.CodelessInteractionTrackingConfiguration
import com.quatato.config.ApiKey
import com.quatato.config.Configuration
import com.quatato.config.SharedSecret
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import com.quatato.config.UserId
import com.quatato.capture.ViewMeta
import com.quatato.requests.OfflineSaveTask
import com.quatato.utils.ActionDispatcher
import com.quatato.utils.ResponseParser
import java.util.EnumSet

/**
 * The public entry of the SDK. Each configuration the app passes in is dispatched to the state
 * store, and read back from it through the selectors.
 */
object One {

    /**
     * A getter, so every use reads QuatatoStateStore.stateStore again rather than keeping the
     * instance seen when the object was first initialised.
     */
    private val store get() = QuatatoStateStore.stateStore

    /**
     * Written only by setLConfig and null until its first call; getLConfig hands out a copy of it.
     */
    private var loggingConfiguration: LoggingConfiguration? = null

    /** Tracking of the host app's screens, started by the first configuration. */
    private var tracking: StateStore.Subscription? = null
    /**
     * Compared by identity, so the same activity resumed again keeps its current registry and
     * tracker; only track() writes it.
     */
    private var trackedActivity: Activity? = null
    /**
     * Tracker of trackedActivity; it is disconnected before a new one replaces it.
     */
    private var tracker: InteractionsTracker? = null
    /**
     * Built on first access, so one dispatcher is created the first time an interaction is sent
     * and is then shared by every task.
     */
    private val notificationDispatcher by lazy { NotificationDispatcher(null, ServiceLocator.getConfigStore()) }

    /**
     * Takes the app's configuration (site key, server, API user, app id, secret, touchpoint, mode).
     */
    @JvmStatic
    fun setDConfig(config: DispatchConfig) {
        // Each optional string is wrapped in its value type only when present, so an absent field
        // stays null in the Configuration.
        store.transform(
            ConfigurationAction.UpdateConfiguration(
                Configuration(
                    siteKey = config.siteKey?.let { SiteKey(it) },
                    touchpoint = config.touchpoint,
                    thinstance = config.thinstanceUri?.let { Thinstance(it) },
                    mode = config.mode,
                    apiKey = config.apiKey?.let { ApiKey(it) },
                    sharedSecret = config.sharedSecret?.let { SharedSecret(it) },
                    userId = config.userId?.let { UserId(it) }
                )
            )
        )
        // Runs after the store update on every call, but startTracking returns early once its
        // subscription exists.
        startTracking()
    }

    /**
     * From the first configuration on, each activity the lifecycle callbacks report resumed gets
     * its interaction registry and view tracker (on the main thread), replacing those of the one
     * before.
     */
    private fun startTracking() {
        // The guard keeps repeated setDConfig calls from adding more store subscriptions.
        if (tracking != null) return
        // Sets the view tag key ViewMeta uses before any tracker exists.
        ViewMeta.setTagKey(R.id.quatato_view_meta)
        // track() touches views, so it is always posted to the main looper whatever thread the
        // store listener runs on.
        val main = Handler(Looper.getMainLooper())
        // Fires on each state change and posts only when the resumed activity is non-null and
        // differs from trackedActivity. Because trackedActivity changes only when the post runs,
        // several posts for the same activity can queue up.
        tracking = StoreBinder.bind(store) { state ->
            resumedActivity(state)?.takeIf { it !== trackedActivity }?.let { main.post { track(it) } }
        }
    }

    private fun track(activity: Activity) {
        // Re-checks on the main thread, so only the first of several queued posts for one activity
        // does any work.
        if (activity === trackedActivity) return
        trackedActivity = activity
        // Tears down the old tracker, then every Disconnectable registry in the map, then clears
        // it. That way only one activity is tracked at a time.
        tracker?.disconnect()
        ActivityTrackerMap.values.forEach { (it as? Disconnectable)?.disconnect() }
        ActivityTrackerMap.clear()
        // The new registry is stored under the activity before its tracker is created and started.
        val registry = Sdk.createInteractions()
        ActivityTrackerMap[activity] = registry
        tracker = InteractionsTracker(activity, registry, ServiceLocator.getLogger()).apply { trackActivity() }
    }

    /**
     * The SDK's interactions: an interaction appearing on an activity's screen is sent to the
     * server (not while the user has opted out), and the answer goes to the notifications and back
     * to the activity's registry.
     */
    private object Sdk : BaseSdk() {
        /**
         * Runs once for each interaction key, reading the state at call time so opt-out and
         * touchpoint are current. Nothing is queued if the sync manager or sync service is null,
         * or the user has opted out. The path is the touchpoint text followed directly by the key,
         * with no separator added: touchpoint T and key "/Main/button" give "T/Main/button".
         */
        public override fun createInteractions(): InteractionRegistry = ActivityInteractionManager { key, properties ->
            val state = store.state
            val sink = ServiceLocator.getOfflineSyncManager()
            val dispatcher = ServiceLocator.getSyncService()
            if (sink != null && dispatcher != null && !isOptedOut(state)) {
                val request = BaseRequest("${touchpointWithAndroidScheme(state)}$key")
                // Each map entry becomes one Property; null properties leave the array null rather
                // than empty.
                request.properties = properties?.map { Property(it.key, it.value) }?.toTypedArray()
                val task = OfflineSaveTask(key, dispatcher, ResponseParser(), notificationDispatcher, ServiceLocator.getDataHolder().registry, key)
                // Queued with the raw site key and the INTERACTION type; the sink decides when it
                // is sent.
                sink.addRequest(ActionDispatcher.NetworkRequest(rawSiteKey(state), request, task, ActionDispatcher.INTERACTION))
            }
        }
    }

    /**
     * The configuration the store holds, or null before any was set.
     */
    @JvmStatic
    fun getDConfig(): DispatchConfig? =
        store.state.takeIf { it.configurationState != null }?.let { currentOneConfiguration(it) }

    /**
     * The opt-out configuration goes to the store unchanged; isOptedOut reads it when each
     * interaction is sent.
     */
    @JvmStatic
    fun setOConfig(config: OneOptOutConfiguration) {
        store.transform(OptOutAction.Set(config))
    }

    @JvmStatic
    fun getOConfig(): OneOptOutConfiguration? = getCurrentOptOutConfiguration(store.state)

    @JvmStatic
    fun setGConfig(config: GatewayConfig) {
        // Only the two tracking flags are carried into the store.
        store.transform(
            CodelessAction.UpdateConfiguration(
                CodelessInteractionTrackingConfiguration(
                    config.interactionTrackingDisabled,
                    config.outboundLinkTrackingDisabled
                )
            )
        )
    }

    @JvmStatic
    fun getGConfig(): GatewayConfig? = getCurrentCodelessInteractionTrackingConfiguration(store.state)

    @JvmStatic
    fun setIConfig(config: ApiIdentityTransferConfig) {
        store.transform(
            IdentityTransferAction.UpdateConfiguration(IdentityTransferConfiguration(config.identityTransferDisabled))
        )
    }

    /**
     * Built fresh from the store's flag on each call, so it is never null despite the return type.
     */
    @JvmStatic
    fun getIConfig(): ApiIdentityTransferConfig? =
        ApiIdentityTransferConfig(store.state.identityTransferConfiguration.isIdentityTransferDisabled)

    /**
     * Applies the levels and components to the SDK's logging and routes its output to the
     * configuration's writers, replacing those of an earlier configuration.
     */
    @JvmStatic
    fun setLConfig(config: LoggingConfiguration) {
        // Levels with no same-named internal Level map to null and are dropped; if none match, the
        // set is empty.
        DomainLogging.setLevels(
            config.levels.mapNotNullTo(EnumSet.noneOf(Level::class.java)) { DomainLevelMapper.toLevel(it) }
        )
        // Components are filtered the same way, so unknown names are skipped.
        DomainLogging.setComponents(
            config.components.mapNotNullTo(EnumSet.noneOf(Components::class.java)) { DomainLevelMapper.toComponents(it) }
        )
        // Clearing first makes the new writers replace earlier ones instead of adding to them.
        DomainLogging.clearLoggers()
        config.logWriters.forEach { DomainLogging.addLogger(DomainLogAdapter(it)) }
        // Stored only after all settings are applied.
        loggingConfiguration = config.copy()
    }

    /**
     * Null until setLConfig is first called.
     */
    @JvmStatic
    fun getLConfig(): LoggingConfiguration? = loggingConfiguration?.copy()
}
