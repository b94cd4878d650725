package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.app.model.dao.Account
import ma.bindings.event.Event2
import rx.Observable

/**
 * True only when a ciam id is present and not empty; a null account or user gives false.
 */
fun Account?.hasUsername(): Boolean {
    return !this?.user?.ciamId.isNullOrEmpty()
}



/**
 * Follows user changes and their ciam id; repeated equal values are dropped, and a null account
 * emits false once.
 */
fun Account?.observeHasUsername(): Observable<Boolean> {
    return this?.userObservable
        ?.switchMap(LoginNameObserverMapper)
        ?.distinctUntilChanged()
        ?: Observable.just(false)
}


/**
 * Observes the account's login type for changes and returns a Boolean to indicate
 * whether or not the user has a registered login.
 */
fun Account?.observeRegisteredLogin(): Observable<Boolean> {
    // Starts with the current state so subscribers get a value before any change event.
    return this?.getChanges()
        ?.asObservable()
        ?.startWith(Event2.of(this, this))
        ?.map (LoginTypeMapper)
        ?.distinctUntilChanged()
        ?: Observable.just(false)
}

/**
 * Checks whether a user has a registered login.
 */
fun Account?.isRegisteredLogin(): Boolean {
    return if (this == null) {
        false
    } else {
        loginType in listOf(
                Account.LoginType.REGISTERED_EMAIL,
                Account.LoginType.REGISTERED_PHONE,
                Account.LoginType.REGISTERED_UNKNOWN)
    }
}
