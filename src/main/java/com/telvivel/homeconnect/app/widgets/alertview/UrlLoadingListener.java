/*
 * Lets a WebView's owner decide whether to take over loading a URL, either from the plain URL
 * string or from a request object, whose variant is marked for API level 24.
 */
package com.telvivel.homeconnect.app.widgets.alertview;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface UrlLoadingListener {

	boolean shouldOverrideUrl(WebView view, String url);

	@TargetApi(24)
	boolean shouldOverrideRequest(WebView view, WebResourceRequest request);

}
