/*
 * Selectors that derive login screen visibility, loading and error data from QuatatoState. Each
 * one is built by composing smaller selectors with a combining lambda.
 */
@file:JvmName("LoginSelectors")

package com.quatato.android.infrastructure.login

import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.isCreatingTouchpointSelector
import com.quatato.android.infrastructure.configuration.isFetchingWorkspaceSelector
import com.quatato.android.infrastructure.state.selector.composeSelector
import com.quatato.android.infrastructure.state.selector.composeSelector2
import com.quatato.android.infrastructure.state.selector.composeSelector3
import com.quatato.android.infrastructure.state.QuatatoState

private val root: (QuatatoState?) -> LoginState? = { state -> state?.loginState }

/**
 * A missing loginState counts as a closed screen.
 */
private val selectLoginScreenOpen: (QuatatoState?) -> Boolean = composeSelector(root) {

    it?.isLoginScreenOpen ?: false
}

/**
 * True when any of authentication, workspace fetching or touchpoint creation is in progress. A
 * null input counts as false.
 */
internal val isLoginScreenLoading: (QuatatoState?) -> Boolean? = composeSelector3(AuthenticationSelectors.getIsAuthenticatingSelector(), isFetchingWorkspaceSelector, isCreatingTouchpointSelector) { isAuthenticating, isFetchingWorkspaces, isCreatingTouchpoints ->

    isAuthenticating == true || isFetchingWorkspaces == true || isCreatingTouchpoints == true
}


/**
 * Keeps the screen reported as open while loading, even after the open flag is cleared. For
 * example, isOpen false and isLoading true gives true.
 */
internal val isLoginScreenOpen: (QuatatoState?) -> Boolean? = composeSelector2(selectLoginScreenOpen, isLoginScreenLoading) { isOpen, isLoading ->

    isOpen == true || isLoading == true
}

/**
 * Pairs the authentication result code with the error. Either element may be null.
 */
internal val loginErrors: (QuatatoState?) -> Pair<Int?, Throwable?>? = composeSelector2(AuthenticationSelectors.getAuthenticationResultCodeSelector(), AuthenticationSelectors.getAuthenticationErrorSelector()) { responseCode, error ->

    responseCode to error
}
