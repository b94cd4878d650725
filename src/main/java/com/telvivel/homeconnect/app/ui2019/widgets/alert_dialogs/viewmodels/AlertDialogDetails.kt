package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import ma.bindings.observable.ObservableValue
import rx.functions.b_2

/** Details of the visual of an alert dialog */
interface AlertDialogDetails : AlertDialogContent {
    val titleResId: Int
    val title: String?
    val subtitle: String?
    val inputChangeListener: b_2<String>
    val messageResId: Int
    /**
     * Null means the dialog has no validator for the typed input.
     */
    val inputValidator: ObservableValue<in String>?
}
