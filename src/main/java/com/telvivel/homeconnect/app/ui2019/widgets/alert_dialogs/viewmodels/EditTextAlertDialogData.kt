/*
 * Holds the settings for an edit-text alert dialog: texts, input length and type, hint, starting
 * text, an optional validator, button names and actions, a dismiss action and an icon. Its type is
 * always EDIT_TEXT. The two secondary constructors take the values in order up to the secondary or
 * dismiss action, and fill the rest with null and 0.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import androidx.annotation.DrawableRes
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import ma.bindings.validation.ObservableValue
import rx.functions.Action0
import rx.functions.Action1

/**
 * editText, editTextValidator and primaryButtonAction have no defaults, so every constructor call
 * must supply them, even as null where nullable. As a data class, equals, hashCode and copy cover
 * only these primary-constructor values.
 */
data class EditTextAlertDialogData(

	val title: String? = null,
	val description: String? = null,

	val editTextMaxInputLength: Int = 0,
	val editTextStrokeHint: String? = null,
	val editTextType: Int = 0,
	val editText: String?,
	val editTextValidator: ObservableValue<in String>?,

	val primaryButtonName: String? = null,
	val primaryButtonAction: Action1<String>,
	val secondaryButtonName: String? = null,
	val secondaryButtonAction: Action0? = null,

	val dismissAction: Action0? = null,

	@DrawableRes
	val iconRes: Int = 0

	) : AlertDialogData {

	/**
	 * Same as the primary constructor, with dismissAction null and iconRes 0.
	 */
	constructor(
		title: String?,
		description: String?,
		editTextMaxInputLength: Int,
		editTextStrokeHint: String?,
		editTextType: Int,
		editText: String?,
		editTextValidator: ObservableValue<in String>?,
		primaryButtonName: String?,
		primaryButtonAction: Action1<String>,
		secondaryButtonName: String?,
		secondaryButtonAction: Action0?
	) : this(title, description, editTextMaxInputLength, editTextStrokeHint, editTextType, editText, editTextValidator,
		primaryButtonName, primaryButtonAction, secondaryButtonName, secondaryButtonAction, null, 0)

	/**
	 * Adds dismissAction; iconRes stays 0.
	 */
	constructor(
		title: String?,
		description: String?,
		editTextMaxInputLength: Int,
		editTextStrokeHint: String?,
		editTextType: Int,
		editText: String?,
		editTextValidator: ObservableValue<in String>?,
		primaryButtonName: String?,
		primaryButtonAction: Action1<String>,
		secondaryButtonName: String?,
		secondaryButtonAction: Action0?,
		dismissAction: Action0?
	) : this(title, description, editTextMaxInputLength, editTextStrokeHint, editTextType, editText, editTextValidator,
		primaryButtonName, primaryButtonAction, secondaryButtonName, secondaryButtonAction, dismissAction, 0)

	/**
	 * Declared in the body, so it is the same for every instance and is left out of data-class
	 * equality and copy.
	 */
	override val type: AlertDialogType = AlertDialogType.EDIT_TEXT
}
