/*
 * AspectJ around closure whose run calls AdrsConnectAccountFragment.loadUrlWithHeaders with the
 * fragment from state slot 0 and the WebView, URL and header map from its arguments, returning
 * null.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.webkit.WebView
import org.aspectj.runtime.internal.AroundClosure

open class AdrsConnectAccountJsCallWithParams(os: Array<out Any?>) : AroundClosure(os) {
	public override fun run(os: Array<out Any?>): Any? {
		AdrsConnectAccountFragment.loadUrlWithHeaders(this.state.get(0) as AdrsConnectAccountFragment, os.get(0) as WebView, os.get(1) as String, os.get(2) as Map<Any?, Any?>)
		return null
		
	}
}
