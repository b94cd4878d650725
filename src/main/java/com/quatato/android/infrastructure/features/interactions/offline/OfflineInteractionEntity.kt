package com.quatato.android.infrastructure.features.interactions.offline

/**
 * One queued request: its type, the request body as JSON and where it was meant to go. id is 0
 * until the row is saved.
 */
data class OfflineInteractionEntity(
    val id: Long = 0,
    val type: OfflineRequestType,
    val request: String,
    val timestamp: Long,
    val siteKey: String = "",
    val thinstance: String = "",
    val touchpoint: String = ""
)
