/*
 * Maps AmazonDashSettingsOrderState constants to their database strings and back. Writing returns
 * the constant's orderState string. Reading scans every constant for an exact, case-sensitive
 * match and yields null for null or unknown text.
 */
package com.telvivel.homeconnect.app.model.amazon_dash;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Converts AmazonDashSettingsOrderState to and from its database value.
 */
public class AmazonDashSettingsOrderStateConverter implements PropertyConverter<AmazonDashSettingsOrderState, String> {
    @Override
    public String convertToDatabaseValue(AmazonDashSettingsOrderState orderState) {
        return orderState == null ? null : orderState.orderState;
    }

    @Override
    public AmazonDashSettingsOrderState convertToEntityProperty(String apiValue) {
        AmazonDashSettingsOrderState orderState = null;
        if (apiValue != null) {
            // The three strings are distinct, so at most one constant matches; the loop never
            // breaks, but that changes nothing. "Placed" matches none and gives null.
            for (AmazonDashSettingsOrderState currentState : AmazonDashSettingsOrderState.values()) {
                if (currentState.orderState != null && apiValue.equals(currentState.orderState)) {
                    orderState = currentState;
                }
            }
        }
        return orderState;
    }
}
