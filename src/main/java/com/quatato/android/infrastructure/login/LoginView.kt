/*
 * Operations the login presenter calls on its screen: showing the form, filling or clearing
 * credential fields, toggling progress and remember-me, reporting an error or retry, and closing.
 */
package com.quatato.android.infrastructure.login

import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.infrastructure.ui.mvp.UiView

internal interface LoginView : UiView {

    fun showLoginForm()

    fun fillCredentials(clientCredentials: ClientCredentials)

    fun clearPassword()

    fun clearUsername()

    fun setProgressVisible(show: Boolean)

    fun setRememberMeChecked(rememberMe: Boolean)

    fun showProgress()

    fun showError()

    fun showRetry()

    fun close()
}
