@file:JvmName("SdkModeSelectors")

package com.quatato.android.infrastructure.features.sdkmode

import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector

private val state = { state: QuatatoState? ->
  state?.sdkModeState
}

val sdkModeSelector = memoizeSelector(state) { it?.sdkMode }

/**
 * A missing state or unset previous mode reads as DESIGN_TIME_OFF, never null.
 */
val previousDesignTimeModeSelector =
  memoizeSelector(state) { it?.previousDesignTimeMode ?: SdkMode.DESIGN_TIME_OFF }

val sdkIsInDesignTimeSelector =
  memoizeSelector(sdkModeSelector) { sdkMode ->
    sdkMode?.let { it in designTimeModes() } ?: false
  }

val sdkIsInPreviewSelector =
  memoizeSelector(sdkModeSelector) { sdkMode ->
    sdkMode?.let { it in previewModes() } ?: false
  }

/**
 * Unlike the design time and preview selectors, a null mode counts as runtime here and yields
 * true.
 */
val sdkIsInRuntimeSelector =
  memoizeSelector(sdkModeSelector) { sdkMode ->
    sdkMode?.let { it == SdkMode.RUNTIME } ?: true
  }

/**
 * Returns the current [SdkMode], or null when none is set.
 */
fun selectSdkMode(state: QuatatoState): SdkMode? = sdkModeSelector(state)

/**
 * Returns true when the current [SdkMode] is a design time mode.
 */
fun isSdkInDesignTime(state: QuatatoState): Boolean = sdkIsInDesignTimeSelector(state) == true

/**
 * Returns true when the current [SdkMode] is a preview mode.
 */
fun isSdkInPreview(state: QuatatoState): Boolean = sdkIsInPreviewSelector(state) == true

/**
 * Returns true when the current [SdkMode] is runtime or not set.
 */
fun isSdkInRuntime(state: QuatatoState): Boolean = sdkIsInRuntimeSelector(state) == true
