/*
 * Keeps one jdeferred Deferred and, for each Throwable it is called with, passes both to
 * CleaningRobotMapViewModelImpl._lambda$createNewArea$32; the call itself returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import org.jdeferred.Deferred;
import rx.functions.Func1;

public final class CreateNewAreaErrorHandler implements Func1 {
    /**
     * Set once by the constructor and shared by every call of this instance.
     */
    public final Deferred deferred;

    public CreateNewAreaErrorHandler(Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public Object call(Object error) {
        CleaningRobotMapViewModelImpl._lambda$createNewArea$32(this.deferred, (Throwable) error);
        return null;
    }
}
