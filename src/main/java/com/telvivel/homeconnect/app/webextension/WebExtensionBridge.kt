/*
 * Takes calls from JavaScript in a WebView and answers by building script strings that are handed
 * to executeCallbackInWebView. Each exposed method posts its work to the main thread. There it
 * checks the current page URL, parses the JSON argument and reads the fields it needs. It then
 * routes the request to the action router, the tracking manager, the event bus or the title
 * callback. QR results and refreshed tokens come back later as event-bus events, matched to the
 * page through stored callback names. Call release to unregister from the bus and answer every
 * pending scan as cancelled.
 */
package com.telvivel.homeconnect.app.webextension

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.core.net.toUri
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.QrScannerResultEvent
import com.telvivel.homeconnect.app.event_bus.RefreshTokenUpdatedEvent
import com.telvivel.homeconnect.app.event_bus.ScreenWakeLockEvent
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.tracking.TrackingScreenEvent
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.UuidFactory
import com.telvivel.homeconnect.app.utils.extensions.isTrustedUrl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * getCurrentUrl is read again on every request rather than once at construction. uuidProvider can
 * be replaced so that scan ids are predictable.
 */
class WebExtensionBridge(
    private val actionManager: NotificationActionRouter,
    private val trackingManager: TrackingManager,
    private val eventBus: EventBus,
    private val getCurrentUrl: () -> String,
    private val executeCallbackInWebView: (script: String) -> Unit,
    private val updateTitleAction: ((String) -> Unit)? = null,
    private val uuidProvider: UuidFactory = UuidFactory(),
) {
    /**
     * The WebView runs JavascriptInterface methods on its own background thread. Posting here
     * keeps the stored callbacks on the main thread, where both subscriber methods also run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Maps each generated scan id to the page's callback name. An entry leaves the map when its
     * result event arrives, or in release.
     */
    private val pendingQrCallbacks = mutableMapOf<String, String>()
    /**
     * Holds a single listener, so a later setTokenRefreshListener call replaces the earlier one.
     */
    private var tokenRefreshCallback: String? = null

    init {
        // Registering in init means events can reach this object as soon as it is built, before
        // any page has called in.
        eventBus.register(this)
    }

    /**
     * Checks the URL when the posted block runs, not when JavaScript made the call. An untrusted
     * URL is logged and the request is dropped.
     */
    private fun isUrlTrusted(calledMethodName: String): Boolean {
        val currentUrl = getCurrentUrl()
        val isTrusted = currentUrl.isTrustedUrl()
        if (!isTrusted) {
            getLoggerFor(this).warn(
                "Tried to call $calledMethodName by the following untrusted Url: $currentUrl",
            )
        }
        return isTrusted
    }

    /**
     * Returns null on malformed JSON, so each caller's ?.run skips the request and the page gets
     * no callback.
     */
    private fun parseJson(jsonString: String): JSONObject? = try {
        JSONObject(jsonString)
    } catch (e: JSONException) {
        getLoggerFor(this).warn(
            "While parsing input json following error occurred: {}",
            e.message,
        )
        null
    }

    /**
     * For an optional field, a missing key gives null with no log, and an empty value is returned
     * as "". For a mandatory field, both missing and empty give null and a warning; for example
     * {"title":""} yields null.
     */
    private fun extractStringField(jsonString: JSONObject, key: String, mandatory: Boolean): String? {
        val result = try {
            jsonString.getString(key)
        } catch (e: JSONException) {
            if (mandatory) {
                getLoggerFor(this).warn(
                "While trying to extract mandatory field '{}' from input json, following error occurred: {}",
                    key,
                    e.message
                )
            }
            null
        }
        if (mandatory && (result == null || result.isEmpty())) {
            getLoggerFor(this).warn(
            "Mandatory field '{}' from input json was empty.", key
            )
            return null
        }
        return result
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal.
    private fun escapeJsString(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * Fills the template with the callback name, the cancelled flag and the escaped result.
     * Callback onScan, cancelled false and result a'b give (onScan)('false','a\'b'). A null result
     * is rendered by String.format as the text null.
     */
    private fun invokeQrScannerCallback(resultCallback: String, scanResult: String?, scanCancelled: Boolean) {
        val jsCode = String.format(WebExtensionKeys.FORMAT_CALLBACK_WITH_RESULT, resultCallback, scanCancelled, scanResult?.let(::escapeJsString))
        executeCallbackInWebView(jsCode)
    }

    /**
     * Only reached after handleRefreshTokenUpdated has seen a non-null tokenRefreshCallback.
     */
    private fun invokeTokenRefreshCallback(token: String) {
        val jsCode = String.format(WebExtensionKeys.FORMAT_CALLBACK, tokenRefreshCallback, token)
        executeCallbackInWebView(jsCode)
    }

    /**
     * Check if we can execute the action from the web extension with the passed url.
     *
     * @param inputJSON
     * Json input of format:
     *          {
     *              "action": "<action url>"
     *              "resultCallback": "myCallbackMethod"
     *          }
     */
    @JavascriptInterface
    fun canExecuteAction(inputJSON: String) {
        // The call returns to JavaScript at once, so the page learns the answer only through its
        // callback.
        mainHandler.post {
            if (!isUrlTrusted("canExecuteAction")) return@post
            getLoggerFor(this).info(
            "canExecuteAction called from web app with data: {}", inputJSON
            )

            // A parse failure or a missing mandatory field ends the block without calling back,
            // and the page's callback never fires.
            parseJson(inputJSON)?.run {
                val action = extractStringField(this, WebExtensionKeys.KEY_ACTION, true) ?: return@post
                val resultCallback =
                    extractStringField(this, WebExtensionKeys.KEY_RESULT_CALLBACK, true) ?: return@post

                // Only asks the router whether the URI could be handled; nothing is executed here.
                val canExecuteAction = actionManager.canHandleUri(action.toUri())

                if (!canExecuteAction) {
                    getLoggerFor(this@WebExtensionBridge).warn("The action '{}' can't be executed!", action)
                }

                // The boolean is sent as text, for example (cb)('false').
                val jsCode = String.format(WebExtensionKeys.FORMAT_CALLBACK, resultCallback, canExecuteAction.toString())
                executeCallbackInWebView(jsCode)
            }
        }
    }

    /**
     * Returns the interface name for the web extension interface.
     *
     * @return the interface name for the web extension interface.
     */
    fun getInterfaceName(): String = "HCWebExtensionV2"

    /**
     * Tries to execute the action from the web extension with the passed url.
     *
     * @param inputJSON
     * Json input of format:
     *          {
     *              "action": "<action url>"
     *              "resultCallback": "myCallbackMethod"
     *          }
     */
    @JavascriptInterface
    fun executeAction(inputJSON: String) {
        mainHandler.post {
            if (!isUrlTrusted("executeAction")) return@post
            getLoggerFor(this).info(
            "executeAction called from web app with data: {}", inputJSON
            )

            parseJson(inputJSON)?.run {
                val action = extractStringField(this, WebExtensionKeys.KEY_ACTION, true) ?: return@post
                val resultCallback =
                    extractStringField(this, WebExtensionKeys.KEY_RESULT_CALLBACK, false) // callback not mandatory.

                // Unlike canExecuteAction, this runs the action, and its success flag is what the
                // page receives.
                val executeActionResult = actionManager.handleUri(action.toUri())

                if (!executeActionResult) {
                    getLoggerFor(this@WebExtensionBridge).warn(
                    "The action '{}' couldn't be executed!", action
                    )
                }

                // Without a callback the action has still run; only the result is lost.
                if (resultCallback == null) {
                    getLoggerFor(this@WebExtensionBridge).info(
                    "Execute action called but no result callback passed. " +
                        "The information can't be returned to the web app."
                    )
                } else {
                    val jsCode =
                        String.format(WebExtensionKeys.FORMAT_CALLBACK, resultCallback, executeActionResult.toString())
                    executeCallbackInWebView(jsCode)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleQrScannerResult(event: QrScannerResultEvent) {
        getLoggerFor(this).info(
        "Received QrScannerResultEvent with following information: {}",
            event
        )
        // Events with no scan id, or with an id that is unknown or already answered, are ignored.
        // remove ensures each stored callback fires at most once.
        event.scanId?.let { scanId ->
            pendingQrCallbacks.remove(scanId)?.let { storedCallback ->
                invokeQrScannerCallback(
                    storedCallback,
                    event.uri.toString(),
                    event.scanCancelled,
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshTokenUpdated(event: RefreshTokenUpdatedEvent) {
        getLoggerFor(this).info(
            "Received RefreshTokenUpdatedEvent",
        )
        // Token events that arrive before a listener is set are dropped, not queued. A null token
        // also produces no call.
        if (tokenRefreshCallback == null) return

        event.token?.let { invokeTokenRefreshCallback(it) }
    }

    fun release() {
        // Unregistering first means no further result event can arrive while the pending scans are
        // being answered.
        eventBus.unregister(this)
        // Each waiting page callback is told the scan was cancelled, with the result rendered as
        // null.
        pendingQrCallbacks.forEach { (_, value) ->
            invokeQrScannerCallback(value, null, true)
        }
        pendingQrCallbacks.clear()
        tokenRefreshCallback = null
    }

    @JavascriptInterface
    fun setTokenRefreshListener(inputJSON: String) {
        mainHandler.post {
            if (!isUrlTrusted("setTokenRefreshListener")) return@post
            getLoggerFor(this).info(
                "setTokenRefreshListener called from web app with data: {}",
                inputJSON,
            )

            parseJson(inputJSON)?.run {
                val resultCallback =
                    extractStringField(this, WebExtensionKeys.KEY_RESULT_CALLBACK, true) ?: return@post
                // Only the name is stored. It is used on the next RefreshTokenUpdatedEvent and is
                // cleared by release.
                tokenRefreshCallback = resultCallback
            }
        }
    }

    /**
     * Shows a QR Scanner
     *
     * @param inputJSON JSON input with format: { "resultCallback": "myCallbackMethod" }
     */
    @JavascriptInterface
    fun showQRScanner(inputJSON: String) {
        mainHandler.post {
            if (!isUrlTrusted("showQRScanner")) return@post
            getLoggerFor(this).info(
                "showQRScanner called from web app with data: {}",
                inputJSON,
            )

            parseJson(inputJSON)?.run {
                val resultCallback =
                    extractStringField(this, WebExtensionKeys.KEY_RESULT_CALLBACK, true) ?: return@post
                // A fresh id per request lets several scans wait at once, each with its own
                // callback.
                val scanId = uuidProvider.randomUuid().toString()
                pendingQrCallbacks[scanId] = resultCallback
                val navDirections = HomeNavDirections.toQrScanner(
                    sendResult = true,
                    scanId = scanId,
                )
                // Navigation goes through the event bus. The scanner's answer returns as a
                // QrScannerResultEvent carrying this scanId.
                eventBus.post(NavigateToDirectionEvent(navDirections))
            }
        }
    }

    /**
     * Send an action event to the tracking manager to let the tracking provider track the app behaviour.
     *
     * @param inputJSON Json input with format:
     * {
     *   "action": "trackedEvent",
     *   "data": {
     *     "myContext": "test"
     *   }
     * }
     */
    @JavascriptInterface
    fun trackAction(inputJSON: String) {
        mainHandler.post {
            if (!isUrlTrusted("trackAction")) return@post
            getLoggerFor(this).info(
            "trackAction called from web app with data: {}",
                inputJSON
            )

            parseJson(inputJSON)?.run {
                val action = extractStringField(this, WebExtensionKeys.KEY_ACTION, true) ?: return@post

                // optJSONObject yields null instead of throwing when "data" is absent or not an
                // object, so only the action name is mandatory.
                val data = MapUtils.fromJson(optJSONObject(WebExtensionKeys.KEY_DATA))
                trackingManager.trackAction(TrackingEvent(action, data as Map<String, Any>))
            }
        }
    }

    /**
     * Send a screen event to the tracking manager to let the tracking provider track the app behaviour.
     *
     * @param inputJSON Json input with format:
     * {
     *   "state": "goals",
     *   "data": {
     *     "asset": "foo"
     *   }
     * }
     */
    @JavascriptInterface
    fun trackState(inputJSON: String) {
        mainHandler.post {
            if (!isUrlTrusted("trackState")) return@post
            getLoggerFor(this).info(
            "trackState called from web app with data: {}",
                inputJSON
            )

            parseJson(inputJSON)?.run {
                val screen = extractStringField(this, WebExtensionKeys.KEY_STATE, true) ?: return@post

                // As in trackAction, "data" may be missing; only "state" is mandatory.
                val data = MapUtils.fromJson(optJSONObject(WebExtensionKeys.KEY_DATA))
                trackingManager.trackState(TrackingScreenEvent(screen, data as Map<String, Any>))
            }
        }
    }

    /**
     * Enables or disables the wake lock.
     *
     * @param inputJSON Json input with format:
     * {
     *   "enabled": "true"
     * }
     */
    @JavascriptInterface
    fun updateScreenWakeLock(inputJSON: String) {
        mainHandler.post {
            if (!isUrlTrusted("updateScreenWakeLock")) return@post
            getLoggerFor(this).info(
            "updateScreenWakeLock called from web app with data: {}",
                inputJSON
            )

            parseJson(inputJSON)?.run {
                val enabled = extractStringField(this, WebExtensionKeys.KEY_ENABLED, true) ?: return@post

                // toBoolean is true only for "true" in any letter case. Any other text, such as
                // "yes" or "1", turns the wake lock off.
                val toggleWakeLock = enabled.toBoolean()

                eventBus.post(ScreenWakeLockEvent(toggleWakeLock))
            }
        }
    }

    /**
     * Update the title.
     *
     * @param inputJSON Json input with format:
     * {
     *   "title": "foo"
     * }
     */
    @JavascriptInterface
    fun updateTitle(inputJSON: String) {
        mainHandler.post {
            if (!isUrlTrusted("updateTitle")) return@post
            getLoggerFor(this).info(
            "updateTitle called from web app with data: {}",
                inputJSON
            )

            parseJson(inputJSON)?.run {
                val title = extractStringField(this, WebExtensionKeys.KEY_TITLE, true) ?: return@post

                // When no updateTitleAction was given, the title is parsed and then discarded.
                updateTitleAction?.invoke(title)
            }
        }
    }
}
