/*
 * Actions that report SSL update progress: checking, succeeded, or failed.
 */
package com.quatato.android.infrastructure.security

sealed class SecurityAction {
    object SslUpdated : SecurityAction()
    object SslError : SecurityAction()
    object SslChecking : SecurityAction()
}
