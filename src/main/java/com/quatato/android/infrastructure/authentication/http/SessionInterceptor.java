/*
 * Reads the consumer key and shared secret from the current state on every request, so a changed
 * configuration applies from the next call onward. A new signpost consumer is built for each
 * request, and its wrap hook adapts the OkHttp request for signing. The signed request, not the
 * original, is then passed down the chain.
 */
package com.quatato.android.infrastructure.authentication.http;

import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.connectivity.transport.retrofitv2.oauth.HttpRequestAdapter;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpRequest;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each runtime request with OAuth 1 (HMAC-SHA1, no token), using the consumer key and the
 * shared secret of the configuration. Without both the request goes out unsigned.
 */
public class SessionInterceptor implements Interceptor {

    /**
     * Read anew on each intercept rather than cached, so the keys follow the latest state.
     */
    private final StateStore<QuatatoState> stateStore;

    public SessionInterceptor(@NotNull StateStore<QuatatoState> stateStore) {
        this.stateStore = stateStore;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        QuatatoState state = stateStore.getState();
        String consumerKey = ConfigurationSelectors.consumerKey(state);
        String sharedSecret = ConfigurationSelectors.rawSharedSecret(state);
        Request request = chain.request();
        // If either value is empty, the original request goes out untouched rather than being
        // signed with only one of the two.
        if (consumerKey.isEmpty() || sharedSecret.isEmpty()) {
            return chain.proceed(request);
        }
        // Built per call because it holds this state's keys. The anonymous subclass supplies wrap,
        // which signpost calls in sign to read and change an OkHttp Request.
        AbstractOAuthConsumer consumer = new AbstractOAuthConsumer(consumerKey, sharedSecret) {
            @Override
            protected HttpRequest wrap(Object request) {
                return new HttpRequestAdapter((Request) request);
            }
        };
        try {
            HttpRequest signed = consumer.sign(request);
            // The unwrapped signed request must be the one passed on; proceeding with the original
            // would send it without the signature.
            return chain.proceed((Request) signed.unwrap());
        } catch (OAuthException e) {
            // Signing failures are rethrown as IOException, the only checked exception intercept
            // may throw, so OkHttp reports them as a failed call.
            throw new IOException(e);
        }
    }
}
