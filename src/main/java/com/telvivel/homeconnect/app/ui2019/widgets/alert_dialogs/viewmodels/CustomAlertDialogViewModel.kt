/*
 * Adapts CustomAlertDialogData to AlertDialogContent through getters that are read on every
 * access. The content's primary slot takes the data's secondary name and the dismiss action, and
 * its secondary slot takes the data's primary name.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.functions.Action0

class CustomAlertDialogViewModel(
        private val dialogData: CustomAlertDialogData,
        private val resourceHelper: ResourceHelper) : AlertDialogContent {

    override val headline: String?
        get() = dialogData.title
    override val body: CharSequence?
        get() = dialogData.description
    override val primaryButtonText: String?
        get() = dialogData.secondaryButtonName
    override val primaryAction: Action0?
        get() = dialogData.dismissAction
    /**
     * Falls back to the error_alert_confirm_button string when no primary name is set.
     */
    override val secondaryButtonText: String?
        get() = dialogData.primaryButtonName ?: resourceHelper.getString(R.string.error_alert_confirm_button)
    override val secondaryAction: Action0?
        get() = dialogData.secondaryButtonAction
    override val dismissAction: Action0?
        get() = dialogData.primaryButtonAction
}
