package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.domain.systemcodes.SystemCode
import com.quatato.app.auth.credentials.AllowedInteraction

/**
 * AllowedInteractions state held in the QuatatoState,
 * updated only by the reducer.
 */
data class AllowedInteractionsState(
    val isFetching: Boolean = false,
    val fetchFailure: Throwable? = null,
    val fetchFailureCode: SystemCode? = null,
    val allowedInteractions: List<AllowedInteraction>? = null,
    val eTag: ETag? = null,
    val isLoading: Boolean = false,
    val loadFailure: Throwable? = null,
    val loadFailureCode: SystemCode? = null,
    val isPersisting: Boolean = false,
    val persistingFailure: Throwable? = null,
    val persistingFailureCode: SystemCode? = null,
    val hasLoadedOnce: Boolean = false
)
