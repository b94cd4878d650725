/*
 * Extends the dialog content with resource-id and text forms of title and message, a subtitle, and
 * hooks for input changes and validation.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import ma.bindings.validation.ObservableValue
import rx.functions.Action1

/** Details of the visual of an alert dialog */
interface AlertDialogDetails : AlertDialogContent {
    val titleResId: Int
    val title: String?
    val subtitle: String?
    val inputChangeListener: Action1<String>
    val messageResId: Int
    val inputValidator: ObservableValue<in String>?
}
