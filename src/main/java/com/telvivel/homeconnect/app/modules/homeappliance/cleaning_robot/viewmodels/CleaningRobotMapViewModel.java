/*
 * Declares what the cleaning robot map screen binds to. This includes observable state such as
 * point and area limits, edit mode and saving progress, and button sources for the map controls.
 * It also covers a back command with its go-back event, plus calls that attach the web view and
 * map API, report a loaded map and switch the screen mode.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import com.telvivel.homeconnect.app.base.ViewModelLifecycle;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApi;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.WebViewWrapper;
import com.telvivel.homeconnect.app.widgets.buttons.StyledButtonSource;

import ma.bindings.command.Command;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;

import rx.Observable;

public interface CleaningRobotMapViewModel extends ViewModelLifecycle {
    Observable<Boolean> isMaximumPointLimitReached();

    Observable<Integer> getPointsLimit();

    Observable<Boolean> getFreeAreaAvailable();

    Command getBackCommand();

    Observable<String> getProgressViewLabel();

    Observable<String> getFullscreenTitle();

    /**
     * Unlike the read-only streams, edit mode is a settable property, so the screen can change it
     * as well as observe it.
     */
    BaseProperty<Boolean> isEditMode();

    ObservableValue<Boolean> mapSavingInProgress();

    EventSource<Void> getGoBackEvent();

    StyledButtonSource getCenterMapButtonVM();

    StyledButtonSource getEditSaveMapButtonVM();

    StyledButtonSource getAddAreaButtonVM();

    StyledButtonSource getAddRemoveAreaEdgeButtonVM();

    StyledButtonSource getDetailsButtonVM();

    void setupForDisplay(WebViewWrapper webView,
                         CleaningRobotMapApi cleaningRobotMapApi,
                         boolean editable,
                         boolean quantizeOrientation);

    void mapLoaded();

    void setMapScreenMode(ScreenMode screenMode);

    int getAreasLimit();

    public enum ScreenMode {NORMAL, MCP_OPTION, FULLSCREEN}
}
