package com.telvivel.homeconnect.app.tracking.quatato

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingPermissionConsumer
import com.telvivel.homeconnect.app.tracking.TrackingPermission
import com.quatato.OneModes
import java.net.URI

/**
 * Configures the ONE SDK once, after permission is enabled and its feature toggle is on, then maps
 * each permission change to an opt-out setting.
 */
class QuatatoTracker(private val oneWrapper: QuatatoWrapper,
                         private val userSettings: AppSettings,
                         private val featureToggleProvider: FeatureToggleProvider) : TrackingPermissionConsumer {

    companion object {
        /**
         * This property contains the id for the app, as reported to ONE
         */
        @Suppress("MemberVisibilityCanBePrivate")
        private const val quatatoAppId = "YOUR_QUATATO_APP_ID"

        /**
         * This property contains the clien secret, as configured for device posts in ONE
         */
        @Suppress("MemberVisibilityCanBePrivate")
        private const val clientSecret = "YOUR_QUATATO_CLIENT_SECRET"

        /**
         * This property contains the API username for Quatato
         */
        @Suppress("MemberVisibilityCanBePrivate")
        private const val apiUsername = "YOUR_QUATATO_API_USER"

        /**
         * server url for Quatato: the setting "quatato.server.url" where one is given (the SDK's
         * server on this machine), else the production host.
         */
        @Suppress("MemberVisibilityCanBeVal")
        private val serverUrl get() = System.getProperty("quatato.server.url", "https://eu2.quatato.com")

        /**
         * app uri for Quatato.
         */
        @Suppress("MemberVisibilityCanBeVal")
        private const val appUri = "android://homeconnect"
    }


    /**
     * Never reset, so the SDK configuration is built and applied only once per instance.
     */
    private var initialized = false

    /**
     * Initializes the ONE SDK
     */
    private fun initializeSdk() {

        // The site key may be null and is passed on as is.
        val siteKey: String? = userSettings.quatatoSiteKey.get()

        // The non-null assertion throws if the admin-mode setting has no value.
        val admin: Boolean = userSettings.quatatoAdminMode.get()!!

        val mode = if (admin) OneModes.ADMIN_MODE else OneModes.USER_MODE

        val oneConfiguration = com.quatato.android.api.dispatch.DispatchConfig.DispatchConfigBuilder()
                .siteKey(siteKey)
                .apiKey(quatatoAppId)
                .sharedSecret(clientSecret)
                .userId(apiUsername)
                .thinstanceUri(URI.create(serverUrl))
                .touchpoint(URI.create(appUri))
                .mode(mode)
                .build()

        this.oneWrapper.configureOne(oneConfiguration)

        initialized = true
    }

    override fun onPermissionChanged(trackingPermission: TrackingPermission) {
        if (!initialized && trackingPermission == TrackingPermission.ENABLED) {

            val isFeatureToggleActive: Boolean = featureToggleProvider.getToggleProperty("FeatureToggle.Quatato.Sdk").get()
            if (isFeatureToggleActive) {
                this.initializeSdk()
            }
        }

        // Also runs right after a first configuration, so the opt-out state is always applied
        // after configureOne.
        if (initialized) {
            // Any permission other than ENABLED counts as opted out.
            val optedOut = trackingPermission != TrackingPermission.ENABLED
            val optOutConfiguration: com.quatato.android.api.optout.OneOptOutConfiguration = com.quatato.android.api.optout.OneOptOutConfiguration.Builder().withOptOut(optedOut).build()
            this.oneWrapper.configureOptOut(optOutConfiguration)
        }
    }
}
