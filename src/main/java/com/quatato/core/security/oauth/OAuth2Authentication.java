package com.quatato.core.security.oauth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.domain.authentication.AuthenticationResult;
import com.quatato.android.domain.authentication.ClientCredentials;

/**
 * Signs a user in (admin mode): trades the user's credentials for an access token. Runs
 * synchronously.
 */
public interface OAuth2Authentication {

    /**
     * Never returns null; the result carries success or failure. Blocks, so call it off the main
     * thread.
     */
    @NonNull
    AuthenticationResult authenticate(@Nullable ClientCredentials clientCredentials);
}
