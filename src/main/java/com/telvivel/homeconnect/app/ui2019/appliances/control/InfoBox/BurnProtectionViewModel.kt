/*
 * Describes the burn protection dialog's content: the hint's texts and image plus the close button
 * label.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogModel

interface BurnProtectionViewModel: AlertDialogModel {

    val hintContent: BurnProtectionHintContent

    val closeButtonText: String?

}
