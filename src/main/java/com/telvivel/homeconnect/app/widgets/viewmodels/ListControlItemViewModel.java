/*
 * Contract for one row of a list control: display values arrive as Observables, while tool
 * buttons, click actions and the item id are plain values. Whether the row's buttons are shown is
 * mutable state kept through the getter and setter pair, and ButtonsState names its two values.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.ProgressView;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;

public interface ListControlItemViewModel {
    Observable<String> getTitle();

    Observable<String> getDescription();

    Observable<Drawable> getIcon();

    Observable<Integer> getCircleColor();

    Observable<ProgressView.State> getProgressState();

    List<ToolButtonViewModel> getToolButtons();

    ButtonsState getButtonShowedState();

    void setButtonShowedState(ButtonsState buttonsState);

    Action0 getItemClickAction();

    Action0 getContextMenuClickAction();

    Observable<Boolean> isProgressViewIndeterminateModeActive();

    String getItemId();

    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }
}
