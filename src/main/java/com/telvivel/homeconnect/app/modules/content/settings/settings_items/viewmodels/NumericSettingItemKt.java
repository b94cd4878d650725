/*
 * Static helper that casts any object to Number and passes it to setValue; a non-Number throws
 * ClassCastException, and null passes through.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

public final class NumericSettingItemKt {
    public static final void setNumericValue(NumericValueItemViewModel $this$setNumericValue, Object numericValue) {
        $this$setNumericValue.setValue((Number) numericValue);
    }
}
