/*
 * Lists the three order states, each paired with the string its converter stores.
 */
package com.telvivel.homeconnect.app.model.amazon_dash;

public enum AmazonDashSettingsOrderState {
    PLACED("placed"),
    PAUSED("paused"),
    POSSIBLE("possible");

    final String orderState;

    private AmazonDashSettingsOrderState(final String orderState) {
        this.orderState = orderState;
    }
}
