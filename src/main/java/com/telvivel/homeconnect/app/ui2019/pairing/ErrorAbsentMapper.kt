package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import rx.functions.Func1

/**
 * A function that maps the error to a boolean, present or absent.
 */
internal object ErrorAbsentMapper : Func1<Error?, Boolean> {
    /**
     * Maps a error to boolean, present or absent.
     * @param error the present or absent error.
     * @return true if the error is null. false if the error is not null.
     */
    override fun call(error: Error?): Boolean = error == null
}
