package com.telvivel.homeconnect.app.ui2019.pairing

import android.webkit.WebView
import com.telvivel.homeconnect.app.ui2019.pairing.SetupWPSGuidanceScrollableFragment.UrlWebViewSetter
import org.aspectj.runtime.internal.AroundClosure

/**
 * Closure that forwards to UrlWebViewSetter.loadUrl with the bound setter and the given
 * web view and url.
 */
class WebViewCallTask(state: Array<Any?>?) : AroundClosure(state) {
    /**
     * state[0] must be the UrlWebViewSetter and args must be the web view followed by the url.
     * Anything else fails with a ClassCastException.
     */
    override fun run(args: Array<Any?>): Any? {
        UrlWebViewSetter.loadUrl(
                state[0] as UrlWebViewSetter,
                args[0] as WebView,
                args[1] as String)
        // loadUrl returns nothing, so the closure has no result to pass on.
        return null
    }
}
