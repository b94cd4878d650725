/*
 * A thin open layer over the static One configuration calls: each method passes its configuration
 * object straight to One. Because the class is open, a subclass can replace it.
 */
package com.telvivel.homeconnect.app.tracking.quatato

import com.telvivel.homeconnect.app.utils.Marker
import com.quatato.android.api.logging.LoggingConfiguration
import com.quatato.One

@Marker
open class QuatatoWrapper {
    open fun configureOne(oneConfiguration: com.quatato.android.api.dispatch.DispatchConfig) {
        One.setDConfig(oneConfiguration)
    }

    open fun configureLogging(loggingConfiguration: LoggingConfiguration) {
        One.setLConfig(loggingConfiguration)
    }

    open fun configureOptOut(optOutConfiguration: com.quatato.android.api.optout.OneOptOutConfiguration) {
        One.setOConfig(optOutConfiguration)
    }
}
