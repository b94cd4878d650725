/*
 * Setting detail row that shows an ErrorSolutionView in place of a title. The view is fed by each
 * model that errorSolutionObservable emits.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingErrorSolutionViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel

import rx.functions.Action1

@SuppressLint("ViewConstructor")
class SettingErrorSolutionItem constructor(context: Context,
                                           settingErrorSolutionItemViewModel: SettingErrorSolutionViewModel,
                                           resourceHelper: ResourceHelper) : SettingDetailItem<SettingErrorSolutionViewModel>(context, settingErrorSolutionItemViewModel, resourceHelper) {
    /**
     * Returning null leaves the row without a title view.
     */
    override fun createTitleView(): View? {
        return null
    }

    /**
     * The stream is subscribed with no scheduler given, so ErrorSolutionViewBinder runs on
     * whichever thread the stream emits on.
     */
    override fun createBottomView(): View {
        val errorSolutionView: ErrorSolutionView = ErrorSolutionView(context)
        (itemViewModel as SettingErrorSolutionViewModel).errorSolutionObservable.subscribe(ErrorSolutionViewBinder(errorSolutionView))
        return errorSolutionView
    }

    private class ErrorSolutionViewBinder(private val view: ErrorSolutionView) : Action1<ItemDetailsViewModel?> {
        override fun call(e: ItemDetailsViewModel?) {
            // Null models are ignored, so the view keeps the last model it was given.
            e?.let { view.setViewModel(it) }
        }
    }
}
