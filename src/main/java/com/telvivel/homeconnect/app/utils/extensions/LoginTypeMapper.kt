/*
 * Maps an Event2 to whether its Account value has a registered login; a null event or value gives
 * false.
 */
package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.app.model.dao.Account
import ma.bindings.event.Event2
import rx.functions.Func1

internal object LoginTypeMapper : Func1<Event2<Account>?, Boolean> {
    override fun call(event: Event2<Account>?): Boolean {
        return event?.value?.isRegisteredLogin() == true
    }
}
