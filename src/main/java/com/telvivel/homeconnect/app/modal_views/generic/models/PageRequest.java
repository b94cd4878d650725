/*
 * Immutable pair of a URL and optional request headers for a web view modal to load. The
 * one-argument constructor leaves headers null, and the content view then does a plain URL load.
 */
package com.telvivel.homeconnect.app.modal_views.generic.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class PageRequest {

    @NonNull
    private final String url;

    @Nullable
    private final Map<String, String> headers;

    public PageRequest(@NonNull String url, @Nullable Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public PageRequest(@NonNull String url) {
        this.url = url;
        this.headers = null;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}
