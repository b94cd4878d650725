package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.CommandStringHandler;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.model.dao.PlaylistEntry;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;
import ma.bindings.event.Event2;

import rx.Observable;

/**
 * View model for one coffee maker playlist entry; its icon, extra text, name, button state and
 * progress all derive from the entry's change events combined with the host's appliance state.
 */
public class CoffeeMakerPlaylistEntryViewModel extends BaseViewModel {

    private static final String UPDATED_KEY = "ENTRY_UPDATED_OBSERVABLE_KEY";
    private static final String ICON_KEY = "ENTRY_ICON_OBSERVABLE_KEY";
    private static final String NAME_KEY = "ENTRY_NAME_OBSERVABLE_KEY";
    private static final String EXTRA_KEY = "ENTRY_EXTRA_OBSERVABLE_KEY";
    private static final String STATE_KEY = "ENTRY_STATE_OBSERVABLE_KEY";
    private static final String STATE_PROGRESS_KEY = "ENTRY_STATE_PROGRESS_OBSERVABLE_KEY";

    /**
     * Constructor.
     * @param databaseManager {@link DatabaseManager}
     * @param resourceHelper {@link ResourceHelper}
     * @param appSettings {@link AppSettings}
     * @param context {@link Context}
     * @param host {@link CoffeeMakerPlaylistHost}
     * @param entry {@link PlaylistEntry}
     * @param dataStore {@link CommandStringHandler}
     */
    public CoffeeMakerPlaylistEntryViewModel(final DatabaseManager databaseManager,
                                      final ResourceHelper resourceHelper,
                                      final AppSettings appSettings,
                                      final Context context,
                                      final CoffeeMakerPlaylistHost host,
                                      final PlaylistEntry entry,
                                      final CommandStringHandler dataStore) {
        super(databaseManager, resourceHelper, appSettings, context);

        this.dataStore = dataStore;

        // The check runs after super() and the dataStore assignment, because Java requires super()
        // first; a null entry or host still fails here rather than on first subscription.
        if (null == entry || null == host) {
            throw new NullPointerException(
                    "Tried to initialize a CoffeeMakerPlaylistEntryViewModel with a null object.");
        }

        this.entry = entry;
        this.host = host;
    }

    /**
     * Get the observable for the playlist entry, emitting the entry and its updates.
     * @return an observable for the entry instance
     */
    private Observable<PlaylistEntry> observeEntry() {
        // Cached under UPDATED_KEY so icon, extra, name, state and progress all share one entry
        // stream instead of each subscribing to the change event separately.
        return observableCache.getOrCreate(UPDATED_KEY, () -> loadEntry());
    }

    /**
     * Retrieves the extra text of the given entry.
     * @param playlistEntry The playlist entry
     * @return The text as observable, emitting null if there is no entry
     */
    private Observable<String> loadExtra(final PlaylistEntry playlistEntry) {
        // Emits null when there is no entry so downstream bindings still receive a value.
        Observable<String> observable = Observable.just(null);

        if (null != playlistEntry) {
            observable = dataStore.observeFormattedText(playlistEntry.getMediaTitle(), null, null);
        }

        return observable;
    }

    /**
     * Observe the updates of the entry, starting with the current instance.
     * @return an observable with the playlist entry instance
     */
    private Observable loadEntry() {
        Observable<Event2<PlaylistEntry>> entry = this.entry.getChanges()
                .asObservable();
        // Seeds the stream with an event for the current entry so subscribers get a value at once,
        // before any change arrives; each event is then mapped to its value.
        return entry.startWith(Event2.of(this.entry, this.entry)).map(Event2::getValue);
    }

    /**
     * Merges the progress with the entry.
     * @return an observable with the progress upon a new incoming one
     */
    private Observable combineProgress() {
        // Recomputes whenever either the host progress or the entry changes, so switching the
        // active entry resets the progress to 0 without a new progress value.
        return Observable.combineLatest(host.getProgramProgress(), observeEntry(),
                (pProgress, pEntry) -> computeProgress(pProgress, pEntry)
        );
    }

    /**
     * Merges together all values necessary to compute the current state of the entry.
     * @return an observable with the current state upon the new one
     */
    private Observable combineState() {
        // Nothing is emitted until all five sources have emitted at least once; after that any
        // single change recomputes the state.
        return Observable.combineLatest(
                host.observeConnected(),
                host.observeRemoteControl(),
                host.observeOperationState(),
                observeEntry(),
                host.getProgramKey(),
                (pIsConnected, pIsRemoteControl, pOperationState, pEntry, pRunningProgram) ->
                        computeState(pIsConnected, pIsRemoteControl, pOperationState, pEntry,
                                pRunningProgram)
        );
    }

    /**
     * Get the observable for the icon to show.
     * @return an observable for the icon.
     */
    private Observable createIconObservable() {
        // Each entry update switches to a new icon lookup, so a late icon for an earlier entry
        // value is not shown.
        return Observable.switchOnNext(observeEntry().map(entry -> loadIcon(entry)));
    }

    private Observable createExtrasObservable() {
        // Same switching as the icon: only the extra text for the latest entry value is emitted.
        return Observable.switchOnNext(observeEntry().map(entry -> loadExtra(entry)));
    }

    /**
     * Get the observable for the name to show.
     * @return an observable for the entry name.
     */
    private Observable createNameObservable() {
        // The name shown is the entry's media URI, not its media title; the title is used as the
        // key for icon and extra text.
        return observeEntry().map(PlaylistEntry::getMediaUri);
    }

    /**
     * Method to load the icon if the entry is not null.
     * @param entry The entry to use as source.
     * @return The icon as observable.
     */
    private Observable<?> loadIcon(final PlaylistEntry entry) {
        Observable observable = Observable.just(null);

        if (null != entry) {
            observable = dataStore.observeIcon(entry.getMediaTitle());
        }

        return observable;
    }

    /**
     * Compute the button state for this entry.
     * @param isConnected True if device is connected
     * @param isRemoteControl True if the device is configured in remote control mode.
     * @param operationStateKey The device operation state.
     * @param pEntry The entry to compute the state for
     * @param programKey The currently executed program.
     * @return The button state of the entry
     */
    private State computeState(final Boolean isConnected, final Boolean isRemoteControl,
                               final String operationStateKey, final PlaylistEntry pEntry,
                               final String programKey) {
        // default state if nothing applies
        State computedState = State.DEFAULT;

        // Missing connection, remote control or entry values leave the state at DEFAULT.
        if (null != isConnected && null != isRemoteControl && null != pEntry) {

            final String mediaArtist = pEntry.getMediaArtist();

            // Is this the active entry?
            final boolean isActive = host.isActiveEntry(pEntry);

            // Is the running program the one of this entry?
            final boolean entryRunning = !TextUtils.isEmpty(mediaArtist) &&
                    mediaArtist.equals(programKey);

            // All four conditions must hold; an unknown or null operation state then still leaves
            // DEFAULT.
            if (isActive && entryRunning && isConnected && isRemoteControl) {
                // check the operation state
                if ("BSH.Common.EnumType.OperationState.Ready".equals(operationStateKey)) {
                    computedState = State.WAITING;
                } else if ("BSH.Common.EnumType.OperationState.Run".equals(operationStateKey) ||
                        "BSH.Common.EnumType.OperationState.ActionRequired".equals(operationStateKey) ||
                        "BSH.Common.EnumType.OperationState.Pause".equals(operationStateKey)) {
                    // Run, ActionRequired and Pause all display as in process.
                    computedState = State.IN_PROCESS;
                } else if ("BSH.Common.EnumType.OperationState.Aborting".equals(operationStateKey)) {
                    computedState = State.ABORTING;
                } else if ("BSH.Common.EnumType.OperationState.Finished".equals(operationStateKey)) {
                    computedState = State.FINISHED;
                }
            }
        }

        return computedState;
    }

    /**
     * Compute the progress. Returns 0 if the progress is null, there is no entry or the entry
     * is not the active one.
     * @param pProgress The incoming update value of the progress
     * @param pEntry The entry to relate this progress to.
     * @return The progress
     */
    private Integer computeProgress(final Integer pProgress, final PlaylistEntry pEntry) {
        int computedProgress = 0;

        // Progress belongs only to the active entry; every other entry reports 0, e.g. 45 from the
        // host becomes 0 for an inactive entry.
        if (null != pProgress && null != pEntry && host.isActiveEntry(pEntry)) {
            computedProgress = pProgress;
        }

        return computedProgress;
    }

    /**
     * State enum for various button states
     */
    public enum State {
        DEFAULT,
        WAITING,
        IN_PROCESS,
        ABORTING,
        FINISHED
    }

    private final PlaylistEntry entry;
    private final CoffeeMakerPlaylistHost host;
    private final CommandStringHandler dataStore;

    /**
     * Get the progress observable.
     * @return an observable for the progress
     */
    public Observable<Integer> observeProgress() {
        return observableCache.getOrCreate(STATE_PROGRESS_KEY, () -> combineProgress());
    }

    /**
     * Get the observable for the button state of the entry. The state changes whenever the entry,
     * the operation state, the running program, the remote control state or the connection state
     * updates.
     * @return an observable for the button state
     */
    public Observable<State> observeState() {
        return observableCache.getOrCreate(STATE_KEY, () -> combineState());
    }

    /**
     * Get the icon observable.
     * @return icon as observable for the entry
     */
    public Observable<Drawable> observeIcon() {
        return observableCache.getOrCreate(ICON_KEY, this::createIconObservable);
    }

    /**
     * Get the extra data.
     * @return extra data observable
     */
    public Observable<String> observeExtras() {
        return observableCache.getOrCreate(EXTRA_KEY, this::createExtrasObservable);
    }

    /**
     * Get the playlist entry.
     * @return playlistentry
     */
    public PlaylistEntry getEntry() {
        return entry;
    }

    /**
     * Get the name observable.
     * @return name as observable for the entry
     */
    public Observable<String> observeName() {
        return observableCache.getOrCreate(NAME_KEY, this::createNameObservable);
    }

    /**
     * Get the command that starts this program.
     * @return the start command of the host, may be null
     */
    public Command getStartCommand() {
        return host.getStartCommand();
    }
}
