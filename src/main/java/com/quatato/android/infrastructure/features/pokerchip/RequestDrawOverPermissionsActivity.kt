package com.quatato.android.infrastructure.features.pokerchip

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.quatato.OneInternalProvider

/**
 * Opens the system screen where the user lets the app draw over other apps (the pokerchip needs
 * it), and reports the answer to the state store when the user comes back.
 */
class RequestDrawOverPermissionsActivity : Activity() {

    /**
     * The settings screen opens only on a fresh start; after a recreation it is already open, and
     * opening it again would stack a second one over it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")),
                REQUEST_DRAW_OVER
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DRAW_OVER) {
            // The permission is read back from the system rather than taken from resultCode.
            OneInternalProvider.getStateStore().transform(PokerchipNavigation.PermissionResult(Settings.canDrawOverlays(this)))
            // Only this request's result closes the activity.
            finish()
        }
    }

    private companion object {
        const val REQUEST_DRAW_OVER = 1
    }
}
