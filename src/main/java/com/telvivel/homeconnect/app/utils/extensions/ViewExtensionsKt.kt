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

/** How far a dragged view is lifted above its siblings, in dp. */
private const val DRAG_ELEVATION_DP = 8f

/** How long highlight() keeps a view in its pressed state, in milliseconds. */
private const val HIGHLIGHT_DURATION_MS = 150L

/** Lifts the view while it is dragged; resetView() puts it down again. */
fun View.setDragElevation() {
    translationZ = DRAG_ELEVATION_DP * resources.displayMetrics.density
}

/** Puts a dragged view back: no lift, no scaling, fully opaque, not pressed. */
fun View.resetView() {
    translationZ = 0f
    scaleX = 1f
    scaleY = 1f
    alpha = 1f
    isPressed = false
}

/** Shows the view's pressed state for a moment. */
fun View.highlight() {
    isPressed = true
    postDelayed({ isPressed = false }, HIGHLIGHT_DURATION_MS)
}
