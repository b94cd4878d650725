/*
 * Kotlin no-argument function that, when invoked, passes its stored string to
 * EventLogger.access$3400 and returns that same string.
 */
package com.quatato;

import kotlin.jvm.functions.Function0;

public final class StringActionInvoker implements Function0<Object> {
    public final String value;

    public StringActionInvoker(String value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        String value = this.value;
        EventLogger.access$3400(value);
        return value;
    }
}
