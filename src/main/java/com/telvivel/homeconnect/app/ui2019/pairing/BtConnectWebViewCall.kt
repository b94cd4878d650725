package com.telvivel.homeconnect.app.ui2019.pairing

import android.webkit.WebView
import org.aspectj.runtime.internal.AroundClosure

// AspectJ around-closure: state[0] is the advised client, args are (view, url)
class BtConnectWebViewCall(state: Array<Any?>) : AroundClosure(state) {
  override fun run(args: Array<Any?>): Any? {
    // The casts throw ClassCastException if the state or the argument order differs from client,
    // WebView, URL.
    SetupBTConnectToApplianceFragment.ConnectWebViewClient.loadUrlInView(
        state[0] as SetupBTConnectToApplianceFragment.ConnectWebViewClient,
        args[0] as WebView,
        args[1] as String
    )
    return null
  }
}
