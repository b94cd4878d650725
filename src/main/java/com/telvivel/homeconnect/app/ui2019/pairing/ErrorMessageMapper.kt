package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import rx.functions.Func1

/**
 * A function that maps the error to the nullable string, null or title.
 */
internal object ErrorMessageMapper : Func1<Error?, String?> {
    /**
     * Maps either error or null to the nullable string.
     * @param error nullable error with the title.
     * @return the title of the error or null.
     */
    override fun call(error: Error?): String? = error?.title
}
