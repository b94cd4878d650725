package com.telvivel.homeconnect.app.tracking

import rx.functions.Func2

// While onboarding is still shown, the permission is reported as unknown
internal object CombinePermission : Func2<TrackingPermission, Boolean, TrackingPermission> {
    /**
     * A null showOnboarding counts as false and passes the permission through.
     */
    override fun call(permission: TrackingPermission, showOnboarding: Boolean?) =
        if (true == showOnboarding) TrackingPermission.UNKNOWN else permission

}
