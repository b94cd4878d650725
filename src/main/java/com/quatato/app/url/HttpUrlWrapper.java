/*
 * Wraps OkHttp's HttpUrl behind a small API. parse wraps a parsed string, while builder returns a
 * UrlBuilder whose chained setters forward to an HttpUrl.Builder. Its build method produces a new
 * wrapper, and toString yields the URL text.
 */
package com.quatato.app.url;

import okhttp3.HttpUrl;

/**
 * Wrapper class for HttpUrl.
 */
public final class HttpUrlWrapper {
    private final HttpUrl url;

    private HttpUrlWrapper(HttpUrl url) {
        this.url = url;
    }

    public static HttpUrlWrapper parse(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return new HttpUrlWrapper(httpUrl);
    }

    public static UrlBuilder builder() {
        return new UrlBuilder();
    }

    @Override
    public String toString() {
        return this.url.toString();
    }

    public static class UrlBuilder {
        private final HttpUrl.Builder builder;

        private UrlBuilder() {
            builder = new HttpUrl.Builder();
        }

        public UrlBuilder addPathSegment(String segments) {
            this.builder.addPathSegment(segments);
            return this;
        }

        /**
         * Unlike addPathSegment, this splits its argument on slashes, so "a/b" adds two segments.
         */
        public UrlBuilder addPathSegments(String interpolated) {
            this.builder.addPathSegments(interpolated);
            return this;
        }

        public UrlBuilder addQueryParameter(String key, String value) {
            this.builder.addQueryParameter(key, value);
            return this;
        }

        /**
         * HttpUrl.Builder.build throws IllegalStateException when the scheme or host is unset, so
         * setScheme and setHost must both be called first.
         */
        public HttpUrlWrapper build() {
            return new HttpUrlWrapper(this.builder.build());
        }

        public UrlBuilder setFragment(String fragment) {
            this.builder.fragment(fragment);
            return this;
        }

        public UrlBuilder setHost(String host) {
            this.builder.host(host);
            return this;
        }

        /**
         * OkHttp accepts only http or https here and throws IllegalArgumentException for any other
         * scheme.
         */
        public UrlBuilder setScheme(String getMobileSettingsUrl) {
            this.builder.scheme(getMobileSettingsUrl);
            return this;
        }
    }
}
