/*
 * Controls tracking permission handling through a start/stop lifecycle and an enable switch.
 */
package com.telvivel.homeconnect.app.tracking

interface TrackingPermissionHandler {
    fun start()
    fun stop()
    fun setTrackingEnabled(trackingEnabled: Boolean)
}
