/*
 * A text-entry dialog with an extra switch that reports both the entered text and the switch state
 * when the user confirms. The base class gets null as its confirm action. The action given here is
 * kept in switchConfirmAction and is called only from the overridden right command.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action2
import rx.functions.Func1
import rx.functions.Action0

open class EditTextSwitchControlDialogViewModelImpl @JvmOverloads constructor(
    resourceHelper: ResourceHelper?,
    eventBus: EventBus?,
    title: Observable<String>?,
    description: Observable<String>?,
    editTextViewModel: EditTextModel?,
    override val checked: BaseProperty<Boolean>,
    override val switchLabel: Observable<String>,
    override val switchDescription: Observable<String>,
    confirmAction: Action2<String?, Boolean?>? = null,
    cancelAction: Action0? = null
) : EditTextDialogViewModel(resourceHelper, eventBus, title, description, editTextViewModel, null, cancelAction), EditTextSwitchControlDialogViewModel {
    private val switchConfirmAction = confirmAction

    override fun getRightCommand(): Command =
        FunctionCommand(Func1<Any?, Observable<*>> {
            editTextViewModel.isFocused.set(true)
            // A null or false enabledSignal skips both the action and close(), so the dialog stays
            // open. Focus is still set first.
            if (true == editTextViewModel.enabledSignal.get()) {
                switchConfirmAction?.call(editTextViewModel.text.get(), checked.get())
                close()
            }
            // The command always emits one null item, whether or not the dialog closed.
            Observable.just(null)
        }, canConfirm())
}
