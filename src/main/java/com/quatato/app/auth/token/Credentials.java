/*
 * Immutable holder of a client id and secret, set once by the constructor; null values are stored
 * as given.
 */
package com.quatato.app.auth.token;

public class Credentials {
    private final String clientId;
    private final String clientSecret;

    public Credentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getClientId() {
        return clientId;
    }
}
