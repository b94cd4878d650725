package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import androidx.annotation.DrawableRes
import rx.functions.Action0

/**
 * Interface for what is to be displayed inside of an AlertDialog.
 * */
interface AlertDialogContent : AlertDialogModel {
    val headline: String?
    val description: String? get() = null
    /**
     * Actions that are null are treated as absent.
     */
    val primaryAction: Action0? get() = null
    val body: CharSequence?
    /** Add a secondary button to an AlertDialog.*/
    val secondaryAction: Action0? get() = null
    val dismissAction: Action0? get() = null
    val primaryButtonText: String?
    val secondaryButtonText: String? get() = null
    /**
     * Zero means no icon resource is set.
     */
    @get:DrawableRes val iconResId: Int get() = 0
    val tracingContext: Map<String, Any>? get() = null
}
