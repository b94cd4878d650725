/*
 * Exposes the identity transfer reducer singleton as a StateReducer of QuatatoState.
 */
package com.quatato.android.infrastructure.features.identitytransfer

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

fun identityTransferReducer(): StateReducer<QuatatoState> = IdentityTransferReducer
