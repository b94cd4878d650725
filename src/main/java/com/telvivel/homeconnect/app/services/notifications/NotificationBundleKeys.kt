package com.telvivel.homeconnect.app.services.notifications

const val NOTIFICATION_ID_KEY = "Notification.Id"

/**
 * These keys are shared with callers that build local notification bundles, so renaming one breaks
 * those producers.
 */
const val TITLE_KEY = "title"
const val MESSAGE_KEY = "message"
const val ICON_RESOURCE_ID_KEY = "iconResourceId"
const val PENDING_INTENT_KEY = "pendingIntent"
const val SENT_TIME_KEY = "sentTime"

/**
 * NotificationModelProvider uses the same strings as literals, so changing a value here does not
 * change parsing.
 */
private const val VERSION_KEY = "version"
private const val SUBTITLE_KEY = "subtitle"
private const val LOC_KEY_KEY = "loc-key"
private const val TYPE_KEY = "type"
private const val HAID_KEY = "haid"
private const val BODY_KEY = "body"
private const val DEFAULT_ACTION_KEY = "defaultAction"
