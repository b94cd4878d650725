/*
 * Stamps every request passing through the OkHttp chain with the SDK header before it proceeds.
 */
package com.quatato.connectivity.transport.retrofitv2;

import com.quatato.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server which SDK and version sent the request.
 */
public class OneAddMetaInformationInterceptor implements Interceptor {

    static final String SDK_HEADER = "X-One-Sdk";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any value already set under that name, so the request carries the header
        // once.
        return chain.proceed(chain.request().newBuilder()
                .header(SDK_HEADER, "Android/" + BuildConfig.VERSION_NAME)
                .build());
    }
}
