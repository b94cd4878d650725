package com.quatato.android.infrastructure.util

import com.quatato.ServiceLocator
import java.net.URL
import java.net.URLDecoder

/**
 * The interaction a URL stands for: its path, and its query parameters as interaction properties.
 */
object UrlUtils {

    /**
     * The URL's path ("/" when it has none), or null when it cannot be read.
     */
    @JvmStatic
    fun getPath(url: URL): String? = try {
        url.path.ifEmpty { "/" }
    } catch (e: Exception) {
        ServiceLocator.getLogger().log(URLUtilsCode.ERROR_CONVERTING_URL_TO_INTERACTION_STRING, e)
        null
    }

    /**
     * The decoded query parameters of the URL (empty without a query), or null when they cannot be
     * read.
     */
    @JvmStatic
    fun getParams(url: URL): Map<String, String>? = try {
        // Example: "a=1&b=%20x&c" gives {a="1", b=" x", c=""}. Only the first '=' splits name from
        // value, and a repeated name keeps its last value.
        url.query.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore('=')
            val value = if ('=' in pair) pair.substringAfter('=') else ""
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    } catch (e: Exception) {
        ServiceLocator.getLogger().log(URLUtilsCode.ERROR_CONVERTING_URL_TO_PROPERTIES, e)
        null
    }
}
