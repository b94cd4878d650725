/*
 * Extends the control dialog model contract with the edit-text model that a text-entry dialog
 * exposes.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModel

interface EditTextControlDialogViewModel : ControlDialogModel {
    val editTextViewModel: EditTextModel
}
