/*
 * Hooks through which a view model's owner forwards setup, teardown and screen lifecycle events,
 * including saving state to a Bundle and restoring it.
 */
package com.telvivel.homeconnect.app.base;

import android.os.Bundle;

public interface ViewModelLifecycle {

    void initialize();

    void shutdown();

    void handleOnCreate(Bundle savedInstanceState);
    void handleOnViewCreated();
    void handleOnResume();
    void handleOnPause();
    void handleOnSaveInstanceState(Bundle savedInstanceState);
    void handleOnStop();
    void handleOnDestroy();
}
