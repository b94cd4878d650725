/*
 * Wraps CleaningRobotMapViewModelImpl._lambda$getAreaModels$40 as a stateless singleton Func1 over
 * a List, so the list reaches the next stage exactly as it arrived.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import java.util.List;
import rx.functions.Func1;

public final class AreaModelsFunc implements Func1 {
    public static final AreaModelsFunc instance = new AreaModelsFunc();

    private AreaModelsFunc() {
    }

    // Runs the lambda and hands the list through unchanged.
    @Override
    public Object call(Object value) {
        // A value that is not a List throws ClassCastException here, before the lambda runs; null
        // passes the cast.
        List list = (List) value;
        CleaningRobotMapViewModelImpl._lambda$getAreaModels$40(list);
        return list;
    }
}
