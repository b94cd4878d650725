package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.android.infrastructure.sqlite.createTableClause

/**
 * Schema of the offline queue at the current database version (3). Site key, thinstance and
 * touchpoint are '' while unknown; updatePlaceholders fills them once the configuration is set.
 */
object OfflineStatements {
    const val TABLE = "offline_interactions"
    const val COLUMN_ID = "_id"
    /**
     * This column holds OfflineRequestType ordinals, so reordering that enum changes how stored
     * rows read back.
     */
    const val COLUMN_TYPE = "type"
    const val COLUMN_REQUEST = "request"
    const val COLUMN_TIMESTAMP = "timestamp"
    const val COLUMN_SITE_KEY = "site_key"
    const val COLUMN_THINSTANCE = "thinstance"
    const val COLUMN_TOUCHPOINT = "touchpoint"

    /**
     * AUTOINCREMENT never reuses the ids of deleted rows. An id still held by a pending request
     * never names a newer row, and ascending ids follow insertion order.
     */
    fun statements(): List<String> = listOf(
        createTableClause + TABLE + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_TYPE + " INTEGER NOT NULL, " +
                COLUMN_REQUEST + " TEXT NOT NULL, " +
                COLUMN_TIMESTAMP + " INTEGER NOT NULL, " +
                COLUMN_SITE_KEY + " TEXT NOT NULL DEFAULT '', " +
                COLUMN_THINSTANCE + " TEXT NOT NULL DEFAULT '', " +
                COLUMN_TOUCHPOINT + " TEXT NOT NULL DEFAULT '')"
    )
}
