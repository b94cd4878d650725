package com.quatato.android.infrastructure.security;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * The connection security of the SDK's HTTP clients: modern TLS for https, plain http where the
 * server URL asks for it.
 */
public final class SecurityConfigurator {

    private SecurityConfigurator() {
    }

    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        // CLEARTEXT is what lets OkHttp use http URLs at all; without it those calls are refused.
        return builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
    }
}
