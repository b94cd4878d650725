/*
 * Opens the stored URL in WebViewActivity by starting it with an intent that carries the URL in
 * the "TARGET_URL" extra.
 */
package com.quatato.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.quatato.WebViewActivity;

/**
 * Utility class to open provided URL using WebViewActivity.
 *
 * @see WebViewActivity
 */
public final class WebViewLauncher {
    private String url = "";

    public WebViewLauncher(String url) {
        this.url = url;
    }

    @VisibleForTesting
    String getUrl() {
        return this.url;
    }

    public void openInWebView(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK allows a non-activity context to start the activity, and REORDER_TO_FRONT
        // brings an existing instance forward instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("TARGET_URL", this.url);
        context.startActivity(intent);
    }
}
