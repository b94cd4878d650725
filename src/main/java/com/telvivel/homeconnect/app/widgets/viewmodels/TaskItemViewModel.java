/*
 * Contract for a scheduled task entry: program details, scheduled days, start time, area names and
 * the task's State are observed, while the delete and edit commands, program key and start time
 * are read directly.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import java.util.Date;
import java.util.List;

import ma.bindings.command.Command;

import rx.Observable;

public interface TaskItemViewModel {
    Observable<String> getProgramHint();

    Observable<String> getProgramSettingsText();

    Observable<List<String>> getScheduledDaysObservable();

    Observable<Date> getTaskStartTimeObservable();

    Observable<String> getTaskStartTimeText();

    Observable<String> getAreaNames();

    Observable<State> getTaskState();

    Command getDeleteCommand();

    Command getEditCommand();

    String getProgramKey();

    Date getTaskStartTime();

    enum State {
        READY,
        DONE,
        ALERT,
        RUNNING

    }
}
