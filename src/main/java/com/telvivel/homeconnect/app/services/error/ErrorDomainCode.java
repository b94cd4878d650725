/*
 * Numbers the error domains; each value becomes the thousands part of an Error code, so HTTP
 * errors fall in 3000 to 3999.
 */
package com.telvivel.homeconnect.app.services.error;

public enum ErrorDomainCode {

    APP_INTERN(1),
    HTTP(3),
    HCA_DOMAIN(4),
    HCP_ERROR_STATE(5),
    HCP_CONNECTION(6),
    HCP_PROXY(7),
    HC_BT_PAIRING(9);

    final int value;
    ErrorDomainCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
