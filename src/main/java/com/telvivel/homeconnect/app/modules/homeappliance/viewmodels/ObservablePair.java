/*
 * Holds one integer stream and one boolean stream, set once in the constructor and returned by the
 * getters as given. Nothing here subscribes to them or combines them.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.Observable;

/**
 * This class provides a pair of observables.
 */
public class ObservablePair {

    private Observable<Integer> values;
    private Observable<Boolean> flags;

    public ObservablePair(Observable<Integer> values, Observable<Boolean> flags) {
        super();
        this.values = values;
        this.flags = flags;
    }

    public Observable<Integer> getValues() {
        return values;
    }

    public Observable<Boolean> getFlags() {
        return flags;
    }
}
