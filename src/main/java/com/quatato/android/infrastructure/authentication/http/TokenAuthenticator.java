/*
 * Answers OkHttp authentication challenges by signing in again with the stored client credentials
 * and retrying the rejected request with the new token. The retry happens only when the rejected
 * request carried an Authorization header, the state selects remember-me and an OAuth2 provider is
 * available. Otherwise, or when no token comes back, the stored token is cleared and returning
 * null stops the retry. A new token is written to the store before the retried request is
 * returned.
 */
package com.quatato.android.infrastructure.authentication.http;

import com.quatato.ServiceLocator;
import com.quatato.android.domain.authentication.AuthenticationAccessToken;
import com.quatato.android.domain.authentication.AuthenticationResult;
import com.quatato.android.domain.authentication.ClientCredentials;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.authentication.AuthenticationAction;
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.core.security.oauth.OAuth2Authentication;

import org.jetbrains.annotations.NotNull;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Re-authenticates a rejected request and retries it with a new access token.
 */
public final class TokenAuthenticator implements Authenticator {

  private final StateStore<QuatatoState> stateStore;

  public TokenAuthenticator(@NotNull StateStore<QuatatoState> stateStore) {
    this.stateStore = stateStore;
  }

  /** Clears the authentication information */
  private void clearAuthentication() {
    stateStore.transform(new AuthenticationAction.UpdateAuthenticationAccessToken(null));
  }


  @Override
  public Request authenticate(Route route, Response response) {
    boolean hasAuthorization = (response.request().header("Authorization") != null);
    boolean rememberMe = AuthenticationSelectors.isRememberMe(stateStore.getState());
    OAuth2Authentication authenticationProvider = ServiceLocator.getSecureOAuth2Authentication();

    if (!hasAuthorization || !rememberMe || authenticationProvider == null) {
      clearAuthentication();
      return null;
    }

    ClientCredentials clientCredentials =
        AuthenticationSelectors.getClientCredentials(stateStore.getState());
    AuthenticationResult authenticationResult =
        authenticationProvider.authenticate(clientCredentials);

    // Only the token is read, so a result carrying just a code or an error is handled as a failed
    // sign-in.
    AuthenticationAccessToken token = authenticationResult.token();
    if (token == null) {
      clearAuthentication();
      return null;
    }

    stateStore.transform(new AuthenticationAction.UpdateAuthenticationAccessToken(token));

    // The header value is the token type, a space and the access token, for example Bearer abc.
    return response.request().newBuilder()
        .header("Authorization", token.getTokenType() + " " + token.getAccessToken())
        .build();
  }
}
