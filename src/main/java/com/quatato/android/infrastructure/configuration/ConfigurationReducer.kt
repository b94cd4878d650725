package com.quatato.android.infrastructure.configuration

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.config.Configuration

/**
 * A reducer responsible for handling configuration-related actions and updating the state accordingly.
 * It processes actions such as updating configuration, showing loading, dismissing, and handling workspace-related events.
 */
internal object ConfigurationReducer : StateReducer<QuatatoState> {

    /**
     * Reduces the current state based on the provided action.
     * Handles configuration-related actions and updates the state accordingly.
     *
     * @param currentState The current state of the application.
     * @param action The action to be processed.
     * @return The updated state after processing the action.
     */
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        // Actions of any other type pass through unchanged, so this reducer can run alongside
        // others.
        val configurationAction = action as? ConfigurationAction ?: return currentState
        val configurationState = currentState.configurationState

        return when (configurationAction) {
            is ConfigurationAction.UpdateConfiguration -> {
                val actionConfiguration = configurationAction.configuration
                val actionWorkspace = actionConfiguration.workspace

                currentState.copy(
                    configurationState = configurationState?.let {
                        // An incoming workspace with a non-empty id replaces the stored one; a null
                        // workspace or one without an id keeps it.
                        val updatedWorkspace = if (actionWorkspace != null && !actionWorkspace.id.isNullOrEmpty()) {
                            // Take the workspace from the action when it has an id
                            actionWorkspace
                        } else {
                            // Otherwise keep the stored workspace
                            it.configuration?.workspace
                        }

                        // When no configuration is stored yet, the action's configuration is used
                        // whole, including its workspace.
                        val updatedConfiguration = it.configuration?.copy(
                            siteKey = actionConfiguration.siteKey,
                            touchpoint = actionConfiguration.touchpoint,
                            thinstance = actionConfiguration.thinstance,
                            mode = actionConfiguration.mode,
                            workspace = updatedWorkspace,
                            apiKey = actionConfiguration.apiKey,
                            sharedSecret = actionConfiguration.sharedSecret,
                            userId = actionConfiguration.userId
                        ) ?: actionConfiguration

                        // Only the configuration changes; loading, dismissed and failure fields
                        // are kept.
                        it.copy(configuration = updatedConfiguration)
                    } ?: ConfigurationState(configuration = actionConfiguration)
                )
            }
            is ConfigurationAction.ShowLoading -> {
                // Does nothing while configurationState is null, so loading can only start after
                // an Update has created the state.
                currentState.copy(
                    configurationState = configurationState?.copy(
                        isLoading = true,
                        fetchThrowable = null,
                        fetchSystemCode = null
                    )
                )
            }
            is ConfigurationAction.FetchWorkspaceSuccess -> {
                // The fallback configuration here is built but discarded when configurationState
                // is null, because the copy below also yields null.
                val updatedConfiguration = configurationState?.configuration?.copy(workspace = configurationAction.workspace)
                    ?: Configuration(workspace = configurationAction.workspace)
                currentState.copy(
                    configurationState = configurationState?.copy(configuration = updatedConfiguration, isLoading = false)
                )
            }
            is ConfigurationAction.FetchWorkspaceFailure -> {
                // The stored workspace is cleared on failure, until a later Update or fetch brings
                // one with an id.
                currentState.copy(
                    configurationState = configurationState?.copy(
                        configuration = configurationState.configuration?.copy(workspace = null),
                        isLoading = false,
                        fetchThrowable = configurationAction.throwable,
                        fetchSystemCode = configurationAction.systemCode
                    )
                )
            }
            is ConfigurationAction.Dismiss -> {
                currentState.copy(
                    configurationState = configurationState?.copy(
                        isDismissed = true
                    )
                )
            }
            // Despite its name, this only clears the dismissed flag and leaves isLoading
            // untouched.
            ConfigurationAction.HideLoading -> {
                currentState.copy(
                    configurationState = configurationState?.copy(isDismissed = false)
                )
            }

            is ConfigurationAction.CreateTouchpointFailure -> {
                // Un-dismisses so the creation failure can be shown; fetch failure fields are left
                // as they were.
                currentState.copy(
                    configurationState = configurationState?.copy(
                        isDismissed = false,
                        createSystemCode = configurationAction.systemCode,
                        createThrowable = configurationAction.throwable
                    )
                )
            }


            is ConfigurationAction.UpdateWorkspace -> {
                // Unlike Update, this always replaces the stored workspace, whatever its id.
                val updatedConfig = configurationState?.configuration?.copy(
                    workspace = configurationAction.workspace
                ) ?: Configuration(workspace = configurationAction.workspace)
                currentState.copy(
                    configurationState = configurationState?.copy(configuration = updatedConfig)
                )
            }
        }
    }
}
