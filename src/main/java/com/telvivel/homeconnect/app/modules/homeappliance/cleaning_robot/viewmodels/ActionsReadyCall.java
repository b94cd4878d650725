/*
 * Wraps the static CleaningRobotViewModel._lambda$actionsForOperationStateReady$38 as an RxJava
 * Func0 whose call always yields null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class ActionsReadyCall implements Func0 {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final ActionsReadyCall instance = new ActionsReadyCall();

    private ActionsReadyCall() {
    }

    @Override
    public Object call() {
        CleaningRobotViewModel._lambda$actionsForOperationStateReady$38();
        return null;
    }
}
