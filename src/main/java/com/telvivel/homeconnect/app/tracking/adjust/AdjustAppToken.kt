package com.telvivel.homeconnect.app.tracking.adjust

/**
 * Holds the Adjust app token as a compile-time constant that callers read directly.
 */
object AdjustAppToken {
    /**
     * This property contains the app token for Adjust tracking
     */
    @Suppress
    const val appToken = "YOUR_ADJUST_APP_TOKEN"
}
