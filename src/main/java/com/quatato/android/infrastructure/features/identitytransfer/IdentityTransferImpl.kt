/*
 * Passes links through filterUri unless the configuration disables identity transfer. java.net URL
 * and URI values are turned into an Android Uri through their string form, rewritten, and turned
 * back; a null input or a null rewrite gives null.
 */
package com.quatato.android.infrastructure.features.identitytransfer

import android.net.Uri
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.state.QuatatoState
import java.net.URI
import java.net.URL

/**
 * Carries the user's identity on the links the app opens, unless identity transfer is disabled in
 * the configuration; the lists and the rewrite are those of [filterUri].
 */
class IdentityTransferImpl(
    private val store: StateStore<QuatatoState>,
    private val logger: Logger
) : UrlRewriter {

    override fun rewriteUri(uri: Uri?): Uri? =
        if (isIdentityTransferDisabled(store.state) == true) uri else uri.filterUri()

    override fun rewriteUrl(url: URL?): URL? =
        url?.let { rewriteUri(Uri.parse(it.toString()))?.let { rewritten -> URL(rewritten.toString()) } }

    override fun rewriteJavaUri(uri: URI?): URI? =
        uri?.let { rewriteUri(Uri.parse(it.toString()))?.let { rewritten -> URI(rewritten.toString()) } }
}
