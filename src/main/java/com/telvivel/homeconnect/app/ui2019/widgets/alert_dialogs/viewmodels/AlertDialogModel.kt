package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

/** Interface for different kinds of AlertDialogs. */
interface AlertDialogModel
