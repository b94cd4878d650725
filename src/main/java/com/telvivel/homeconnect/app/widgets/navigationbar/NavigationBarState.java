/*
 * Read-only state for a navigation bar: enabled flags, title, subtitle and left text as streams,
 * plus commands, resource ids and a colour for the left and right icons.
 */
package com.telvivel.homeconnect.app.widgets.navigationbar;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import ma.bindings.command.Command;

import rx.Observable;

public interface NavigationBarState {
    Observable<Boolean> isLeftEnabled();

    Command getLeftIcon();

    @ColorRes
    int getLeftIconRes();

    Observable<Boolean> isRightEnabled();

    @ColorInt
    int getLeftColor();

    Command getRightIcon();
    @ColorRes
    int getRightIconRes();

    Observable<Boolean> isTitleVisible();

    Observable<String> getTitleText();

    Observable<String> getSubtitleText();

    Observable<String> getLeftText();

}
