/*
 * Describes one object-recognition advice marker: an observable icon resource, a position on the
 * image and a click action.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.graphics.PointF;

import rx.Observable;
import rx.functions.Action0;

public interface AdviceViewModel {

    Observable<Integer> getAdviceIconObservable();

    PointF getPosition();

    Action0 getOnClickAction();

}
