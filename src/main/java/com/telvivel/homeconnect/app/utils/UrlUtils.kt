package com.telvivel.homeconnect.app.utils

import android.net.Uri
import android.net.UrlQuerySanitizer
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Utils for handling uri transformations.
 */
object UrlUtils {

    /**
     * Compares the host of two URI strings.

     * @return true, if both URIs could be parsed and refer to the same host
     */
    @JvmStatic
    fun sameHost(urlStr1: String, urlStr2: String): Boolean {
        val uri1 = Uri.parse(urlStr1)
        val uri2 = Uri.parse(urlStr2)
        // A URI without a host, such as a relative path, yields false even when compared with
        // itself.
        if (uri1 != null && uri2 != null) {
            val host1 = uri1.host
            val host2 = uri2.host
            if (host1 != null && host2 != null) {
                return host1 == host2
            }
        }
        return false
    }

    /**
     * Parses the query parameters of the given [Uri] into a [Map] of parameter name to decoded value.
     * Parameters with blank values are skipped.
     *
     * @return map of the parameter names and their corresponding values, empty if no [Uri] is given.
     */
    @JvmStatic
    fun parseQueryParams(uri: Uri?): Map<String , String> {
        if (uri == null) {
            return emptyMap()
        }
        val dataMap = mutableMapOf<String, String>()
        // The string is rebuilt from the scheme and the encoded part, so values stay encoded until
        // URLDecoder runs below, and the fragment is left out.
        val fullData = uri.scheme + ":" + uri.encodedSchemeSpecificPart
        val sanitizer = UrlQuerySanitizer()
        sanitizer.setAllowUnregisteredParamaters(true)
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.IllegalCharacterValueSanitizer(1))
        // The "url" parameter gets its own sanitizer, separate from the one used for all other
        // parameters.
        sanitizer.registerParameter("url", UrlQuerySanitizer.IllegalCharacterValueSanitizer(404))
        sanitizer.parseUrl(fullData)
        val parameterList = sanitizer.parameterList
        for (parameter in parameterList) {
            // On a duplicate name, a later non-blank value replaces the earlier one; this is
            // logged only at verbose level.
            if (dataMap.containsKey(parameter.mParameter)) {
                getLoggerFor(this).warn("Param '%s' already contained in data.", parameter.mParameter)
            }
            var value: String? = null
            try {
                value = URLDecoder.decode(parameter.mValue, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                getLoggerFor(this).error("Error while decoding the parameter from uri '{}': {}", fullData, e.message)
            }
            // A value that fails decoding, or is blank after decoding, is dropped.
            if (value != null && !value.isBlank()) {
                dataMap.put(parameter.mParameter, value)
            }
        }

        return dataMap
    }

    /**
     * Removes a query parameter from the given URI.
     */
    @JvmStatic
    fun removeQueryParam(uri: Uri?, key: String): Uri? {
        var result = uri
        if (uri != null) {
            val paramNames = uri.queryParameterNames
            if (paramNames != null) {
                // The remaining parameters are re-added in order; for a repeated name, only the
                // value returned by getQueryParameter is kept.
                val builder = uri.buildUpon().clearQuery()
                for (paramName in paramNames) {
                    if (paramName == key) {
                        // do not include
                        continue
                    }
                    builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
                }
                result = builder.build()
            }
        }
        // A null URI is returned as null.
        return result
    }
}
