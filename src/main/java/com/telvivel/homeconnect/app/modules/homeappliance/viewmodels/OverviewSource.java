/*
 * Declares the streams and the command that an appliance overview reads: the program label, icon
 * and button; the progress, remaining time and start delay with their display modes; and the
 * status and key-visual fields such as video, state icon, spinner and error overlay. Every member
 * except getOverviewProgramViewButtonCommand returns an rx Observable, so an implementation can
 * push updates as appliance state changes. The integer progress and time members carry raw numbers
 * whose units the interface leaves to implementers.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.appliancecontrol.StatusDisplay;
import com.telvivel.homeconnect.app.widgets.ProgressView;

import ma.bindings.command.Command;

import rx.Observable;

public interface OverviewSource {
    Observable<String> getOverviewProgramViewText();

    Observable<Drawable> getOverviewProgramViewIcon();

    Observable<Boolean> isOverviewProgramViewVisible();

    Observable<Integer> getOverviewProgressViewProgress();

    Observable<Integer> getOverviewProgressViewRemainingTime();

    Observable<Integer> getOverviewProgressViewStartsIn();

    Observable<ProgressView.State> getOverviewProgressViewState();

    Command getOverviewProgramViewButtonCommand();

    Observable<Boolean> getOverviewStatusLabelVisible();

    Observable<String> getKeyVisualOverviewVideo();

    Observable<Boolean> isOverviewProgramViewInPercentMode();

    Observable<Boolean> isOverviewProgressViewExactTime();

    Observable<Boolean> isOverviewProgressViewInPercentMode();

    Observable<StatusDisplay> getHomeApplianceStatus();

    Observable<Boolean> getKeyVisualOverviewShowIcon();

    Observable<String> getKeyVisualOverviewStatusText();

    Observable<Integer> getKeyVisualOverviewStateIconID();

    Observable<Boolean> isOverviewProgressViewIndeterminateModeActive();

    Observable<Boolean> getKeyVisualOverviewSpinnerIconVisible();

    Observable<Boolean> getKeyVisualOverviewShowSpinner();

    Observable<Boolean> getKeyVisualOverviewShowErrorOverlay();

    Observable<Boolean> isOverviewProgramViewButtonVisible();

    Observable<Boolean> getOverviewArrowImageVisible();
}
