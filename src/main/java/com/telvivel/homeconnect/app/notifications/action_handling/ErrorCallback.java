/*
 * Stateless Function1 singleton: invoke casts its argument to Error, hands it to
 * ActionHandlers.handleErrorFromApi, and returns null.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import com.telvivel.homeconnect.app.services.error.Error;

import kotlin.jvm.functions.Function1;

public final class ErrorCallback implements Function1 {

    public static final ErrorCallback INSTANCE = new ErrorCallback();

    private ErrorCallback() {
    }

    @Override
    public final Object invoke(Object p1) {
        ActionHandlers.handleErrorFromApi((Error) p1);
        return null;
    }
}
