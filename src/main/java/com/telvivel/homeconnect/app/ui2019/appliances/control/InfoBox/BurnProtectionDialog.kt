/*
 * Shows the burn protection hint as a full-width dialog with a transparent background, taking its
 * hint content and close label from a BurnProtectionViewModel. onCreate inflates the layout, binds
 * the views and then widens the window; onStart installs a dismiss listener that clears
 * FLAG_SECURE.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager

class BurnProtectionDialog(
        context: Context,
        private val viewModel: BurnProtectionViewModel,
        private val trackingManager: TrackingManager
) : AppCompatDialog(context) {

    private fun setupViews() {
        findViewById<BurnProtectionHintView>(com.telvivel.homeconnect.app.R.id.burnprotection_alert_dialog_hint_view)!!
                .viewModel = viewModel.hintContent
        findViewById<AppCompatButton>(com.telvivel.homeconnect.app.R.id.burnprotection_alert_dialog_close_button)!!.apply {
            setOnClickListener {
                // Because the dismiss listener is removed first, the FLAG_SECURE clearing set up
                // in onStart does not run when the dialog is closed with this button.
                setOnDismissListener(null)
                dismiss()
            }
            text = viewModel.closeButtonText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.burnprotection_alert_dialog)

        // Must come after setContentView, because the findViewById lookups in setupViews use !!
        // and would throw before the layout exists.
        setupViews()
        // Copying the current attributes first keeps every other window setting and changes only
        // the width to MATCH_PARENT.
        val layoutParams = WindowManager.LayoutParams().apply {
            copyFrom(window!!.attributes)
            width = FrameLayout.LayoutParams.MATCH_PARENT
        }

        window?.apply {
            attributes = layoutParams
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onStart() {
        // Drops the secure flag from the window once the dialog is dismissed
        setOnDismissListener {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
