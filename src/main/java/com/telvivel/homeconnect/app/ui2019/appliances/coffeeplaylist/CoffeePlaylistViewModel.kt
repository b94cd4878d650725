/*
 * Turns a coffee maker's playlist into a live list of row models for the playlist screen, and
 * feeds appliance notifications into a notification list. The playlist host is created lazily,
 * either from an injected host or as a wrapper around the appliance model; it is initialized once
 * and shut down in onCleared. playlistItems combines the host's entries with its connection flag.
 * For each entry, PlaylistItemFactory merges icon, name, extras, state, progress and start-command
 * availability into one row, asking the create helpers for status text, leading icon, start button
 * and swipe action based on the entry's state.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist

import android.app.Application
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.listdialog.CoffeeMakerPlaylistDialogViewModel
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.model.dao.PlaylistEntry
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistEntryViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistHost
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlPlayListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerViewVMImpl
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.switchOnNext
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func2
import rx.functions.Func6
import rx.functions.FuncN
import rx.schedulers.Schedulers
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistEntryViewModel.State

class CoffeePlaylistViewModel(application: Application,
                              val homeApplianceModel: HomeApplianceModel?,
                              val resourceHelper: ResourceHelper,
                              actionManager: NotificationActionRouter,
                              notificationProvider: ApplianceNotificationProvider,
                              private val eventBus: EventBus,
                              testPlaylistViewModel: CoffeeMakerPlaylistHost? = null,
                              scheduler: Scheduler = Schedulers.computation()) : BaseViewModel(application) {

    val notificationViewModel = NotificationRecyclerViewVMImpl(resourceHelper, actionManager)

    /**
     * This block comes after notificationViewModel because property initializers and init blocks
     * run in declaration order, so the notification list exists when the subscription is set up.
     * Repeated equal notification lists are dropped, and the given scheduler fills both scheduler
     * arguments of trackOn.
     */
    init {
        bindings.trackOn(notificationProvider.notifications.distinctUntilChanged(),
                Action1<List<AppNotification>> { notificationViewModel.setNotifications(it) },
                scheduler,
                scheduler
        )
    }

    /**
     * Built on first access, with an injected host taking priority over a wrapper of
     * homeApplianceModel; initialize runs only once because the lazy caches the initialized host.
     */
    private val playlistViewModelLazy = lazy {
        val playlistHost = testPlaylistViewModel ?: CoffeeMakerPlayListViewModelWrapper(homeApplianceModel)
        playlistHost.initialize()
        playlistHost
    }

    private val lazyPlaylistViewModel: CoffeeMakerPlaylistHost
        get() = playlistViewModelLazy.value

    val playlistViewModel: CoffeeMakerPlaylistHost
        get() = lazyPlaylistViewModel

    override fun onCleared() {
        // Reading the host here creates and initializes it if nothing has used it yet, so shutdown
        // is always called on an initialized host before the base cleanup.
        lazyPlaylistViewModel.shutdown()
        super.onCleared()
    }

    /**
     * Each read of this property builds a new Observable chain over the same cached host.
     */
    val playlistItems: Observable<List<ListControlPlayListItemModel>>
        get() = observePlaylistItems(lazyPlaylistViewModel)

    /**
     * Whenever the entry list or the de-duplicated connection flag changes, a new inner stream of
     * rows is built and passed to switchOnNext. The connection flag becomes the enabled state of
     * every row in that stream.
     */
    private fun observePlaylistItems(playListViewModel: CoffeeMakerPlaylistHost): Observable<List<ListControlPlayListItemModel>> {
        return Observable
                .combineLatest(
                        playListViewModel.observeEntries(),
                        playListViewModel.observeConnected().distinctUntilChanged(),
                        Func2<List<CoffeeMakerPlaylistEntryViewModel>, Boolean, Observable<List<ListControlPlayListItemModel>>> { entryModels, isPlaylistActive ->
                            if (entryModels.isEmpty()) {
                                // Handled separately because combineLatest over an empty source
                                // list emits no list, which would leave the screen without an
                                // update when the playlist becomes empty.
                                Observable.just(emptyList<ListControlPlayListItemModel>())
                            }
                            else {
                                combineQuickActions(entryObservablesOf(entryModels, isPlaylistActive))
                            }
                        }
                )
                .switchOnNext()
    }

    private fun combineQuickActions(supportedQuickActionVMs: List<Observable<ListControlPlayListItemModel>>): Observable<List<ListControlPlayListItemModel>> {
        // Emits a full new list whenever any single row changes, but only after every row
        // observable has emitted at least once.
        return Observable.combineLatest(supportedQuickActionVMs, ListItemsCombiner.instance)
    }

    private class ListItemsCombiner : FuncN<List<ListControlPlayListItemModel>> {
        /**
         * combineLatest passes the latest value of each source in the order of the source list, so
         * rows keep the order of the playlist entries.
         */
        override fun call(vararg values: Any): List<ListControlPlayListItemModel> {
            return values.toList()
                    .map { it as ListControlPlayListItemModel }
        }

        companion object {
            val instance: FuncN<List<ListControlPlayListItemModel>> = ListItemsCombiner()
        }
    }

    /**
     * Produces one row observable per entry, in entry order; each waits until all six of the
     * entry's streams have emitted before producing its first row.
     */
    private fun entryObservablesOf(entryModels: List<CoffeeMakerPlaylistEntryViewModel>, isPlaylistActive: Boolean): MutableList<Observable<ListControlPlayListItemModel>> {
        return entryModels.map { playlistEntryViewModel ->
            Observable.combineLatest(
                    playlistEntryViewModel.observeIcon(),
                    playlistEntryViewModel.observeName(),
                    playlistEntryViewModel.observeExtras(),
                    playlistEntryViewModel.observeState(),
                    playlistEntryViewModel.observeProgress(),
                    playlistEntryViewModel.startCommand.canExecute(),
                    PlaylistItemFactory(playlistEntryViewModel, this, isPlaylistActive)
            )
        }.toMutableList()
    }

    internal class PlaylistItemFactory(private val entryModel: CoffeeMakerPlaylistEntryViewModel,
                                       private val outer: CoffeePlaylistViewModel,
                                       private val isPlaylistActive: Boolean) : Func6<Drawable, String, String, State, Int?, Boolean, ListControlPlayListItemModel> {

        /**
         * State decides which parts a row shows. DEFAULT gets the more icon with a dialog action,
         * plus a swipe action on an active playlist; WAITING gets the start button; IN_PROCESS
         * shows the processing label and progress; ABORTING shows the aborting label; FINISHED
         * shows the check mark, finished label and progress.
         */
        override fun call(iconDrawable: Drawable, titleLabel: String, extras: String, state: State, entryProgress: Int?, startCommandExecutable: Boolean): ListControlPlayListItemModel {
            val leadingAction = outer.createLeadingAction(state, entryModel)
            val statusText = outer.createStatusText(state)
            val progress = if (state == State.IN_PROCESS || state == State.FINISHED) entryProgress else null
            val triple = outer.createStartButton(state, startCommandExecutable, entryModel)

            entryModel.initialize()

            // The leading triple becomes endIcon only if it has an icon. A missing label becomes
            // an empty string and a missing action a no-op, so a FINISHED row gets a check mark
            // with a label that does nothing when triggered.
            return ListControlPlayListItemModel(
                    itemId = entryModel.entry.trackId.toString(),
                    enabled = isPlaylistActive,
                    beverageIcon = iconDrawable,
                    nameLabel = titleLabel,
                    optionsLabel = extras,
                    endIcon = leadingAction?.let { (icon, label, action) -> icon?.let { Triple(it, label ?: "", action ?: Action0 {}) } },
                    statusLabel = statusText,
                    progressValue = progress,
                    actionButton = triple,
                    swipeModel = outer.createSwipeModel(entryModel.entry, state, isPlaylistActive)
            )
        }

    }

    /**
     * IN_PROCESS and ABORTING map to their string resources, while DEFAULT, WAITING and FINISHED
     * are excluded by the outer condition and yield null.
     */
    private fun createStatusText(entryState: State?): String? {
        return if (entryState != State.DEFAULT && entryState != State.WAITING && entryState != State.FINISHED) {
            resourceHelper.getString(when (entryState) {
                State.IN_PROCESS -> R.string.playlist_cell_info_processing_title
                State.ABORTING -> R.string.playlist_cell_info_aborting_title
                State.FINISHED -> R.string.playlist_cell_info_done_title
                else -> 0
            })
        } else {
            null
        }
    }

    /**
     * Only an idle entry on a connected playlist can be swiped. The swipe uses the error color and
     * the delete icon tinted with the background color, and passes the entry to the host's
     * selectEntry.
     */
    private fun createSwipeModel(playlistEntry: PlaylistEntry, entryState: State, isPlaylistActive: Boolean): ListControlListItemSwipeModel? {
        return if (
                entryState == State.DEFAULT
                && isPlaylistActive) {
            ListControlListItemSwipeModel(
                    resourceHelper.getColorInt(R.attr.errorColor),
                    null,
                    { _ -> playlistViewModel.selectEntry(playlistEntry) },
                    DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.delete_small_icon), resourceHelper.getColorInt(R.attr.backgroundColor))
            )
        }
        else {
            null
        }
    }

    /**
     * A waiting entry gets a start button whose enabled flag follows startCommand.canExecute; the
     * title falls back to an empty string if the resource lookup returns null.
     */
    private fun createStartButton(entryState: State, startCommandExecutable: Boolean, entryModel: CoffeeMakerPlaylistEntryViewModel): Triple<String, Boolean, Action0>? {
        return if (entryState == State.WAITING) {
            Triple<String, Boolean, Action0>(
                    resourceHelper.getString(R.string.appliance_easystart_start_button_title) ?: "",
                    startCommandExecutable,
                    StartCommandAction(entryModel))
        } else {
            null
        }
    }

    /**
     * Runs the entry's start command each time the start button is triggered.
     */
    private class StartCommandAction(private val entryModel: CoffeeMakerPlaylistEntryViewModel) : Action0 {
        override fun call() {
            entryModel.startCommand.execute()
        }
    }

    /**
     * Every part of the triple depends on state. FINISHED yields the check mark with the finished
     * label and no action. DEFAULT yields the more icon with no label and an action that posts a
     * sticky ControlDialogEvent carrying a new playlist dialog view model for this entry and the
     * shared host.
     */
    private fun createLeadingAction(entryState: State, entryModel: CoffeeMakerPlaylistEntryViewModel): Triple<Drawable?, String?, Action0?>? {
        return if (entryState == State.DEFAULT || entryState == State.FINISHED) {
            Triple(
                    resourceHelper.getDrawableById(if (entryState == State.FINISHED) R.drawable.check_mark_icon else R.drawable.more_icon),
                    if (entryState == State.FINISHED) resourceHelper.getString(R.string.content_program_finished_label) else null,
                    if (entryState == State.DEFAULT) Action0 { eventBus.postSticky(ControlDialogEvent(CoffeeMakerPlaylistDialogViewModel(resourceHelper, eventBus, Schedulers.computation(), entryModel, playlistViewModel))) } else null
            )
        } else {
            null
        }
    }

}
