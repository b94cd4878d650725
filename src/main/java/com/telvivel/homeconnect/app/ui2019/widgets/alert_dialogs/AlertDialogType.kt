/*
 * Names the kinds of alert dialog the app distinguishes.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs

enum class AlertDialogType
{
    LOGIN_REGISTRATION,
    ERROR,
    CUSTOM,
    DEREGISTER_HOME_APPLIANCE,
    REQUEST_APP_REVIEW,
    EDIT_TEXT,
    HA_PAIRING,
    BURN_PROTECTION
}
