package com.telvivel.homeconnect.app.ui2019.base

import com.telvivel.homeconnect.app.tracking.TrackingManager

/**
 * Screens implementing this expose a tracking manager and a stable screen name for analytics.
 */
interface TrackedScreen {

    /**
     * TrackingManager instance
     */
    val trackingManager: TrackingManager

    /**
     * Name of this screen
     */
    val screenName: String
}
