package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import android.content.Context

private const val BREAKPOINT_DP = 720

private const val ASPECT_RATIO = 0.8

private const val SMALL_SCREEN_WIDTH_FRACTION = 0.60

/**
 * Calculates the tile size of the appliance selector based on the screen width.
 *
 * @return Pair<width, height> in pixels. Above the breakpoint the width is a third of the screen width and the
 * height is 0.8 of the width; otherwise the height is 60% of the screen width and the width is 0.8 of the height.
 */
fun calculateTileSize(context: Context): Pair<Int, Int> {
    val displayMetrics = context.resources.displayMetrics
    val screenWidthPx = displayMetrics.widthPixels
    val screenWidthDp = screenWidthPx / displayMetrics.density
    // At 1080 px and density 2.625 the width is about 411 dp, giving height 648 and width 518; at
    // 2400 px and density 2 (1200 dp) it gives 800 by 640.
    return if (screenWidthDp > BREAKPOINT_DP) {
        val width = screenWidthPx / 3.0
        val height = ASPECT_RATIO * width
        // Fractions are truncated toward zero, not rounded.
        width.toInt() to height.toInt()
    } else {
        val height = screenWidthPx * SMALL_SCREEN_WIDTH_FRACTION
        val width = height * ASPECT_RATIO
        width.toInt() to height.toInt()
    }
}
