/*
 * Starts device pairing for the "openPairing" action, passing on the optional vib and pseudoVib
 * values from the data. A registered account posts StartPairingEvent at once. Otherwise a
 * login/registration dialog is posted, and pairing starts from its callback only when no error
 * comes back; an error posts an error dialog instead. The account is fixed at construction.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.LoginRegistrationAlertDialogData
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import org.greenrobot.eventbus.EventBus

class OpenPairingActionHandler(private val eventBus: EventBus, private val account: Account) : ActionHandler {

    override fun getIdentifier(): String = "openPairing"

    override fun canHandle(data: Map<String, String?>): Boolean = true

    override fun execute(data: Map<String, String?>): Boolean {
        if (!canHandle(data)) return false

        val vib = MapUtils.getIgnoreCase(data, "vib")
        // Either value may be null. Both are captured here, so the deferred callback uses the same
        // values as the immediate path.
        val pseudoVib = MapUtils.getIgnoreCase(data, "pseudoVib")
        getLoggerFor(this).debug("Open pairing, vib = $vib, pseudoVib = $pseudoVib")
        if (account.isRegisteredLogin()) {
            eventBus.post(StartPairingEvent(vib = vib, pseudoVib = pseudoVib))
        } else {
            getLoggerFor(this).debug("Executing Action Handler to open ModalView for Registration")
            // The callback runs after the dialog finishes, so pairing may start well after execute
            // has returned true.
            val registrationPopUp = LoginRegistrationAlertDialogData { error ->
                if (error != null) {
                    eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(error)))
                } else {
                    eventBus.post(StartPairingEvent(vib = vib, pseudoVib = pseudoVib))
                }
            }
            eventBus.post(ShowAlertDialogEvent(registrationPopUp))
        }
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
