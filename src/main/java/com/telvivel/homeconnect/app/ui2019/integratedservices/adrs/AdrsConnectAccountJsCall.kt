/*
 * AspectJ around closure whose run calls AdrsConnectAccountFragment.loadUrl with the fragment from
 * state slot 0 and the WebView and URL from its arguments.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.webkit.WebView
import org.aspectj.runtime.internal.AroundClosure

open class AdrsConnectAccountJsCall(os: Array<out Any?>) : AroundClosure(os) {
	public override fun run(os: Array<out Any?>): Any? {
		AdrsConnectAccountFragment.loadUrl(this.state.get(0) as AdrsConnectAccountFragment, os.get(0) as WebView, os.get(1) as String)
		return null
		
	}
}
