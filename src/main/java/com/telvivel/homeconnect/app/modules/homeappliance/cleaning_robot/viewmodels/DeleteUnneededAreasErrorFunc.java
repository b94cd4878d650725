/*
 * Carries one jdeferred Deferred and, for each Throwable it is called with, hands both to
 * CleaningRobotMapViewModelImpl._lambda$deleteUnneededAreas$15, then returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import org.jdeferred.Deferred;
import rx.functions.Func1;

public final class DeleteUnneededAreasErrorFunc implements Func1 {
    public final Deferred deferred;

    public DeleteUnneededAreasErrorFunc(Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public Object call(Object error) {
        CleaningRobotMapViewModelImpl._lambda$deleteUnneededAreas$15(this.deferred, (Throwable) error);
        return null;
    }
}
