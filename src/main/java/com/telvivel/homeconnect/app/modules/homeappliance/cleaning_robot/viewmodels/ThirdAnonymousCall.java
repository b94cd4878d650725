/*
 * Func0 adapter that calls execute on the CleaningRobotMapViewModelImpl$3 instance it was built
 * with and returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class ThirdAnonymousCall implements Func0 {
    public final CleaningRobotMapViewModelImpl$3 handler;

    public ThirdAnonymousCall(CleaningRobotMapViewModelImpl$3 handler) {
        this.handler = handler;
    }

    @Override
    public Object call() {
        this.handler.execute();
        return null;
    }
}
