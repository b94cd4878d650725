package com.telvivel.homeconnect.app.modal_views;

import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBarState;
import com.telvivel.homeconnect.app.widgets.threebuttonbar.ThreeButtonsBarViewModel;

import ma.bindings.command.Command;

import rx.Observable;

/**
 * View model of one step in a modal sequence, combining the button bar with navigation bar state.
 */
public interface ModalView extends ThreeButtonsBarViewModel, NavigationBarState {

    /**
     * Observes whether this modal is the only one in its sequence.
     */
    Observable<Boolean> observeSingleModal();

    @ColorInt
    int getLeftColor();

    Observable<Integer> observeBackgroundColor();

    /**
     * Observes when the closing of the modal is enabled.
     */
    Observable<Boolean> observeCloseEnabled();

    /**
     * Get command for the next view
     *
     * @return next command
     */
    @NonNull
    Command getNextCommand();

    /**
     * @return true if title should not be shown
     */
    boolean isTitleHidden();

    /**
     * observes if the next button is enabled
     */
    Observable<Boolean> observeNextEnabled();

    /**
     * get command for the back button
     *
     * @return back command
     */
    @NonNull
    Command getBackCommand();

    /**
     * Gets the text which is shown in the progress indicator
     *
     * @return string for the label as observerable
     */
    Observable<String> getProgressViewLabel();


    /**
     * Is called when the view becomes the current view of the sequence.
     */
    void initialize();

    /**
     * @return color resource
     */
    @ColorRes
    int getPrimaryTextColor();

    /**
     * @return color resource
     */
    @ColorRes
    int getLeftIconRes();

    /**
     * @return whether or not tje title should be displayed in the view.
     */
    Observable<Boolean> isTitleVisible();

    /**
     * @return command for the right icon
     */
    Command getRightIcon();

    /**
     * @return color resource
     */
    @ColorRes
    int getRightIconRes();

    /**
     * While this emits true, the close, next and title-visible outputs of AbstractModalView are
     * forced to false.
     */
    Observable<Boolean> observeEnabled();

    /**
     * Provides color of the status bar.
     *
     * @return Color as @ColorInt
     */
    @ColorInt
    int getStatusBarColor();

    /**
     * @return true if header should be visible.
     */
    Observable<Boolean> observeHeaderVisible();

    /**
     * Called by the controller at construction, before initialize.
     */
    void setController(ModalViewController controller);

    void onAppear();

    void onDetach();

    /**
     * Is called when the view stops being the current view of the sequence.
     */
    void shutdown();

}
