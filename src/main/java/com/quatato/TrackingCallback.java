/*
 * Callbacks for entering and exiting a tracked state.
 */
package com.quatato;

public interface TrackingCallback {

    void onEnter();

    void onExit();
}
