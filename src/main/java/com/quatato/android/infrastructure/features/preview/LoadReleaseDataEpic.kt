package com.quatato.android.infrastructure.features.preview

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.PreviewCode
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.ConfigurationAction.HideLoading
import com.quatato.android.infrastructure.features.preview.PreviewAction.LoadReleases
import com.quatato.android.infrastructure.features.preview.PreviewAction.LoadReleasesFailure
import com.quatato.android.infrastructure.features.preview.PreviewAction.LoadReleasesSuccess
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction.SdkModeChanged
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors
import com.quatato.android.infrastructure.features.sdkmode.allowedModes
import com.quatato.android.infrastructure.network.NetworkSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.Epics
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.loadReleaseDataEpic(): Epic<QuatatoState> = Epics.cancellableEpicFactory<QuatatoState, SdkMode>(this)
{
	name { "loadReleaseDataEpic" }

	onAction { (getState, action) ->
		val state = getState() ?: QuatatoState()
		// Nothing is emitted unless connectivity is known to be present, since a null result
		// counts as offline.
		if (NetworkSelectors.selectHasInternet(state) == true)
		{
			// Do not set the release mode until are completely authenticated
			if (AuthenticationSelectors.selectIsAuthenticated(state) == true && action is SdkModeChanged && allowedModes().contains(action.mode))
			{
				emit(action.mode)
			}
			else if (action is HideLoading)
			{
				// When no mode is stored yet, RUNTIME is assumed, and it is emitted only if it is
				// an allowed mode.
				val mode = SdkModeSelectors.selectSdkMode(state) ?: SdkMode.RUNTIME
				if (allowedModes().contains(mode))
				{
					emit(mode)
				}
			}
		}
	}

	worker(ServiceLocator.epicsMiddleware.workerContext()) {
		blockingTryCatch()
		{
			// LoadReleases is dispatched before the fetch, so it precedes every success or failure
			// action.
			dispatch(LoadReleases)
			val onlineInteractions = ServiceLocator.getOnlineInteractions()
			if (onlineInteractions != null)
			{
				val releaseData = onlineInteractions.getReleaseData()
				// Only releases flagged as runtime, live or launchpad are kept. A null response
				// yields an empty list rather than a failure, so success is still dispatched.
				releaseData?.filter { it.isRuntime || it.isLive || it.isLaunchpad }?.map { it.asRelease() }
					?: listOf()
			}
			else
			{
				// Without online interactions, the result is an empty success instead of an error.
				listOf()
			}
		}.let {
			// An exception thrown inside the block becomes Left and is reported as
			// LOAD_RELEASES_ERROR_GENERIC with the cause. Otherwise the list, possibly empty, is
			// reported as success.
			when (it)
			{
				is Either.Left -> dispatch(LoadReleasesFailure(PreviewCode.LOAD_RELEASES_ERROR_GENERIC, it.left))
				is Either.Right -> dispatch(LoadReleasesSuccess(it.right))
			}
		}
	}
}
