/*
 * Defines a cancellable epic over QuatatoState that acts only on UpdateConfiguration actions. It
 * reads state through selectors and, for an invalid configuration in user mode, logs a
 * missing-parameters or invalid-configuration code, then a debug dump of the current
 * configuration.
 */
package com.quatato.android.infrastructure.configuration

import com.quatato.OneInternalProvider
import com.quatato.OneModes
import com.quatato.android.domain.systemcodes.ConfigurationCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Logs an error when an updated configuration is invalid while in user mode.
 */
@ExperimentalCoroutinesApi
internal fun CoroutineScope.invalidConfigurationLogEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Unit> {
    name { "invalidConfigurationLogEpic" }

    launch { (getState, action) ->
        if (action is ConfigurationAction.UpdateConfiguration) {
            // With no state yet, a default QuatatoState is used so the selectors still run.
            val state = getState() ?: QuatatoState()
            val isValid = isValidConfigurationSelector(state)
            val mode = oneModesSelector(state)
            // Logging needs both a false validity result and USER_MODE; any other combination does
            // nothing.
            if (isValid == false && mode == OneModes.USER_MODE) {
                val hasMissingParameters = hasMissingParametersSelector(state)
                val logger = OneInternalProvider.getLogger()
                // Any result other than true falls through to the generic INVALID_CONFIGURATION
                // code.
                if (hasMissingParameters == true) {
                    logger.log(ConfigurationCode.MISSING_PARAMETERS)
                } else {
                    logger.log(ConfigurationCode.INVALID_CONFIGURATION)
                }
                // Passed as a lambda, leaving it to the logger whether the configuration string
                // gets built.
                logger.debug { currentOneConfigurationSelector(state).toString() }
            }
        }
    }
}
