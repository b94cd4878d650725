/*
 * Maps an ErrorAlertDialogData to AlertDialogContent. The headline and body come from the wrapped
 * Error's title and message. The button texts and actions come from the data's button fields.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.functions.Action0

class ErrorAlertDialogViewModel(
	private val dialogData: ErrorAlertDialogData,
	private val resourceHelper: ResourceHelper
) : AlertDialogContent {


	override val headline: String?
		get() = dialogData.error.title

	override val body: String?
		get() = dialogData.error.message


	override val primaryButtonText: String?
		get() = dialogData.secondaryButtonName

	/**
	 * If primaryButtonName is null, the error_alert_confirm_button string is used instead.
	 */
	override val secondaryButtonText: String?
		get() = dialogData.primaryButtonName ?: resourceHelper.getString(R.string.error_alert_confirm_button)

	override val secondaryAction: Action0?
		get() = dialogData.secondaryButtonAction

	/**
	 * Never null: if there is no primaryButtonAction, the shared NoOpAction is returned, so
	 * callers can invoke it without a check.
	 */
	override val dismissAction: Action0?
		get() = dialogData.primaryButtonAction ?: NoOpAction

	/**
	 * A single object whose call does nothing, shared by all instances.
	 */
	private object NoOpAction : Action0 {
		override fun call() {
			/* NO-OP */
		}
	}

}
