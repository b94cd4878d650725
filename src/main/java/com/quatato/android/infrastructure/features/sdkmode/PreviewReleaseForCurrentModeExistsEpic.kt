/*
 * Reacts to each preview release load by checking whether the loaded releases include one for the
 * current SDK mode. Actions other than LoadReleasesSuccess are ignored, and so is any current mode
 * outside previewModes(). When no release maps through modeOf to the current mode, it dispatches a
 * switch to PREVIEW_WORKS.
 */
package com.quatato.android.infrastructure.features.sdkmode

import com.quatato.android.infrastructure.features.preview.PreviewAction
import com.quatato.android.infrastructure.features.preview.modeOf
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Switches the SDK to [SdkMode.PREVIEW_WORKS] when the loaded preview releases contain none
 * for the current preview mode.
 */
@ExperimentalCoroutinesApi
internal fun CoroutineScope.previewReleaseForCurrentModeExistsEpic(): Epic<QuatatoState> =
  cancellableEpicFactory<QuatatoState, Any> {
    name { "previewReleaseForCurrentModeExistsEpic" }
    launch { (getState, action) ->
      if (action !is PreviewAction.LoadReleasesSuccess) {
        return@launch
      }

      val state = getState() ?: QuatatoState()

      // An unset mode falls back to DESIGN_TIME_OFF, so it passes the next check only if
      // previewModes() contains that value.
      val currentSdkMode = sdkModeSelector(state) ?: SdkMode.DESIGN_TIME_OFF

      val previewModes = previewModes()

      if (currentSdkMode !in previewModes) {
        return@launch
      }

      // True once any release maps to the current mode; an empty release list gives false and so
      // triggers the switch.
      val isPreviewModeAvailable = action.releases.any { modeOf(it) == currentSdkMode }

      if (!isPreviewModeAvailable) {
        dispatch(SdkModeAction.SetSdkMode(SdkMode.PREVIEW_WORKS))
      }
    }
  }
