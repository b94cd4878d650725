/*
 * Declares callbacks for a WebView being attached and detached.
 */
package com.quatato.android.infrastructure.features.interactions.webview

import android.webkit.WebView

interface WebViewLifecycleListener {
    fun onWebViewAttached(webView: WebView)
    fun onWebViewDetached(webView: WebView)
}
