/*
 * Starts the Adjust SDK on demand and then switches it on or off as the tracking permission
 * changes. It also forwards app pause and resume to the SDK. Startup happens only on an ENABLED
 * permission, outside unit and UI test runs, and only while the "FeatureToggle.Adjust.Tracking"
 * toggle is on. After that, `initialized` stays true, and each later permission change sets the
 * SDK's enabled state. The attribution listener is placed on the config before the SDK is created.
 * Each attribution change then reaches TrackingManager as a tracked action.
 */
package com.telvivel.homeconnect.app.tracking.adjust

import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingPermissionConsumer
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.tracking.TrackingPermission
import com.telvivel.homeconnect.app.utils.AppConfigDefaults

class AdjustTracker(private val adjustConfig: AdjustConfig,
                    private val featureToggleProvider: FeatureToggleProvider,
                    private val adjustWrapper: AdjustWrapper,
                    private val trackingManager: TrackingManager) : TrackingPermissionConsumer {

    /**
     * Set only by initialize() and never reset. It gates the enable, pause and resume calls.
     */
    private var initialized = false

    /**
     * Updates the Adjust SDK enabled state
     * @param enabled the updated enabled state
     */
    private fun updateAdjustState(enabled: Boolean) {
        getLoggerFor(this).debug("Adjust tracking state set to {}", enabled)
        adjustWrapper.setTrackingEnabled(enabled)
    }

    /**
     * Initializes the Adjust SDK
     */
    private fun initialize() {
        getLoggerFor(this).info("Initialize adjust tracking")

        adjustConfig.setLogLevel(LogLevel.VERBOSE)

        // The listener is placed on the config before create() passes that config to the wrapper,
        // so the SDK starts with it.
        setAttributionListener(adjustConfig)

        adjustWrapper.create(adjustConfig)
        initialized = true
    }

    /**
     * Registers the listener for Adjust attribution changes
     * @param config the Adjust configuration used to acceess Adjust methods
     */
    private fun setAttributionListener(config: AdjustConfig) {
        // The map holds only the non-null attribution fields. For example, an attribution with
        // only network and adid yields two entries. If every field is null, the empty map is still
        // tracked.
        config.setOnAttributionChangedListener { attribution ->
            val map = HashMap<String, Any>()

            attribution.network?.let {
                map["Adjust Network"] = it
            }

            attribution.campaign?.let {
                map["Adjust Campaign"] = it
            }

            attribution.adgroup?.let {
                map["Adjust Adgroup"] = it
            }

            attribution.creative?.let {
                map["Adjust Creative"] = it
            }

            attribution.adid?.let {
                map["Adjust AdID"] = it
            }

            attribution.clickLabel?.let {
                map["Adjust ClickLabel"] = it
            }

            attribution.trackerToken?.let {
                map["Adjust TrackerToken"] = it
            }
            attribution.trackerName?.let {
                map["Adjust TrackerName"] = it
            }

            trackingManager.trackActionWithData("Adjust Campaign Data Received", map)
        }
    }

    override fun onPermissionChanged(trackingPermission: TrackingPermission) {

        // Until startup succeeds, every ENABLED event tries again. This includes re-reading the
        // toggle, so a toggle that turns on later still leads to startup.
        if (!initialized && trackingPermission == TrackingPermission.ENABLED) {

            val isTestMode = AppConfigDefaults.BuildFlags.isRunningUnitTests() || AppConfigDefaults.BuildFlags.isRunningUiTests()

            if (!isTestMode) {
                val isFeatureToggleActive: Boolean = featureToggleProvider.getToggleProperty("FeatureToggle.Adjust.Tracking").get()
                if (isFeatureToggleActive) {
                    initialize()
                }
            }
        }

        // This also runs right after a startup in this same call, so the SDK is enabled at once.
        // ENABLED maps to true and any other permission maps to false.
        if (initialized) {
            updateAdjustState(trackingPermission == TrackingPermission.ENABLED)
        }
    }

    /**
     * Lifecycle calls made before startup are only logged as warnings, not queued.
     */
    fun onAppPaused() {
        if (initialized) {
            adjustWrapper.pause()
        } else {
            getLoggerFor(this).warn("Adjust tracking manager is not initialized. Call" +
                    " for collection of lifecycle data is ignored.")
        }
    }

    fun onAppResumed() {
        if (initialized) {
            adjustWrapper.resume()
        } else {
            getLoggerFor(this).warn("Adjust tracking manager is not initialized. Call" +
                    " for collection of lifecycle data is ignored.")
        }
    }
}
