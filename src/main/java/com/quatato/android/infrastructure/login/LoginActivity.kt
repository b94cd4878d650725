/*
 * Binds the login form's views and keeps the login button enabled only while both fields hold
 * text. It forwards clicks and the back key to the presenter from ServiceLocator. The presenter
 * drives the screen back through the LoginView callbacks, switching between the form, progress,
 * and an error with retry, and is detached when the activity is destroyed.
 */
package com.quatato.android.infrastructure.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.quatato.R
import com.quatato.ServiceLocator
import com.quatato.android.domain.authentication.ClientCredentials

/**
 * The admin login screen: the view of [LoginPresenter], which logs in through the state store.
 */
internal class LoginActivity : Activity(), LoginView {

    private lateinit var presenter: LoginPresenter
    private lateinit var username: TextInputEditText
    private lateinit var password: TextInputEditText
    private lateinit var rememberMe: CheckBox
    private lateinit var loginButton: Button
    private lateinit var progress: View
    private lateinit var error: TextView
    private lateinit var retry: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quatato_activity_login)
        username = findViewById(R.id.quatato_login_username)
        password = findViewById(R.id.quatato_login_password)
        rememberMe = findViewById(R.id.quatato_login_remember_me)
        loginButton = findViewById(R.id.quatato_login_button)
        progress = findViewById(R.id.quatato_login_progress)
        error = findViewById(R.id.quatato_login_error)
        retry = findViewById(R.id.quatato_login_retry)
        username.afterTextChanged { updateLoginButton() }
        password.afterTextChanged { updateLoginButton() }
        loginButton.setOnClickListener {
            presenter.login(username.textOrEmpty(), password.textOrEmpty(), rememberMe.isChecked)
        }
        retry.setOnClickListener { presenter.acknowledgeError() }
        // The presenter is attached last, once every lateinit view is bound; a view callback
        // reaching an unbound field would throw UninitializedPropertyAccessException.
        presenter = ServiceLocator.getLoginPresenter()
        presenter.attach(this)
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Without a call to super, the activity does not finish on its own; the presenter decides, and
     * may end it through close().
     */
    override fun onBackPressed() {
        presenter.close()
    }

    private fun updateLoginButton() {
        loginButton.isEnabled = !username.isEmpty && !password.isEmpty
    }

    /**
     * Rechecks the button, since the fields may already hold text, such as credentials from
     * fillCredentials.
     */
    override fun showLoginForm() {
        setFormVisible(true)
        updateLoginButton()
    }

    override fun fillCredentials(clientCredentials: ClientCredentials) {
        username.setText(clientCredentials.username)
        password.setText(clientCredentials.password)
    }

    override fun clearPassword() {
        password.setText("")
    }

    override fun clearUsername() {
        username.setText("")
    }

    /**
     * GONE frees the layout space rather than only hiding the view.
     */
    override fun setProgressVisible(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setRememberMeChecked(rememberMe: Boolean) {
        this.rememberMe.isChecked = rememberMe
    }

    /**
     * The error text and retry button keep their current visibility here.
     */
    override fun showProgress() {
        setFormVisible(false)
        setProgressVisible(true)
    }

    /**
     * Retry then calls presenter.acknowledgeError through its click listener.
     */
    override fun showError() {
        setFormVisible(false)
        setProgressVisible(false)
        error.visibility = View.VISIBLE
        retry.visibility = View.VISIBLE
    }

    override fun showRetry() {
        retry.visibility = View.VISIBLE
    }

    override fun close() {
        finish()
    }

    /**
     * Showing the form also hides the error and retry views; hiding it leaves them as they are.
     */
    private fun setFormVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        listOf(username, password, rememberMe, loginButton).forEach { it.visibility = visibility }
        if (visible) {
            error.visibility = View.GONE
            retry.visibility = View.GONE
        }
    }
}
