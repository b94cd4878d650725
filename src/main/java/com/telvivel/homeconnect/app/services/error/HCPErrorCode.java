/*
 * Full code 5014 lies in domain 5, HCP_ERROR_STATE, so it carries error state value 14.
 */
package com.telvivel.homeconnect.app.services.error;

public enum HCPErrorCode {
    FAILURE_WEBSOCKET(5014);

    final int value;

    HCPErrorCode(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
