/*
 * Converts a nullable Boolean to a permission: true gives ENABLED, false gives DISABLED, and null
 * gives UNKNOWN.
 */
package com.telvivel.homeconnect.app.tracking

import rx.functions.Func1

internal object BooleanToPermission : Func1<Boolean, TrackingPermission> {
    override fun call(b: Boolean?) =
        when (b) {
            true -> TrackingPermission.ENABLED
            false -> TrackingPermission.DISABLED
            else -> TrackingPermission.UNKNOWN
        }

}
