/*
 * Reads a token response map into TokenData. Five keys are required and checked through
 * MappingUtils.checkAndLog before they are read, while id_token and state are optional and become
 * null when absent.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.data.TokenData
import com.telvivel.homeconnect.app.utils.MappingUtils

/**
 * Maps token data
 *
 */
class TokenDataMapper : ResponseMapper<TokenData, Void> {

    /**
     * The parent argument is unused. Input must be a non-null Map, since the cast after the first
     * check throws otherwise.
     */
    override fun map(input: Any?, parent: Void?): TokenData {
        MappingUtils.checkAndLog(getLoggerFor(this), { input != null }, true, "The data supplied to the mapping does not contain data. Data: {}", input)
        val data = input as Map<String, Any>
        MappingUtils.checkAndLog(getLoggerFor(this), { data.containsKey(ACCESS_TOKEN_KEY) }, true, "The data supplied to the mapping does not contain \"access_token\". Data: {}", data.keys)
        MappingUtils.checkAndLog(getLoggerFor(this), { data.containsKey(EXPIRES_IN_KEY) }, true, "The data supplied to the mapping does not contain \"expires_in\". Data: {}", data.keys)
        MappingUtils.checkAndLog(getLoggerFor(this), { data.containsKey(SCOPE_KEY) }, true, "The data supplied to the mapping does not contain \"scope\". Data: {}", data.keys)
        MappingUtils.checkAndLog(getLoggerFor(this), { data.containsKey(REFRESH_TOKEN_KEY) }, true, "The data supplied to the mapping does not contain \"refresh_token\". Data: {}", data.keys)
        MappingUtils.checkAndLog(getLoggerFor(this), { data.containsKey(TOKEN_TYPE_KEY) }, true, "The data supplied to the mapping does not contain \"token_type\". Data: {}", data.keys)

        val tokenType = data[TOKEN_TYPE_KEY] as String
        val accessToken = data[ACCESS_TOKEN_KEY] as String
        // Casting to Number lets an Int, Long or Double value through. toLong then truncates, so
        // 3600.0 becomes 3600 and 3599.9 becomes 3599.
        val expiresIn = data[EXPIRES_IN_KEY] as Number
        val refreshToken = data[REFRESH_TOKEN_KEY] as String
        val scope = data[SCOPE_KEY] as String
        // A missing id_token or state yields null, but a present non-String value still makes the
        // cast throw.
        val idToken = data[ID_TOKEN_KEY] as String?
        val state = data[STATE_KEY] as String?

        return TokenData(tokenType, accessToken, expiresIn.toLong(), idToken, state, refreshToken, scope)
    }

    /**
     * Key names of the token response. The five read with non-null casts must be present; the
     * other two may be missing.
     */
    companion object {
        const val ID_TOKEN_KEY = "id_token"
        const val ACCESS_TOKEN_KEY = "access_token"
        const val STATE_KEY = "state"
        const val EXPIRES_IN_KEY = "expires_in"
        const val SCOPE_KEY = "scope"
        const val REFRESH_TOKEN_KEY = "refresh_token"
        const val TOKEN_TYPE_KEY = "token_type"
    }
}
