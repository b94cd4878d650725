/*
 * Reads identity transfer settings from QuatatoState. They come out either as the disabled flag
 * through a memoized selector, or rebuilt as a public session configuration. Both paths start from
 * root, which yields null for a null state or a missing configuration.
 */
@file:JvmName("IdentityTransferSelectors")

package com.quatato.android.infrastructure.features.identitytransfer

import com.quatato.android.api.buildSessionConfigFrom
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.app.auth.config.identity.IdentityTransferConfiguration

private val root: (QuatatoState?) -> IdentityTransferConfiguration? =
    { it?.identityTransferConfiguration }

val selectIsIdentityTransferDisabled = memoizeSelector(root) {
    // The safe call gives null rather than false when no configuration is stored.
    it?.isIdentityTransferDisabled
}

/** Identity transfer configuration mapped to the public API type, or null if none is set */
fun getCurrentIdentityTransferConfiguration(state: QuatatoState) = root(state)?.let {
    // Only the disabled flag is carried into the built configuration.
    buildSessionConfigFrom { identityTransferDisabled(it.isIdentityTransferDisabled) }
}

fun isIdentityTransferDisabled(state: QuatatoState): Boolean? = selectIsIdentityTransferDisabled(state)
