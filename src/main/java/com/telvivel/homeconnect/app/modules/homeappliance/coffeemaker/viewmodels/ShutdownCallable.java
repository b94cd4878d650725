/*
 * Stateless singleton Func0 whose call runs CoffeeMakerViewModel.access$3400 and returns null.
 * INSTANCE is created once in the static initializer.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import rx.functions.Func0;

public final class ShutdownCallable implements Func0 {
    public static final ShutdownCallable INSTANCE;

    private ShutdownCallable() {
    }

    @Override
    public final Object call() {
        CoffeeMakerViewModel.access$3400();
        return null;
    }

    static {
        ShutdownCallable instance = new ShutdownCallable();
        INSTANCE = instance;
    }
}
