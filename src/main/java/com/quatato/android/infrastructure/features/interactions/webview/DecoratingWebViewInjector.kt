package com.quatato.android.infrastructure.features.interactions.webview

import android.webkit.WebView
import com.quatato.android.infrastructure.state.connect.Disconnectable

/**
 * The SDK's web view injector, one for the process.
 */
object DecoratingWebViewInjector : WebViewInjector {
    /**
     * The web view's client is the SDK's (QuatatoWebViewClient) when it is tracked: disconnecting
     * it removes the web view's interaction.
     */
    override fun untrackWebView(webView: WebView) {
        (webView.webViewClient as? Disconnectable)?.disconnect()
    }
}
