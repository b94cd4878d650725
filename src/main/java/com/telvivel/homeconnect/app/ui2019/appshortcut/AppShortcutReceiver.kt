package com.telvivel.homeconnect.app.ui2019.appshortcut

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build

/**
 * The dynamic shortcuts have to be updated when the language changes,
 * so we have a receiver for the "android.intent.action.LOCALE_CHANGED" intent
 */
class AppShortcutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // ShortcutManager exists only from API 25, so older devices and any other broadcast are
        // ignored.
        if (Intent.ACTION_LOCALE_CHANGED == intent?.action && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context?.also { ctx ->
                val shortcutManager = ctx.getSystemService(ShortcutManager::class.java) ?: return@also

                // Only rebuilds shortcuts that already exist, so a locale change never adds them
                // for the first time.
                if (shortcutManager.dynamicShortcuts.size > 0) {
                    //only re-initialize the shortcuts when they had already been set before
                    shortcutManager.initializeAllDynamicShortcuts(ctx)
                }
            }
        }
    }
}
