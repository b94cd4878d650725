/*
 * Adapts an EditTextAlertDialogData to AlertDialogDetails. Every property is a getter that reads
 * the data again on each access, so it keeps no state of its own. Only secondaryButtonText has a
 * fallback: a null primaryButtonName becomes the error_alert_confirm_button string from
 * ResourceHelper.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.validation.ObservableValue
import rx.functions.Action0
import rx.functions.Action1

class EditTextAlertDialogViewModel(private val dialogData: EditTextAlertDialogData,
                                   private val resourceHelper: ResourceHelper) : AlertDialogDetails {
	/**
	 * Always null here; the data's dismissAction is returned by primaryAction instead.
	 */
	override val dismissAction: Action0?
		get() = null

	override val headline: String?
		get() = dialogData.title

	override val body: String?
		get() = dialogData.description

	override val inputValidator: ObservableValue<in String>?
		get() = dialogData.editTextValidator

	/**
	 * Passes the data's primaryButtonAction through unchanged as the Action1<String> for input
	 * changes.
	 */
	override val inputChangeListener: Action1<String>
		get() = dialogData.primaryButtonAction

	override val title: String?
		get() = dialogData.editText

	override val subtitle: String?
		get() = dialogData.editTextStrokeHint

	override val primaryAction: Action0?
		get() = dialogData.dismissAction


	override val iconResId: Int
		get() = dialogData.iconRes

	/**
	 * The data's Int values are returned under the resource-id names as they are, with no lookup
	 * or conversion.
	 */
	override val titleResId: Int
		get() = dialogData.editTextType

	override val messageResId: Int
		get() = dialogData.editTextMaxInputLength

	override val primaryButtonText: String?
		get() = dialogData.secondaryButtonName

	override val secondaryButtonText: String?
		get() = dialogData.primaryButtonName ?: resourceHelper.getString(R.string.error_alert_confirm_button)

	override val secondaryAction: Action0?
		get() = dialogData.secondaryButtonAction

}
