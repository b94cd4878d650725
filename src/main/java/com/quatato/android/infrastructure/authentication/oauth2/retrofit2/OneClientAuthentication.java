/*
 * Retrofit declaration of one form-encoded POST to one/oauth2/token, relative to the client's base
 * URL. The returned Call sends nothing until it is executed or enqueued.
 */
package com.quatato.android.infrastructure.authentication.oauth2.retrofit2;

import com.quatato.android.domain.authentication.AuthenticationAccessToken;
import com.quatato.app.auth.AuthConstants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The server's OAuth 2 token endpoint; the credentials go as HTTP basic authentication.
 */
public interface OneClientAuthentication {

    /**
     * The header takes an Authorization value the caller has already built; the form field carries
     * the grant type, such as client credentials.
     */
    @FormUrlEncoded
    @POST("one/oauth2/token")
    Call<AuthenticationAccessToken> token(@Header(AuthConstants.AuthHeaders.AUTHORIZATION) String authorization,
                                          @Field(AuthConstants.AuthHeaders.GRANT_TYPE) String grantType);
}
