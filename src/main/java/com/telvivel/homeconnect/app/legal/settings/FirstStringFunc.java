/*
 * Shared singleton two-argument function that takes an option key and label and returns the key,
 * used when building the firmware dialog's option list.
 */
package com.telvivel.homeconnect.app.legal.settings;

import rx.functions.Func2;

public final class FirstStringFunc implements Func2 {

    public final static FirstStringFunc instance = new FirstStringFunc();

    private FirstStringFunc() {
    }

    @Override
    public final Object call(Object t1, Object t2) {
        String option = (String) t1;
        FirmwareUpdateSettingsViewModel.access$3300(option, (String) t2);
        return option;
    }
}
