/*
 * Setting detail row whose middle part is an inflated CheckedTextView, tied both ways to a
 * CheckBoxItemViewModel. A tap toggles the view and writes the new state into checkBoxState. The
 * tracked title and checkBoxState streams push the text and check state back onto the view on the
 * main thread.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CheckBoxItemViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper

import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class SettingCheckBoxItem<T : CheckBoxItemViewModel> constructor(context: Context?,
                                                                 settingSwitchItemViewModel: T,
                                                                 resourceHelper: ResourceHelper?) : SettingDetailItem<T>(context, settingSwitchItemViewModel, resourceHelper) {

    @SuppressLint("InflateParams")
    override fun createMiddleView(): View? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the layout's root gets no parent layout params here; the
        // suppressed lint warning covers this.
        val checkBoxView = inflater.inflate(R.layout.settings_item_check_box, null, false)
        val checkBoxItem = checkBoxView.findViewById<CheckedTextView>(R.id.settingsItemCheckedTextView)
        // Toggling first means checkBoxState receives the state after the tap, and the observed
        // state then sets the same value on the view again.
        checkBoxItem.setOnClickListener {
            checkBoxItem.toggle()
            (itemViewModel as CheckBoxItemViewModel).checkBoxState.set(checkBoxItem.isChecked)
        }
        // Work runs on the computation scheduler and is delivered through AndroidSchedulers.mainThread(), so the view is
        // written outside the calling thread.
        bindings.trackOn((itemViewModel as CheckBoxItemViewModel).title, CheckBoxTextBinder(checkBoxItem), Schedulers.computation(), AndroidSchedulers.mainThread())
        bindings.trackOn((itemViewModel as CheckBoxItemViewModel).checkBoxState.observe(), CheckBoxCheckedBinder(checkBoxItem), Schedulers.computation(), AndroidSchedulers.mainThread())
        return checkBoxView
    }

    /**
     * No separate title view is made because the title is shown as the check box text.
     */
    override fun createTitleView(): View? {
        return null
    }

    private class CheckBoxTextBinder(private val checkBoxItem: CheckedTextView) : Action1<String?> {
        override fun call(e: String?) {
            checkBoxItem.text = e
        }
    }

    /**
     * Applies each state emitted by checkBoxState to the view.
     */
    private class CheckBoxCheckedBinder(private val checkBoxItem: CheckedTextView) : Action1<Boolean> {
        override fun call(checked: Boolean) {
            checkBoxItem.isChecked = checked
        }
    }
}
