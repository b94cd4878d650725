/*
 * Instance wrapper over UrlUtils: urlsEqual answers through UrlUtils.sameHost, and the other two
 * methods pass a nullable Uri to parseQueryParams and removeQueryParam.
 */
package com.telvivel.homeconnect.app.utils.helpers

import android.net.Uri
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.UrlUtils

@Marker
open class UrlHelper {
    fun urlsEqual(urlStr1: String, urlStr2: String): Boolean {
        return UrlUtils.sameHost(urlStr1, urlStr2)
    }

    fun queryParams(uri: Uri?): Map<String, String> {
        return UrlUtils.parseQueryParams(uri)
    }

    fun getParameterUri(uri: Uri?, key: String): Uri? {
        return UrlUtils.removeQueryParam(uri, key)
    }
}
