package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.base.ViewModelLifecycle;
import com.telvivel.homeconnect.app.model.dao.PlaylistEntry;

import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.property.ObservableValue;

import rx.Observable;

/**
 * Host for the playlist. Provides the appliance state, program data and commands the entries
 * depend on.
 */
public interface CoffeeMakerPlaylistHost extends ViewModelLifecycle {

    /**
     * Get the availability.
     * @return the availability of the host
     */
    @NonNull ObservableValue<Boolean> observeAvailable();

    /**
     * Select an entry.
     * @param pEntry The entry to select
     */
    void selectEntry(final PlaylistEntry pEntry);

    /**
     * Get the observable for the connection state.
     * @return an observable for the connection state
     */
    @NonNull Observable<Boolean> observeConnected();

    /**
     * Get the observable for the remote control state.
     * @return an observable for the remote control status
     */
    @NonNull Observable<Boolean> observeRemoteControl();

    /**
     * Get the observable for the status text.
     * @return Status text
     */
    @NonNull Observable<String> observeStatusText();

    /**
     * Get the observable for the operation state.
     * @return the operation state key.
     */
    @NonNull Observable<String> observeOperationState();

    /**
     * Get the observable for the name of the running program.
     * @return an observable for the program name.
     */
    @NonNull Observable<String> observeProgramName();

    /**
     * Get the currently running program as key
     * @return observable about the current value
     */
    @NonNull Observable<String> getProgramKey();

    /**
     * Get the title of the currently running program.
     * @return observable about the current value
     */
    @NonNull Observable<String> observeProgramTitle();

    /**
     * Get the icon of the program.
     * @return an observable to provide the icon
     */
    @NonNull Observable<Drawable> observeProgramIcon();

    /**
     * Get the program progress observable.
     * @return an observable for the progress
     */
    @NonNull Observable<Integer> getProgramProgress();

    /**
     * Get the duration of the program.
     * @return the total time of the program
     */
    @NonNull Observable<Integer> observeProgramDuration();

    /**
     * Get time observable.
     * @return time of a running program.
     */
    @NonNull Observable<Integer> observeProgramTime();

    /**
     * Create the stop command.
     * @return {@link Command} The stop command
     */
    @NonNull Command createStopCommand();

    /**
     * Create the toggle command.
     * @param actionView The view to pass to the command, may be null.
     * @param entryRequested if the entry is requested to start
     * @return {@link Command} The toggle command
     */
    @NonNull Command createToggleCommand(final @Nullable View actionView, final boolean entryRequested);

    /**
     * Create the action command.
     * @param actionView The view to pass to the command, may be null.
     * @param entryRequested if the entry is requested to start
     * @return {@link Command} The action command
     */
    @NonNull Command createActionCommand(final @Nullable View actionView, final boolean entryRequested);

    /**
     * Get the playlist entry observable.
     * @return The list of entries to choose from.
     */
    @NonNull Observable<List<CoffeeMakerPlaylistEntryViewModel>> observeEntries();

    /**
     * Set the program data
     * @param pCommandKey The command key of the program
     * @param pSetting The configured settings
     * @param pProgramName The program name to show
     */
    void setProgram (final @NonNull String pCommandKey,
                     final @NonNull String pSetting,
                     final @NonNull String pProgramName);

    /**
     * Get the options.
     * @return a map of options, null if not set.
     */
    @Nullable Map<String, Object> getOptions();

    /**
     * Returns, if the playlist entry is the currently active entry.
     * @param pEntry The entry to test.
     * @return true, if the entry is the active one
     */
    boolean isActiveEntry(final PlaylistEntry pEntry);

    /**
     * Get the start command. Null if not set.
     * @return The start command
     */
    @Nullable Command getStartCommand();
}
