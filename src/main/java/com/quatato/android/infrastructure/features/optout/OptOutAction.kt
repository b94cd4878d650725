package com.quatato.android.infrastructure.features.optout

import com.quatato.android.api.optout.OneOptOutConfiguration
import com.quatato.android.domain.systemcodes.SystemCode

/**
 * Actions of the opt-out slice.
 */
sealed class OptOutAction {
    /** The app set an opt-out configuration. */
    data class Set(val value: OneOptOutConfiguration) : OptOutAction()

    /** Persisting the opt-out value started. */
    object Loading : OptOutAction()

    /** The opt-out value was persisted or loaded. */
    data class Success(val optOut: Boolean) : OptOutAction()

    /**
     * Clears the persisting flag and keeps isOptOut. The reducer reads neither the code nor the
     * throwable.
     */
    data class Failure(val systemCode: SystemCode, val throwable: Throwable? = null) : OptOutAction()

    /** Loading the stored value started; the state does not change. */
    object NoChange : OptOutAction()

    /**
     * Restores the defaults: not opted out, nothing persisting, no development override.
     */
    object Reset : OptOutAction()
}
