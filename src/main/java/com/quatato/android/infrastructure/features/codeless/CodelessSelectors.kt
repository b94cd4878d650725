/*
 * Derives codeless tracking settings from QuatatoState. A root selector picks out the
 * configuration, selectors built with memoizeSelector turn each disabled flag into a Boolean, and
 * the public functions wrap these for callers. A missing state or configuration reads as tracking
 * enabled, and a missing configuration yields no gateway config.
 */
@file:JvmName("CodelessSelectors")

package com.quatato.android.infrastructure.features.codeless

import com.quatato.android.api.buildGatewayConfig
import com.quatato.android.api.gateway.GatewayConfig
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.app.auth.config.tracking.CodelessInteractionTrackingConfiguration

private val rootSelector : (QuatatoState?) -> CodelessInteractionTrackingConfiguration? = { state ->
    state?.codelessInteractionTrackingConfiguration
}

/**
 * The comparison with true maps a null config to false, meaning tracking is not disabled.
 */
val outboundLinkTrackingDisabledSelector = rootSelector.memoizeSelector { config ->
    config?.isOutboundLinkTrackingDisabled == true
}

val interactionTrackingDisabledSelector = rootSelector.memoizeSelector { config ->
    config?.isInteractionTrackingDisabled == true
}

/**
 * Returns null rather than a default config when no configuration has been stored.
 */
fun getCurrentCodelessInteractionTrackingConfiguration(state: QuatatoState) : GatewayConfig? {
    val internalConfig = rootSelector(state) ?: return null

    return buildGatewayConfig {
        interactionTrackingDisabled(internalConfig.isInteractionTrackingDisabled)
        outboundLinkTrackingDisabled(internalConfig.isOutboundLinkTrackingDisabled)
    }
}

fun isInteractionTrackingDisabled(state: QuatatoState) : Boolean {
    return interactionTrackingDisabledSelector(state) == true
}

fun isOutboundLinkTrackingDisabled(state: QuatatoState) : Boolean {
    return outboundLinkTrackingDisabledSelector(state) == true
}
