/*
 * Supplies a modal view's screen name, tracking manager and optional extras, which default to
 * null.
 */
package com.telvivel.homeconnect.app.modal_views

import com.telvivel.homeconnect.app.tracking.TrackingManager

interface ModalViewTracking {
    fun getScreenName(): String
    fun getTrackingData(): TrackingManager
    fun getExtras(): Map<String, Any>? {
        return null
    }
}
