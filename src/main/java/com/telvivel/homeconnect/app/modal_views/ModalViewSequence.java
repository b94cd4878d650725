/*
 * Steps through a fixed list of modal views in order and holds the active one in an observable
 * property. Construction hands the sequence to every view as its controller, and startFirstView
 * activates index 0. The next, previous and go-to commands all lead to showView, which notifies
 * and shuts down the outgoing view and then initializes and publishes the incoming one. Views
 * report their outcomes through the shared result event, and the sequence fires the same event
 * itself when navigation runs past either end.
 */
package com.telvivel.homeconnect.app.modal_views;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import kotlin.Pair;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class ModalViewSequence implements ModalViewController {

    /**
     * List order defines navigation. Positions are found with indexOf, so a view listed twice
     * always resolves to its first position.
     */
    protected final List<ModalView> views;
    /**
     * Null until startFirstView or showView sets it; next and previous do nothing while it is
     * null.
     */
    protected final BaseProperty<ModalView> currentView = Value2.create();
    private final EventSource<Pair<Integer, String>> resultSubject = EventSource.create();


    public ModalViewSequence(List<ModalView> views) {
        // A null list becomes an empty one, so later size and iteration calls need no null checks.
        if (views == null) {
            views = ListUtils.listOf(new ModalView[0]);
        }
        this.views = views;
        for (final ModalView v : views) {
            // Wiring the controller here lets each view's dismissWith, executeNext and executeBack
            // reach this sequence.
            v.setController(this);
        }
    }

    @Override
    public Command getPreviousCommand() {
        return new FunctionCommand(this::previousViewAction);
    }

    @Override
    public Observable<ModalView> observeCurrentView() {
        return this.currentView.observe();
    }

    @Override
    public void startFirstView() {
        if (this.views == null || this.views.isEmpty()) {
            return;
        }
        final ModalView view = this.views.get(0);
        // The view is initialized before it is published, so observers of currentView receive a
        // view whose bindings are already set up.
        view.initialize();
        this.currentView.set(view);
    }

    @Override
    public Command next() {
        return new FunctionCommand(this::nextViewAction);
    }

    private Observable nextViewAction() {
        final ModalView currentView = this.currentView.get();
        if (currentView == null) {
            return Observable.empty();
        }
        final int index = this.views.indexOf(currentView);
        // For example, with three views, next from index 1 targets 2, and next from index 2
        // targets 3, which is out of range.
        return this.showView(index + 1);
    }

    private Observable previousViewAction() {
        final ModalView currentView = this.currentView.get();
        if (currentView == null) {
            return Observable.empty();
        }
        final int index = views.indexOf(currentView);
        return this.showView(index - 1);
    }

    @Override
    public Observable<Boolean> observeSingleView() {
        // Emits once, from the list size at the time of the call.
        return Observable.just(this.views.size() == 1);
    }

    @Override
    public ModalView getCurrentView() {
        return this.currentView.get();
    }

    @Override
    public void shutdown() {
        // Shuts down every view in the list, not only the current one, including views that were
        // never initialized.
        for (final ModalView view : this.views) {
            view.shutdown();
        }
    }

    private Observable goToIndexAction(final int index) {
        return this.showView(index);
    }

    @Override
    public Command getGoToCommand(final int index) {
        // The index is captured now and not checked here; showView treats any value outside 0 to
        // size-1 as the end of the sequence.
        return new FunctionCommand(() -> goToIndexAction(index));
    }

    @Override
    public EventSource<Pair<Integer, String>> observeResults() {
        return resultSubject;
    }

    protected final Observable<Object> showView(final int targetIndex) {
        final ModalView currentView = this.currentView.get();
        if (currentView != null) {
            final int currentIndex = views.indexOf(currentView);
            // Moving forward counts as the primary action; moving back, or showing the same index
            // again, counts as the secondary action.
            if (currentView instanceof ModalActionListener) {
                final ModalActionListener actionListener = ((ModalActionListener) currentView);
                if (targetIndex > currentIndex) {
                    actionListener.onPrimaryAction();
                } else {
                    actionListener.onSecondaryAction();
                }
            }
            // The outgoing view is shut down even when the target is out of range, in which case
            // currentView keeps pointing at that view.
            currentView.shutdown();
        }
        if (targetIndex >= 0 && targetIndex < this.views.size()) {
            final ModalView view = views.get(targetIndex);
            view.initialize();
            this.currentView.set(view);
        } else {
            // Moving past either end of the sequence reports completion
            resultSubject.fire(this);
        }
        return Observable.empty();
    }

    @Override
    public boolean isPairingAllowed() {
        return false;
    }
}
