package com.telvivel.homeconnect.app.notifications.action_handling

import android.net.Uri
import com.telvivel.homeconnect.app.notifications.AppNotificationAction
import com.telvivel.homeconnect.app.notifications.NotificationUris.isHomeConnectUri
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.UrlUtils
import java.util.Locale

/**
 * Default implementation of a [NotificationActionRouter]
 */
class ActionManagerImpl(
    private val trackingManager: TrackingManager,
    private val uriUtils: UrlUtils = UrlUtils
) : NotificationActionRouter {

    /**
     * Stores all [ActionHandler] identified by their respective identifier. Can be registered via [registerHandler].
     */
    private val actionHandlers: MutableMap<String?, ActionHandler> = MapUtils.mapOf<String?, ActionHandler>()

    /**
     * Links a uri to a registered [ActionHandler]
     */
    private fun findHandler(uri: Uri?): ActionHandler? {
        // The lookup key is the URI host lowercased, so it has to match the lowercased identifier
        // used in registerHandler. A null URI or a URI without a host gives a null key and finds
        // no handler.
        return actionHandlers[getHostKey(uri)]
    }

    /**
     * Locale.ENGLISH keeps the lowercasing the same on every device. A Turkish default locale, for
     * example, would turn "I" into a dotless i, and the key would no longer match.
     */
    private fun getHostKey(uri: Uri?): String? = uri?.host?.lowercase(Locale.ENGLISH)

    private fun hasBothUris(notificationAction: AppNotificationAction) =
        notificationAction.executionUri != null && notificationAction.statusUpdateUri != null

    /**
     * Tracks the campaign id ("cid") of the action.
     */
    private fun trackCid(uri: Uri?) {
        val campaignId = uri?.getQueryParameter("cid")
        trackingManager.setCampaignId(campaignId)
    }

    override fun getActionType(notificationAction: AppNotificationAction): ActionHandler.ActionType? {
        val executionUri = notificationAction.executionUri
        val statusUpdateUri = notificationAction.statusUpdateUri
        // The execution URI's handler takes precedence. The status update URI is consulted only
        // when the execution URI has no registered handler.
        val handler = findHandler(executionUri) ?: findHandler(statusUpdateUri)
        return handler?.getActionType()
    }

    override fun canHandleUri(uri: Uri?): Boolean {
        // "cid" is passed to getParameterUri, and the URI that comes back is the one checked for
        // host and handler.
        val unProtectedUri = uriUtils.removeQueryParam(uri, "cid")
        return isHomeConnectUri(unProtectedUri) && canBeHandled(unProtectedUri)
    }

    override fun canHandleAction(notificationAction: AppNotificationAction): Boolean {
        val executionUriHandling = canHandleUri(notificationAction.executionUri)
        val statusUpdateUriHandling = canHandleUri(notificationAction.statusUpdateUri)

        // When both URIs are present, both must be handleable. When only one is present, the
        // missing one is false, so the present one decides the result.
        return if(hasBothUris(notificationAction)) {
            executionUriHandling && statusUpdateUriHandling
        } else {
            executionUriHandling || statusUpdateUriHandling
        }
    }

    /**
     * Registers a new [ActionHandler] to the [ActionManagerImpl]. The handler can then be found using its
     * [ActionHandler.identifier].
     */
    @Synchronized
    override fun registerHandler(actionHandler: ActionHandler) {
        val key = actionHandler.identifier.lowercase(Locale.ENGLISH)

        // The first registration for an identifier wins. A later handler with the same identifier,
        // in any letter case, is ignored instead of replacing it.
        if (!actionHandlers.containsKey(key)) {
            actionHandlers[key] = actionHandler
        }
    }

    override fun handleUri(uri: Uri?): Boolean {
        return handleUriWithErrorHandling(uri, false)
    }

    override fun handleAction(notificationAction: AppNotificationAction): Boolean {
        getLoggerFor(this).debug("NotificationAction: {}", notificationAction)
        // Both URIs are always attempted, even when the first one fails. This is because each
        // handleUri call runs before the results are combined.
        val executionHandled = handleUri(notificationAction.executionUri)
        val statusHandled = handleUri(notificationAction.statusUpdateUri)

        // This uses the same both-or-either rule as canHandleAction, so the two methods agree on
        // which actions count as handled.
        return if(hasBothUris(notificationAction)) executionHandled && statusHandled else executionHandled || statusHandled
    }

    /**
     * Unregisters (removes) the [ActionHandler] from its store.
     */
    @Synchronized
    override fun unregisterHandler(actionHandler: ActionHandler) {
        val key = actionHandler.identifier.lowercase(Locale.ENGLISH)

        // The key is lowercased the same way as in registerHandler, so a handler can be removed
        // regardless of the letter case of its identifier.
        if (actionHandlers.containsKey(key)) {
            actionHandlers.remove(key)
        }
    }

    /**
     * Inspects the incoming [uri] to delegate it to a suitable [ActionHandler]. Afterwards the defined action gets
     * executed in the corresponding [ActionHandler].
     *
     * @param shouldHandleError Whether to call 'handle' or not if the execution has failed
     *
     * @return true, when it was successfully processed and executed, else false
     */
    override fun handleUriWithErrorHandling(uri: Uri?, shouldHandleError: Boolean): Boolean {
        val unprotectedUri = uriUtils.removeQueryParam(uri, "cid")
        val handler = findHandler(unprotectedUri)
        if (handler == null) {
            getLoggerFor(this).error("No valid ActionHandler available to execute the action {}", uri)
            return false
        }

        // The campaign id is read from the original uri and tracked only after a handler is found.
        // It is tracked whether or not execution later succeeds.
        trackCid(uri)

        // The handler receives the query parameters of the URI returned by getParameterUri, not
        // those of the raw uri.
        val parameters = uriUtils.parseQueryParams(unprotectedUri)
        val executed = handler.execute(parameters)
        getLoggerFor(this).info("Execution for Action {} was {}", uri, if (executed) "successful" else "not successful")

        // The fallback handle call is made only when the caller asked for it, execution failed,
        // and the handler is a MapActionHandler.
        if (shouldHandleError && !executed && handler is MapActionHandler) {
            handler.handle(parameters)
        }

        return executed
    }

    /**
     * Checks if a given [uri] can be used by a registered [ActionHandler]
     */
    private fun canBeHandled(uri: Uri?): Boolean {
        val handler = findHandler(uri)
        if (handler == null) {
            getLoggerFor(this).error("No Action Handler found that can handle the given action {}", uri)
            return false
        }

        val queryParams = uriUtils.parseQueryParams(uri)
        val canHandleResult = handler.canHandle(queryParams)

        return canHandleResult
    }
}
