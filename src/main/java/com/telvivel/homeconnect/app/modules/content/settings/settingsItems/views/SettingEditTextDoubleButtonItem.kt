/*
 * Builds the sixth view of an edit-text-and-button settings row: one button, made from the view
 * model's button type, title and secondary model, pinned right inside a frame.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settingsItems.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.telvivel.homeconnect.app.modules.content.settings.settingsItems.viewmodels.SettingEditTextDoubleButtonItemViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper

/**
 * SettingEditTextButtonItemView for identify setting type filled with edit text and double button
 *
 * @param context Context view
 * @param settingEditTextDoubleButtonItemViewModel Edit text double button item view model
 * @param resourceHelper Resource provider
 */
@SuppressLint("ViewConstructor")
class SettingEditTextDoubleButtonItem(context: Context, settingEditTextDoubleButtonItemViewModel: SettingEditTextDoubleButtonItemViewModel, resourceHelper:
        ResourceHelper) : SettingEditTextButtonItem<SettingEditTextDoubleButtonItemViewModel>(context, settingEditTextDoubleButtonItemViewModel, resourceHelper) {

    /**
     * Overrides the parent's sixth-view hook; the frame lets the button keep its content width
     * while filling the row's height.
     */
    override fun createSixthView(): View {
        val callView = FrameLayout(context)
        val buttonTypeOne = itemViewModel.buttonType
        val titleButtonOne = itemViewModel.title
        // The button receives getSecondaryModel(), not itemViewModel itself.
        val buttonOne = createButtonView(buttonTypeOne, titleButtonOne, itemViewModel.getSecondaryModel())
        val layoutParamsButtonOne = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // RIGHT rather than END keeps the button on the right even in right-to-left layouts.
        layoutParamsButtonOne.gravity = Gravity.RIGHT
        // The cast only selects the addView(View, ViewGroup.LayoutParams) overload.
        callView.addView(buttonOne, layoutParamsButtonOne as ViewGroup.LayoutParams?)
        return callView
    }
}
