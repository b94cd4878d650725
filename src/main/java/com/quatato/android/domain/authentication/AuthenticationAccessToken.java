package com.quatato.android.domain.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth 2 access token as the token endpoint returns it; sent as "tokenType accessToken".
 */
public class AuthenticationAccessToken {

    /**
     * Gson fills these final fields from the JSON keys access_token and token_type.
     */
    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("token_type")
    private final String tokenType;

    public AuthenticationAccessToken(String accessToken, String tokenType) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
