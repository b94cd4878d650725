package com.quatato.android.infrastructure.features.interactions.webview

import android.webkit.WebView
import android.webkit.WebViewClient
import com.quatato.OneInternalProvider
import com.quatato.android.infrastructure.state.connect.Disconnectable

/**
 * The SDK's web view injector, one for the process.
 */
object DecoratingWebViewInjector : WebViewInjector {
    /**
     * Puts the SDK's client (QuatatoWebViewClient) in front of the web view's own, which still gets
     * every callback; a web view already tracked keeps its client.
     */
    override fun trackWebView(webView: WebView) {
        try {
            val client: WebViewClient? = webView.webViewClient
            // This check keeps repeated calls from wrapping the SDK's client in another SDK
            // client.
            if (client !is QuatatoWebViewClient) {
                // The previous client, possibly null, is passed in so the web view's own callbacks
                // still reach it.
                webView.setWebViewClient(QuatatoWebViewClient(webView, client))
            }
        } catch (e: Exception) {
            // A failure is logged, not thrown, so the host app's web view keeps working.
            OneInternalProvider.getLogger().log(WebViewCode.ERROR_INJECTING_VIEW_CLIENT, e)
        }
    }

    /**
     * The web view's client is the SDK's (QuatatoWebViewClient) when it is tracked: disconnecting
     * it removes the web view's interaction.
     */
    override fun untrackWebView(webView: WebView) {
        (webView.webViewClient as? Disconnectable)?.disconnect()
    }
}
