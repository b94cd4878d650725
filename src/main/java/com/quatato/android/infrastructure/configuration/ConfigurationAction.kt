package com.quatato.android.infrastructure.configuration

import com.quatato.android.domain.systemcodes.SystemCode
import com.quatato.config.Configuration
import com.quatato.config.Workspace

/**
 * A sealed class representing actions that can modify the configuration state in the Quatato Android project.
 * Each action corresponds to a specific configuration event or update.
 */
internal sealed class ConfigurationAction {
    /**
     * Action to update the entire configuration.
     *
     * @property configuration The new configuration object.
     */
    data class UpdateConfiguration(val configuration: Configuration) : ConfigurationAction()

    /**
     * Action to update the workspace in the configuration.
     *
     * @property workspace The new workspace object.
     */
    data class UpdateWorkspace(val workspace: Workspace) : ConfigurationAction()

    /**
     * Action to indicate that loading should be shown; it also clears any previous fetch failure.
     */
    object ShowLoading : ConfigurationAction()

    /**
     * Action to indicate that the workspace fetch was successful.
     *
     * @property workspace The fetched workspace object.
     */
    data class FetchWorkspaceSuccess(val workspace: Workspace) : ConfigurationAction()

    /**
     * Action to indicate that the workspace fetch failed.
     *
     * @property systemCode The system code associated with the failure.
     * @property throwable The throwable associated with the failure, if any.
     */
    data class FetchWorkspaceFailure(val systemCode: SystemCode, val throwable: Throwable? = null) : ConfigurationAction()

    /**
     * Action to mark the configuration as dismissed.
     */
    object Dismiss : ConfigurationAction()

    /**
     * Action to clear the dismissed flag of the configuration.
     */
    object HideLoading : ConfigurationAction()

    /**
     * Action to indicate that the creation of a touchpoint failed.
     *
     * @property systemCode The system code associated with the failure.
     * @property throwable The throwable associated with the failure, if any.
     */
    data class CreateTouchpointFailure(val systemCode: SystemCode, val throwable: Throwable? = null) : ConfigurationAction()
}
