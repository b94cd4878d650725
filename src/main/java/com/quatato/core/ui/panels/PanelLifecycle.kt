package com.quatato.core.ui.panels

import android.app.Activity

/**
 * An admin-mode view manager: attached to the resumed activity when admin views are shown, detached
 * when they are hidden.
 */
interface PanelLifecycle {
    fun attach(activity: Activity)

    /**
     * Counterpart of attach; called when the admin views are hidden.
     */
    fun detach()
}
