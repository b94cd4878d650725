/*
 * Supplies a fixed string as a Kotlin function, passing it to EventLogger.access$3300 on each
 * invoke before returning it.
 */
package com.quatato;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
    public final String value;
    
    public ValueSupplier(String value) {
        this.value = value;
    }
    
    @Override
    public final Object invoke() {
        String value = this.value;
        EventLogger.access$3300(value);
        return value;
    }
}
