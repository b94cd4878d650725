package com.telvivel.homeconnect.app.modal_views;

import kotlin.Pair;

import ma.bindings.command.Command;
import ma.bindings.event.EventSource;

import rx.Observable;

/**
 * Drives a set of modal views: which one is current, navigation between them, and the results they
 * report.
 */
public interface ModalViewController {

    /**
     * Get a command for the previous view
     *
     * @return command which navigates to the previous view
     */
    Command getPreviousCommand();

    /**
     * Observe the current modal view
     *
     * @return Observable with the current view
     */
    Observable<ModalView> observeCurrentView();

    /**
     * start the first view
     */
    void startFirstView();

    /**
     * Get the action for the next view.
     *
     * @return Command which will navigate to the next view
     */
    Command next();

    /**
     * Observe if this controller only holds one view.
     *
     * @return Observable with boolean representing the state of this controllers view amount.
     */
    Observable<Boolean> observeSingleView();

    /**
     * May return null when no view has been started.
     */
    ModalView getCurrentView();

    void shutdown();

    /**
     * Command which navigates to the specific view
     *
     * @param index index of the view
     * @return Command
     */
    Command getGoToCommand(int index);

    /**
     * observe results of modal views
     *
     * @return Event of Result
     */
    EventSource<Pair<Integer, String>> observeResults();

    /**
     * Whether pairing may take place while this controller is active.
     */
    boolean isPairingAllowed();
}
