@file:JvmName("LoginSelectors")

package com.quatato.android.infrastructure.login

import com.quatato.android.infrastructure.authentication.authenticationErrorSelector
import com.quatato.android.infrastructure.authentication.authenticationResultCodeSelector
import com.quatato.android.infrastructure.authentication.isAuthenticatingSelector
import com.quatato.android.infrastructure.configuration.isCreatingTouchpointSelector
import com.quatato.android.infrastructure.configuration.isFetchingWorkspaceSelector
import com.quatato.android.infrastructure.state.SelectorFactory
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Yields null when there is no state or no login state, so downstream selectors must treat null as
 * "closed".
 */
private val root: (QuatatoState?) -> LoginState? = { state -> state?.loginState }

private val selectLoginScreenOpen: (QuatatoState?) -> Boolean = SelectorFactory.createSelector(root) {

    // A missing login state counts as closed rather than open.
    it?.isLoginScreenOpen ?: false
}

/**
 * Any pending authentication, workspace fetch or touchpoint creation keeps the screen busy; null
 * flags count as idle.
 */
internal val isLoginScreenLoading: (QuatatoState?) -> Boolean = SelectorFactory.combineThreeSelectors(isAuthenticatingSelector, isFetchingWorkspaceSelector, isCreatingTouchpointSelector) { isAuthenticating, isFetchingWorkspaces, isCreatingTouchpoints ->

    isAuthenticating == true || isFetchingWorkspaces == true || isCreatingTouchpoints == true
}


/**
 * The screen stays open while loading even if it was hidden, so progress is never cut off
 * mid-request.
 */
internal val isLoginScreenOpen: (QuatatoState?) -> Boolean = SelectorFactory.combineSelectors(selectLoginScreenOpen, isLoginScreenLoading) { isOpen, isLoading ->

    isOpen == true || isLoading == true
}

/**
 * Pairs the result code with the error so observers get both from one state read; either may be
 * null.
 */
internal val loginErrors: (QuatatoState?) -> Pair<Int?, Throwable?> = SelectorFactory.combineSelectors(authenticationResultCodeSelector, authenticationErrorSelector) { responseCode, error ->

    responseCode to error
}
