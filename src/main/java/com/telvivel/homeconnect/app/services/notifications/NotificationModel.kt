package com.telvivel.homeconnect.app.services.notifications

import android.app.PendingIntent
import androidx.annotation.DrawableRes
import com.telvivel.homeconnect.app.utils.Marker

/**
 * notificationId is null for local notifications and random for pushes; sentTime 0 means "no
 * timestamp".
 */
@Marker
data class NotificationModel(
        val notificationId: Int?,
        val contentTitle: String,
        val contentText: String?,
        val contentSubText: String?,
        @DrawableRes
        val smallIcon: Int,
        val contentIntent: PendingIntent?,
        val sentTime: Long = 0
)
