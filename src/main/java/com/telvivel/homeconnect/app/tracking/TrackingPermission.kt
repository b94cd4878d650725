/*
 * The states of tracking permission, with UNKNOWN for a permission not yet decided.
 */
package com.telvivel.homeconnect.app.tracking

enum class TrackingPermission {
    ENABLED, DISABLED, UNKNOWN
}
