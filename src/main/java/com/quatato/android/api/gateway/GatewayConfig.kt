/*
 * Public form of the two codeless tracking flags, with a builder that lets callers set only the
 * flags they need.
 */
package com.quatato.android.api.gateway

/**
 * Public form of the codeless interaction tracking configuration.
 */
data class GatewayConfig(
    val interactionTrackingDisabled: Boolean,
    val outboundLinkTrackingDisabled: Boolean
) {

    class GatewayConfigBuilder {
        /**
         * Both flags default to false, so calling build() with no setters leaves interaction and
         * outbound link tracking enabled.
         */
        private var interactionTrackingDisabled = false
        private var outboundLinkTrackingDisabled = false

        fun interactionTrackingDisabled(disabled: Boolean) = apply { interactionTrackingDisabled = disabled }

        fun outboundLinkTrackingDisabled(disabled: Boolean) = apply { outboundLinkTrackingDisabled = disabled }

        fun build() = GatewayConfig(interactionTrackingDisabled, outboundLinkTrackingDisabled)
    }
}
