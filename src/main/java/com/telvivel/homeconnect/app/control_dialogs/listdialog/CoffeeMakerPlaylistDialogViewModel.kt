/*
 * Drives a dialog for one coffee maker playlist entry. The title follows the entry's name stream,
 * and the body lists a single delete button row. Pressing that row hands the entry to the playlist
 * host's selectEntry and then closes the dialog, while the right button only closes it. The entry
 * and host models are held for the dialog's whole lifetime, and the rows reach the view through
 * observeItems from ScheduledItemsDialog.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistEntryViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistHost
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func0

open class CoffeeMakerPlaylistDialogViewModel(resourceHelper: ResourceHelper,
                                              eventBus: EventBus,
                                              scheduler: Scheduler,
                                              private val coffeeMakerPlaylistEntryViewModel: CoffeeMakerPlaylistEntryViewModel,
                                              private val coffeeMakerPlaylistViewModel: CoffeeMakerPlaylistHost) : ScheduledItemsDialog(resourceHelper, eventBus, scheduler) {
    /**
     * Fixed at 0 for every instance.
     */
    fun getPriority(): Int = 0
    /**
     * Left empty because no method in this class subscribes to anything that would need releasing.
     */
    override fun shutdown() {

    }

    /**
     * Builds a new delete row on each call. The icon is tinted with the theme's onSurfaceColor1
     * attribute color, and the same enabled flag feeds two of the row's boolean streams.
     */
    private fun getDeleteItem(): SettingItemViewModel {
        val enabled = true
        // Order matters: selectEntry runs before close(), so the host gets the entry while the
        // dialog is still open. The empty Observable lets the command complete without emitting.
        val deleteCommand = FunctionCommand(Func0<Observable<*>> {
            coffeeMakerPlaylistViewModel.selectEntry(coffeeMakerPlaylistEntryViewModel.entry)
            close()
            Observable.empty<Any?>()
        })
        return SimpleSettingButtonItemViewModel(
                ListUtils.listOf(*arrayOf<ValueControlViewModel>()),
                Observable.just(resources.getString(R.string.inventory_list_item_delete_title)),
                Observable.just(resources.getDrawableById(R.drawable.delete_small_icon).let {
                    DrawableUtils.tintDrawable(it, resources.getColorInt(R.attr.onSurfaceColor1))
                }),
                Observable.just(""),
                Observable.just(enabled),
                Observable.just(enabled),
                Observable.just(resources.getString(R.string.inventory_list_item_delete_action)),
                deleteCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0
        )
    }

    /**
     * Emits a one-row list once and completes, so the rows never change after a subscriber
     * receives them.
     */
    override fun observeItems(): Observable<List<SettingItemViewModel>> = Observable.just(mutableListOf(getDeleteItem()))

    override fun isRightButtonVisible(): Observable<Boolean> = Observable.just(true)

    override fun getLeftText(): Observable<String?> = Observable.just(null)

    override fun getDescription(): Observable<String?> = Observable.just(null)

    /**
     * Unlike the fixed texts, the title stays live and updates whenever the entry's name stream
     * emits.
     */
    override fun getTitle(): Observable<String?> = coffeeMakerPlaylistEntryViewModel.observeName()

    override fun getRightText(): Observable<String?> = Observable.just(resources.getString(R.string.controldialog_dismiss_button_title))

    /**
     * Takes no argument (Func0), closes the dialog and completes with an empty Observable.
     */
    override fun getRightCommand(): Command = FunctionCommand(Func0<Observable<*>> {
        close()
        Observable.empty<Any?>()
    })
}
