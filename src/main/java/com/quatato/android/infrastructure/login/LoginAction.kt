/*
 * Two actions that the login reducer maps onto the login screen's open flag.
 */
package com.quatato.android.infrastructure.login

internal sealed class LoginAction {

    object ShowLoginScreen : LoginAction()
    object HideLoginScreen : LoginAction()

}
