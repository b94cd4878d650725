package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogData

/**
 * Show an alert dialog.
 */
data class ShowAlertDialogEvent(
        val dialogData: AlertDialogData
) : Event
