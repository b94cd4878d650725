/*
 * Appends query parameters to a java.net.URI by passing it through Android's Uri builder, which
 * encodes each key and value, then parsing the result back.
 */
@file:JvmName("UriKt")

package com.telvivel.homeconnect.app.utils.extensions

import android.net.Uri
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import java.net.URI
import java.net.URISyntaxException

fun URI.appendQueryParameter(vararg queryParameters: Pair<String, String>): URI {
    var result = this
    try {
        val uriBuilder = Uri.parse(toString()).buildUpon()
        for (queryParam in queryParameters) {
            uriBuilder.appendQueryParameter(queryParam.first, queryParam.second)
        }
        result = URI(uriBuilder.build().toString())
    } catch (e: URISyntaxException) {
        getLoggerFor(result)
            .error(
                "Could not append query parameters '{}' to uri {}. Error: {}",
                queryParameters.toString(),
                toString(),
                e.message
            )
    }
    return result
}
