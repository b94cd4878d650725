/*
 * Turns the phone configuration stored in QuatatoState into the topmost and bottommost screen rows
 * the app may draw in. A root selector reads phoneConfigurationState, and a dimensions selector
 * narrows it further. Each leaf selector reads one field from these, some with a default. Two
 * composite selectors try several sources in a fixed priority order, and the two functions at the
 * end return their results as plain Ints.
 */
@file:JvmName("PhoneConfigurationSelectors")

package com.quatato.android.infrastructure.phoneconfiguration

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.selector.memoizeSelector5
import com.quatato.android.infrastructure.state.selector.memoizeSelector7
import com.quatato.android.infrastructure.state.QuatatoState

/*_*
 * ****************************************************************************
 * Selectors for product level phone configuration
 * *****************************************************************************
 */

private val rootSelector =  { state: QuatatoState? -> state?.phoneConfigurationState }

/**
 * API level at which window insets are used, both in the annotation below and in the sdk23 checks.
 */
private const val android23 = 23

private val dimensionsSelector = memoizeSelector(rootSelector) { s -> s?.dimensions }

@field:RequiresApi(android23)
val windowInsetsSelector = memoizeSelector(dimensionsSelector) { s -> s?.windowInsets }

val windowVisibleFrameBoundsSelector = memoizeSelector(dimensionsSelector) { s -> s?.windowVisibleFrameBounds }

/**
 * When dimensions are missing, flags default to 0, so the fullscreen test below is false.
 */
val windowFlagsSelector = memoizeSelector(dimensionsSelector) { s -> s?.windowFlags ?: 0 }

val statusBarDimensionsSelector = memoizeSelector(dimensionsSelector) { s -> s?.statusBar }

val contentDimensionsSelector = memoizeSelector(dimensionsSelector) { s -> s?.content }

val displayDimensionsSelector = memoizeSelector(dimensionsSelector) { s -> s?.display }

/**
 * With no stored version, the running device's SDK level is used.
 */
val androidSdkVersionSelector = memoizeSelector(rootSelector) { s -> s?.androidSdkVersion ?: Build.VERSION.SDK_INT }

val bottomNavigationBarDimensionsSelector = memoizeSelector(dimensionsSelector) { s -> s?.bottomNavigationBar }

val orientationSelector = memoizeSelector(rootSelector) { s -> s?.orientation ?: Orientation.PORTRAIT }

val statusBarHeightSelector = memoizeSelector(statusBarDimensionsSelector) { s -> s?.rectangle?.height ?: 0 }

val displayHeightSelector = memoizeSelector(displayDimensionsSelector) { s -> s?.rectangle?.height ?: 0 }

val minDrawableTopSelector = memoizeSelector5(
        windowVisibleFrameBoundsSelector,
        windowInsetsSelector,
        statusBarDimensionsSelector,
        windowFlagsSelector,
        androidSdkVersionSelector) { bounds, edgeInsets, statusBar, flags, osVersion ->
  val sdk23 = osVersion?.let { it >= android23 } ?: false
  // Only the FLAG_FULLSCREEN bit matters here; other set bits leave this false.
  val fullscreenFlag = (flags?.and(WindowManager.LayoutParams.FLAG_FULLSCREEN) ?: 0) != 0

  // The first matching branch wins. On API 23 with an inset top of 48 and a visible bounds top of
  // 60, the result is 48. Bounds count only when their top is positive.
  when {
    fullscreenFlag ->
      0
    sdk23 && edgeInsets != null ->
      edgeInsets.top
    bounds != null && bounds.top > 0 ->
      bounds.top
    statusBar?.rectangle !=  null ->
      statusBar.rectangle.height
    else ->
      -9999999 // no known top
  }
}

val maxDrawableBottomSelector = memoizeSelector7(
        displayDimensionsSelector,
        windowVisibleFrameBoundsSelector,
        bottomNavigationBarDimensionsSelector,
        windowInsetsSelector,
        contentDimensionsSelector,
        androidSdkVersionSelector,
        orientationSelector) { display, visibleFrameBounds, bottomNavigationBarDimensions, edgeInsets, content, osVersion, orientation ->
  val sdk23 = osVersion?.let { it >= android23 } ?: false
  val height = display?.rectangle?.height ?: 0
  val visibleFrameHeight = visibleFrameBounds?.bottom ?: 0
  val bottomNavigationBarHeight =  bottomNavigationBarDimensions?.rectangle?.height ?: 0
  val insetBottom = edgeInsets?.bottom ?: 0
  val contentBottom = content?.bounds?.bottom ?: 0

  when {
    // With a display height of 2000 on API 23 and an inset bottom of 120, the result is 1880. With
    // no inset but a 100 px navigation bar in portrait, it is 1900. In landscape the bar is
    // ignored and the visible frame bottom is used.
    sdk23 && insetBottom > 0 ->
      height - insetBottom
    bottomNavigationBarHeight > 0 && orientation != Orientation.LANDSCAPE ->
      height - bottomNavigationBarHeight
    visibleFrameHeight > 0 ->
      visibleFrameHeight
    contentBottom > 0 ->
      contentBottom
    else ->
      -9999999 // no known bottom
  }
}

/**
 * A null selector result becomes the same value as the selector's own last branch.
 */
fun getMaxDrawableBottom(state: QuatatoState): Int =
  maxDrawableBottomSelector(state) ?: -9999999

/**
 * Unlike the selector's last branch, a null result here becomes 0.
 */
fun getMinDrawableTop(state: QuatatoState): Int =
  minDrawableTopSelector(state) ?: 0
