/*
 * Runs a JavaScript string in a WebView from any thread by posting the call to the main looper,
 * where WebView must be used, and logs the script's result at warn level.
 */
package com.telvivel.homeconnect.app.webextension;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

public class JavascriptEvaluator {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(JavascriptEvaluator.class);

    private JavascriptEvaluator() {
    }

    public static void evaluate(final String script, final WebView webView) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> webView.evaluateJavascript(script, value -> LOG.warn("onReceiveValue: " + value)));
    }

}
