/*
 * A single shared Kotlin Function1 that ignores its argument and returns null on every call.
 */
package com.telvivel.homeconnect.app.control_library;

import kotlin.jvm.functions.Function1;

public final class ErrorIgnoringHandler implements Function1 {
    public static final ErrorIgnoringHandler INSTANCE = new ErrorIgnoringHandler();

    private ErrorIgnoringHandler() {
    }

    @Override
    public final Object invoke(Object obj) {
        return null;
    }
}
