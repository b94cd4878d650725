/*
 * Shared singleton two-argument function that casts both inputs to Event2, passes them to
 * LegalSettingsProvider.access$3400 and returns null, so only that call's effect matters.
 */
package com.telvivel.homeconnect.app.legal.settings;

import ma.bindings.event.Event2;

import rx.functions.Func2;

public final class SettingsPairHandler implements Func2 {

    public final static SettingsPairHandler instance = new SettingsPairHandler();

    private SettingsPairHandler() {
    }

    @Override
    public final Object call(Object t1, Object t2) {
        LegalSettingsProvider.access$3400((Event2) t1, (Event2) t2);
        return null;
    }
}
