/*
 * Looks at each OkHttp response, and when it is a 302 on a path containing the segments
 * one/oauth2, clears the stored access token and rewrites the status to 401. Every other response
 * passes through unchanged.
 */
package com.quatato.android.infrastructure.authentication.http;

import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.authentication.AuthenticationAction;
import com.quatato.android.infrastructure.state.QuatatoState;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

public class AuthenticationInterceptor implements Interceptor {

  private final StateStore<QuatatoState> stateStore;

  public AuthenticationInterceptor(@NotNull StateStore<QuatatoState> stateStore) {
    this.stateStore = stateStore;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    boolean isRedirected = response.code() == 302;
    HttpUrl url = response.request().url();

    // Rebuilds the path as lowercased segments, each followed by a slash; for example
    // /One/OAuth2/token becomes one/oauth2/token/, so the match ignores case and spans the segment
    // boundary.
    StringBuilder sb = new StringBuilder();
    List<String> segments = url.pathSegments();
    for (String s : segments) {
      sb.append(s.toLowerCase());
      sb.append("/");
    }
    boolean isOAuth2 = sb.toString().contains("one/oauth2");

    // A redirect on the OAuth2 path clears the token and is reported as 401
    if (isRedirected && isOAuth2) {
      stateStore.transform(new AuthenticationAction.UpdateAuthenticationAccessToken(null));
      return response.newBuilder()
          .code(401)
          .body(response.body())
          .build();
    }

    return response;
  }
}
