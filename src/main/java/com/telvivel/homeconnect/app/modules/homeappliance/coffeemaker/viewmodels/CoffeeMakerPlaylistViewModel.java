/*
 * Runs a coffee maker playlist. It stores queued beverage entries in the database and builds
 * status texts, images and button states from the appliance view model. It also sends the queued
 * programs to the appliance one at a time. Appliance state is read through a weak reference to
 * CoffeeMakerViewModel, and each accessor falls back to false, null or zero once that reference is
 * cleared. After initialize, operation-state changes drive the queue while playlist mode and the
 * running flag are both on: Ready sends the current entry, Finished marks it, and leaving Finished
 * deletes it. A send failure shows an error message for a limited time and stops the run.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.model.dao.PlaylistEntryDao;
import com.telvivel.homeconnect.app.model.dao.Playlist;
import com.telvivel.homeconnect.app.model.dao.PlaylistEntry;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragmentDirections;
import com.telvivel.homeconnect.app.ui2019.navigation.NavControllerSafeKt;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import rx.Observable;

/**
 * Implements the playlist host on top of a CoffeeMakerViewModel that it does not own. The fields
 * below hold the transient run state: the last operation state seen, the entry waiting for
 * deletion, and the error text with its reset timer.
 */
public class CoffeeMakerPlaylistViewModel extends BaseViewModel implements CoffeeMakerPlaylistHost {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(CoffeeMakerPlaylistViewModel.class);

    // Delay after which a shown error message is cleared again.
    private static final long STATE_RESET_DELAY_MS = 5000L;

    // Guards the reset timer task and the playlist state transitions.
    private final Object stateLock = new Object[0];

    private final Playlist playlist;
    private final PlaylistEntryDao playlistDao;
    private final HomeApplianceController<?> applianceConnector;
    /**
     * Held weakly so this view model does not keep the appliance view model alive. Every use
     * checks get() for null first.
     */
    private final WeakReference<CoffeeMakerViewModel> viewModelRef;

    /**
     * A single Timer for the error-reset tasks; each scheduled task runs on the timer's own
     * background thread.
     */
    private final Timer resetTimer = new Timer();
    /**
     * The reset task currently scheduled, or null. It is replaced under stateLock so that at most
     * one reset is pending.
     */
    private TimerTask pendingResetTask;
    /**
     * Starts empty so the first state change never counts as leaving Finished. It is updated on
     * every change, even when the playlist is not running, so markReadyAndStart can see whether
     * the appliance is already Ready.
     */
    private String lastOperationState = "";
    // Program key of a finished entry; the entry is deleted once the appliance leaves the finished state.
    private String finishedEntryName = null;
    /**
     * Null means no error. A non-null value overrides the info text and switches the text colour
     * to the error colour.
     */
    private final BaseProperty<String> errorMessage = Value2.create((String) null);
    /**
     * Receives the entry just before selectEntry deletes it from the database.
     */
    private final EventSource<PlaylistEntry> entryRemover = EventSource.create();

    public CoffeeMakerPlaylistViewModel(DatabaseManager databaseManager,
                                        ResourceHelper resourceHelper,
                                        @NonNull AppSettings userSettings,
                                        Context context,
                                        HomeApplianceController<?> applianceConnector,
                                        CoffeeMakerViewModel applianceViewModel,
                                        Playlist playlist) {
        super(databaseManager, resourceHelper, userSettings, context);
        this.applianceConnector = applianceConnector;
        this.playlist = playlist;
        this.viewModelRef = new WeakReference<>(applianceViewModel);
        this.playlistDao = databaseManager.getDaoSession().getPlaylistEntryDao();
    }

    /**
     * Mirrors the appliance's playlistMode flag, or emits false once when the appliance view model
     * is gone.
     */
    @Override
    @NonNull
    public Observable<Boolean> observeConnected() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.playlistMode.observe();
        }
        return Observable.just(false);
    }

    /**
     * Mirrors the appliance's playlistRunning flag, or emits false once when the appliance view
     * model is gone.
     */
    @NonNull
    @Override
    public Observable<Boolean> observeRemoteControl() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.playlistRunning.observe();
        }
        return Observable.just(false);
    }

    @NonNull
    @Override
    public Observable<String> observeOperationState() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.operationState().observe();
        }
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<String> getProgramKey() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.getChosenProgramKey();
        }
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<Integer> getProgramProgress() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.getProgramProgress();
        }
        return Observable.just(0);
    }

    @NonNull
    @Override
    public Observable<List<CoffeeMakerPlaylistEntryViewModel>> observeEntries() {
        // Obtained from observableCache under its own key, with buildEntryViewModelsObservable as
        // the factory.
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.getEntryViewModels", this::buildEntryViewModelsObservable);
    }

    @Override
    public boolean isActiveEntry(PlaylistEntry entry) {
        // The active entry is the first one in EpochComparator order, the same order used for the
        // list rows.
        PlaylistEntry active = currentEntry();
        return active != null && active.equals(entry);
    }

    @Override
    public void selectEntry(PlaylistEntry entry) {
        // Despite its name, this removes the entry. Listeners are told first, then the row is
        // deleted, and the playlist's cached entries are reset and change-notified so the count
        // and the rows re-emit.
        if (entry != null) {
            LOG.verbose("Deleting playlist entry with name: {}", entry.getMediaUri());
            entryRemover.fireWithValue(this, entry);
            playlistDao.delete(entry);
            playlist.resetEntries();
            playlist.notifyChanged();
        }
    }

    @Override
    public void setProgram(@NonNull String key, @NonNull String beverage, @NonNull String language) {
        LOG.verbose("Adding playlist entry with name: {}", key);
        // Field mapping used later: mediaUri holds the key shown in texts, mediaTitle holds the
        // value sent to the appliance, and mediaArtist holds the beverage compared with the chosen
        // program key. The position is the current time in milliseconds.
        PlaylistEntry newEntry = new PlaylistEntry();
        newEntry.setMediaUri(key);
        newEntry.setMediaTitle(language);
        newEntry.setMediaArtist(beverage);
        newEntry.setPosition(System.currentTimeMillis());
        newEntry.setPlaylist(playlist);
        playlistDao.insertOrReplace(newEntry);
        playlist.resetEntries();
        playlist.notifyChanged();
    }

    @NonNull
    @Override
    public Observable<String> observeProgramTitle() {
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.getTopButtonText", this::buildTopButtonTextObservable);
    }

    @NonNull
    @Override
    public Observable<String> observeStatusText() {
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.getPlayButtonText", this::buildPlayButtonTextObservable);
    }

    @NonNull
    @Override
    public Observable<Drawable> observeProgramIcon() {
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.getMainImage", this::buildMainImageObservable);
    }

    @NonNull
    @Override
    public Observable<String> observeProgramName() {
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.getInfoText", this::buildInfoTextObservable);
    }

    @NonNull
    @Override
    public Observable<Integer> observeProgramDuration() {
        // Emits a colour int rather than a duration: the error colour while an error message is
        // set, otherwise the normal text colour.
        return errorMessage.observe().map(this::selectTextColor);
    }

    @NonNull
    @Override
    public Observable<Integer> observeProgramTime() {
        // Emits the number of entries in the playlist, re-evaluated on each playlist update.
        return playlistUpdates().map(playlist -> playlist.getEntries().size());
    }

    @NonNull
    @Override
    public ObservableValue<Boolean> observeAvailable() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            // Returns the live playlistMode property itself, so callers see later changes.
            return applianceViewModel.playlistMode;
        }
        return Value2.create(false).readOnlyProperty();
    }

    @NonNull
    @Override
    public Command createActionCommand(@Nullable View view, boolean onResume) {
        // The command dispatches on the playlist size. With no entries it runs the navigation
        // command (add a beverage); otherwise it runs the play/stop toggle. Its enabled state
        // switches the same way, so with 0 entries it follows addBeverageEnabled and with 3 it
        // follows playButtonEnabled.
        final Command navigationCommand = createToggleCommand(view, onResume);
        return new FunctionCommand(() -> executePlayOrStop(navigationCommand),
                observeProgramTime().switchMap(size -> executeByEntryCount(navigationCommand, size)));
    }

    @NonNull
    @Override
    public Command createStopCommand() {
        // Enabled while the appliance reports playlistMode as writable.
        return new FunctionCommand(new EntryLoadCallable(this), observeCanStop());
    }

    @NonNull
    @Override
    public Command createToggleCommand(@Nullable View view, boolean onResume) {
        // Navigates away or back via navigateToEntry. It is enabled only while connected and not
        // running.
        return new FunctionCommand(new ApplyViewCallable(this, view, onResume), addBeverageEnabled());
    }

    @Override
    public void initialize() {
        super.initialize();

        // Clears earlier bindings first so that calling initialize again does not subscribe twice
        // to operation-state changes.
        binder.unbindAll();
        binder.track(observeOperationState(), this::onOperationStateChanged);
    }

    @Override
    public void shutdown() {
        // Every state except Ready counts as preparing, including null when the appliance view
        // model is gone.
        Observable<Boolean> isPreparing = observeOperationState().map(state -> !"BSH.Common.EnumType.OperationState.Ready".equals(state));
        Observable<Boolean> shutdownPermission = RxUtils.andAllOf(observeConnected(), observeRemoteControl(), isPreparing);

        // Shut down only once playlist mode, running flag and a non-ready operation state no longer all hold.
        binder.track(shutdownPermission.first(preparing -> !preparing), (shutdown) -> onShutdownComplete(shutdown));
    }

    @Override
    @Nullable
    public Map<String, Object> getOptions() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.getContextDataForTracking();
        }
        return null;
    }

    @Override
    @Nullable
    public Command getStartCommand() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.getStartCommand();
        }
        return null;
    }

    /**
     * The permission value is ignored; reaching this point is the signal to finish the base
     * shutdown.
     */
    private void onShutdownComplete(Boolean shutdownPermissionGranted) {
        super.shutdown();
    }

    private void onOperationStateChanged(String newState) {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();

        // Queue handling runs only while playlist mode and the running flag are both set.
        // Otherwise the state is just recorded.
        if(applianceViewModel != null
                && applianceViewModel.playlistMode.get()
                && applianceViewModel.playlistRunning.get()) {
            handleOperationStateChange(lastOperationState, newState);
        }
        lastOperationState = newState;
    }

    private void handleOperationStateChange(String previousState, String newState) {
        synchronized (stateLock) {
            // Leaving Finished deletes the current entry if it is the one marked below. The mark
            // is then cleared whether or not the entry matched, so a stale mark cannot delete a
            // later entry.
            if ("BSH.Common.EnumType.OperationState.Finished".equals(previousState)) {
                PlaylistEntry entry = currentEntry();
                if (entry != null && finishedEntryName != null && finishedEntryName.equals(entry.getMediaArtist())) {
                    selectEntry(entry);
                }
                finishedEntryName = null;
            }

            if ("BSH.Common.EnumType.OperationState.Ready".equals(newState)) {
                LOG.debug("Operation state changed to ready while playlist active and running. Will send next entry when available.");

                // Sends the current entry. If the queue is empty, playlist mode and the running
                // flag are both switched off instead.
                startNextEntry();
            } else if ("BSH.Common.EnumType.OperationState.Finished".equals(newState)) {
                PlaylistEntry entry = currentEntry();

                CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
                if (applianceViewModel != null) {
                    String currentProgramName = applianceViewModel.getChosenProgramKey2();
                    // The entry is marked only if its beverage equals the program the appliance is
                    // running, so a program started outside the playlist does not consume an
                    // entry.
                    if (entry != null && entry.getMediaArtist().equals(currentProgramName)) {
                        LOG.verbose("Operation state changed to finish while playlist active and running. Entry {} will be marked for deletion.", currentProgramName);
                        finishedEntryName = currentProgramName;
                    }
                }
            }
        }
    }

    private Observable buildEntryViewModelsObservable() {
        return playlistUpdates()
                .map(this::buildEntryViewModels);
    }

    private Observable<Playlist> playlistUpdates() {
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.getPlaylistUpdated", this::loadPlaylist);
    }

    /**
     * startWith emits the playlist at once. Without it, the combineLatest streams built on
     * playlistUpdates would stay silent until the first change.
     */
    private Observable loadPlaylist() {
        return playlist.getRelatedChanges().asObservable()
                .startWith(Event2.of(playlist, playlist))
                .map(Event2::getValue);
    }

    private Observable buildInfoTextObservable() {
        return Observable.combineLatest(
                observeConnected(),
                observeRemoteControl(),
                playlistUpdates(),
                observeOperationState(),
                errorMessage.observe(),
                this::buildInfoText
        );
    }

    /**
     * Priority order: error message, then the not-connected guide, then the not-running guide,
     * then a state-specific message for the active entry. For example, connected, running, state
     * Run and an entry with key K give the processing message formatted with K. An unlisted state,
     * or no active entry, yields null.
     */
    private String buildInfoText(Boolean connected,
                                 Boolean runState,
                                 Playlist playlist,
                                 String operationState,
                                 String errorMessage) {
        PlaylistEntry active = currentEntry();
        if (errorMessage != null) {
            return errorMessage;
        } else if (!connected) {
            return resourceHelper.getString(R.string.playlist_usage_guide_activate_message);
        } else if (!runState) {
            return resourceHelper.getString(R.string.playlist_usage_guide_adding_message);
        } else if (active != null) {
            int stringRes = 0;
            if ("BSH.Common.EnumType.OperationState.Ready".equals(operationState)) {
                stringRes = R.string.playlist_usage_guide_started_message;
            } else if ("BSH.Common.EnumType.OperationState.Run".equals(operationState)) {
                stringRes = R.string.playlist_usage_guide_processing_message;
            } else if ("BSH.Common.EnumType.OperationState.ActionRequired".equals(operationState)) {
                stringRes = R.string.playlist_usage_guide_processing_message;
            } else if ("BSH.Common.EnumType.OperationState.Pause".equals(operationState)) {
                stringRes = R.string.playlist_usage_guide_processing_message;
            } else if ("BSH.Common.EnumType.OperationState.Aborting".equals(operationState)) {
                stringRes = R.string.playlist_usage_guide_processing_message;
            } else if ("BSH.Common.EnumType.OperationState.Finished".equals(operationState)) {
                stringRes = R.string.playlist_usage_guide_finished_message;
            }
            // stringRes stays 0 for any operation state not listed above, which yields null
            // instead of a formatted text.
            return stringRes != 0 ? resourceHelper.formatResString(stringRes, active.getMediaUri()) : null;
        } else {
            return null;
        }
    }

    private Integer selectTextColor(String currentError) {
        int colorAttribute = currentError != null ? R.attr.errorColor : R.attr.onBackgroundColor2;
        return resourceHelper.getColorInt(colorAttribute);
    }

    private Observable buildMainImageObservable() {
        return Observable.combineLatest(observeConnected(), playlistUpdates(), this::buildMainImage);
    }

    /**
     * Chooses one of four images from connection and emptiness. For example, connected with no
     * entries gives the activated image, and disconnected with entries gives the
     * deactivated-with-beverages image.
     */
    private Drawable buildMainImage(Boolean connected, Playlist playlist) {
        boolean entryListEmpty = playlist.getEntries().isEmpty();
        int imageId;
        if (connected) {
            imageId = entryListEmpty ? R.drawable.coffeeplaylist_activated : R.drawable.coffeeplaylist_activated_baverages;
        } else {
            imageId = entryListEmpty ? R.drawable.coffeeplaylist_deactivated : R.drawable.coffeeplaylist_deactivated_baverages;
        }
        return resourceHelper.getDrawableById(imageId);
    }

    private Observable buildPlayButtonTextObservable() {
        return Observable.combineLatest(observeRemoteControl(), observeProgramTime(), this::buildPlayButtonText);
    }

    /**
     * When stopped, the start title carries the entry count, even when it is 0, as in "Start (0)".
     */
    private String buildPlayButtonText(Boolean runState, Integer size) {
        if (runState) {
            return resourceHelper.getString(R.string.playlist_stop_button_title);
        } else {
            return String.format("%s (%s)", resourceHelper.getString(R.string.playlist_start_button_title), size);
        }
    }

    private Observable buildTopButtonTextObservable() {
        return Observable.combineLatest(observeRemoteControl(), observeProgramTime(), this::buildTopButtonText);
    }

    /**
     * Stopped with 3 entries shows the start title with "(3)". Stopped with 0 entries shows the
     * add-beverage title. While running it always shows the stop title.
     */
    private String buildTopButtonText(Boolean runState, Integer size) {
        if (runState || size != 0) {
            return runState ? resourceHelper.getString(R.string.playlist_stop_button_title)
                    : String.format("%s (%s)", resourceHelper.getString(R.string.playlist_start_button_title), size);
        } else {
            return resourceHelper.getString(R.string.playlist_add_beverage_button_title);
        }
    }

    /**
     * Works on a copy so that sorting does not reorder the playlist's own entry list. Returns null
     * when there is no playlist or no entry.
     */
    @Nullable
    private PlaylistEntry currentEntry() {
        PlaylistEntry active = null;
        if (playlist != null) {
            List<PlaylistEntry> entries = ListUtils.cloneToList(playlist.getEntries());
            Collections.sort(entries, new Comparators.EpochComparator());
            active = ListUtils.firstOrNull(entries);
        }
        return active;
    }

    private Observable executePlayOrStop(Command navigationCommand) {
        if (playlist.getEntries().isEmpty()) {
            return navigationCommand.execute();
        }
        return buildPlayStopCommand().execute();
    }

    /**
     * A size above 0 selects the play/stop command's enabled stream; 0 selects the navigation
     * command's stream.
     */
    private Observable executeByEntryCount(Command navigationCommand, Integer size) {
        return size > 0 ? buildPlayStopCommand().canExecute() : navigationCommand.canExecute();
    }

    @NonNull
    private Command buildPlayStopCommand() {
        // A new command is built on each call. It is enabled when connected, the playlist is
        // non-empty, and playlistRunning is writable.
        return new FunctionCommand(new PlaylistToggleCallable(this), playButtonEnabled());
    }

    /**
     * Sorted in the same order as currentEntry, so the first row is the entry that will be sent
     * next. If the appliance view model is gone, no rows are built and the list is empty.
     */
    private List<CoffeeMakerPlaylistEntryViewModel> buildEntryViewModels(Playlist playlist) {
        final List<PlaylistEntry> entries = ListUtils.cloneToList(playlist.getEntries());
        final List<CoffeeMakerPlaylistEntryViewModel> result = ListUtils.listOf(new CoffeeMakerPlaylistEntryViewModel[0]);
        Collections.sort(entries, new Comparators.EpochComparator());
        for (PlaylistEntry entry : entries) {
            final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
            if (applianceViewModel != null) {
                result.add(new CoffeeMakerPlaylistEntryViewModel(dao, resourceHelper, userSettings, context, this, entry, applianceViewModel.getCommandStringHandler()));
            }
        }
        return result;
    }

    private Observable<Boolean> observeCanStop() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.observePlaylistModeWritable();
        }
        return Observable.just(false);
    }

    private Observable<Boolean> observeCanStart() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            return applianceViewModel.observePlaylistRunningWritable();
        }
        return Observable.just(false);
    }

    private Observable<Boolean> playButtonEnabled() {
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.isPlayButtonEnabled", this::buildPlayEnabled);
    }

    private Observable buildPlayEnabled() {
        return Observable.combineLatest(
                observeConnected().distinctUntilChanged(),
                playlistUpdates(),
                observeCanStart(),
                (connectionEnabled, list, canStart) -> connectionEnabled && !list.getEntries().isEmpty() && canStart
        );
    }

    private Observable<Boolean> addBeverageEnabled() {
        return observableCache.getOrCreate("CoffeeMakerPlaylistViewModel.isAddBeverageCommandEnabled", this::buildAddBeverageEnabled);
    }

    private Observable buildAddBeverageEnabled() {
        return Observable.combineLatest(
                observeConnected().distinctUntilChanged(),
                observeRemoteControl(),
                (connectionEnabled, runState) -> connectionEnabled && !runState
        );
    }

    /**
     * Both on-methods return null, so the FunctionCommand bodies that call them produce no
     * observable.
     */
    public Observable onToggleRunning() {
        togglePlaylistActive();
        return null;
    }

    private Observable togglePlaylistActive() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            // Flips playlistMode by reading and writing the property; nothing else happens when
            // the appliance view model is gone.
            applianceViewModel.playlistMode.set(!applianceViewModel.playlistMode.get());
        }

        return null;
    }

    public Observable onPlayStopPressed(View view, boolean needsNavigatingBack) {
        navigateToEntry(view, needsNavigatingBack);
        return null;
    }

    private Observable navigateToEntry(View view, boolean needsNavigatingBack) {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        // Needs both a live appliance view model and a view to find the NavController. When
        // needsNavigatingBack is true it opens appliance control for this appliance; otherwise it
        // pops the back stack.
        if (applianceViewModel != null && view != null) {
            NavController navController = Navigation.findNavController(view);
            if (needsNavigatingBack) {
                NavControllerSafeKt.navigateSafe(navController, ApplianceControlFragmentDirections.Companion.toApplianceControl(applianceViewModel.getHomeApplianceIdentifier(), false, null, null));
            } else {
                navController.popBackStack();
            }
        }

        return null;
    }

    public Observable onRunPressed() {
        toggleRunningFlag();
        return null;
    }

    private Observable toggleRunningFlag() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            // Acts as a toggle: a running playlist is stopped, and a stopped one is started.
            if (applianceViewModel.playlistRunning.get()) {
                clearRunningFlag();
            } else {
                markReadyAndStart();
            }
        }
        return null;
    }


    private void startNextEntry() {
        PlaylistEntry entry = currentEntry();
        if (entry != null) {
            // Sends mediaTitle, which setProgram fills from its language argument.
            sendProgram(entry.getMediaTitle());
        } else {
            CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
            if (applianceViewModel != null) {
                applianceViewModel.playlistMode.set(false);
                applianceViewModel.playlistRunning.set(false);
            }
        }
    }

    private void markReadyAndStart() {
        CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            applianceViewModel.playlistRunning.set(true);
        }

        // If the appliance is already Ready, no state change would arrive to trigger a send, so
        // the first entry is sent here directly.
        if ("BSH.Common.EnumType.OperationState.Ready".equals(lastOperationState)) {
            startNextEntry();
        }
    }

    private void clearRunningFlag() {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();
        if (applianceViewModel != null) {
            applianceViewModel.playlistRunning.set(false);
        }
    }

    private void sendProgram(String key) {
        final CoffeeMakerViewModel applianceViewModel = viewModelRef.get();

        if (applianceViewModel != null) {

            // Nothing is sent without an appliance identifier, and in that case no error is shown
            // either.
            if (applianceViewModel.getHomeApplianceIdentifier() != null) {
                applianceConnector.sendProgram(key).fail(this::onSendFailed);
            }
        }
    }

    // Could not send command to HA. End/stop overall process.
    private void onSendFailed(Error error) {
        reportSendError();
    }

    /**
     * The error appears at once in the info text and the colour stream. The running flag is
     * cleared so the queue stops advancing, and the message is removed after STATE_RESET_DELAY_MS.
     */
    private void reportSendError() {
        Error failureError = Error.of(InternalErrorCode.PLAYLIST_SEND_COMMAND_TO_HA_FAILED, resourceHelper);
        errorMessage.set(failureError.getMessage());
        scheduleStateReset();
        clearRunningFlag();
    }

    private void scheduleStateReset() {
        synchronized (stateLock) {
            // Any earlier pending reset is cancelled first, so each new error restarts the full
            // delay. For example, errors at 0 s and 3 s are cleared at 8 s, not 5 s.
            if (pendingResetTask != null) {
                pendingResetTask.cancel();
                pendingResetTask = null;
            }

            pendingResetTask = new TimerTask() {
                @Override
                public void run() {
                    errorMessage.set(null);
                }
            };
            resetTimer.schedule(pendingResetTask, STATE_RESET_DELAY_MS);
        }
    }
}
