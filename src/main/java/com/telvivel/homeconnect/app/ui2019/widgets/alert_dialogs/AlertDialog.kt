/*
 * Shows a full-width dialog built from an AlertDialogContent view model, with an optional text
 * input with validation and an optional appliance pairing section. onCreate inflates the layout
 * first, because bindHeader, bindButtons and bindEditText all look up views in it. onStart then
 * attaches the text watcher and the dismiss listener, and onStop removes the watcher again. Typed
 * text flows through editTextValue: the watcher writes it, the validator reads it and the primary
 * button submits it. FLAG_SECURE is set while the input is unmasked, and cleared for masked input
 * or when the dismiss listener runs.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as ViewIds
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogContent
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogDetails
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.HomeAppliancePairingAlertDialogViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.isObscuredTouch
import com.telvivel.homeconnect.app.utils.showObscuredWarning
import com.telvivel.homeconnect.app.utils.ViewUtils
import com.telvivel.homeconnect.app.utils.extensions.getThemedColor
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayout.END_ICON_CLEAR_TEXT
import com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE

import ma.bindings.validation.PropertyBinding
import ma.bindings.property.Value2

import org.greenrobot.eventbus.EventBus

import rx.functions.Action0

class AlertDialog(
        context: Context,
        private val viewModel: AlertDialogContent,
        private val eventBus: EventBus,
        private val trackingManager: TrackingManager,
        private val resourceHelper: ResourceHelper
) :
        AppCompatDialog(context)
{
    /**
     * Declared inner so it can reach the dialog's editTextValue, its views and its window.
     */
    inner class ValidationTextWatcher(viewModel: AlertDialogDetails) : TextWatcher
    {
        // Null when the view model has no inputValidator; validate then does nothing and leaves
        // the button state untouched.
        private val validator = viewModel.inputValidator?.let { PropertyBinding.create(editTextValue, it) }

        fun validate()
        {
            validator?.let {
                val inputLayoutTextInput = requireViewById<TextInputLayout>(ViewIds.alertDialogEditLayout)
                val isValid = it.get()

                // Writes to the layout only when its state is out of date. For example, input that
                // is valid while errors are still enabled gets errors turned off, and a changed
                // first error message gets replaced.
                if (isValid == inputLayoutTextInput.isErrorEnabled || inputLayoutTextInput.error != it.errors.firstOrNull()) {
                    inputLayoutTextInput.isErrorEnabled = !isValid
                    inputLayoutTextInput.error = it.errors.firstOrNull()
                }
                // Invalid input disables submission, so inputChangeListener only receives text
                // that passed the validator.
                findViewById<AppCompatButton>(ViewIds.alertDialogPrimaryButton)?.isEnabled = isValid
            }
        }

        override fun afterTextChanged(s: Editable?)
        {
            // Mirrors the text into editTextValue before validating, because the validator is
            // bound to that value and not to the view.
            editTextValue.set(s.toString())
            validate()
            val editText = requireViewById<TextInputEditText>(ViewIds.alertDialogEditText)
            // Runs after every edit. A null transformationMethod means the characters are drawn as
            // typed.
            if (editText.transformationMethod == null) {
                // text is shown in plain form, so keep it out of screenshots
                window?.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                )
            } else {
                // text is masked
                window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        {
        }

    }

    /**
     * Holds the current input text, shared by the watcher, the validator and the primary button's
     * click handler.
     */
    private val editTextValue = Value2<String>()

    /**
     * Created on first access in onStart. It stays null for view models that are not
     * AlertDialogDetails, so onStart and onStop skip the watcher for those.
     */
    private val textWatcher by lazy {
        when (viewModel)
        {
            is AlertDialogDetails -> ValidationTextWatcher(viewModel)
            else -> null
        }
    }

    /**
     * Handed to the pairing view model so it can close the dialog itself. The isShowing check
     * makes a call after closing do nothing.
     */
    private val dismissAction = Action0 {
        if (isShowing) {
            dismiss()
        }
    }

    private fun bindHeader()
    {
        val headerText = requireViewById<TextView>(ViewIds.alertDialogHeaderText)
        headerText.text = viewModel.headline
        // A resource id of 0 means no drawable, so only the start side gets an icon.
        requireViewById<TextView>(ViewIds.alertDialogHeaderText).setCompoundDrawablesRelativeWithIntrinsicBounds(viewModel.iconResId, 0, 0, 0)
        val bodyText = requireViewById<TextView>(ViewIds.alertDialogDescriptionText)
        bodyText.text = viewModel.body

        if(viewModel is HomeAppliancePairingAlertDialogViewModel) {
            val wifiStateGroup : Group = requireViewById<Group>(ViewIds.alertDialogApplianceGroup)
            val typeTextView = requireViewById<TextView>(ViewIds.alertDialogApplianceTypeText)
            val vibTextView = requireViewById<TextView>(ViewIds.alertDialogApplianceVibText)
            val wlanImageView = requireViewById<ImageView>(ViewIds.alertDialogApplianceImage)
            wifiStateGroup.visibility = View.VISIBLE
            typeTextView.text = viewModel.getTypeText()
            vibTextView.text = viewModel.getVib()
            wlanImageView.setImageResource(viewModel.getIcon())
            // Gives the view model this dialog's dismissAction so it can close the dialog from its
            // own logic.
            viewModel.setPendingAction(dismissAction)
        }
    }

    private fun bindButtons()
    {
        val dismissButton = requireViewById<AppCompatButton>(ViewIds.alertDialogPrimaryButton)
        when (viewModel)
        {
        //In case of an edit text input alert we need a positive button in order to submit the user input
            is AlertDialogDetails -> dismissButton.setOnClickListener {
                // Submits the current text before closing.
                viewModel.inputChangeListener.call(editTextValue.get())
                // drop the dismiss callback when a button closes the dialog
                setOnDismissListener(null)
                dismiss()
            }
            else ->
            {
                // For content without a dismissAction, the primary button is hidden entirely.
                if (viewModel.dismissAction == null)
                {
                    dismissButton.visibility = View.GONE
                }
                else
                {

                    dismissButton.visibility = View.VISIBLE

                    dismissButton.setOnClickListener {

                        viewModel.dismissAction?.call()
                        // drop the dismiss callback when a button closes the dialog
                        setOnDismissListener(null)
                        dismiss()
                    }
                }
            }
        }


        // The view with the primary button id shows secondaryButtonText. The view with the
        // secondary button id is shown only when secondaryAction is set, and then it shows
        // primaryButtonText.
        val acceptButtonText = viewModel.secondaryButtonText

        dismissButton.text = acceptButtonText

        val primaryButton = requireViewById<AppCompatButton>(ViewIds.alertDialogSecondaryButton)
        viewModel.secondaryAction?.let {
            primaryButton.visibility = View.VISIBLE
            primaryButton.setOnClickListener {
                viewModel.secondaryAction?.call()

                // drop the dismiss callback when a button closes the dialog
                setOnDismissListener(null)
                // Every button-driven close clears the listener first, so primaryAction runs only
                // when the dialog closes some other way.
                dismiss()
            }
            primaryButton.setText(viewModel.primaryButtonText)
        } ?: run {
            primaryButton.visibility = View.GONE
        }
    }

    private fun bindEditText()
    {
        when (viewModel)
        {
            is AlertDialogDetails ->
            {
                val editTextLayout = requireViewById<TextInputLayout>(ViewIds.alertDialogEditLayout)
                editTextLayout.visibility = View.VISIBLE
                editTextLayout.hint = viewModel.subtitle
                // The view model's titleResId is used directly as the TextInputLayout end icon
                // mode. The clear-text mode gets a custom icon and voiceover text.
                editTextLayout.endIconMode = viewModel.titleResId
                if (editTextLayout.endIconMode == END_ICON_CLEAR_TEXT)
                {
                    editTextLayout.endIconDrawable = editTextLayout.resources.getDrawable(R.drawable.x_small_icon)
                    editTextLayout.endIconContentDescription = editTextLayout.resources.getString(R.string.new_edit_text_clear_all_button_voiceover)
                }
                if (viewModel.titleResId == END_ICON_PASSWORD_TOGGLE)
                {
                    // This flag is read by dispatchTouchEvent, so the obscured-touch check applies
                    // only in password mode.
                    editTextLayout.filterTouchesWhenObscured = true
                }

                editTextLayout.setEndIconTintList(ColorStateList
                    .valueOf(editTextLayout.context.getThemedColor(R.attr.primaryColor)))
                // The watcher is only attached in onStart, so setText here does not reach
                // afterTextChanged. The initial value is therefore seeded directly.
                editTextValue.set(viewModel.title)
                val editText = requireViewById<TextInputEditText>(ViewIds.alertDialogEditText)
                editText.setText(viewModel.title)

                // messageResId is used as the maximum length. For example, 20 caps the input at 20
                // characters, while 0 or a negative value adds no filter.
                if (viewModel.messageResId > 0)
                {
                    editText.filters = arrayOf(InputFilter.LengthFilter(viewModel.messageResId))
                }

                if (viewModel.titleResId == END_ICON_PASSWORD_TOGGLE)
                {
                    //password
                    editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    editText.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                editText.requestFocus(editText.text?.length ?: 0)

            }
            else -> requireViewById<TextInputLayout>(ViewIds.alertDialogEditLayout).visibility = View.GONE
        }
    }

    /**
     * Checks every touch against the input layout's screen bounds using raw coordinates, and shows
     * the warning when the helper reports an obscured touch. The event is passed on to the default
     * handling in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean
    {
        val isObscureTouchEnabled = requireViewById<TextInputLayout>(ViewIds.alertDialogEditLayout).filterTouchesWhenObscured
        val isEventOverInputField = ViewUtils.isPointInView(requireViewById<TextInputLayout>(ViewIds.alertDialogEditLayout), ev.rawX.toInt(), ev.rawY.toInt())
        if(isObscuredTouch(isObscureTouchEnabled, isEventOverInputField, ev))
        {
            showObscuredWarning(resourceHelper, eventBus, requireViewById<TextInputLayout>(ViewIds.alertDialogEditLayout))
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Must come before the bind calls, because requireViewById throws if a view is missing.
        setContentView(R.layout.alert_dialog)

        bindHeader()

        bindButtons()

        bindEditText()

        // Tracking happens only when the view model has a description.
        viewModel.description?.let {
            trackingManager.trackStateWithData(it, viewModel.tracingContext)
        }

        // Copies the current window attributes and widens only the width, keeping the other
        // attributes. The transparent background removes the default window frame.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT

        window?.attributes = lp
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStart()
    {
        textWatcher?.let()
        {
            requireViewById<TextInputEditText>(ViewIds.alertDialogEditText).addTextChangedListener(it)
            // Validates once right away, so the button state matches the initial text before any
            // edit.
            it.validate()
        }

        // Reinstalled on each start, after bindButtons may have cleared it on an earlier close.
        setOnDismissListener {

            viewModel.primaryAction?.let { it.call() }

            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onStop()
    {
        textWatcher?.let()
        {
            // Pairs with the add in onStart, so showing the dialog again does not stack duplicate
            // watchers.
            requireViewById<TextInputEditText>(ViewIds.alertDialogEditText).removeTextChangedListener(it)
        }
    }
}
