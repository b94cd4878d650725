/*
 * Turns the window's FLAG_KEEP_SCREEN_ON on or off for an activity and reads it back, logging each
 * change request.
 */
package com.telvivel.homeconnect.app.utils.extensions

import android.app.Activity
import android.view.WindowManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

internal fun Activity.changeKeepScreenOn(keepScreenOn: Boolean) {
    if (keepScreenOn) {
        getLoggerFor(this).info("Requested to change the KEEP_SCREEN_ON flag on the activity. Screen will no longer turn off automatically.")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        getLoggerFor(this).info("Requested to change the KEEP_SCREEN_ON flag on the activity. Screen will turn off according to system settings.")
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

/**
 * Masks the flag bit out of the window attributes, so any nonzero result means the screen is held
 * on.
 */
internal fun Activity.shouldKeepScreenOn(): Boolean = (window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) > 0
