package com.telvivel.homeconnect.app.ui2019.pairing

import android.webkit.WebView
import org.aspectj.runtime.internal.AroundClosure

// Around-advice closure: forwards the intercepted WebView/URL call to the observer held in state[0].
open class GuidanceWebViewCall(state: Array<Any?>) : AroundClosure(state) {
    /**
     * inState[0] must be the WebView and inState[1] the URL string; other types fail the casts
     * with ClassCastException.
     */
    override fun run(inState: Array<Any?>): Any? {
        SetupLANGuidanceScrollableFragment.WebViewUrlObserver.loadUrl(state[0] as SetupLANGuidanceScrollableFragment.WebViewUrlObserver, inState[0] as WebView, inState[1] as String)
        // Always returns null, so the intercepted call's result is discarded.
        return null
    }
}
