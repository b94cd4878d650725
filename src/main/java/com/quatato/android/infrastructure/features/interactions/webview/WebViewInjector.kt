package com.quatato.android.infrastructure.features.interactions.webview

import android.webkit.WebView

/**
 * Hooks the SDK into the web views of the host app.
 */
interface WebViewInjector {
    /**
     * Stops tracking the web view: its interaction is taken off screen.
     */
    fun untrackWebView(webView: WebView)
}
