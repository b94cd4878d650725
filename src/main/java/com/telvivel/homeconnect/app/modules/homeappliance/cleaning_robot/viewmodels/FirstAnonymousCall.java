/*
 * Func0 adapter that calls execute on the CleaningRobotMapViewModelImpl$1 instance it was built
 * with and returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class FirstAnonymousCall implements Func0 {
    public final CleaningRobotMapViewModelImpl$1 handler;

    public FirstAnonymousCall(CleaningRobotMapViewModelImpl$1 handler) {
        this.handler = handler;
    }

    @Override
    public Object call() {
        this.handler.execute();
        return null;
    }
}
