/*
 * Builds the model for the error screen shown when Wi-Fi pairing fails, based only on the error
 * code and, for some codes, on error.data. createErrorViewModel is the single public entry point.
 * It picks one WiFiErrorAction from the code. That action sets both the button label and the
 * command, so the two always agree. The same code also selects the explanation message, a list of
 * solutions and a list of causes. Commands do nothing until tapped; they then call back into the
 * PairingErrorListener. Codes not matched anywhere get RETRY, the error's own message, and empty
 * solution and cause lists.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

import rx.Observable
import rx.functions.Func0
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode.*
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand

/**
 * Returns the action next to the view model so the caller knows which button the screen offers.
 * For example, BT_WIFI_REG_DHCP_ERROR maps to RESTART: the button reads "start pairing again" and
 * calls onRestartPairing, the message is shown, there are two DHCP solutions and there are no
 * causes.
 */
fun createErrorViewModel(resourceHelper: ResourceHelper, error: Error, callback: PairingErrorListener): Pair<ItemDetailsViewModel, WiFiErrorAction> {
    // The action is computed once and passed to both getActionTitle and createActionCommand, so
    // the label and the behaviour cannot drift apart.
    val action = getErrorAction(error)
    return Pair(ErrorSolutionViewModel(
            resourceHelper = resourceHelper,
            explanationTextLabel = getErrorMessage(error),
            explanationItems = getErrorSolutions(resourceHelper, error, callback),
            solutionActionLabel = getActionTitle(action, resourceHelper),
            solutionActionCommand = createActionCommand(action, callback),
            causeItems = getErrorCauses(resourceHelper, error)),
            action
    )
}

/**
 * Matches the raw errorCode against each InternalErrorCode's value. For example,
 * BT_WIFI_REG_INVALID_SSID gives SELECT_NETWORK_AGAIN, while BT_WIFI_REG_CONNECT_FAILURE falls
 * through to RETRY.
 */
private fun getErrorAction(error: Error) = when (error.errorCode) {
    BT_WIFI_REG_DHCP_ERROR.value, BT_WIFI_REG_ABORTED.value, SETUP_HA_CONNECTION_LOST.value, SETUP_COULD_NOT_CONNECT_TO_HA.value -> WiFiErrorAction.RESTART
    BT_WIFI_REG_INVALID_SSID.value -> WiFiErrorAction.SELECT_NETWORK_AGAIN
    BT_WIFI_REG_AUTH_FAILED_WRONG_PASSWORD.value, BT_WIFI_REG_PASSPHRASE_CONSTRAINTS_NOT_MET.value, BT_WIFI_REG_LOGIN_FAILED.value -> WiFiErrorAction.REENTER_PASSWORD
    else -> WiFiErrorAction.RETRY
}

// These errors are explained by the solutions alone, so no message is shown for them
private fun getErrorMessage(error: Error) = if (ErrorUtils.matchesAnyErrorCode(error,
        SETUP_HOME_WIFI_RECONNECT_NOT_POSSIBLE.value,
        SETUP_HA_NOT_FOUND_AFTER_SAP.value,
        SETUP_COULD_NOT_CONNECT_TO_HA.value,
        BT_WIFI_REG_PASSPHRASE_CONSTRAINTS_NOT_MET.value,
        BT_WIFI_REG_AUTH_FAILED_WRONG_PASSWORD.value,
        BT_WIFI_REG_CONNECT_FAILURE.value)) null else error.message

/**
 * The lambda runs only when the command executes, not when it is built. It returns null as its
 * Observable, so the callback call is the command's only effect.
 */
private fun createActionCommand(action: WiFiErrorAction, callback: PairingErrorListener): Command = FunctionCommand(Func0<Observable<*>> {
    when (action) {
        WiFiErrorAction.RESTART -> callback.onRestartPairing()
        WiFiErrorAction.RETRY -> callback.onRetry()
        WiFiErrorAction.REENTER_PASSWORD, WiFiErrorAction.SELECT_NETWORK_AGAIN -> callback.onContactSupport()
    }
    null
})

private fun getActionTitle(errorAction: WiFiErrorAction, resourceHelper: ResourceHelper) = when (errorAction) {
    // RESTART shows the start-pairing-again title while RETRY shows the retry title; the titles
    // match the enum names, so edit these with createActionCommand in view.
    WiFiErrorAction.RESTART -> resourceHelper.getString(R.string.error_solution_action_start_pairing_again)
    // Because this when is an expression body, it must cover every WiFiErrorAction. A new constant
    // will not compile until it is given a title here.
    WiFiErrorAction.RETRY -> resourceHelper.getString(R.string.error_solutions_retry_action_title)
    WiFiErrorAction.REENTER_PASSWORD -> resourceHelper.getString(R.string.error_solutions_reenter_pass_action_title)
    WiFiErrorAction.SELECT_NETWORK_AGAIN -> resourceHelper.getString(R.string.error_solutions_select_network_action_title)
}

/**
 * Each branch appends items in the order they are displayed. Items built with only a text and the
 * resourceHelper have no button. Those built with a button title and a FunctionCommand carry an
 * action that calls the listener.
 */
private fun getErrorSolutions(resourceHelper: ResourceHelper, error: Error, callback: PairingErrorListener): List<ContextMenuItemViewModel> {
    val solutions = ArrayList<ContextMenuItemViewModel>()

    when (error.errorCode) {
        BT_WIFI_REG_INVALID_SSID.value ->
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_change_wifi_name_text),
                            resourceHelper))
        BT_WIFI_REG_PASSPHRASE_CONSTRAINTS_NOT_MET.value ->
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_change_wifi_password_text),
                            resourceHelper))
        // DHCP errors get two solutions: turn DHCP on, or contact the internet provider.
        BT_WIFI_REG_DHCP_ERROR.value -> {
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_turn_on_dhcp_text),
                            resourceHelper))
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_dhcp_contact_internet_provider_text),
                            resourceHelper))
        }
        BT_WIFI_REG_CONNECT_FAILURE.value -> {
            // The smartphone device-type string is inserted into the keep-device-closer text
            // through formatResString.
            val endDeviceType = resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)

            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_check_router_is_on_text),
                            resourceHelper))
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_check_wlan_is_enabled_text),
                            resourceHelper))
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.formatResString(R.string.error_solution_keep_device_closer_text, endDeviceType),
                            resourceHelper))
            // Only the fourth connect-failure solution carries a button. Its title is the
            // select-network title and its command calls onContactSupport.
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_check_network_name_text),
                            resourceHelper.getString(R.string.error_solutions_select_network_action_title),
                            FunctionCommand(Func0<Observable<*>> {
                                callback.onContactSupport()
                                null
                            }),
                            resourceHelper))
        }
        BT_WIFI_REG_ABORTED.value -> {
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_make_sure_appliance_on_text),
                            resourceHelper))
        }
        // A scan failure gets one solution. getErrorAction sends it to RETRY, and it is not in the
        // suppressed-message list, so the message is still shown.
        BT_WIFI_REG_SCAN_FAILED.value ->
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_reset_router_text),
                            resourceHelper))

        SETUP_HA_CONNECTION_LOST.value -> {
            // Null and false both fail the check below, so in either case the
            // appliance-not-in-pairing hint is added as a second solution. Only true limits the
            // list to the no-internet item.
            val isPluggedIn = error.data as Boolean?
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_no_internet_text),
                            resourceHelper))
            if (isPluggedIn != true) {
                solutions.add(
                        DefaultContextMenuItemViewModel(
                                resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_appliance_not_in_pairing_text),
                                resourceHelper))
            }
        }
        // error.data must be a Pair of a string and a predicate. Otherwise this code adds nothing,
        // and because its message is also suppressed, only the retry button remains.
        SETUP_HA_NOT_FOUND_AFTER_SAP.value -> {
            if (error.data is Pair<*, *>) {
                (error.data as Pair<String, () -> Boolean>).let { pair ->
                    if (pair.second.invoke()) {
                        solutions.add(
                                DefaultContextMenuItemViewModel(
                                        resourceHelper.formatResString(R.string.error_solution_share_credentials_connected_to_different_wifi_solution_text,
                                                pair.first, resourceHelper.getString(R.string.error_solutions_retry_action_title)),
                                        resourceHelper.getString(R.string.setup_homeappliance_sapwifi_android_step_settings_button_title),
                                        FunctionCommand(Func0<Observable<*>> {
                                            // The settings button dismisses the error screen
                                            // through onDismiss instead of choosing one of the
                                            // main actions.
                                            callback.onDismiss()
                                            null
                                        }),
                                        resourceHelper))
                    } else {
                        solutions.add(
                                DefaultContextMenuItemViewModel(
                                        resourceHelper.getString(R.string.error_solution_same_network_text),
                                        resourceHelper))
                    }
                    // Both branches end with the same two items: check the Wi-Fi credentials, then
                    // reset the router.
                    solutions.add(
                            DefaultContextMenuItemViewModel(
                                    resourceHelper.getString(R.string.error_solution_check_wifi_credentials_text),
                                    resourceHelper))
                    solutions.add(
                            DefaultContextMenuItemViewModel(
                                    resourceHelper.getString(R.string.error_solution_reset_router_text),
                                    resourceHelper))
                }
            }
        }
        // The items match the Pair-false path of SETUP_HA_NOT_FOUND_AFTER_SAP, except that the
        // same-network item here also carries the settings button that calls onDismiss.
        SETUP_HOME_WIFI_RECONNECT_NOT_POSSIBLE.value -> {
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_same_network_text),
                            resourceHelper.getString(R.string.setup_homeappliance_sapwifi_android_step_settings_button_title),
                            FunctionCommand(Func0<Observable<*>> {
                                callback.onDismiss()
                                null
                            }),
                            resourceHelper))
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_check_wifi_credentials_text),
                            resourceHelper))
            solutions.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_reset_router_text),
                            resourceHelper))
        }
    }

    return solutions
}

/**
 * Only four codes produce causes; every other code returns an empty list.
 */
private fun getErrorCauses(resourceHelper: ResourceHelper, error: Error): List<ContextMenuItemViewModel> {
    val errorCauses = ArrayList<ContextMenuItemViewModel>()

    when (error.errorCode) {
        // An invalid SSID lists two causes, the name's length and forbidden characters. These pair
        // with the single change-name solution.
        BT_WIFI_REG_INVALID_SSID.value -> {
            errorCauses.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_cause_wrong_wifi_name_length_text),
                            resourceHelper))
            errorCauses.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_cause_wifi_name_forbidden_char_text),
                            resourceHelper))
        }
        // The passphrase case mirrors the SSID case, with length and forbidden characters applied
        // to the password.
        BT_WIFI_REG_PASSPHRASE_CONSTRAINTS_NOT_MET.value -> {
            errorCauses.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_cause_wrong_wifi_pass_length_text),
                            resourceHelper))
            errorCauses.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_cause_wifi_pass_forbidden_char_text),
                            resourceHelper))
        }
        // The cause text comes from an error_solution-prefixed string resource.
        SETUP_HA_CONNECTION_LOST.value ->
            errorCauses.add(
                    DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_text),
                            resourceHelper))
        SETUP_HA_NOT_FOUND_AFTER_SAP.value -> {
            // This uses the same type check as getErrorSolutions. Data that is not a Pair yields
            // no cause, and a predicate returning false also yields none.
            if (error.data is Pair<*, *>) {
                (error.data as Pair<String, () -> Boolean>).let { pair ->
                    if (pair.second.invoke()) {
                        // The argument order here is the smartphone type first and pair.first
                        // second, the reverse of the solution text built in getErrorSolutions.
                        errorCauses.add(
                                DefaultContextMenuItemViewModel(
                                        resourceHelper.formatResString(R.string.error_solution_share_credentials_connected_to_different_wifi_text,
                                                resourceHelper.getString(R.string.mobile_enddevice_type_smartphone), pair.first),
                                        resourceHelper))
                    }
                }
            }
        }
    }

    return errorCauses
}
