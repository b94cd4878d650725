/*
 * Builds a cancellable epic keyed on SdkMode, in two parts. The launch block reads the current
 * state on each action and, only while online, emits a preview mode. It takes that mode from an
 * authenticated SetSdkMode, or from the stored mode after HideLoading. The worker block dispatches
 * LoadReleases, then fetches release data, filters and converts it. It then dispatches either
 * LoadReleasesSuccess with the list or LoadReleasesFailure with the caught error.
 */
package com.quatato.android.infrastructure.features.preview

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.PreviewCode
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.ConfigurationAction.HideLoading
import com.quatato.android.infrastructure.features.preview.PreviewAction.LoadReleases
import com.quatato.android.infrastructure.features.preview.PreviewAction.LoadReleasesFailure
import com.quatato.android.infrastructure.features.preview.PreviewAction.LoadReleasesSuccess
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction.SetSdkMode
import com.quatato.android.infrastructure.features.sdkmode.previewModes
import com.quatato.android.infrastructure.features.sdkmode.selectSdkMode
import com.quatato.android.infrastructure.network.selectHasInternet
import com.quatato.android.infrastructure.server.responses.GetAllReleasesResponse
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.loadReleaseDataEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, SdkMode>
{
	name { "loadReleaseDataEpic" }

	launch { (getState, action) ->
		val state = getState() ?: QuatatoState()
		// Comparing with true treats a null connectivity value the same as offline.
		if (selectHasInternet(state) == true)
		{
			// Do not set the release mode until are completely authenticated
			if (AuthenticationSelectors.getIsAuthenticatedSelector()(state) && action is SetSdkMode && previewModes().contains(action.sdkMode))
			{
				emit(action.sdkMode)
			}
			else if (action is HideLoading)
			{
				// With no stored mode, RUNTIME is checked; it is emitted only if previewModes
				// contains it.
				val mode = selectSdkMode(state) ?: SdkMode.RUNTIME
				if (previewModes().contains(mode))
				{
					emit(mode)
				}
			}
		}
	}

	worker(ServiceLocator.getEpicsMiddleware().dispatcher()) {
		// Any exception thrown inside becomes Either.Left; a normal return becomes Either.Right
		// with the list.
		suspendRunCatching {
			dispatch(LoadReleases)
			val onlineInteractions = ServiceLocator.getOnlineInteractions()
			if (onlineInteractions != null)
			{
				val releaseData = onlineInteractions.getReleaseData()
				// Null release data gives an empty list, which is reported as success, not
				// failure.
				releaseData?.filter { it.isRuntime || it.isLive || it.isLaunchpad }?.map { it.asRelease() }
					?: listOf()
			}
			else
			{
				// No online interactions also ends in LoadReleasesSuccess with an empty list.
				listOf()
			}
		}.let {
			when (it)
			{
				is Either.Left -> dispatch(LoadReleasesFailure(PreviewCode.LOAD_RELEASES_ERROR_GENERIC, it.left))
				is Either.Right -> dispatch(LoadReleasesSuccess(it.right))
			}
		}
	}
}

/**
 * The release as the preview panel lists it: live (2), launchpad (1), else in the works (0).
 */
private fun GetAllReleasesResponse.ReleaseData.asRelease() = PreviewRelease(
	id = id,
	type = when {
		// Checked before launchpad, so a release that is both live and launchpad gets type 2.
		isLive -> 2
		isLaunchpad -> 1
		else -> 0
	}
)
