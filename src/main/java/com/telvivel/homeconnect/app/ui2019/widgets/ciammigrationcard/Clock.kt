/*
 * Reports System.currentTimeMillis through an open property that subclasses may override.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class Clock {
    open val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
