package com.quatato;

/**
 * The SDK's view of the host app: one instance for the process.
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }
}
