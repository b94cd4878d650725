/*
 * The objects carry no data and each is a single instance, so they can be compared by identity.
 * The data classes compare by their fields, so two failures with the same code and throwable are
 * equal.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.domain.systemcodes.SystemCode

/**
 * Actions of the allowed-interactions lifecycle, grouped by phase: fetch, persist and load each
 * have an in-progress, success and failure state.
 */
sealed class AllowedInteractionsAction {
    object Idle : AllowedInteractionsAction()

    object Fetching : AllowedInteractionsAction()
    data class FetchSuccess(val allowedInteractions: AllowedInteractions? = null) : AllowedInteractionsAction()
    /**
     * Both fields default to null, so a failure can carry a system code, a throwable, both or
     * neither.
     */
    data class FetchFailure(val systemCode: SystemCode? = null, val throwable: Throwable? = null) : AllowedInteractionsAction()

    object Persisting : AllowedInteractionsAction()
    object Saved : AllowedInteractionsAction()
    /**
     * Same shape as FetchFailure: both fields are optional.
     */
    data class PersistFailure(val systemCode: SystemCode? = null, val throwable: Throwable? = null) : AllowedInteractionsAction()

    object Loading : AllowedInteractionsAction()
    /**
     * Unlike FetchSuccess, the payload must be passed explicitly, though it may be null.
     */
    data class LoadSuccess(val allowedInteractions: AllowedInteractions?) : AllowedInteractionsAction()
    /**
     * Unlike the other failures, systemCode has no default and must be passed, though it may be
     * null.
     */
    data class LoadFailure(val systemCode: SystemCode?, val throwable: Throwable? = null) : AllowedInteractionsAction()

    /**
     * Refreshing and Reloading belong to none of the three phases and carry no data.
     */
    object Refreshing : AllowedInteractionsAction()
    object Reloading : AllowedInteractionsAction()
}
