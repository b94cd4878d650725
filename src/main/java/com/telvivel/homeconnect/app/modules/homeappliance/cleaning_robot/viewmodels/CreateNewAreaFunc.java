package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func2;

/**
 * Stateless Func2, one shared instance; the first value is returned untouched and the flag only
 * feeds the lambda.
 */
public final class CreateNewAreaFunc implements Func2 {
    public static final CreateNewAreaFunc instance = new CreateNewAreaFunc();

    private CreateNewAreaFunc() {
    }

    // Runs the lambda and hands the first value through unchanged.
    @Override
    public Object call(Object value, Object flag) {
        // Only the flag is cast, so the first value may be of any type.
        CleaningRobotMapViewModelImpl._lambda$createNewArea$31(value, (Boolean) flag);
        return value;
    }
}
