/*
 * A favorite dialog that builds on the switch dialog. Its right command also reads an optional
 * colour selector and an optional store-on-appliance model. Because no confirm action is passed
 * up, the switch dialog's own action stays null. The five-argument action here is the only one
 * that runs, and only when the edit text's enabledSignal is true.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.StoreOnApplianceVM
import com.telvivel.homeconnect.app.ui2019.widgets.colorselector.ColorSelectorViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action5
import rx.functions.Func1

class FavoriteControlDialogViewModel(resourceHelper: ResourceHelper?,
                                     eventBus: EventBus?,
                                     title: Observable<String>?,
                                     description: Observable<String>?,
                                     editTextViewModel: EditTextModel?,
                                     checked: BaseProperty<Boolean>,
                                     switchLabel: Observable<String>,
                                     switchDescription: Observable<String>,
                                     confirmAction: Action5<String?, Boolean?, Boolean?, String?, String?>,
                                     val colorSelectorVM: ColorSelectorViewModel? = null,
                                     val storeOnApplianceVM: StoreOnApplianceVM? = null
) : EditTextSwitchControlDialogViewModelImpl(resourceHelper, eventBus, title, description, editTextViewModel, checked, switchLabel, switchDescription) {
    private val confirmAction2 = confirmAction

    override fun getRightCommand(): Command =
        FunctionCommand(Func1<Any?, Observable<*>> {
            editTextViewModel.isFocused.set(true)
            if (true == editTextViewModel.enabledSignal.get()) {
                // The arguments are passed in this order: text, switch state, store-on-appliance
                // switch, selected colour hex, profile name. The last three are null when their
                // model is absent. For example, with no colorSelectorVM the fourth argument is
                // null.
                confirmAction2.call(
                        editTextViewModel.text.get(),
                        checked.get(),
                        storeOnApplianceVM?.switchChecked()?.get(),
                        colorSelectorVM?.getSelectedColor()?.hexColor,
                        storeOnApplianceVM?.selectedProfileName)
                close()
            }
            // This emits a single null even when confirmation was skipped, so the command finishes
            // in both cases.
            Observable.just(null)
        }, canConfirm())
}
