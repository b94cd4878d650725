/*
 * Stateless singleton Func0 that runs CleaningRobotViewModel._lambda$null$6 on each call and
 * always yields null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class NullSixCall implements Func0 {
    public static final NullSixCall instance = new NullSixCall();

    private NullSixCall() {
    }

    @Override
    public Object call() {
        CleaningRobotViewModel._lambda$null$6();
        return null;
    }
}
