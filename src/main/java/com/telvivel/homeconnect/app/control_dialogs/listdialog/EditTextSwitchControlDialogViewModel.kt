/*
 * Adds a switch to the edit-text dialog contract: an observable label and description, and a
 * bindable checked state.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import ma.bindings.property.BaseProperty
import rx.Observable

interface EditTextSwitchControlDialogViewModel : EditTextControlDialogViewModel {
    val switchLabel: Observable<String>
    val checked: BaseProperty<Boolean>
    val switchDescription: Observable<String>
}
