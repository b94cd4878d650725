package com.quatato.connectivity.transport.retrofitv2;

import com.quatato.utils.CookieStore;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Interceptors shared by the HTTP clients.
 */
public final class RequestInterceptorsFactory {

    private RequestInterceptorsFactory() {
    }

    /**
     * Sends back the cookies the server set in the last stored response.
     */
    public static Interceptor getDesignTimeRequestInterceptor() {
        return chain -> {
            Request request = chain.request();
            Set<String> cookies = CookieStore.getInstance().getCookies();
            // A Cookie header the caller already set is sent as is, without any stored cookies
            // merged in.
            if (cookies.isEmpty() || request.header("Cookie") != null) {
                return chain.proceed(request);
            }
            // A Set-Cookie value carries its attributes after the first ';'; only name=value goes back.
            StringBuilder header = new StringBuilder();
            for (String cookie : cookies) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                // Example: "sid=abc; Path=/; HttpOnly" and "lang=en" give "sid=abc; lang=en".
                header.append(cookie.split(";", 2)[0].trim());
            }
            return chain.proceed(request.newBuilder()
                    .header("Cookie", header.toString())
                    .build());
        };
    }
}
