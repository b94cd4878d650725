package com.quatato.android.infrastructure.initialization

/**
 * Dispatched once when the SDK starts, so the epics load what was persisted.
 */
sealed class InitializationAction {
    /**
     * A single instance, so it can be matched with is or ==.
     */
    object Initialize : InitializationAction()
}
