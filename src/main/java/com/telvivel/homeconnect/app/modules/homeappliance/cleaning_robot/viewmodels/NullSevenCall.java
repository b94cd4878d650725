/*
 * Stateless singleton Func0 that runs CleaningRobotViewModel._lambda$null$7 on each call and
 * always yields null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class NullSevenCall implements Func0 {
    public static final NullSevenCall instance = new NullSevenCall();

    private NullSevenCall() {
    }

    @Override
    public Object call() {
        CleaningRobotViewModel._lambda$null$7();
        return null;
    }
}
