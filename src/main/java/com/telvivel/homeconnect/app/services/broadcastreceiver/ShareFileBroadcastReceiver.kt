/*
 * Relays the app picked in a share chooser to the rest of the app. It sends a broadcast carrying
 * that app's package name.
 */
package com.telvivel.homeconnect.app.services.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class ShareFileBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        // The chooser fills this extra. When it is absent, the broadcast still goes out with a
        // null package extra.
        val destination = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        val broadcastIntent = Intent(ShareActions.SELECTED_APP_ACTION).apply {
            putExtra(ShareActions.SELECTED_APP_PACKAGE_EXTRA, destination?.packageName)
        }
        context?.sendBroadcast(broadcastIntent)
    }
}
