/*
 * Wraps an optional existing WebViewClient so its callbacks still reach it, while keeping the
 * WebView registered as an interaction named by its URL path. The constructor tags the view from
 * its current URL and prepares a cleanup. Each later history update with a new, non-reload URL
 * runs the previous cleanup, registers the new path with the resumed activity's registry and
 * stores a matching cleanup. disconnect runs whichever cleanup is pending. Version-gated callbacks
 * are forwarded only when sdkInt reaches their API level.
 */
package com.quatato.android.infrastructure.features.interactions.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quatato.R
import com.quatato.InteractionRegistry
import com.quatato.OneInternalProvider
import com.quatato.ViewIdentifier
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.connect.Disconnectable
import com.quatato.android.infrastructure.util.UrlUtils
import java.net.URL
import com.quatato.android.infrastructure.activitylifecycle.resumedActivity

class QuatatoWebViewClient @Suppress("LongMethod")
/**
 * Every collaborator except webView and decorated defaults to the shared provider. sdkInt defaults
 * to the device API level, and every version gate below compares against it.
 */
constructor(
    webView: WebView,
    private val decorated: WebViewClient?,
    private val store: StateStore<QuatatoState> = OneInternalProvider.getStateStore(),
    private val onScreenInteractionsManager: Map<Activity, InteractionRegistry> =
        OneInternalProvider.getOnScreenInteractionsManager(),
    private val sdkInt: Int = Build.VERSION.SDK_INT,
    private val logger: Logger = OneInternalProvider.getLogger()
) :
    WebViewClient(),
    Disconnectable {

    /**
     * Holds the URL seen at construction or by the last history update. An update carrying the
     * same URL is treated as a reload and registers nothing.
     */
    private var lastUrl: String? = null
    /**
     * Undoes the most recent registration and is null when nothing is pending. It is replaced or
     * cleared on each new URL, so at most one cleanup is held.
     */
    private var pendingCleanup: (() -> Unit)? = null

    init {
        try {
            // Seeding lastUrl here means a first history update for the already loaded URL counts
            // as a reload and is not registered again.
            lastUrl = webView.url
            val interactionPath = webView.getUrlPath()
            if (interactionPath != null) {
                ViewIdentifier.setIdentifier(webView, interactionPath)
                webView.setTag(R.id.interaction_properties, webView.getUrlParams())
                logger.log(WebViewCode.SET_WEBVIEW_INTERACTION_ON_INJECTION, null, interactionPath)
                // This path only tags the view and does not add it to a registry. The cleanup
                // looks up the resumed activity when it runs, not now, and does nothing if no
                // activity is resumed then.
                pendingCleanup = {
                    val currentActivity = resumedActivity(store.state)
                    if (currentActivity != null) {
                        onScreenInteractionsManager[currentActivity]?.removeInteraction(
                            interactionPath,
                            webView
                        )
                        logger.log(WebViewCode.WEB_VIEW_INTERACTION_REMOVED, null, interactionPath)
                    }
                }
            } else {
                logger.log(WebViewCode.ERROR_WEB_VIEW_CLIENT_NO_URL)
            }
        } catch (exception: Exception) {
            // Failures are logged and swallowed so construction still succeeds; pendingCleanup
            // then stays null, since its assignment is the last step.
            logger.log(WebViewCode.ERROR_WEB_VIEW_CLIENT_INIT, exception)
        }
    }

    /**
     * Any exception from the cleanup is logged through logger.error instead of being thrown.
     */
    override fun disconnect() {
        try {
            pendingCleanup?.invoke()
        } catch (exception: Exception) {
            logger.error(exception)
        }
    }

    @Suppress("CyclomaticComplexMethod")
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        try {
            logger.log(WebViewCode.BEGIN_WEBVIEW_HISTORY_UPDATE, null, url)
            if (url != lastUrl && !isReload) {
                // The old registration is undone first, so the view never stays under the old path
                // even when the new one cannot be registered.
                pendingCleanup?.invoke()
                pendingCleanup = null
                if (view != null && url != null) {
                    // Registration needs both a resumed activity and a registry for it. If either
                    // is missing, nothing is added and pendingCleanup stays null.
                    resumedActivity(store.state)?.let { currentActivity ->
                        onScreenInteractionsManager[currentActivity]?.let { interactionRegistry ->
                            val uri = URL(url)
                            val interactionPath = UrlUtils.getPath(uri)
                            val interactionParams = UrlUtils.getParams(uri)
                            if (interactionPath != null) {
                                ViewIdentifier.setIdentifier(view, interactionPath)
                                view.setTag(R.id.interaction_properties, interactionParams)
                                interactionRegistry.addInteraction(interactionPath, view)
                                logger.log(WebViewCode.SET_WEBVIEW_INTERACTION, null, interactionPath)
                                // The cleanup captures the registry used for adding, so removal
                                // targets that same registry even if another activity is resumed
                                // later.
                                pendingCleanup = {
                                    interactionRegistry.removeInteraction(interactionPath, view)
                                    logger.log(WebViewCode.WEB_VIEW_INTERACTION_REMOVED, null, interactionPath)
                                }
                            } else {
                                logger.log(WebViewCode.ERROR_WEB_VIEW_CLIENT_NO_URL)
                            }
                        }
                    }
                } else {
                    // Logs -1 as the hash when view is null.
                    logger.log(WebViewCode.WEBVIEW_HISTORY_UPDATE_MISSING_DATA, null, url, view?.hashCode() ?: -1)
                }
            } else {
                logger.log(WebViewCode.URL_RELOADED, null, lastUrl, url, isReload)
            }
        } catch (exception: Exception) {
            logger.log(WebViewCode.ERROR_PROCESSING_WEBVIEW_HISTORY, exception)
        } finally {
            // Because this runs in finally, lastUrl tracks the latest URL even when registration
            // threw.
            lastUrl = url
            logger.log(WebViewCode.FINISHED_WEBVIEW_HISTORY_UPDATE, null, url)
        }
        // Forwarding sits outside the try, so an exception from the wrapped client reaches the
        // caller.
        decorated?.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        decorated?.onFormResubmission(view, dontResend, resend)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        decorated?.onLoadResource(view, url)
    }

    @SuppressLint("NewApi")
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // Forwarded only from API 23 (M); below that the wrapped client never receives this
        // callback.
        if (sdkInt >= Build.VERSION_CODES.M) {
            decorated?.onPageCommitVisible(view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        decorated?.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        decorated?.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        decorated?.onReceivedClientCertRequest(view, request)
    }

    /**
     * This older error callback is forwarded on every API level, unlike the request-based overload
     * below, which is gated to M.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        decorated?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        decorated?.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    @SuppressLint("NewApi")
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (sdkInt >= Build.VERSION_CODES.M) {
            decorated?.onReceivedHttpError(view, request, errorResponse)
        }
    }

    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        decorated?.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        decorated?.onReceivedSslError(view, handler, error)
    }

    @SuppressLint("NewApi")
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returns true only on API 26 (O) or later and only when the wrapped client reports that
        // it handled the crash. With no wrapped client, the result is false.
        return sdkInt >= Build.VERSION_CODES.O &&
            decorated?.onRenderProcessGone(view, detail) == true
    }

    @SuppressLint("NewApi")
    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?
    ) {
        if (sdkInt >= Build.VERSION_CODES.O_MR1) {
            decorated?.onSafeBrowsingHit(view, request, threatType, callback)
        }
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        decorated?.onScaleChanged(view, oldScale, newScale)
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        decorated?.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        decorated?.onUnhandledKeyEvent(view, event)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return decorated?.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return decorated?.shouldOverrideKeyEvent(view, event) ?: false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false lets the WebView load the URL itself, which is what happens when there
        // is no wrapped client.
        return decorated?.shouldOverrideUrlLoading(view, url) ?: false
    }

    @SuppressLint("NewApi")
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (sdkInt >= Build.VERSION_CODES.M) {
            decorated?.onReceivedError(view, request, error)
        }
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return decorated?.shouldInterceptRequest(view, request)
    }

    @SuppressLint("NewApi")
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returns true only on API 24 (N) or later and only if the wrapped client returns true;
        // otherwise the WebView proceeds with the load.
        return sdkInt >= Build.VERSION_CODES.N &&
            decorated?.shouldOverrideUrlLoading(view, request) == true
    }
}
