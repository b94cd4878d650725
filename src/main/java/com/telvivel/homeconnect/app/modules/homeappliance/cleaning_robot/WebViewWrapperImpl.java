/*
 * Adapts an Android WebView to WebViewWrapper. The constructor installs a client that records when
 * a page finishes and forwards page events to the listener. The setters expose callback objects to
 * the page's scripts, callJSON posts script URLs onto the view's thread, and pause and resume go
 * straight to the view.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener;

/**
 * Wraps the map's WebView: the page's callbacks reach the JSON API objects under one interface
 * name, and page events go to the listener.
 */
public class WebViewWrapperImpl implements WebViewWrapper {

    /**
     * The name under which the page calls the app's callback object.
     */
    static final String JS_INTERFACE_NAME = "jsonApi";

    private final WebView webView;
    /**
     * Set when a page first finishes and never reset, so resumeWebView reports true from then on.
     */
    private boolean pageLoaded = false;

    public WebViewWrapperImpl(@NonNull WebView webView, @NonNull WebPageListener webPageListener) {
        this.webView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                webPageListener.onPageFinished();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler goes to the listener, which must answer it. The base class's
                // handling is not called.
                webPageListener.onReceivedSslError(handler);
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void setJSONApi(CleaningRobotMapJSInterface jsonApi) {
        webView.addJavascriptInterface(jsonApi, JS_INTERFACE_NAME);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void setJSONApi2(CleaningRobotMapJSInterface2 jsonApi) {
        // Uses the same name as setJSONApi, so the page reaches either object as jsonApi. A newly
        // added object appears to scripts only after the next page load.
        webView.addJavascriptInterface(jsonApi, JS_INTERFACE_NAME);
    }

    @Override
    public void callJSON(String call) {
        // Posted because loadUrl must run on the view's thread, while callers may be on another
        // thread.
        webView.post(() -> webView.loadUrl(call));
    }

    @Override
    public void stopWebView() {
        webView.onPause();
    }

    @Override
    public boolean resumeWebView() {
        webView.onResume();
        return pageLoaded;
    }
}
