/*
 * Each instance carries one jdeferred Deferred and, for every Throwable it is called with, passes
 * both to CleaningRobotMapViewModelImpl._lambda$changeArea$36, then returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import org.jdeferred.Deferred;
import rx.functions.Func1;

public final class ChangeAreaErrorFunc implements Func1 {
    /**
     * Fixed at construction, so every error this instance sees goes with the same Deferred.
     */
    public final Deferred deferred;

    public ChangeAreaErrorFunc(Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public Object call(Object error) {
        CleaningRobotMapViewModelImpl._lambda$changeArea$36(this.deferred, (Throwable) error);
        return null;
    }
}
