/*
 * Single-method listener that receives a token as a string.
 */
package com.quatato.callbacks;

public interface TokenCallback {
    void onToken(String token);
}
