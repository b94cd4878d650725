/*
 * Edit-text setting row that adds a second button underneath. It reads the second button's type
 * and title plus the view model's command. It builds the button through
 * SettingEditTextButtonItem.createButton and places it in a FrameLayout.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextDoubleButtonViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper

import ma.bindings.command.Command

@SuppressLint("ViewConstructor")
class SettingEditTextDoubleButtonItem constructor(context: Context, settingEditTextDoubleButtonItemViewModel: SettingEditTextDoubleButtonViewModel, resourceHelper: ResourceHelper) : SettingEditTextButtonItem<SettingEditTextDoubleButtonViewModel?>(context, settingEditTextDoubleButtonItemViewModel, resourceHelper) {
    /**
     * A new FrameLayout and button are built on each call.
     */
    override fun createBottomView(): View {
        val bottomItem: ViewGroup = FrameLayout(context)
        // The casts assume itemViewModel is the SettingEditTextDoubleButtonViewModel passed to the
        // constructor.
        val buttonType: SettingButtonItemViewModel.ButtonType = (itemViewModel as SettingEditTextDoubleButtonViewModel).secondButtonType
        val buttonTitle = (itemViewModel as SettingEditTextDoubleButtonViewModel).secondButtonTitle
        // The command is handed on to createButton as given.
        val buttonCommand: Command = (itemViewModel as SettingEditTextDoubleButtonViewModel).command
        val button: View = createButton(buttonType, buttonTitle, buttonCommand)
        // The button wraps its own width and fills the bottom view's height. Gravity.RIGHT keeps
        // it on the right even in right-to-left layouts, unlike Gravity.END.
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.RIGHT
        bottomItem.addView(button, layoutParams)
        return bottomItem
    }
}
