/*
 * Maps an account to an observable of its tracking permission, using BooleanToPermission; a null
 * account or flag observable yields a single UNKNOWN.
 */
package com.telvivel.homeconnect.app.tracking

import com.telvivel.homeconnect.app.model.dao.Account
import rx.Observable
import rx.functions.Func1

internal object AccountToPermission : Func1<Account, Observable<out TrackingPermission>> {
    override fun call(account: Account?): Observable<out TrackingPermission> =
        account?.isUserTrackingEnabledObservable?.map(BooleanToPermission)
            ?: Observable.just(TrackingPermission.UNKNOWN)
}
