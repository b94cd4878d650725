package com.telvivel.homeconnect.app.tracking.adjust

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.telvivel.homeconnect.app.utils.Marker

/**
 * Wrapper class for the Adjust.
 */
@Marker
open class AdjustWrapper {
    /**
     * See [Adjust.onCreate]
     */
    open fun create(config : AdjustConfig) = Adjust.onCreate(config)

    /**
     * See [Adjust.onPause]
     */
    open fun pause() = Adjust.onPause()

    /**
     * See [Adjust.onResume]
     */
    open fun resume() = Adjust.onResume()

    /**
     * See [Adjust.setEnabled]
     */
    open fun setTrackingEnabled(enabled: Boolean) = Adjust.setEnabled(enabled)
}
