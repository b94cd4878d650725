/*
 * Holds two independent off flags, both false unless set; @JvmOverloads lets Java callers omit
 * them.
 */
package com.quatato.app.auth.config.tracking

data class CodelessInteractionTrackingConfiguration @JvmOverloads constructor(
    val isInteractionTrackingDisabled: Boolean = false,
    val isOutboundLinkTrackingDisabled: Boolean = false
)
