/*
 * Holds OAuth token fields and serialises them to a JSONObject under snake_case keys.
 */
package com.telvivel.homeconnect.app.services.rest.data

import org.json.JSONObject

class TokenData(
    val tokenType: String,
    val accessToken: String,
    val accessTokenExpirationTime: Long,
    val idToken: String?,
    val state: String?,
    val refreshToken: String,
    val scope: String
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("token_type", tokenType)
            put("access_token", accessToken)
            put("expires_in", accessTokenExpirationTime)
            // JSONObject.put with a null value removes the key, so a null idToken or state leaves
            // that entry out.
            put("id_token", idToken)
            put("state", state)
            put("refresh_token", refreshToken)
            put("scope", scope)
        }
    }
}
