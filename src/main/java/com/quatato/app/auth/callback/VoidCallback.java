/*
 * Single-method callback taking no arguments and returning nothing.
 */
package com.quatato.app.auth.callback;

public interface VoidCallback {
    void apply();
}
