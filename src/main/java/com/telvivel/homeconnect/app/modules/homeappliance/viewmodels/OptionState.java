/*
 * Holder that pairs an option key and its command with streams for a count and an enabled flag.
 * The two-argument constructor fills these streams with single values, 0 and false.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import ma.bindings.command.Command;

import rx.Observable;

public class OptionState {
    private final String key;
    private final Command descriptor;
    private final Observable<Integer> count;
    private final Observable<Boolean> enabled;

    public OptionState(String key, Command descriptor){
        this(key, descriptor, Observable.just(0), Observable.just(false));
    }

    public OptionState(String key, Command descriptor, Observable<Integer> count, Observable<Boolean> enabled) {
        this.key = key;
        this.descriptor = descriptor;
        this.count = count;
        this.enabled = enabled;
    }

    public Observable<Integer> getCount() {
        return count;
    }

    public Observable<Boolean> getEnabled() {
        return enabled;
    }

    public Command getDescriptor(){
        return descriptor;
    }

    public String getKey() {
        return key;
    }
}
