package com.quatato.core.security.encryption

/**
 * Brings the device's TLS support up to date; reports once, through [onError] or [onSuccess].
 */
interface EncryptionProvider {
    /**
     * Suspends until done. Both callbacks are suspend functions.
     */
    suspend fun subscribe(onError: suspend (Throwable) -> Unit, onSuccess: suspend () -> Unit)
}
