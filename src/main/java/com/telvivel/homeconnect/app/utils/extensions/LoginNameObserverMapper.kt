package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.app.model.dao.UserDao2
import rx.Observable
import rx.functions.Func1

internal object LoginNameObserverMapper : Func1<UserDao2?, Observable<out Boolean>> {
    override fun call(userDao: UserDao2?): Observable<out Boolean> {
        // A null user maps to a single false instead of an empty stream.
        return userDao?.ciamIdObservable
                ?.map (NonEmptyStringFilter)
                ?: Observable.just(false)
    }

    object NonEmptyStringFilter : Func1<String?, Boolean> {
        override fun call(ciamId: String?): Boolean = !ciamId.isNullOrEmpty()
    }
}
