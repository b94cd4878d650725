/*
 * AspectJ around-closure: run replays loadUrlInView using the loader stored in state[0] and the
 * WebView and URL string passed in args.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.webkit.WebView
import org.aspectj.runtime.internal.AroundClosure

class WebViewCallAction(args: Array<Any?>) : AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        SetupBTConnectToApplianceFragment.BluetoothWebViewUrlLoader.loadUrlInView(
            state[0] as SetupBTConnectToApplianceFragment.BluetoothWebViewUrlLoader,
            args[0] as WebView,
            args[1] as String
        )
        // Returns null whatever loadUrlInView yields.
        return null
    }
}
