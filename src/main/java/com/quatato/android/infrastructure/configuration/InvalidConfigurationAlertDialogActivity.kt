package com.quatato.android.infrastructure.configuration

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.quatato.R

/**
 * Tells the user of admin mode that the SDK's configuration is invalid; closes with the alert.
 */
class InvalidConfigurationAlertDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // OK has no listener of its own, but it dismisses the dialog, as do back and touching
        // outside. Every way out reaches the dismiss listener and finishes the activity.
        AlertDialog.Builder(this)
            .setMessage(R.string.quatato_invalid_configuration)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { finish() }
            .show()
    }
}
