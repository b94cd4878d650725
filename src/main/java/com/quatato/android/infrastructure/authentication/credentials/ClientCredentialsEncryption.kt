package com.quatato.android.infrastructure.authentication.credentials

import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.infrastructure.util.AuthHashUtil

/*
 * Each helper replaces the field only when the AuthHashUtil could do its work, so a value that
 * cannot be encrypted or decrypted stays as it was.
 */

internal fun ClientCredentials.tryEncryptingPassword(authHashUtil: AuthHashUtil) {
    // A null from encrypt leaves the password unchanged instead of clearing it.
    authHashUtil.encrypt(password)?.let { password = it }
}

internal fun ClientCredentials.tryEncryptingUsername(authHashUtil: AuthHashUtil) {
    authHashUtil.encrypt(username)?.let { username = it }
}

/**
 * A value that decrypt cannot handle stays as stored. This holds only if decrypt returns null for
 * it rather than throwing.
 */
internal fun ClientCredentials.tryDecryptingPassword(authHashUtil: AuthHashUtil) {
    authHashUtil.decrypt(password)?.let { password = it }
}

internal fun ClientCredentials.tryDecryptingUsername(authHashUtil: AuthHashUtil) {
    authHashUtil.decrypt(username)?.let { username = it }
}
