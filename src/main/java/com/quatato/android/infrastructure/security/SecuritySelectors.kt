/*
 * Reads the sslUpdated flag from QuatatoState's security state through memoizeSelector.
 */
@file:JvmName("SecuritySelectors")

package com.quatato.android.infrastructure.security

import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector

private val root: (QuatatoState?) -> SecurityState? = { state: QuatatoState? -> state?.securityState }

/**
 * A null state or a missing security state yields null, not false.
 */
val isSSLUpdated: (QuatatoState?) -> Boolean? =
    memoizeSelector(root, { securityState: SecurityState? -> securityState?.sslUpdated })
