/*
 * Carries the resume callback for the login-or-registration alert. Its dialog type is always
 * LOGIN_REGISTRATION.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType

data class LoginRegistrationAlertDialogData(
        val resumeAction: (error: Error) -> Unit) : AlertDialogData {

    override val type: AlertDialogType = AlertDialogType.LOGIN_REGISTRATION
}
