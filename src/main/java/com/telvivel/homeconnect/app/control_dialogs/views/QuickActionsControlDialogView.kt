/*
 * Makes a quick actions control the content of a control dialog. createContentView builds a
 * QuickActionsControl directly rather than inflating a layout. It subscribes the control to the
 * model's quickActions stream, so each emitted list replaces the control's items on the main
 * thread, while the stream itself runs on the computation scheduler.
 */
package com.telvivel.homeconnect.app.control_dialogs.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView
import com.telvivel.homeconnect.app.control_dialogs.listdialog.QuickActionsDialogViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionsControl
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class QuickActionsControlDialogView : ControlDialogView<QuickActionsDialogViewModel>
{
    constructor(context: Context, resourceHelper: ResourceHelper, viewModel: QuickActionsDialogViewModel) : super(context, resourceHelper, viewModel)

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val control = QuickActionsControl(context, null, 0, true)
        // The subscription is tracked in subscriptions, and each list from quickActions reaches
        // the consumer below on the main thread.
        subscriptions.trackOn(model.quickActions, QuickActionsItemsConsumer(control), Schedulers.computation(), AndroidSchedulers.mainThread())
        return control
    }

    /**
     * Keeps a reference to the control and passes each emitted list to setItemModels unchanged.
     */
    private class QuickActionsItemsConsumer(private val control: QuickActionsControl) : Action1<List<QuickActionItemModel>>
    {
        override fun call(items: List<QuickActionItemModel>)
        {
            control.setItemModels(items)
        }
    }
}
