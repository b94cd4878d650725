/*
 * Callbacks from a web page: the map has loaded, the page has finished, and an SSL error was
 * received together with its handler.
 */
package com.telvivel.homeconnect.app.widgets.alertview;

import android.webkit.SslErrorHandler;

import androidx.annotation.NonNull;

public interface WebPageListener {
	void onMapLoaded();

	void onPageFinished();

	void onReceivedSslError(@NonNull SslErrorHandler sslErrorHandler);
}
