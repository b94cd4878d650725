/*
 * Maps a possibly null User to a stream telling whether its ciamId is non-empty, used by
 * observeHasUsername through switchMap; a null user or stream yields a single false.
 */
package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.app.model.dao.User
import rx.Observable
import rx.functions.Func1

internal object LoginNameObserverMapper : Func1<User?, Observable<out Boolean>> {
    override fun call(user: User?): Observable<out Boolean> {
        return user?.ciamIdObservable
                ?.map (NonEmptyStringFilter)
                ?: Observable.just(false)
    }

    object NonEmptyStringFilter : Func1<String?, Boolean> {
        override fun call(ciamId: String?): Boolean = !ciamId.isNullOrEmpty()
    }
}
