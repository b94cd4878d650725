/*
 * Lists the three settings states, each paired with the string its converter stores.
 */
package com.telvivel.homeconnect.app.model.amazon_dash;

public enum AmazonDashSettingsState {
    UNREGISTERED("unregistered"),
    ACTIVE("active"),
    INACTIVE("inactive");

    final String state;

    private AmazonDashSettingsState(final String state) {
        this.state = state;
    }
}
