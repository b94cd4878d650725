/*
 * Creates a touchpoint once a workspace fetch succeeds. The launch block reads the current state
 * for each action and emits a name and URI pair only for FetchWorkspaceSuccess with a valid
 * configuration, a non-empty touchpoint name and a non-null URI. The worker takes each pair,
 * dismisses the configuration, sends the pair as Credentials to the touchpoints repository and
 * waits for the result. It then dispatches HideLoading if creation completes or
 * CreateTouchpointFailure if it throws.
 */
package com.quatato.android.infrastructure.features.touchpoints

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.handle
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.ConfigurationCode
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.configuration.touchpointNameSelector
import com.quatato.android.infrastructure.configuration.touchpointWithAndroidSchemeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.app.auth.token.Credentials
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.createTouchpointIfNotExistsEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Pair<String, URI>> {
        name { "createTouchpointIfNotExistsEpic" }
        // Requests a touchpoint once the workspace was fetched for a valid configuration
        launch { (getState, action) ->
            val state: QuatatoState = getState() ?: QuatatoState()

            // A null selector result counts as an invalid configuration, so nothing is emitted.
            val isValidConfiguration: Boolean = isValidConfigurationSelector(state) ?: false
            if (isValidConfiguration && action is ConfigurationAction.FetchWorkspaceSuccess) {
                val touchpointName: String? = touchpointNameSelector(state)
                val touchpointWithAndroidScheme: URI? = touchpointWithAndroidSchemeSelector(state)

                // A null or empty name stops the request; for example, name "" with a URI set
                // emits nothing.
                if (touchpointWithAndroidScheme != null && touchpointName?.isNotEmpty() == true) {
                    emit(touchpointName to touchpointWithAndroidScheme)
                }
            }
        }
        // Each emitted pair is handled on the epics middleware's dispatcher.
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (touchpointName, touchpoint) ->
            suspendRunCatching {
                // Dismiss is dispatched before the request starts, so it is sent even when
                // creation later fails.
                dispatch(ConfigurationAction.Dismiss)

                val arguments =
                    Credentials(
                        touchpointName,
                        touchpoint.toString()
                    )

                // If there is no repository, run yields null and nothing is thrown here.
                ServiceLocator.getTouchpointsRepository()?.run {
                    // Suspends until the client's callback fires; a failure callback's exception
                    // is rethrown here and reaches ifLeft.
                    awaitCreateTouchpoint(arguments)
                }
            }.handle(
                ifRight = {
                    dispatch(ConfigurationAction.HideLoading)
                },
                ifLeft = { throwable ->
                    dispatch(
                        ConfigurationAction.CreateTouchpointFailure(
                            ConfigurationCode.ERROR_CREATING_TOUCHPOINT,
                            throwable
                        )
                    )
                }
            )
        }
    }
