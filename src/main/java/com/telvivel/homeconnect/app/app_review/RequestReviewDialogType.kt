/*
 * Alert dialog data that AppReviewManager posts in a ShowAlertDialogEvent to show the
 * REQUEST_APP_REVIEW dialog.
 */
package com.telvivel.homeconnect.app.app_review

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogData

class RequestReviewDialogType : AlertDialogData {
    override val type: AlertDialogType = AlertDialogType.REQUEST_APP_REVIEW
}
