package com.telvivel.homeconnect.app.tracking.quatato

import com.telvivel.homeconnect.app.utils.Marker
import com.quatato.android.api.logging.e_2
import com.quatato.f3

@Marker
open class QuatatoWrapper {
    /**
     * Calls are made through an open instance so tests can substitute them.
     */
    open fun configureOne(oneConfiguration: com.quatato.android.api.h.a_2) {
        f3.R(oneConfiguration)
    }

    open fun configureLogging(loggingConfiguration: e_2) {
        f3.V(loggingConfiguration)
    }

    open fun configureOptOut(optOutConfiguration: com.quatato.android.api.k.a_2) {
        f3.W(optOutConfiguration)
    }
}
