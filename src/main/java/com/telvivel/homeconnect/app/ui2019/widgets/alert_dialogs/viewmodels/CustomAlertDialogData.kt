/*
 * Holds the text and optional Rx actions for a custom alert dialog, each field null by default,
 * and reports the fixed CUSTOM type.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import rx.functions.Action0

data class CustomAlertDialogData(
    val title: String? = null,
    val description: CharSequence? = null,
    val primaryButtonName: String? = null,
    val primaryButtonAction: Action0? = null,
    val secondaryButtonName: String? = null,
    val secondaryButtonAction: Action0? = null,
    val dismissAction: Action0? = null
) : AlertDialogData {
    /**
     * Declared in the body, so it is outside equals, hashCode and copy.
     */
    override val type: AlertDialogType = AlertDialogType.CUSTOM

    /**
     * Six-argument form that forwards null as dismissAction.
     */
    constructor(
        title: String?,
        description: CharSequence?,
        primaryButtonName: String?,
        primaryButtonAction: Action0?,
        secondaryButtonName: String?,
        secondaryButtonAction: Action0?
    ) : this(title, description, primaryButtonName, primaryButtonAction, secondaryButtonName, secondaryButtonAction, null)
}
