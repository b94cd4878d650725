package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Exposes the single AllowedInteractionsReducer object as the StateReducer for QuatatoState.
 */
internal fun reducer(
): StateReducer<QuatatoState> = AllowedInteractionsReducer
