/*
 * Stateless singleton Rx two-argument function that passes a String key and an Event2 to
 * HomeApplianceViewModel.updateKeyVisualImage, then returns the key unchanged.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import ma.bindings.event.Event2;

import rx.functions.Func2;

public final class KeyVisualImageAction implements Func2 {

    public static final KeyVisualImageAction INSTANCE = new KeyVisualImageAction();

    private KeyVisualImageAction() {}

    @Override
    public final Object call(Object first, Object second) {
        String key = (String) first;
        HomeApplianceViewModel.updateKeyVisualImage(key, (Event2) second);
        return key;
    }
}
