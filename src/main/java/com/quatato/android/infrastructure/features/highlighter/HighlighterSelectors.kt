/*
 * Derives two highlight flags from shared state. Each flag combines two selector results through
 * memoizeSelector2. The two Boolean functions turn a possibly null selector result into a plain
 * true or false for callers.
 */
@file:JvmName("HighlighterSelectors")

package com.quatato.android.infrastructure.features.highlighter

import com.quatato.android.infrastructure.features.adminmode.adminModeSelector
import com.quatato.android.infrastructure.features.preview.PreviewSelectors
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInPreviewSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkModeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector2

/**
 * True only for DESIGN_TIME_ON with admin mode exactly true; a null from either selector gives
 * false.
 */
val designTimeHighlightSelector = memoizeSelector2(
  sdkModeSelector,
  adminModeSelector
) { sdkMode: SdkMode?, adminMode: Boolean? ->
  (sdkMode == SdkMode.DESIGN_TIME_ON) && (adminMode == true)
}

/**
 * Requires SDK preview to be true and the panel to be explicitly false, so a null panel state
 * suppresses the highlight.
 */
val previewHighlightSelector = memoizeSelector2(
  sdkIsInPreviewSelector,
  PreviewSelectors.isPreviewPanelOpen
) { isInSdkPreview: Boolean?, isPreviewPanelOpen: Boolean? ->
  (isInSdkPreview == true) && (isPreviewPanelOpen == false)
}

fun shouldShowDesignTimeHighlight(state: QuatatoState): Boolean =
  designTimeHighlightSelector(state) == true

fun shouldShowPreviewHighlight(state: QuatatoState): Boolean =
  previewHighlightSelector(state) == true
