/*
 * Exposes the internal ConfigurationReducer as a public StateReducer over QuatatoState.
 */
package com.quatato.android.infrastructure.configuration

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Every call returns the same singleton object.
 */
fun reducer(): StateReducer<QuatatoState> = ConfigurationReducer
