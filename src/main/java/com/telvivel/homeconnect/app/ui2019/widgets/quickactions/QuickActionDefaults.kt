/*
 * Holds a private default span count of two columns.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

object QuickActionDefaults {
    private const val DEFAULT_SPAN_COUNT = 2
}
