/*
 * attach fills the form from the state once and subscribes. render then runs on every state change
 * to set the progress bar, show errors and close the screen. login builds credentials from the
 * typed values plus the configured site key and thinstance. It either shows an error at once or
 * shows progress and dispatches PerformLoginStart, and the outcome comes back only through the
 * store.
 */
package com.quatato.android.infrastructure.login

import com.quatato.android.domain.authentication.clientCredentials
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.rawSiteKey
import com.quatato.android.infrastructure.configuration.thinstanceUrl
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.ui.mvp.BasePresenter

/**
 * The admin login screen's presenter: shows the saved login, starts the login through the state
 * store, and follows the store to show progress and errors and to close the screen.
 */
internal class LoginPresenterImpl(
    private val stateStore: StateStore<QuatatoState>,
    private val logger: Logger
) : BasePresenter<LoginView>(), LoginPresenter {

    private var subscription: StateStore.Subscription? = null

    override fun attach(view: LoginView) {
        super.attach(view)
        val state = stateStore.state
        view.showLoginForm()
        view.setRememberMeChecked(AuthenticationSelectors.isRememberMe(state))
        AuthenticationSelectors.getClientCredentials(state)?.let { view.fillCredentials(it) }
        subscription = stateStore.subscribe { render(it) }
    }

    override fun detach() {
        subscription?.unsubscribe()
        subscription = null
        super.detach()
    }

    override fun login(username: String?, password: String?, rememberMe: Boolean) {
        val state = stateStore.state
        val credentials = clientCredentials(username, password, rawSiteKey(state), thinstanceUrl(state))
        // When clientCredentials gives null, no action is sent, so the store never sees this
        // attempt.
        if (credentials == null) {
            view?.showError()
            return
        }
        view?.showProgress()
        stateStore.transform(AuthenticationAction.PerformLoginStart(credentials, rememberMe))
    }

    override fun acknowledgeError() {
        view?.clearPassword()
        view?.showLoginForm()
    }

    override fun close() {
        try {
            stateStore.transform(thunk())
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    private fun render(state: QuatatoState) {
        val view = view ?: return
        // Only an explicit true shows progress; null counts as not loading.
        view.setProgressVisible(isLoginScreenLoading(state) == true)
        val (resultCode, error) = loginErrors(state) ?: (null to null)
        // Either part alone is enough. Because render runs on every change, the error is shown
        // again on each update for as long as it stays in the state.
        if (resultCode != null || error != null) {
            view.showError()
        }
        // False and null both close the view, so a state where the login screen is not marked open
        // closes it on the first change after attach.
        if (isLoginScreenOpen(state) != true) {
            view.close()
        }
    }
}
