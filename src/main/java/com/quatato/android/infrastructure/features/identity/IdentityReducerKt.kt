/*
 * Exposes the identity reducer singleton as a StateReducer of QuatatoState.
 */
package com.quatato.android.infrastructure.features.identity

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

fun identityReducer(): StateReducer<QuatatoState> = IdentityReducer
