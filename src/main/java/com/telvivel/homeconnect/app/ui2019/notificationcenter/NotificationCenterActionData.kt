/*
 * Pairs a title with optional click and tracking callbacks; tracking defaults to a no-op.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

class NotificationCenterActionData(
    val title: String,
    val clickAction: (() -> Unit)?,
    val trackingAction: (() -> Unit)? = {}
)
