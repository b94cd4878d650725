/*
 * Checks whether a URL's host is one of the listed domains or a subdomain of one, and removes the
 * Authorization header from WebView requests that fail this check.
 */
package com.telvivel.homeconnect.app.utils.extensions

import android.net.Uri
import android.webkit.WebResourceRequest
import com.telvivel.homeconnect.app.services.http.HttpHeaderConstants
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

const val HCF_DOMAIN_COM = "portal-one.example"
const val HCF_DOMAIN_CN = "portal-two.example"
const val MYKIE_DOMAIN = "assistant.example"
const val EGW_DOMAIN_COM = "gateway-one.example"
const val EGW_DOMAIN_CN = "gateway-two.example"

fun WebResourceRequest?.stripAuthorizationIfUntrusted(): WebResourceRequest? {
    this?.let {
        if (!url.isTrustedDomain()) {
            this.requestHeaders?.remove(HttpHeaderConstants.AUTHORIZATION.getValue())
        }
    }
    return this
}

fun Uri?.isTrustedDomain(): Boolean {
    var isTrustedDomain = false
    this?.let {
        host?.let {
            // The match is exact or on a dot suffix, and case-sensitive: a.portal-one.example
            // passes, while xportal-one.example fails.
            isTrustedDomain = TRUSTED_DOMAINS.any { d: String -> it == d || it.endsWith(".$d", ignoreCase = false) }
        }
        // A null host also logs and returns false; only a null Uri returns false without logging.
        if (!isTrustedDomain) this.getLoggerFor().error("Uri $this is not from trusted domain.")
    }
    return isTrustedDomain
}

fun String?.isTrustedUrl(): Boolean {
    this ?: return false
    return Uri.parse(this).isTrustedDomain()
}

private val TRUSTED_DOMAINS =
    listOf(EGW_DOMAIN_COM, EGW_DOMAIN_CN, HCF_DOMAIN_COM, HCF_DOMAIN_CN, MYKIE_DOMAIN)
