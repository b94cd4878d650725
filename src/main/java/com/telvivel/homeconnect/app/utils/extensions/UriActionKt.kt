/*
 * Resolves an action link: when a URI outside the homeconnect scheme has a query, that query is
 * Base64-decoded as UTF-8 and parsed as the target URI.
 */
package com.telvivel.homeconnect.app.utils.extensions

import android.net.Uri
import android.util.Base64
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import java.nio.charset.StandardCharsets

fun Uri.actionUri(): Uri? {
    var uri: Uri? = this
    val query = query
    if (!query.isNullOrEmpty() && "homeconnect" != uri!!.scheme) {
        try {
            val decodedURI = String(Base64.decode(query, Base64.DEFAULT), StandardCharsets.UTF_8)
            uri = Uri.parse(decodedURI)
        } catch (e: IllegalArgumentException) {
            getLoggerFor(uri).error("Uri query is not base64 encoded. Error: {}", e.message)
        }
    }
    return uri
}
