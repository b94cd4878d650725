/*
 * Shows a setup step that asks for a model number. getContentView inflates the layout, fills the
 * description from an HTML string resource and keeps the edit field and the no-model button.
 * onAttachedToWindow then ties both to SetupVibInputModalViewContentVM. The field is bound both
 * ways to modelNumber, while the button fires noModelNumberCommand.
 */
package com.telvivel.homeconnect.app.modal_views.setup

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import ma.bindings.BindingType
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView
import com.telvivel.homeconnect.app.modal_views.setup.viewmodels.SetupVibInputModalViewContentVM
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText

@SuppressLint("ViewConstructor")
class SetupVibInputModalViewContentView(context: Context, resourceHelper: ResourceHelper, viewModal: SetupVibInputModalViewContentVM) : ModalViewContentView<SetupVibInputModalViewContentVM>(context, resourceHelper, viewModal) {

    private lateinit var editText: NewEditText
    private lateinit var noModelButton: TransparentButton

    override fun getContentView(): View {
        // With a null root the inflated view is returned without being attached to any parent
        // here.
        val view = ModalViewContentView.inflate(context, R.layout.setup_find_instruction_step_modal_view, null)
        editText = view.findViewById(R.id.setup_find_instruction_model_number_edittext)
        noModelButton = view.findViewById(R.id.setup_find_instruction_no_model_number)
        val descriptionText = view.findViewById<TextView>(R.id.setup_find_instruction_description)
        // Html.fromHtml turns the markup in the string into styled text, and the !! throws
        // NullPointerException if resourceHelper is null.
        descriptionText.setText(Html.fromHtml(resourceHelper!!.getString(R.string.setup_sap_find_instruction_description)))
        noModelButton.setTextColorStateList(R.color.hcblue_text_selector)
        return view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With TWO_WAY, typing updates modelNumber and new modelNumber values replace the field's
        // text.
        bindings.bindProperty(viewModel!!.modelNumber(), editText.textProperty, BindingType.TWO_WAY)
        bindings.bindCommand(viewModel!!.noModelNumberCommand(), noModelButton)
    }

}
