/*
 * Base model for dialogs that list quick actions under a fixed title and description, with a right
 * dismiss button that closes the dialog. The quick action stream is exposed unchanged as a public
 * property for the view to consume.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

open class QuickActionsDialogViewModel(resourceHelper: ResourceHelper,
                                       eventBus: EventBus,
                                       private val title: String?,
                                       private val description: String?,
                                       val quickActions: Observable<List<QuickActionItemModel>>) : BaseControlDialogModel(resourceHelper, eventBus) {

    override fun isRightButtonVisible(): Observable<Boolean> = Observable.just(true)
    override fun getLeftText(): Observable<String?> = Observable.just(null)
    /**
     * A null description or title is replaced with an empty string, so subscribers always receive
     * a non-null value.
     */
    override fun getDescription(): Observable<String?> = Observable.just( description ?: "")
    override fun getTitle(): Observable<String?> = Observable.just(title ?: "")
    override fun getRightText(): Observable<String?> = Observable.just(resources.getString(R.string.controldialog_dismiss_button_title))
    /**
     * The command's argument is ignored and the command only closes the dialog.
     */
    override fun getRightCommand(): Command = FunctionCommand(Func1<Any?, Observable<*>> {
        close()
        Observable.empty<Any?>()
    })
}
