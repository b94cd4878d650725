/*
 * Shows a fixed list of setting items, supplied by the caller, in a dialog with a given title and
 * description. A right dismiss button closes the dialog. The items reach the view through
 * observeItems from ScheduledItemsDialog, and the class also implements SettingListDialog.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

class SettingItemsDialogViewModel(resourceHelper: ResourceHelper,
                                  eventBus: EventBus,
                                  private val title: String?,
                                  private val description: String?,
                                  private val settingItemViewModels: List<SettingItemViewModel>) : ScheduledItemsDialog(resourceHelper, eventBus), SettingListDialog {
    fun getPriority(): Int = 0
    override fun shutdown() {

    }

    /**
     * Always emits false. The getter builds a new single-value Observable on each access.
     */
    val visible: Observable<Boolean>
        get() = Observable.just(false)
    /**
     * Emits the constructor's list once for each subscriber and then completes.
     */
    override fun observeItems(): Observable<List<SettingItemViewModel>> = Observable.just(settingItemViewModels)

    override fun isRightButtonVisible(): Observable<Boolean> = Observable.just(true)
    override fun getLeftText(): Observable<String?> = Observable.just(null)
    /**
     * Unlike QuickActionsDialogViewModel, a null description or title is emitted as null and is
     * not replaced with an empty string.
     */
    override fun getDescription(): Observable<String?> = Observable.just(description)
    override fun getTitle(): Observable<String?> = Observable.just(title)
    override fun getRightText(): Observable<String?> = Observable.just(resources.getString(R.string.controldialog_dismiss_button_title))
    /**
     * Ignores the command argument and only closes the dialog.
     */
    override fun getRightCommand(): Command = FunctionCommand(Func1<Any?, Observable<*>> {
        close()
        Observable.empty<Any?>()
    })


    /**
     * Only forwards to the parent implementation and adds nothing.
     */
    override fun setCloseListener(closeDialogListener: BaseControlDialogModel.CloseListener) {
        super.setCloseListener(closeDialogListener)
    }
}
