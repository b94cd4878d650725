package com.quatato.android.infrastructure.features.sdkmode

/**
 * Actions of the SDK mode slice.
 */
sealed class SdkModeAction {
    /**
     * Replaces the current mode; the reducer remembers a design-time mode being left.
     */
    data class SetSdkMode(val sdkMode: SdkMode) : SdkModeAction()
}
