/*
 * Extends the edit-text control dialog with a labelled switch row whose checked state is kept in
 * step with the view model. Touch and accessibility clicks write the inverted switch state into
 * model.checked, and an observer copies model.checked back onto the switch. Once the view is
 * attached to a window, tracked subscriptions also fill in the switch title and description. The
 * switch fields are lateinit and assigned in createContentView, so that method must run before
 * onAttachedToWindow reads them.
 */
package com.telvivel.homeconnect.app.control_dialogs.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextSwitchControlDialogViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.Switch
import org.greenrobot.eventbus.EventBus

/**
 * The only constructor takes extra dependencies, so the lint warning about missing standard View
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
open class EditTextSwitchControlDialogView<T : EditTextSwitchControlDialogViewModel>(context: Context,
                                                                                    resourceHelper: ResourceHelper,
                                                                                    viewModel: T,
                                                                                    eventBus: EventBus) :
        EditTextControlDialogView<T>(context, resourceHelper, viewModel, eventBus) {
    private lateinit var switch: Switch
    private lateinit var switchTitle: TextView
    private lateinit var switchDescription: TextView
    private lateinit var switchLayout: LinearLayout

    // Announces the whole switch row as one checkable switch and toggles it on a click action.
    class SwitchAccessibilityDelegate(private val title: TextView,
                                      private val switch: Switch,
                                      private val onSwitched: () -> Unit) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            // The node fields are set after the superclass call, which sets the row's own class
            // name; the Switch state is read fresh each time the node is built.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.text = title.text.toString()
            info?.className = SwitchCompat::class.java.name
            info?.isCheckable = true
            info?.isChecked = switch.checkedState.get()
        }

        /**
         * Every action is still passed to the superclass and its result is returned; only
         * ACTION_CLICK also runs onSwitched first.
         */
        override fun performAccessibilityAction(host: View?,
                                                action: Int,
                                                args: Bundle?): Boolean {
            when (action) {
                AccessibilityNodeInfo.ACTION_CLICK -> {
                    onSwitched()
                }
            }
            return super.performAccessibilityAction(host, action, args)
        }
    }

    /**
     * Each call installs a new delegate on the row and replaces whichever one was set before.
     */
    protected fun bindAccessibility(switchLayout: ViewGroup,
                                    switch: Switch,
                                    title: TextView,
                                    onSwitched: () -> Unit) {
        switchLayout.accessibilityDelegate = SwitchAccessibilityDelegate(title, switch, onSwitched)
    }

    /**
     * The layout must hold views with every ID looked up here, including when a subclass overrides
     * getLayoutId.
     */
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(getLayoutId(), parent, false)
        editLayout = view.findViewById(R.id.editTextSwitchControlDialogEditLayout)
        editText = view.findViewById(R.id.editTextSwitchControlDialogEditText)
        focusDummy = view.findViewById(R.id.editTextSwitchControlDialogFocusDummy)
        switchLayout = view.findViewById(R.id.editTextSwitchControlDialogSwitchLayout)
        applyInputType()
        initListeners()
        switch = view.findViewById(R.id.editTextSwitchControlDialogSwitch)
        switchTitle = view.findViewById(R.id.editTextSwitchControlDialogEditSwitchTitle)
        switchDescription = view.findViewById(R.id.editTextSwitchControlDialogEditSwitchDescription)
        // The click does not flip the switch here; it stores the negated current state, e.g. off
        // (false) becomes model true, and the observer then sets the switch.
        switch.setOnClickListener { _ ->
            model.checked.set(!switch.checkedState.get())
        }
        return view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The comparison skips the set when the switch already shows the model value, so a value
        // the switch itself caused is not written back a second time.
        subscriptions.track(model.checked.observe()) { checked ->
            if (switch.checkedState.get() != checked) {
                switch.checkedState.set(checked)
            }
        }
        subscriptions.track(model.switchLabel) { label ->
            switchTitle.text = label
        }
        subscriptions.track(model.switchDescription) { description ->
            switchDescription.text = description
            // Null and empty descriptions are treated alike: the text is hidden and the row keeps
            // the larger space_m bottom margin. Any visible description gets space_s instead.
            switchDescription.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
            val lp = switchLayout.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = resources.getDimensionPixels(if (description.isNullOrEmpty()) R.dimen.space_m else R.dimen.space_s)
        }
        // Uses the same inversion as the touch listener, so both input paths change the state only
        // through the model.
        bindAccessibility(switchLayout, switch, switchTitle) {
            model.checked.set(!switch.checkedState.get())
        }
    }

    /**
     * Subclasses can override this to inflate a different layout.
     */
    open fun getLayoutId() = R.layout.edittext_switch_control_dialog_view
}
