/*
 * Folds actions into the nullable previewState slice of QuatatoState and returns a new state built
 * with data-class copy. Preview actions are handled first, and each of them returns straight away.
 * SetSdkMode then creates or drops the slice. A few actions from other features close the panel or
 * clear its releases, and every other action returns currentState unchanged.
 */
package com.quatato.android.infrastructure.features.preview

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.features.interactions.InteractionAction
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.features.sdkmode.designTimeModes
import com.quatato.android.infrastructure.features.sdkmode.previewModes
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Returns the single shared reducer object, which keeps no state of its own.
 */
fun getReducer(): StateReducer<QuatatoState> = PreviewReducer

private object PreviewReducer : StateReducer<QuatatoState> {
    override fun reduce(
        currentState: QuatatoState, action: Any
    ): QuatatoState {
        // if it is an action for preview state then apply
        if (action is PreviewAction) {
            // Each branch copies the existing slice. For the three load actions, a null slice is
            // replaced by a new PreviewState.
            val reducedState = (action as? PreviewAction)?.let { previewAction ->
                when (previewAction) {
                    is PreviewAction.LoadReleases -> {
                        // Starting a load clears the previous error code and throwable, so an old
                        // failure does not show during loading; the loaded releases are kept.
                        val newState = currentState.previewState?.copy(
                            isLoadingReleases = true,
                            loadingReleasesErrorCode = null,
                            loadingReleasesError = null
                        ) ?: PreviewState(isLoadingReleases = true)

                        currentState.copy(previewState = newState)
                    }
                    is PreviewAction.LoadReleasesSuccess -> {
                        val newState = currentState.previewState?.copy(
                            isLoadingReleases = false,
                            loadingReleasesErrorCode = null,
                            loadingReleasesError = null,
                            loadedReleases = previewAction.releases
                        ) ?: PreviewState(
                            loadedReleases = previewAction.releases
                        )


                        currentState.copy(previewState = newState)
                    }
                    is PreviewAction.LoadReleasesFailure -> {
                        // A failure empties an existing release list, but a newly created state
                        // leaves loadedReleases null, so after a failure the list can be either
                        // empty or null.
                        val newState = currentState.previewState?.copy(
                            isLoadingReleases = false,
                            loadingReleasesErrorCode = previewAction.systemCode,
                            loadingReleasesError = previewAction.throwable,
                            loadedReleases = emptyList()
                        ) ?: PreviewState(
                            loadingReleasesErrorCode = previewAction.systemCode,
                            loadingReleasesError = previewAction.throwable
                        )

                        currentState.copy(previewState = newState)
                    }
                    // Open and close change only an existing slice. If previewState is null, it
                    // stays null and isOpen is never set.
                    PreviewAction.OpenPreview -> {
                        val newState = currentState.previewState?.copy(
                            isOpen = true
                        )

                        currentState.copy(previewState = newState)
                    }
                    PreviewAction.ClosePreview -> {
                        val newState = currentState.previewState?.copy(
                            isOpen = false
                        )

                        currentState.copy(previewState = newState)
                    }
                }
            }

            if (reducedState != null) {
                return reducedState
            }
        }

        // the preview state only exists while the sdk runs in a preview mode
        (action as? SdkModeAction.SetSdkMode)?.let { sdkModeAction ->
            val sdkMode = sdkModeAction.sdkMode
            // Switching to a design-time mode or RUNTIME discards the whole slice. For example,
            // going to RUNTIME with the panel open loses isOpen and the loaded releases.
            if ((designTimeModes()
                    .contains(sdkMode) || sdkMode == SdkMode.RUNTIME) && currentState.previewState != null) {
                return currentState.copy(
                    previewState = null
                )
            }

            // Entering a preview mode creates a default slice only when none exists, so sending
            // the same mode again keeps the current panel state.
            if (previewModes()
                    .contains(sdkMode) && currentState.previewState == null) {
                return currentState.copy(
                    previewState = PreviewState()
                )
            }
        }

        // An orientation change closes the panel but keeps the releases and errors.
        if (action is PhoneConfigurationAction.UpdateOrientation) return currentState.copy(
            previewState = currentState.previewState?.copy(isOpen = false)
        )

        // A configuration update sets the releases to an empty list, not null, and leaves the open
        // and loading flags as they are.
        if (action is ConfigurationAction.UpdateConfiguration) return currentState.copy(
            previewState = currentState.previewState?.copy(
                loadedReleases = emptyList()
            )
        )

        // A failed interaction context load closes the panel.
        if (action is InteractionAction.LoadInteractionContextFailure) return currentState.copy(
            previewState = currentState.previewState?.copy(
                isOpen = false
            )
        )

        // This covers SetSdkMode actions that match neither condition above.
        return currentState
    }
}
