/*
 * Thread-safe integer counter starting at 0 that publishes each new value to a BehaviorSubject, so
 * subscribers of observe receive the current count at once and then every increment or decrement.
 */
package com.telvivel.homeconnect.app.utils;

import java.util.concurrent.atomic.AtomicInteger;

import ma.bindings.property.ObservableValue;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AtomicCounter implements ObservableValue<Integer> {

    private final AtomicInteger count = new AtomicInteger(0);
    private final BehaviorSubject<Integer> subject = BehaviorSubject.create(count.get());

    public void decrement() {
        subject.onNext(count.decrementAndGet());
    }

    @Override
    public Integer get() {
        return count.get();
    }

    public void increment() {
        subject.onNext(count.incrementAndGet());
    }

    @Override
    public Observable<Integer> observe() {
        return subject;
    }

}
