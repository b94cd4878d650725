package com.quatato.core.security.encryption

/**
 * Brings the device's TLS support up to date; reports once, through [onError] or [onSuccess].
 */
interface EncryptionProvider {
    fun subscribe(onError: (Throwable) -> Unit, onSuccess: () -> Unit)
}
