package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

/** Factory for creating UI View-Models. */
interface AlertDialogFactory {

    /**
     * Creates an AlertDialog Model based on the given data.
     *
     * @return reference to created model if able to create.
     */
    fun createDialog(dialogData: AlertDialogData): AlertDialogModel?
}
