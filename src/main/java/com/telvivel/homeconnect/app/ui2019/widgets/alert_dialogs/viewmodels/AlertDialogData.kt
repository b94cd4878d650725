package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType

/** Data from which an alert dialog is created. */
interface AlertDialogData {
    /**
     * The factory switches on this value to pick a creator, which then checks that the object is
     * the matching data class.
     */
    val type: AlertDialogType
}
