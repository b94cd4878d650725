package com.telvivel.homeconnect.app.legal.settings;

import rx.functions.p;

/**
 * Maps a key/label pair to its key, so an options map becomes a list of keys.
 */
public final class FirstStringFunc implements p {

    public final static FirstStringFunc instance = new FirstStringFunc();

    private FirstStringFunc() {
    }

    @Override
    public final Object J(Object obj, Object obj2) {
        String option = (String) obj;
        FirmwareUpdateSettingsViewModel.access$3300(option, (String) obj2);
        return option;
    }
}
