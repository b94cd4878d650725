package com.quatato.android.infrastructure.features.interactions.webview

import android.webkit.WebView

/**
 * Hooks the SDK into the web views of the host app.
 */
interface WebViewInjector {
    /**
     * Starts tracking the web view: its page's path becomes an interaction on screen.
     */
    fun trackWebView(webView: WebView)

    /**
     * Stops tracking the web view: its interaction is taken off screen.
     */
    fun untrackWebView(webView: WebView)
}
