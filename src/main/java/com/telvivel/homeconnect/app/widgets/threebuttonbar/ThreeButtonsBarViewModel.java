package com.telvivel.homeconnect.app.widgets.threebuttonbar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import ma.bindings.command.Command;

import rx.Observable;

/**
 * This ViewModel introduces an interface to show 3 buttons (with commands) at the same time.
 * The middle button will be visible only when the text is present.
 */
public interface ThreeButtonsBarViewModel {

    /**
     * Text for the left button. A null value counts as no text when deciding whether the right
     * button stretches.
     */
    @NonNull
    Observable<String> getLeftText();

    @NonNull
    Command getLeftCommand();

    @NonNull
    Observable<Boolean> isLeftButtonVisible();

    /**
     * Text for the middle button. The button stays hidden while this text is empty.
     */
    @NonNull
    Observable<String> getMiddleText();

    @NonNull
    Command getMiddleCommand();

    @NonNull
    Observable<Boolean> isMiddleButtonVisible();

    @NonNull
    Observable<String> getRightText();

    @NonNull
    Command getRightCommand();

    /**
     * Drives the right button's visibility and also whether it may stretch.
     */
    @NonNull
    Observable<Boolean> isRightButtonVisible();

    /**
     * ThreeButtonsBar takes its height and spacing from resources and does not read these getters.
     */
    int getBarHeight();

    int getSpaceSmall();

    int getSpaceMedium();

    int getLeftPadding();

    int getRightPadding();

    @ColorInt
    int getBackgroundColor();
}
