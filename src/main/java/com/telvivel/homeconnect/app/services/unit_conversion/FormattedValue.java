/*
 * Holds a raw number together with its display text, either possibly null; ApplianceUnitConverter
 * creates one per non-null list element so callers keep both forms.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

import androidx.annotation.Nullable;

public class FormattedValue<T extends Number> {
    private final @Nullable
    T value;
    private final @Nullable
    String text;

    public FormattedValue(@Nullable final T valueIn, @Nullable final String textIn) {
        value = valueIn;
        text = textIn;
    }

    public @Nullable
    String getText() {
        return text;
    }

    public @Nullable
    T getValue() {
        return value;
    }
}
