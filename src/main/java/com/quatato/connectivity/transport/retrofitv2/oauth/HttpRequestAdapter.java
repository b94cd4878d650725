/*
 * Adapts an OkHttp request to the signpost HttpRequest interface so an OAuth signer can read its
 * method, URL, headers and body, and write headers or a new URL back. OkHttp requests are
 * immutable, so each setter builds a changed copy and replaces the held request. The signed
 * request must therefore be taken from unwrap after signing, not from the object first passed in.
 */
package com.quatato.connectivity.transport.retrofitv2.oauth;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpRequest;

import okhttp3.Request;

import okio.Buffer;

public class HttpRequestAdapter implements HttpRequest {

    private static final String DEFAULT_CONTENT_TYPE = "application/json";
    private Request request;

    public HttpRequestAdapter(Request request) {
        this.request = request;
    }

    @Override
    public Map<String, String> getAllHeaders() {
        Map<String, String> headers = new HashMap<>();

        // The map keeps one entry per header name, so a name sent with several values yields only
        // one of them.
        for (String name : request.headers().names()) {
            headers.put(name, request.headers().get(name));
        }

        return headers;
    }

    @Override
    public String getContentType() {
        if (request.body() != null && request.body().contentType() != null) {
            return request.body().contentType().toString();
        } else {
            return null;
        }
    }

    @Override
    public String getHeader(String name) {
        return request.header(name);
    }

    @Override
    public InputStream getMessagePayload() throws IOException {
        if (request.body() == null) {
            return null;
        }

        Buffer sink = new Buffer();
        // The whole body is copied into an in-memory buffer to give the signer a stream; a request
        // with no body yields null instead.
        request.body().writeTo(sink);
        return sink.inputStream();
    }

    @Override
    public String getMethod() {
        return request.method();
    }

    @Override
    public String getRequestUrl() {
        return request.url().toString();
    }

    @Override
    public void setHeader(String name, String value) {
        // header replaces any existing values of that name rather than adding another.
        request = request.newBuilder().header(name, value).build();
    }

    @Override
    public void setRequestUrl(String url) {
        request = request.newBuilder().url(url).build();
    }

    @Override
    public Object unwrap() {
        return request;
    }

    // The second argument is not used.
    public HttpRequestAdapter(Request request, String contentType) {
        this.request = request;
    }
}
