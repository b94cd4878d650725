package com.telvivel.homeconnect.app.notifications.action_handling

import android.net.Uri
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.NotificationUris
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.extensions.actionUri
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import ma.bindings.widget.CommandBinder
import rx.functions.Func1

/**
 * This class handles incoming uri's from push notifications and other sources. Only uris with
 * the expected scheme and an allowed host are passed on to the action manager.
 */
@Marker
open class UriHandler(private val actionManager: NotificationActionRouter) {

    private val account: Value2<Account?> = Value2.create()
    private val subscriptions = CommandBinder()

    open val accountObservable: BaseProperty<Account?>
        get() = account

    /**
     * Handle uri in case user is already logged in.
     *
     * @param uri uri to handle
     */
    private fun handleWhenLoggedIn(uri: Uri) {
        subscriptions.trackCompletion(account.observe().takeWhile(NullAccountFilter)) {
            actionManager.handleUriWithErrorHandling(uri, true)
        }
    }

    /**
     * Compares the host against one of two allowlists without regard to case. Shortcut launches
     * use their own list. A null host matches no entry.
     */
    private fun isAllowedHost(actionUri: Uri, fromShortcut: Boolean): Boolean =
            if (fromShortcut) {
                if (NotificationUris.shortcutAllowedHosts
                                .any { actionUri.host.equals(it, ignoreCase = true) }
                ) {
                    true
                } else {
                    false
                }
            } else {
                if (NotificationUris.externallyAllowedHosts
                                .any { actionUri.host.equals(it, ignoreCase = true) }
                ) {
                    true
                } else {
                    false
                }
            }

    /**
     * Handle uri.
     *
     * @param uri null safe uri to handle
     * @return True if uri was internal and has been handled, false if uri was not valid
     */
    @JvmOverloads
    open fun handleUri(uri: Uri?, fromShortcut: Boolean = false): Boolean {
        getLoggerFor(this).debug("handleUri {} fromShortcut={}", uri, fromShortcut)
        // Decoding may yield null, which is rejected below along with a null uri.
        val actionUri = uri?.actionUri()
        getLoggerFor(this).debug("handleUri (actionUri) {} fromShortcut={}", actionUri, fromShortcut)
        if (actionUri == null) {
            getLoggerFor(this).info("Empty or null action uri not handled")
            return false
        }
        // A decoded uri without a scheme is rejected below.
        val scheme = actionUri.scheme
        // Only the "homeconnect" scheme in any letter case is accepted.
        if (!"homeconnect".equals(scheme, ignoreCase = true)) {
            getLoggerFor(this).warn("Invalid action uri scheme: {}", actionUri.scheme)
            return false
        }

        // A true result means the uri was accepted and queued to wait on the account observable.
        // It does not mean the action has already run.
        return if (isAllowedHost(actionUri, fromShortcut)) {
            getLoggerFor(this).info(
                    "{} allowed action uri host {} handled", if (fromShortcut) "Shortcut" else "Externally",
                    actionUri.host
            )
            handleWhenLoggedIn(actionUri)
            true
        } else {
            getLoggerFor(this).warn("Disallowed action uri host {} not handled", actionUri)
            false
        }
    }

    /**
     * Drops any uri actions still waiting on the account observable.
     */
    open fun clearSubscriptions() {
        subscriptions.unbindAll()
    }

    open fun onRelease() {}

    private object NullAccountFilter : Func1<Account?, Boolean> {
        override fun call(account: Account?): Boolean = account == null
    }

    companion object {
        const val SHORTCUT_INTENT_EXTRA = "app_shortcut_intent_extra"
    }
}
