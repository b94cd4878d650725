/*
 * Turns a pairing Error into the view model for the error screen. createErrorViewModel first
 * resolves one primary action from the error code and the repeat count. It passes that same action
 * to getActionTitle and createActionCallback, so the button title and its command always agree. It
 * then adds a per-code list of solution entries, a second list of connection hints and an optional
 * message. These functions hold no state. The handler passed in is only invoked later, when a
 * command built here is executed.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

import rx.Observable
import rx.functions.Func0
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.error.HCPErrorCode
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand

//region Public Methods

/**
 * Creates an error view model which holds the solutions for the given [Error].
 */
fun createErrorViewModel(
    resourceHelper: ResourceHelper,
    error: Error,
    errorCount: Int,
    callback: ErrorActionHandler
): ErrorSolutionViewModel {
    // The action is resolved once and shared by the title and the command. For NONE, both come
    // back null and the screen gets no primary button.
    val action = resolveErrorAction(error, errorCount)

    // The arguments are positional. The solution list and the connection-solution list share a
    // type, so swapping them would still compile while showing the wrong entries.
    return ErrorSolutionViewModel(
        resourceHelper,
        getErrorMessage(error),
        null,
        null,
        buildSolutionList(resourceHelper, error, callback),
        getActionTitle(action, resourceHelper),
        createActionCallback(action, callback),
        buildConnectionSolutions(resourceHelper, error)
    )
}

//endregion

//region Private Methods
private fun buildSolutionList(
    resourceHelper: ResourceHelper,
    error: Error,
    callback: ErrorActionHandler
): List<ContextMenuItemViewModel> {
    // The when below has no else, so any code without a branch returns this list empty. An example
    // is SETUP_COULD_NOT_CONNECT_TO_HA.
    val solutions = arrayListOf<ContextMenuItemViewModel>()

    when (error.errorCode) {
        // errorCode is compared against the value of codes from three separate code families.
        // Branches are tried top to bottom and only the first equal one runs.
        InternalErrorCode.PAIRING_NO_LOCAL_ADDRESS_IN_DISCOVERY.value -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_reset_router_text),
                    resourceHelper
                )
            )
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_reset_ha_text),
                    resourceHelper
                )
            )
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_router_configuration_text),
                    resourceHelper
                )
            )
        }
        // This code has one plain hint here, and resolveErrorAction sends it to the RESTART
        // fallback.
        InternalErrorCode.BT_FINALISATION_APPLIANCE_ERROR.value -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_restart_bluetooth_pairing),
                    resourceHelper
                )
            )
        }
        // For IO_EXCEPTION with errorCount 2, the screen shows these two hints, error.message and
        // a retry button that calls onRetry.
        InternalErrorCode.IO_EXCEPTION.value -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_contact_provider_text),
                    resourceHelper
                )
            )
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_consult_expert_text),
                    resourceHelper
                )
            )
        }
        InternalErrorCode.BT_FINALISATION_TIMEOUT.value -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_check_internet),
                    resourceHelper
                )
            )
        }
        InternalErrorCode.HA_CONNECTION_TO_HUB_TIMED_OUT.value -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_try_again_later_text),
                    resourceHelper
                )
            )
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_call_cutomer_service_text),
                    resourceHelper
                )
            )

        }
        // Entries built with an action title and a FunctionCommand are actionable, unlike the
        // text-only ones above. Each command calls the handler and returns a null Observable.
        HCPErrorCode.FAILURE_WEBSOCKET.value -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.pairing_synchronization_retry_label),
                    resourceHelper.getString(R.string.error_solutions_retry_action_title),
                    FunctionCommand(Func0<Observable<*>> { callback.onRetry(); null }),
                    resourceHelper
                )
            )
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_restart_pairing),
                    resourceHelper.getString(R.string.error_solution_action_start_pairing_again),
                    FunctionCommand(Func0<Observable<*>> { callback.onRestart(); null }),
                    resourceHelper
                )
            )
        }
        // resolveErrorAction gives this code NONE and getErrorMessage gives it no message. Retry
        // and restart are therefore offered only through the entries added here.
        // buildConnectionSolutions adds its two extra hints for this code as well.
        HCADomainErrorCode.HA_NOT_CONNECTED.value -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.server_communication_error_not_connected_to_internet),
                    resourceHelper
                )
            )

            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.pairing_synchronization_retry_label),
                    resourceHelper.getString(R.string.error_solutions_retry_action_title),
                    FunctionCommand(Func0<Observable<*>> { callback.onRetry(); null }),
                    resourceHelper
                )
            )
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_restart_pairing),
                    resourceHelper.getString(R.string.error_solution_action_start_pairing_again),
                    FunctionCommand(Func0<Observable<*>> { callback.onRestart(); null }),
                    resourceHelper
                )
            )
        }
    }

    return solutions
}

private fun buildConnectionSolutions(
    resourceHelper: ResourceHelper,
    error: Error
): List<ContextMenuItemViewModel> {
    val solutions = ArrayList<ContextMenuItemViewModel>()
    // Only HA_NOT_CONNECTED fills this list. Every other code returns it empty.
    if (error.errorCode == HCADomainErrorCode.HA_NOT_CONNECTED.value) {
        solutions.add(
            DefaultContextMenuItemViewModel(
                resourceHelper.getString(R.string.error_solution_internet_unavailable),
                resourceHelper
            )
        )
        solutions.add(
            DefaultContextMenuItemViewModel(
                resourceHelper.getString(R.string.server_communication_error_title),
                resourceHelper
            )
        )
    }
    return solutions
}

private fun createActionCallback(
    action: HaErrorAction,
    handler: ErrorActionHandler
): Command? {
    // Returning null here mirrors getActionTitle returning null for NONE. Without this line, a
    // command would exist with no title to show it.
    if (action == HaErrorAction.NONE) return null
    // The action is captured when the command is created. Each execution calls the handler method
    // that matches it, and repeated executions call it again.
    return FunctionCommand(Func0<Observable<*>> {
        when (action) {
            HaErrorAction.CLOSE -> {
                handler.close()
            }
            HaErrorAction.RESTART -> {
                handler.onRestart()
            }
            HaErrorAction.RETRY -> {
                handler.onRetry()
            }
            else -> {
            }
        }
        // FunctionCommand expects an Observable, but the handler call above is all the work, so
        // null is returned.
        null
    })
}


private fun getActionTitle(
    errorAction: HaErrorAction,
    resourceHelper: ResourceHelper
): String? {
    // This when is an expression with no else, so it lists every HaErrorAction. A new action value
    // would have to be added here, or this would no longer compile.
    return when (errorAction) {
        HaErrorAction.NONE -> null
        HaErrorAction.RETRY -> {
            resourceHelper.getString(R.string.error_solutions_retry_action_title)
        }
        HaErrorAction.CLOSE -> {
            resourceHelper.getString(R.string.error_solutions_close_action_title)
        }
        HaErrorAction.RESTART -> {
            resourceHelper.getString(R.string.error_solution_action_start_pairing_again)
        }
    }
}

private fun getErrorMessage(error: Error): String? {
    // Errors whose solutions are described by the solution lists carry no separate message
    return if (ErrorUtils.matchesAnyErrorCode(
            error,
            InternalErrorCode.HA_CONNECTION_TO_HUB_TIMED_OUT.value,
            InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value,
            HCADomainErrorCode.HA_NOT_CONNECTED.value,
            HCPErrorCode.FAILURE_WEBSOCKET.value
        )
    ) {
        // For example, SETUP_COULD_NOT_CONNECT_TO_HA lands here. Because it has no branch in
        // buildSolutionList, it ends up with neither a message nor solution entries, only the
        // RESTART button.
        null
    } else {
        // Every code outside the list above shows the Error's own message.
        error.message
    }
}


//endregion


private fun resolveErrorAction(error: Error, errorCount: Int): HaErrorAction {
    // Conditions are checked in order and the first match decides the action.
    return when {
        error.errorCode == InternalErrorCode.PAIRING_NO_LOCAL_ADDRESS_IN_DISCOVERY.value -> {
            HaErrorAction.CLOSE
        }
        // A new array is built on each call, and in compares its elements with equals.
        error.errorCode in arrayOf(
            InternalErrorCode.BT_FINALISATION_TIMEOUT.value,
            InternalErrorCode.BT_FINALISATION_REGISTRATION_FAILED.value,
            InternalErrorCode.PAIRING_RESOURCE_UNAVAILABLE.value,
            InternalErrorCode.NOT_CONNECTED_TO_INTERNET.value,
            InternalErrorCode.PAIRING_NOT_CONNECTED_TO_INTERNET.value,
            InternalErrorCode.IO_EXCEPTION.value,
            InternalErrorCode.HA_CONNECTION_TO_HUB_TIMED_OUT.value
        ) -> {
            // The threshold is inclusive. An errorCount of 3, or any lower value including zero,
            // gives RETRY (retry title, onRetry). A count of 4 gives RESTART (start-pairing-again
            // title, onRestart).
            if (errorCount <= 3) {
                HaErrorAction.RETRY
            } else {
                HaErrorAction.RESTART
            }
        }
        error.errorCode in arrayOf(
            HCPErrorCode.FAILURE_WEBSOCKET.value,
            HCADomainErrorCode.HA_NOT_CONNECTED.value
        ) -> {
            HaErrorAction.NONE
        }
        else -> {
            // Any code not listed above falls through to RESTART. This includes
            // BT_FINALISATION_APPLIANCE_ERROR and SETUP_COULD_NOT_CONNECT_TO_HA.
            HaErrorAction.RESTART
        }
    }
}
