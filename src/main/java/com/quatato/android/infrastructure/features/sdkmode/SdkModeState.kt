package com.quatato.android.infrastructure.features.sdkmode

/**
 * SDK mode slice of the state: the current mode and the design-time mode to return to.
 */
data class SdkModeState(
    val sdkMode: SdkMode = SdkMode.RUNTIME,
    val previousDesignTimeMode: SdkMode? = null
)
