/*
 * Handles the "openHome" action. If the clearNavigationHistory flag is set, it posts a sticky
 * login event and stops there. Otherwise it posts navigation to the home screen, and, when asked
 * and the account is not a registered login, it then posts a login/registration dialog. Every
 * result goes out as an EventBus event, and execute returns true on every path.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.ShowLoginEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.LoginRegistrationAlertDialogData
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import org.greenrobot.eventbus.EventBus

class OpenHomeActionHandler(private val eventBus: EventBus, private val account: Account) : ActionHandler {

    override fun getIdentifier(): String = "openHome"

    override fun canHandle(data: Map<String, String?>) = true

    override fun execute(data: Map<String, String?>): Boolean {
        if (!canHandle(data)) return true
        // Flags are read with Kotlin's String.toBoolean, so only a case-insensitive "true" counts:
        // "TRUE" takes the branch, "1" or "yes" do not, and a missing key gives null and skips it.
        val clearNavigationHistory = MapUtils.getIgnoreCase(data, "clearNavigationHistory")
        if (clearNavigationHistory?.toBoolean() == true) {
            // postSticky keeps this event on the bus so that a subscriber registering later still
            // receives it; no home navigation is posted on this path.
            eventBus.postSticky(ShowLoginEvent(false))
            return true
        }
        HomeNavDirections.toHome()
            .let { eventBus.post(NavigateToDirectionEvent(it)) }
        val showLoginPopup = MapUtils.getIgnoreCase(data, "showLoginPopup")
        // The dialog is posted after the home navigation, and its callback only acts on an error,
        // doing nothing when the error is null.
        if (showLoginPopup?.toBoolean() == true && !account.isRegisteredLogin()) {
            LoginRegistrationAlertDialogData { error ->
                if (error != null) {
                    eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(error)))
                }
            }.let { eventBus.post(ShowAlertDialogEvent(it)) }
        }
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
