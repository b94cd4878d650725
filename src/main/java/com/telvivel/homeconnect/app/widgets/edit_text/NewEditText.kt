/*
 * A labelled text input built from an inflated layout, holding a TextInputLayout around a
 * TextInputEditText plus a hidden focus dummy. Typed text flows through a TextWatcher into the
 * `text` binding, and values set on the binding are posted back to the field on the main thread;
 * equality checks on both sides stop the loop. Focus changes of the inner field are passed to
 * every registered listener, and one of them, added during init, shows or hides the keyboard. The
 * chosen style sets input type and end icon. The password style also marks the activity window
 * secure while the view is attached.
 */
package com.telvivel.homeconnect.app.widgets.edit_text

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ObjectUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.isObscuredTouch
import com.telvivel.homeconnect.app.utils.showObscuredWarning
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.JvmField
import kotlin.math.min
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0

class NewEditText : ConstraintLayout {
    private val resourceHelper: ResourceHelper = Bootstrapper.getInstance().assetReader
    private val eventBus: EventBus = Bootstrapper.getInstance().eventBus
    private var doneAction: Action0? = null
    private var inputMethodManager: InputMethodManager? = null
    @JvmField
    val text: BaseProperty<String> = TextBinding()
    private lateinit var editText: TextInputEditText
    private lateinit var editLayout: TextInputLayout
    private lateinit var focusDummy: View
    /**
     * Replaced in init with a fresh ArrayList before any listener is added, so add and remove act
     * on a list this view owns.
     */
    private var focusListeners: MutableList<OnFocusChangeListener> = ListUtils.listOf()
    private var style = NewEditTextStyle.DEFAULT

    /**
     * Resolved once on first access; stays null when the context is not an Activity, and then the
     * secure-window steps do nothing.
     */
    private val windowHolder: Window? by lazy {
        if (context is Activity) {
            (context as Activity).window
        } else null
    }

    private val window: Window?
        get() = windowHolder

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(attrs)
    }

    private fun bindViews() {
        editText = findViewById(R.id.widgets_edit_text_editText)
        editLayout = findViewById(R.id.widgets_edit_text_edit_layout)
        focusDummy = findViewById(R.id.widgets_edit_focus_dummy)
    }

    private fun init(attrs: AttributeSet?) {
        // Init runs after the property initializers, so this reassignment takes effect before the
        // keyboard listener below is added.
        focusListeners = ArrayList(1)
        inflate(context, R.layout.widgets_edit_text, this)
        bindViews()
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.NewEditText
            )
            // The attribute holds an enum ordinal, with 0 as the default, which is the first
            // constant; a value past the last constant throws ArrayIndexOutOfBoundsException.
            style =
                NewEditTextStyle.values()[typedArray.getInt(1, 0)]
            setStyle(style)
            setHint(typedArray.getString(0))
            typedArray.recycle()
        }

        // adjust the vertical padding of the edit text so it matches the control height
        editText.measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.UNSPECIFIED
        )
        val measuredHeight = editText.measuredHeight.toFloat()
        val controlHeight = resourceHelper.getDimensionPixels(R.dimen.control_height)
        // Splits the spare height evenly, e.g. control 48px and measured 40px give 4px top and
        // bottom; an odd gap such as 7px truncates to 3px each.
        val topBottomPadding = ((controlHeight - measuredHeight).toInt()) / 2
        val startPadding = editText.paddingStart
        val endPadding = editText.paddingEnd
        editText.setPadding(
            startPadding,
            topBottomPadding,
            endPadding,
            topBottomPadding
        )

        inputMethodManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only writes on a real change. TextBinding.set then finds the field already equal
                // and posts nothing, so typing does not echo back.
                if (!ObjectUtils.isEqual(s.toString(), text.get())) {
                    text.set(s.toString())
                }
            }
        })
        // Registered in focusListeners, so it fires from the inner field's focus callback below,
        // not from this layout's own focus. A disabled view neither shows nor hides the keyboard.
        addOnFocusChangeListener(OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!isEnabled) {
                return@OnFocusChangeListener
            }
            if (!hasFocus) {
                hideKeyboard()
            } else {
                showKeyboard()
            }
        })
        editText.setOnFocusChangeListener(OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            for (onFocusChangeListener in focusListeners) {
                onFocusChangeListener.onFocusChange(view, hasFocus)
            }
        })
        // the dummy only takes focus while clearing it from the edit text
        focusDummy.setOnFocusChangeListener(OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                focusDummy.isFocusable = false
                focusDummy.isFocusableInTouchMode = false
            }
        })
        editText.setOnEditorActionListener(TextView.OnEditorActionListener { textView: TextView?, actionId: Int, event: KeyEvent? ->
            when (actionId) {
                // Returning false lets the system move focus to the next field and keeps the
                // keyboard up.
                EditorInfo.IME_ACTION_NEXT -> return@OnEditorActionListener false
                EditorInfo.IME_ACTION_DONE -> performDoneAction()
            }
            // Reached for DONE and for any other action: the keyboard is hidden and the event is
            // consumed.
            hideKeyboard()
            true
        })
    }

    private fun performDoneAction() {
        // Copied to a local so the null check and the call see the same action. With no action
        // set, Done just drops focus.
        val currentDoneAction = doneAction
        if (currentDoneAction != null) {
            currentDoneAction.call()
        } else {
            clearFocus()
        }
    }

    private fun clearSecureWindow() {
        // Undoes applySecureWindow, and only for the password style, so other styles never touch
        // the window flags.
        if (style != NewEditTextStyle.PASSWORD) {
            return
        }
        val window = window
        window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    // keeps password input out of screenshots while the view is attached
    private fun applySecureWindow() {
        if (style != NewEditTextStyle.PASSWORD) {
            return
        }
        val window = window
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Shared by every style except password, which uses the visibility toggle instead of the clear
     * button.
     */
    private fun applyEndIcon() {
        editLayout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        editLayout.endIconDrawable = resourceHelper.getDrawableById(R.drawable.x_small_icon)
    }

    private fun applyEmailInput() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        applyEndIcon()
    }

    private fun applyNoSuggestionsInput() {
        editText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        applyEndIcon()
    }

    private fun applyNumberInput() {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        applyEndIcon()
    }

    private fun applyPasswordInput() {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        // Puts the cursor after any existing text, because changing the input type can move the
        // selection.
        editText.setSelection(editText.text?.length ?: 0)
        // Turns on the obscured-touch check in dispatchTouchEvent for this view.
        filterTouchesWhenObscured = true
    }

    private fun applyPhoneInput() {
        editText.inputType = InputType.TYPE_CLASS_PHONE
        applyEndIcon()
    }

    private fun applyTextStyle() {
        editText.setTextColor(resourceHelper.getColorInt(R.attr.onBackgroundColor1))
        applyEndIcon()
    }

    fun hideKeyboard() {
        // Uses this view's window token, so it hides whatever soft input belongs to the window,
        // not only this field's.
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    }

    @MainThread
    fun addOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener) {
        focusListeners.add(onFocusChangeListener)
    }

    override fun clearFocus() {
        super.clearFocus()
        editText.clearFocus()
        // The dummy is made focusable only now so it can absorb focus instead of letting the
        // system hand it straight back to the edit text; its own listener makes it unfocusable
        // again once focus leaves.
        focusDummy.isFocusable = true
        focusDummy.isFocusableInTouchMode = true
        focusDummy.requestFocus()
    }

    fun showKeyboard() {
        // Focus comes first, because the input method manager only shows input for a view that has
        // focus.
        editText.requestFocus()
        inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    public override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (isObscuredTouch(filterTouchesWhenObscured, true, event)) {
            // Only warns; the event is still dispatched below.
            showObscuredWarning(resourceHelper, eventBus, this)
        }
        return super.dispatchTouchEvent(event)
    }

    @MainThread
    fun removeOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener?) {
        focusListeners.remove(onFocusChangeListener)
    }

    fun getText(): String {
        // Reads the live field, which can differ from the binding value while a posted setText is
        // pending.
        return editText.text?.toString() ?: ""
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applySecureWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearSecureWindow()
    }

    fun setDoneAction(doneAction: Action0?) {
        this.doneAction = doneAction
        if (doneAction != null) {
            // Passing null keeps the current IME action and leaves Done to clear focus.
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
        if (enabled) {
            editText.setTextColor(resourceHelper.getColorInt(R.attr.onBackgroundColor1))
        } else {
            editText.setTextColor(resourceHelper.getColorInt(R.attr.onBackgroundColor3))
        }
    }

    fun setErrorText(textError: CharSequence?) {
        // The error row is shown only for non-null, non-empty text, so null or "" hides it.
        if (editLayout.error != textError) {
            editLayout.error = textError
            editLayout.isErrorEnabled = !(textError == null || textError.isEmpty())
        }
    }

    fun setHint(hint: String?) {
        editLayout.hint = hint
    }

    fun setInputMaxLength(inputMaxLength: Int) {
        // Replaces all existing filters: 10 allows at most 10 characters, and 0 or a negative
        // value removes any limit.
        if (inputMaxLength > 0) {
            val filter = InputFilter.LengthFilter(inputMaxLength)
            editText.filters = arrayOf(filter)
        } else {
            editText.filters = arrayOf()
        }
    }

    fun setStyle(style: NewEditTextStyle) {
        this.style = style
        // Any constant not listed, DEFAULT included, gets the plain text colour and clear icon.
        when (style) {
            NewEditTextStyle.NO_SUGGESTIONS -> applyNoSuggestionsInput()
            NewEditTextStyle.EMAIL -> applyEmailInput()
            NewEditTextStyle.NUMBER -> applyNumberInput()
            NewEditTextStyle.PASSWORD -> applyPasswordInput()
            NewEditTextStyle.PHONE_NUMBER -> applyPhoneInput()
            else -> applyTextStyle()
        }
    }

    fun setText(text: String?) {
        // Keeps the caret where it was when focused, clamped to the new length: caret 8 with new
        // text "abc" lands at 3; null text puts it at 0.
        val selectionStart = editText.selectionStart
        editText.setText(text)
        if (hasFocus()) {
            editText.setSelection(min(text?.length ?: 0, selectionStart))
        }
    }

    inner class TextBinding : Value2<String>() {
        /**
         * Stores the value, then syncs the field on the main thread, so it can be called from any
         * thread. Setting "abc" while the field shows "ab" posts setText("abc"); the watcher then
         * finds the binding already "abc" and stops.
         */
        override fun set(newValue: String?) {
            if (!ObjectUtils.isEqual(newValue, get())) {
                super.set(newValue)
            }
            if (!ObjectUtils.isEqual(newValue, "${editText.text}")) {
                val handler = Handler(Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        setText(newValue)
                    }
                })
            }
        }
    }

    /**
     * Created on first getCachedView call. A missing id is stored as null and looked up again on
     * the next call.
     */
    private var viewCache: HashMap<Int?, View?>? = null

    /**
     * Needed after the layout changes, since cached views are returned without being checked
     * again.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view
    }
}
