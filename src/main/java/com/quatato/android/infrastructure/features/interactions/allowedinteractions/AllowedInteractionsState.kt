package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.domain.systemcodes.SystemCode

/**
 * States of the allowed-interactions lifecycle, grouped by phase: fetch, persist and load each
 * have an in-progress, success and failure state.
 */
sealed class AllowedInteractionsState {
    object Idle : AllowedInteractionsState()

    object Fetching : AllowedInteractionsState()
    data class FetchSuccess(val allowedInteractions: AllowedInteractions? = null) : AllowedInteractionsState()
    /**
     * Both fields default to null, so a failure can carry a system code, a throwable, both or
     * neither.
     */
    data class FetchFailure(val systemCode: SystemCode? = null, val throwable: Throwable? = null) : AllowedInteractionsState()

    object Persisting : AllowedInteractionsState()
    object Saved : AllowedInteractionsState()
    data class PersistFailure(val systemCode: SystemCode? = null, val throwable: Throwable? = null) : AllowedInteractionsState()

    object Loading : AllowedInteractionsState()
    /**
     * Unlike FetchSuccess, the payload must be passed explicitly, though it may be null.
     */
    data class LoadSuccess(val allowedInteractions: AllowedInteractions?) : AllowedInteractionsState()
    data class LoadFailure(val systemCode: SystemCode?, val throwable: Throwable? = null) : AllowedInteractionsState()

    object Refreshing : AllowedInteractionsState()
    object Reloading : AllowedInteractionsState()
}
