/*
 * Carries an Error and optional names and actions for two buttons, and always reports its type as
 * ERROR.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import com.telvivel.homeconnect.app.utils.Marker
import rx.functions.Action0

/**
 * Open and not a data class, so subclasses can extend it and equality is by identity.
 */
@Marker
open class ErrorAlertDialogData(
	val error: Error,
	val primaryButtonName: String? = null,
	val primaryButtonAction: Action0? = null,
	val secondaryButtonName: String? = null,
	val secondaryButtonAction: Action0? = null
) : AlertDialogData {

	/**
	 * Overloads for only the error, or the error with one button; all other values are null.
	 */
	constructor(error: Error) : this(error, null, null, null, null)

	constructor(error: Error, primaryButtonName: String?, primaryButtonAction: Action0?) :
			this(error, primaryButtonName, primaryButtonAction, null, null)

	override val type: AlertDialogType = AlertDialogType.ERROR
}
