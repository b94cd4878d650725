/*
 * Tags a burn protection alert for the alert dialog code, carrying only the BURN_PROTECTION type
 * and no further data.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogData

class BurnProtectionAlertViewModel: AlertDialogData {

    override val type: AlertDialogType = AlertDialogType.BURN_PROTECTION

}
