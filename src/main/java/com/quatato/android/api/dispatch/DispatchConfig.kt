package com.quatato.android.api.dispatch

import com.quatato.OneModes
import java.net.URI

/**
 * The configuration the app hands to the SDK: site key, server (thinstance) URI, API user, app id
 * (API key), shared secret, touchpoint and the mode to run in.
 */
data class DispatchConfig(
    val siteKey: String?,
    val thinstanceUri: URI?,
    val userId: String?,
    val apiKey: String?,
    val sharedSecret: String?,
    val touchpoint: URI?,
    val mode: OneModes
) {

    class DispatchConfigBuilder {
        private var siteKey: String? = null
        private var thinstanceUri: URI? = null
        private var userId: String? = null
        private var apiKey: String? = null
        private var sharedSecret: String? = null
        private var touchpoint: URI? = null
        /**
         * The mode defaults to USER_MODE. Every other field stays null until set.
         */
        private var mode: OneModes = OneModes.USER_MODE

        fun siteKey(siteKey: String?) = apply { this.siteKey = siteKey }

        fun thinstanceUri(thinstanceUri: URI?) = apply { this.thinstanceUri = thinstanceUri }

        fun userId(userId: String?) = apply { this.userId = userId }

        fun apiKey(apiKey: String?) = apply { this.apiKey = apiKey }

        fun sharedSecret(sharedSecret: String?) = apply { this.sharedSecret = sharedSecret }

        fun touchpoint(touchpoint: URI?) = apply { this.touchpoint = touchpoint }

        /**
         * A null mode falls back to USER_MODE, so build never passes null.
         */
        fun mode(mode: OneModes?) = apply { this.mode = mode ?: OneModes.USER_MODE }

        /**
         * Null fields stay null, and One wraps only non-null values into typed configuration
         * values.
         */
        fun build() = DispatchConfig(siteKey, thinstanceUri, userId, apiKey, sharedSecret, touchpoint, mode)
    }
}
