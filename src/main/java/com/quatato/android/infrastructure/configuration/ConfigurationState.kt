package com.quatato.android.infrastructure.configuration

import com.quatato.android.domain.systemcodes.SystemCode
import com.quatato.config.Configuration

/**
 * Configuration slice of the state: the configuration the app passed in, and the workspace fetch and
 * touchpoint creation that follow it.
 */
data class ConfigurationState(
    val configuration: Configuration? = null,
    val isLoading: Boolean = false,
    val isDismissed: Boolean = false,
    val isCreatingTouchpoint: Boolean = false,
    val fetchThrowable: Throwable? = null,
    val fetchSystemCode: SystemCode? = null,
    val createThrowable: Throwable? = null,
    val createSystemCode: SystemCode? = null
)
