/*
 * Callback that receives the new tracking permission when it changes.
 */
package com.telvivel.homeconnect.app.tracking

interface TrackingPermissionConsumer {
    fun onPermissionChanged(trackingPermission: TrackingPermission)
}
