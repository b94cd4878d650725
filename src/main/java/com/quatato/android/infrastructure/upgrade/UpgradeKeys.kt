/*
 * Names of the preferences file and the keys the removal upgrade deletes.
 */
package com.quatato.android.infrastructure.upgrade

internal object UpgradeKeys {
    const val PREFS_NAME = "quatato_sdk"
    const val MESSAGING_ENABLED_KEY = "messaging_enabled"
    const val PUSH_TOKEN_SENT_KEY = "push_token_sent"
    const val PUSH_TOKEN_KEY = "push_token"
}
