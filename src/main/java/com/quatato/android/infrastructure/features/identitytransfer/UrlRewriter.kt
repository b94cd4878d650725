/*
 * Rewrites a link in three forms, Android Uri, URL and URI, each accepting and possibly returning
 * null.
 */
package com.quatato.android.infrastructure.features.identitytransfer

import android.net.Uri
import androidx.annotation.VisibleForTesting
import java.net.URI
import java.net.URL

@VisibleForTesting(otherwise = 3)
interface UrlRewriter {
    fun rewriteUri(uri: Uri?): Uri?

    fun rewriteUrl(url: URL?): URL?

    fun rewriteJavaUri(uri: URI?): URI?
}
