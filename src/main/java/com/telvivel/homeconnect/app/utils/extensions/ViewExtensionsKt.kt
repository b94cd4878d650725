package com.telvivel.homeconnect.app.utils.extensions

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View

fun View.performKeyboardPressHapticFeedback(fallbackConstant: Int = HapticFeedbackConstants.VIRTUAL_KEY) {
    // KEYBOARD_PRESS exists from Android 8.1; older versions use the fallback constant.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_PRESS)
    } else {
        @Suppress("DEPRECATION")
        performHapticFeedback(fallbackConstant)
    }
}
