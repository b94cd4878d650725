/*
 * Stateless Func1 singleton that feeds a Boolean to CleaningRobotViewModel._lambda$null$57 and
 * emits that same Boolean, so this step never alters the flag seen downstream.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func1;

public final class BooleanPassThroughFunc implements Func1 {
    public static final BooleanPassThroughFunc instance = new BooleanPassThroughFunc();

    private BooleanPassThroughFunc() {
    }

    // Runs the lambda and hands the flag through unchanged.
    @Override
    public Object call(Object value) {
        // Only a Boolean or null gets past this cast.
        Boolean flag = (Boolean) value;
        CleaningRobotViewModel._lambda$null$57(flag);
        return flag;
    }
}
