/*
 * Turns an anonymous-login response into an AnonymousLogin. The raw map is narrowed through
 * MappingUtils.getDataMap and the hcId string is read directly. The nested tokenData object is
 * handed to a fresh TokenDataMapper, and its result is wrapped together with the id.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.rest.data.AnonymousLogin
import com.telvivel.homeconnect.app.utils.MappingUtils
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

class AnonymousLoginMapper : ResponseMapper<AnonymousLogin, Any> {

    companion object {
        const val HC_ID_KEY = "hcId"
        const val TOKEN_DATA_KEY = "tokenData"
    }

    /**
     * The parent argument is never read. Input must be a Map, otherwise the cast throws before
     * anything is checked or logged.
     */
    override fun map(input: Any, parent: Any?): AnonymousLogin {
        val data = MappingUtils.getDataMap(getLoggerFor(this), input as Map<String, Any>)
        MappingUtils.checkAndLog(getLoggerFor(this), { data.containsKey(HC_ID_KEY) }, true, "The data supplied to the mapping does not contain \"hcId\". Data: {}", data.keys)
        MappingUtils.checkAndLog(getLoggerFor(this), { data.containsKey(TOKEN_DATA_KEY) }, true, "The data supplied to the mapping does not contain \"tokenData\". Data: {}", data.keys)

        val hcId = data[HC_ID_KEY] as String
        val tokenData = TokenDataMapper().map(data[TOKEN_DATA_KEY], null)
        return AnonymousLogin(hcId, tokenData)
    }
}
