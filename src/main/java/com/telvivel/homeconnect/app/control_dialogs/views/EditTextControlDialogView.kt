/*
 * Shows one Material text field inside a control dialog and keeps its text in step with the view
 * model in both directions, while mirroring the model's hint and error message onto the layout.
 * createContentView inflates the layout, finds the views, adds listeners and sets the input type
 * from the model's style. initBindings runs only from onAttachedToWindow, so model values reach
 * the field only after the views exist. Typed text goes from the TextWatcher into textProperty and
 * on to the model through the two-way binding. Model changes come back through textProperty.set,
 * which posts a setText to the main thread.
 */
package com.telvivel.homeconnect.app.control_dialogs.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextControlDialogViewModel
import com.telvivel.homeconnect.app.utils.ObjectUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.isObscuredTouch
import com.telvivel.homeconnect.app.utils.showObscuredWarning
import com.telvivel.homeconnect.app.utils.ViewUtils
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ma.bindings.BindingType
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2

import org.greenrobot.eventbus.EventBus

import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The lint suppression is needed because the constructor takes arguments the layout inflater
 * cannot supply, so this view is built in code.
 */
@SuppressLint("ViewConstructor")
open class EditTextControlDialogView<T : EditTextControlDialogViewModel>(
    context: Context,
    resourceHelper: ResourceHelper,
    viewModel: T,
    private val eventBus: EventBus
): ControlDialogView<T>(context, resourceHelper, viewModel) {

    /**
     * These lateinit views are assigned in createContentView, and reading them before it runs
     * throws.
     */
    protected lateinit var editLayout: TextInputLayout
    protected lateinit var editText: TextInputEditText
    /**
     * clearFocus moves focus onto this view, so focus has somewhere to land after the edit text
     * gives it up.
     */
    protected lateinit var focusDummy : TextView
    private lateinit var inputMethodManager: InputMethodManager

    /**
     * The stored value changes only when it differs from the current one. The field is rewritten
     * only when it differs from the value, so text that the TextWatcher has just copied in is not
     * written back.
     */
    private val textProperty: BaseProperty<String> = object: Value2<String>(){
        override fun set(value: String?) {
            if (!ObjectUtils.isEqual(value, get())){
                super.set(value)
            }
            // Push the new value into the field on the main thread, keeping the cursor position
            if (!ObjectUtils.isEqual(value, editText.text.toString())){
                Handler(Looper.getMainLooper()).post(object: Runnable{
                    override fun run() {
                        // The cursor is saved before setText, which resets the selection.
                        val selectionStartBackup =  editText.selectionStart
                        editText.setText(value)
                        if (editText.hasFocus()) {
                            // The cursor is clamped to the new length. For example, with the
                            // cursor at 5 and a new value of "abc", the cursor goes to min(3, 5) =
                            // 3; a null value gives 0.
                            editText.setSelection(Math.min(value?.length ?: 0, selectionStartBackup))
                        }
                    }
                })
            }
        }
    }

    private fun initBindings(){
        // When validity changes, the view is redrawn.
        subscriptions.track(model.editTextViewModel.isValid(), object: Action1<Boolean>{
            override fun call(value: Boolean?) {
                invalidate()
            }
        })
        // A maxLength of zero or less means no limit, and the filter array is replaced with an
        // empty one.
        if (model.editTextViewModel.maxLength > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(model.editTextViewModel.maxLength))
        } else {
            editText.filters = arrayOf()
        }
        // The two-way binding connects the model's text to textProperty, which joins it to the
        // field.
        subscriptions.bind(model.editTextViewModel.text, textProperty, BindingType.TWO_WAY)
        // Hint and error updates are routed through the computation and main-thread schedulers,
        // the latter because the layout setters must run on the UI thread.
        subscriptions.trackOn(model.editTextViewModel.hint, editLayout::setHint, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(model.editTextViewModel.errorMessage, editLayout::setError, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    private fun applyClearIcon() {
        editLayout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        editLayout.endIconDrawable = resources.getDrawableById(com.telvivel.homeconnect.android.release.na.R.drawable.x_small_icon)
    }

    /**
     * The edit text drops focus first, and then the focus view is made focusable and takes focus.
     */
    override fun clearFocus() {
        super.clearFocus()
        editText.clearFocus()
        focusDummy.isFocusable = true
        focusDummy.isFocusableInTouchMode = true
        focusDummy.requestFocus()
    }

    /**
     * In this class, filterTouchesWhenObscured is set only in the password branch of
     * applyInputType. The touch is passed on whether or not the warning is shown.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val isObscured = editLayout.filterTouchesWhenObscured
        val isTouchInView = ViewUtils.isPointInView(editLayout, ev.rawX.toInt(), ev.rawY.toInt())
        if (isObscuredTouch(isObscured, isTouchInView, ev)){
            showObscuredWarning(resources, eventBus, editLayout)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The views must be found before initListeners and applyInputType, which both use them.
     */
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(com.telvivel.homeconnect.android.release.na.R.layout.widgets_edit_text_control_dialog, parent, false)
        editLayout = view.findViewById(com.telvivel.homeconnect.android.release.na.R.id.widgetsEditTextControlDialogDefaultEditLayout)
        editText = view.findViewById(com.telvivel.homeconnect.android.release.na.R.id.widgetsEditTextControlDialogDefaultEditText)
        focusDummy = view.findViewById(com.telvivel.homeconnect.android.release.na.R.id.widgetsEditTextControlDialogFocusDummy)
        initListeners()
        applyInputType()
        return view
    }

    /**
     * Bindings start on each attach, after the content view has been created.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initBindings()
    }

    protected fun initListeners(){
        editText.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Without this check, text set from textProperty would fire the watcher and be set
                // again.
                if (!ObjectUtils.isEqual(s.toString(), textProperty.get())){
                    textProperty.set(s.toString())
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        editText.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // DONE clears focus and then falls through to hide the keyboard, as any action
                // other than NEXT does.
                when (actionId){
                    // Keep the keyboard open when moving to the next field
                    EditorInfo.IME_ACTION_NEXT -> return false
                    EditorInfo.IME_ACTION_DONE ->clearFocus()
                }
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
                // Returning false leaves the action to the default editor handling.
                return false
            }
        })
    }

    protected fun applyInputType(){
        // Every style except PASSWORD gets the clear-text end icon. PASSWORD gets the visibility
        // toggle and obscured-touch filtering instead.
        when (model.editTextViewModel.style){
            NewEditTextStyle.PASSWORD -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                editLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                editLayout.filterTouchesWhenObscured = true
            }
            NewEditTextStyle.NUMBER -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                applyClearIcon()
            }
            NewEditTextStyle.PHONE_NUMBER -> {
                editText.inputType = InputType.TYPE_CLASS_PHONE
                applyClearIcon()
            }
            NewEditTextStyle.EMAIL -> {
                // As with the password style, the text class flag is combined with the email
                // variation value.
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                applyClearIcon()
            }
            else -> {
                // Any other style gets plain text input.
                editText.inputType = InputType.TYPE_CLASS_TEXT
                applyClearIcon()
            }
        }
    }
}
