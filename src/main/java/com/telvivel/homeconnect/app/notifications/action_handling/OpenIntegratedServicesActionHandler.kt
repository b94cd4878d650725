/*
 * Routes the "openIntegratedServices" action to the integrated-services page of the profile
 * settings. execute reads the account through the BaseProperty when it runs. A registered login
 * navigates at once. Otherwise a login/registration dialog is posted, and its callback either
 * navigates or posts an error dialog. The class is open, and all results are delivered as EventBus
 * events.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.LoginRegistrationAlertDialogData
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

open class OpenIntegratedServicesActionHandler(
    private val eventBus: EventBus,
    private val account: BaseProperty<Account>
) : ActionHandler {
    private fun navigateToIntegratedServices() {
        // The settings page is chosen by the enum ordinal, so reordering the ProfileSettingsType
        // constants changes which page opens.
        HomeNavDirections.toProfileDetailedSettings(ProfileSettingsType.INTEGRATED_SERVICES.ordinal)
            .let { eventBus.post(NavigateToDirectionEvent(it)) }
    }

    private fun showErrorDialog(error: Error) {
        ErrorAlertDialogData(error)
            .let { eventBus.post(ShowAlertDialogEvent(it)) }
    }

    private fun showLogInPopUp() {
        // Navigation is deferred to the dialog callback: a null error leads on to the requested
        // page, and any other value is shown as an error dialog instead.
        LoginRegistrationAlertDialogData { error ->
            if (error == null) {
                navigateToIntegratedServices()
            } else {
                showErrorDialog(error)
            }
        }.let { eventBus.post(ShowAlertDialogEvent(it)) }
    }

    override fun getIdentifier(): String = "openIntegratedServices"

    override fun canHandle(data: Map<String, String?>) = true

    override fun execute(data: Map<String, String?>): Boolean {
        if (!canHandle(data)) {
            return false
        }
        // true is returned here before the user has answered the dialog.
        if (!account.get().isRegisteredLogin()) {
            showLogInPopUp()
            return true
        }
        navigateToIntegratedServices()
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
