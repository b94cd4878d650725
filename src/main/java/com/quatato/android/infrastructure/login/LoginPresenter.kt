/*
 * Contract for the login presenter, which drives a LoginView and accepts login, error
 * acknowledgement and close requests.
 */
package com.quatato.android.infrastructure.login

import com.quatato.android.infrastructure.ui.mvp.UiPresenter

internal interface LoginPresenter : UiPresenter<LoginView> {

    fun login(username: String?, password: String?, rememberMe: Boolean)

    fun acknowledgeError()

    fun close()

}
