/*
 * Maps AmazonDashSettingsState constants to their database strings and back. Reading compares the
 * text exactly against every constant's string and returns null for null or unmatched input.
 */
package com.telvivel.homeconnect.app.model.amazon_dash;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converts AmazonDashSettingsState to and from its database value.
 */
public class AmazonDashSettingsStateConverter implements PropertyConverter<AmazonDashSettingsState, String> {
    @Override
    public String convertToDatabaseValue(AmazonDashSettingsState state) {
        return state == null ? null : state.state;
    }

    @Override
    public AmazonDashSettingsState convertToEntityProperty(String apiValue) {
        AmazonDashSettingsState state = null;
        if (apiValue != null) {
            // "active", "inactive" and "unregistered" are distinct, so at most one constant can
            // match; "Active" matches none.
            for (AmazonDashSettingsState currentState : AmazonDashSettingsState.values()) {
                if (currentState.state != null && apiValue.equals(currentState.state)) {
                    state = currentState;
                }
            }
        }
        return state;
    }
}
