/*
 * Deletes up to three messaging and push token preferences from the SDK's private preferences
 * file, removing only those present. All removals are logged and written in one synchronous
 * commit. Any thrown error is logged and not rethrown, so this upgrade does not fail its caller.
 */
package com.quatato.android.infrastructure.upgrade

import android.annotation.SuppressLint
import android.content.Context
import com.quatato.OneInternalProvider

internal class PushTokenRemovalUpgrade : Upgrade {

    @SuppressLint("ApplySharedPref")
    override suspend fun execute(context: Context) {
        val logger = OneInternalProvider.getLogger()
        try {
            logger.debug { "Begin upgrade push token removal." }
            val
                sharedPrefs = context.getSharedPreferences(
                UpgradeKeys.PREFS_NAME,
                Context.MODE_PRIVATE
            )
            // An editor is opened only when at least one key exists, so a file without them is
            // left untouched.
            if (sharedPrefs.contains(UpgradeKeys.MESSAGING_ENABLED_KEY) ||
                sharedPrefs.contains(UpgradeKeys.PUSH_TOKEN_SENT_KEY) ||
                sharedPrefs.contains(UpgradeKeys.PUSH_TOKEN_KEY)
            ) {
                // All removals go into one editor; commit then writes them synchronously, which
                // the lint suppression above permits.
                sharedPrefs.edit().apply {
                    if (sharedPrefs.contains(UpgradeKeys.MESSAGING_ENABLED_KEY)) {
                        logger.debug { "Messaging Enabled Preferences found. Removing." }
                        remove(UpgradeKeys.MESSAGING_ENABLED_KEY)
                    }

                    if (sharedPrefs.contains(UpgradeKeys.PUSH_TOKEN_SENT_KEY)) {
                        logger.debug { "Push Token Sent Preferences found. Removing." }
                        remove(UpgradeKeys.PUSH_TOKEN_SENT_KEY)
                    }

                    if (sharedPrefs.contains(UpgradeKeys.PUSH_TOKEN_KEY)) {
                        logger.debug { "Push Token Preferences found. Removing." }
                        remove(UpgradeKeys.PUSH_TOKEN_KEY)
                    }
                }.commit()
            }
        } catch (e: Throwable) {
            // Errors are not rethrown, so later upgrades in the list still run.
            logger.error(e) { "Upgrade push token removal error: ${e.message}" }
        } finally {
            logger.debug { "Completed upgrade push token removal." }
        }
    }
}
