/*
 * Carries an Intent for a receiver to start, plus whether a result is expected and the request
 * code to use. Both values are read back through getters.
 */
package com.telvivel.homeconnect.app.event_bus;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Event for starting an activity.
 */
public class StartActivityEvent implements Event {

    @Nullable
    private final Intent intent;

    @Nullable
    private final boolean handleActivityOnResult;

    private final int requestCode;

    /**
     * The single-argument form sets handleActivityOnResult to false and requestCode to -1.
     */
    public StartActivityEvent(@NonNull Intent intent) {
        this.intent = intent;
        this.handleActivityOnResult = false;
        this.requestCode = -1;
    }

    @Nullable
    public Intent getIntent() { return intent; }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isHandleActivityOnResult() {
        return handleActivityOnResult;
    }

    @Override
    public String toString() {
        // Prints all three fields on one line.
        return String.format("[StartActivityEvent intent=%s,handleActivityOnResult=%s, requestCode=%s]", intent, handleActivityOnResult, requestCode);
    }

    public StartActivityEvent(@NonNull Intent intent, boolean handleActivityOnResult, int requestCode) {
        this.intent = intent;
        this.handleActivityOnResult = handleActivityOnResult;
        this.requestCode = requestCode;
    }
}
