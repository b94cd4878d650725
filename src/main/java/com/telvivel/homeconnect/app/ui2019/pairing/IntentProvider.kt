/*
 * Produces an empty Intent through an open method that subclasses can override.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Intent
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class IntentProvider {
    open fun createIntent(): Intent = Intent()
}
