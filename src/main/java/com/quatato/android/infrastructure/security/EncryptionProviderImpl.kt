/*
 * Probes TLS 1.2 support by creating and initialising an SSLContext, then calls exactly one of the
 * two suspend callbacks, after logging the exception if the probe fails.
 */
package com.quatato.android.infrastructure.security

import android.content.Context
import com.quatato.android.domain.logging.Logger
import com.quatato.core.security.encryption.EncryptionProvider
import javax.net.ssl.SSLContext

/**
 * Checks that the platform offers a TLS 1.2 context, which the SDK's HTTPS calls need.
 */
class EncryptionProviderImpl(
    private val context: Context?,
    private val logger: Logger
) : EncryptionProvider {

    override suspend fun subscribe(onError: suspend (Throwable) -> Unit, onSuccess: suspend () -> Unit) {
        try {
            // With three null arguments, init uses the platform's default key managers, trust
            // managers and random source, so this succeeds only when the platform provides all of
            // them.
            SSLContext.getInstance("TLSv1.2").init(null, null, null)
        } catch (e: Exception) {
            logger.error(e)
            onError(e)
            return
        }
        onSuccess()
    }
}
