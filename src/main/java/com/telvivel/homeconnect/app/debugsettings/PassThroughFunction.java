package com.telvivel.homeconnect.app.debugsettings;

import rx.functions.Func1;

// Shows each log level name unchanged in the selection dialog.
final class PassThroughFunction implements Func1<String, String> {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final PassThroughFunction instance = new PassThroughFunction();

    private PassThroughFunction() {
    }

    @Override
    public String call(String param) {
        return LoggingDebugSettings.passThrough(param);
    }
}
