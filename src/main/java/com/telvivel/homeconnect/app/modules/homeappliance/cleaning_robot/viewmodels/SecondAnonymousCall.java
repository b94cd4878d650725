/*
 * Func0 adapter that calls execute on the CleaningRobotMapViewModelImpl$2 instance it was built
 * with and returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class SecondAnonymousCall implements Func0 {
    public final CleaningRobotMapViewModelImpl$2 handler;

    public SecondAnonymousCall(CleaningRobotMapViewModelImpl$2 handler) {
        this.handler = handler;
    }

    @Override
    public Object call() {
        this.handler.execute();
        return null;
    }
}
