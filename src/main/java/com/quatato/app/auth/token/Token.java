/*
 * Immutable holder for one token string, set by the constructor.
 */
package com.quatato.app.auth.token;

public final class Token {
    private final String token;

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
