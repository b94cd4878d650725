/*
 * Fetches the workspace for the configured site key after a login succeeds. The launch block reads
 * the current state, or a default one if none exists. It emits the site key only when the
 * configuration is valid and the action is a login success. The worker then calls the design-time
 * API on the middleware's dispatcher and dispatches ShowLoading followed by one success or failure
 * action.
 */
package com.quatato.android.infrastructure.configuration

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.ConfigurationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.configuration.ConfigurationAction.FetchWorkspaceFailure
import com.quatato.android.infrastructure.configuration.ConfigurationAction.FetchWorkspaceSuccess
import com.quatato.android.infrastructure.configuration.ConfigurationAction.ShowLoading
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.config.SiteKey
import com.quatato.config.Workspace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.loadWorkspaceEpic() = cancellableEpicFactory<QuatatoState, SiteKey> {
    name {
        "loadWorkspaceEpic"
    }

    // Emits the site key once the configuration is valid and a login has succeeded
    launch { (getState, action) ->
        val state = getState() ?: QuatatoState()
        // A null selector result counts as an invalid configuration, so nothing is emitted.
        val isValidConfiguration = isValidConfigurationSelector(state) ?: false
        val isLoginAction = action is AuthenticationAction.PerformLoginSuccess || action is AuthenticationAction.AutoLoginSuccess

        if (isValidConfiguration && isLoginAction) {
            // A missing site key stops the flow even when both other checks pass.
            siteKeySelector(state)?.apply {
                emit(this)
            }
        }
    }

    // Fetches the workspace for the emitted site key
    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { siteKey: SiteKey ->
        val result = blockingTryCatch {
            dispatch(ShowLoading)
            val response = ServiceLocator.getDesignTimeApi()?.getWorkspaceId(siteKey.key)
            // Only the first data entry's id is used, and an empty list makes get(0) throw.
            val workspaceId = response?.dataBody?.data?.get(0)?.id

            val successAction = workspaceId?.let {
                // A workspace id from an unsuccessful response is discarded and treated as a
                // failure.
                if (response?.isSuccessful == true) {
                    FetchWorkspaceSuccess(
                        Workspace(
                            workspaceId
                        )
                    )
                } else null
            }

            // Failures found without an exception carry a null cause; the Left branch below
            // attaches the thrown one.
            successAction ?: FetchWorkspaceFailure(ConfigurationCode.ERROR_FETCHING_WORKSPACE, null)
        }

        // Left holds the thrown error and Right holds the action built above, so either way one
        // final action is dispatched.
        when (result) {
            is Either.Left -> dispatch(
                FetchWorkspaceFailure(
                    ConfigurationCode.ERROR_FETCHING_WORKSPACE,
                    result.left as Exception
                )
            )
            is Either.Right -> dispatch(
                result.right as ConfigurationAction
            )
        }
    }
}
