package com.telvivel.homeconnect.app.services.notifications

/**
 * Must match the channel ID hardcoded in NotificationPoster, or notifications land on a channel
 * that was never created.
 */
private const val CHANNEL_ID: String = "remote_notification_channel"
const val HA_ID_KEY: String = "PUSH_NOTIFICATION_HA_ID"
