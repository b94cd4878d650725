package com.quatato.android.infrastructure.features.adminmode

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Exposes the single AdminModeReducer object as a StateReducer, so callers depend only on the
 * interface type.
 */
fun getAdminModeReducer(): StateReducer<QuatatoState> = AdminModeReducer
