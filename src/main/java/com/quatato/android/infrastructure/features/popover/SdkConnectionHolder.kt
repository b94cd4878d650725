/*
 * Ties a single PopOverController to the panel lifecycle, creating it on attach and disconnecting
 * it on detach.
 */
package com.quatato.android.infrastructure.features.popover

import android.app.Activity
import com.quatato.core.ui.panels.PanelLifecycle
import com.quatato.highlight.PopOverController

object SdkConnectionHolder : PanelLifecycle {

    private var connection: PopOverController? = null

    override fun attach(activity: Activity) {
        // Repeated attaches keep the existing controller.
        if (connection == null) {
            connection = PopOverController()
        }
    }

    override fun detach() {
        connection?.let { it.disconnect() }
        connection = null
    }

}
