/*
 * Contract for a clock widget: a time-setting action, the time stream and a running flag.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import java.sql.Time;

import rx.Observable;
import rx.functions.Action1;

public interface ClockViewModel {
    Action1<Time> setTime();
    Observable<Time> getValue();
    Observable<Boolean> isRunning();
}
