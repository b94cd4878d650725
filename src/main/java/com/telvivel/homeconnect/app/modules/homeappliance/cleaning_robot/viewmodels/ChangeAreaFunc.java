/*
 * Singleton Func1 that runs CleaningRobotMapViewModelImpl._lambda$changeArea$37 on a Boolean and
 * keeps that Boolean as its own output; ChangeAreaErrorFunc covers the Throwable case.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func1;

public final class ChangeAreaFunc implements Func1 {
    public static final ChangeAreaFunc instance = new ChangeAreaFunc();

    private ChangeAreaFunc() {
    }

    // Runs the lambda and hands the flag through unchanged.
    @Override
    public Object call(Object value) {
        Boolean flag = (Boolean) value;
        CleaningRobotMapViewModelImpl._lambda$changeArea$37(flag);
        return flag;
    }
}
