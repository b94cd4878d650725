/*
 * Turns client credentials into a basic Authorization header, runs the token call synchronously on
 * the calling thread, and packs the outcome into a private Result. No path throws, so callers tell
 * success from failure by which of token, code and error is set.
 */
package com.quatato.android.infrastructure.authentication.oauth2.retrofit2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.domain.authentication.AuthenticationAccessToken;
import com.quatato.android.domain.authentication.AuthenticationResult;
import com.quatato.android.domain.authentication.ClientCredentials;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.authentication.http.BasicAuthHeader;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.app.auth.AuthConstants;
import com.quatato.core.security.oauth.OAuth2Authentication;

import retrofit2.Response;

/**
 * Asks the token endpoint for an access token with the client credentials grant. A refused or
 * failed call gives a result without token, carrying the HTTP code or the error.
 */
public class RetrofitOAuth2Authentication implements OAuth2Authentication {

    private final OneClientAuthentication clientAuthentication;
    private final StateStore<QuatatoState> stateStore;

    public RetrofitOAuth2Authentication(@NonNull OneClientAuthentication clientAuthentication, @NonNull StateStore<QuatatoState> stateStore) {
        this.clientAuthentication = clientAuthentication;
        this.stateStore = stateStore;
    }

    @NonNull
    @Override
    public AuthenticationResult authenticate(@Nullable ClientCredentials clientCredentials) {
        // Null credentials never reach the network; the result has neither token nor code, only an
        // IllegalArgumentException.
        if (clientCredentials == null) {
            return new Result(null, null, new IllegalArgumentException("No credentials"));
        }
        try {
            // execute blocks until the answer arrives, so on Android this cannot run on the main
            // thread.
            Response<AuthenticationAccessToken> response = clientAuthentication
                    .token(new BasicAuthHeader(clientCredentials).toString(), AuthConstants.GrantTypes.CLIENT_CREDENTIALS)
                    .execute();
            // A non-2xx answer keeps its code but drops the body; for example, a 401 gives token
            // null, code 401, error null. A 2xx answer with no body also gives a null token.
            return new Result(response.isSuccessful() ? response.body() : null, response.code(), null);
        } catch (Exception e) {
            // Any exception inside the try, including one from building the header, yields a
            // result carrying only the error; code stays null because no answer was read.
            return new Result(null, null, e);
        }
    }

    /**
     * Takes one of three shapes: an error alone, a code alone, or a code with its token.
     */
    private static final class Result extends AuthenticationResult {
        private final AuthenticationAccessToken token;
        private final Integer code;
        private final Throwable error;

        Result(@Nullable AuthenticationAccessToken token, @Nullable Integer code, @Nullable Throwable error) {
            this.token = token;
            this.code = code;
            this.error = error;
        }

        @Nullable
        @Override
        public AuthenticationAccessToken token() {
            return token;
        }

        @Nullable
        @Override
        public Integer code() {
            return code;
        }

        @Nullable
        @Override
        public Throwable error() {
            return error;
        }
    }
}
