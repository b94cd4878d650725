/*
 * Keeps queued requests as rows of one SQLite table and reports every outcome as an Either,
 * logging each Left before returning it. Rows are written with the type's ordinal and the
 * configuration strings, and read back in id order for one site key and thinstance. They are
 * deleted one by one or all at once. updatePlaceholders patches columns that were saved empty once
 * the configuration is known.
 */
package com.quatato.android.infrastructure.features.interactions.offline

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.monads.Either
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.COLUMN_ID
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.COLUMN_REQUEST
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.COLUMN_SITE_KEY
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.COLUMN_THINSTANCE
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.COLUMN_TIMESTAMP
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.COLUMN_TOUCHPOINT
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.COLUMN_TYPE
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements.TABLE
import com.quatato.android.infrastructure.sqlite.toSequence
import com.quatato.android.infrastructure.sqlite.transaction
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import java.net.URI

/**
 * The offline queue in the SDK's SQLite database.
 */
class SQLiteOfflineInteractionsDAO(
    private val database: SQLiteDatabase,
    private val logger: Logger
) : OfflineInteractionsDao {

    override fun save(entity: OfflineInteractionEntity): Either<Exception, Boolean> =
        database.transaction { db ->
            val values = ContentValues().apply {
                // The type is stored by ordinal, so reordering OfflineRequestType changes the
                // meaning of rows already saved; on reading, an out-of-range number becomes
                // UNKNOWN.
                put(COLUMN_TYPE, entity.type.ordinal)
                put(COLUMN_REQUEST, entity.request)
                put(COLUMN_TIMESTAMP, entity.timestamp)
                put(COLUMN_SITE_KEY, entity.siteKey)
                put(COLUMN_THINSTANCE, entity.thinstance)
                put(COLUMN_TOUCHPOINT, entity.touchpoint)
            }
            // insertOrThrow throws on failure instead of returning -1, so an error reaches the
            // result as a Left; any inserted row id yields true.
            db.insertOrThrow(TABLE, null, values) != -1L
        }.also { logFailure(it) }

    override fun forEachMatching(
        siteKey: SiteKey?,
        thinstance: Thinstance?,
        predicate: (OfflineInteractionEntity) -> Unit
    ): Either<Exception, Int> = com.quatato.android.domain.monads.runCatching {
        database.query(
            TABLE, null,
            "$COLUMN_SITE_KEY = ? AND $COLUMN_THINSTANCE = ?",
            arrayOf(siteKey?.key.orEmpty(), thinstance?.uri?.toString().orEmpty()),
            null, null, "$COLUMN_ID ASC"
        ).use { cursor ->
            // Entities are read first so the predicate may delete rows without disturbing the
            // cursor.
            val entities = cursor.toSequence().map { row ->
                OfflineInteractionEntity(
                    id = row.getLong(row.getColumnIndexOrThrow(COLUMN_ID)),
                    type = OfflineRequestType.values()
                        .getOrElse(row.getInt(row.getColumnIndexOrThrow(COLUMN_TYPE))) { OfflineRequestType.UNKNOWN },
                    request = row.getString(row.getColumnIndexOrThrow(COLUMN_REQUEST)),
                    timestamp = row.getLong(row.getColumnIndexOrThrow(COLUMN_TIMESTAMP)),
                    siteKey = row.getString(row.getColumnIndexOrThrow(COLUMN_SITE_KEY)),
                    thinstance = row.getString(row.getColumnIndexOrThrow(COLUMN_THINSTANCE)),
                    touchpoint = row.getString(row.getColumnIndexOrThrow(COLUMN_TOUCHPOINT))
                )
            }.toList()
            entities.forEach(predicate)
            // The result is the number of rows handed to the predicate, which is zero when none
            // match.
            entities.size
        }
    }.also { logFailure(it) }

    override fun deleteById(id: Long): Either<Exception, Boolean> =
        com.quatato.android.domain.monads.runCatching {
            // An id with no row gives false, not an error.
            database.delete(TABLE, "$COLUMN_ID = ?", arrayOf(id.toString())) > 0
        }.also { logFailure(it) }

    override fun deleteAll(): Either<Exception, Boolean> =
        com.quatato.android.domain.monads.runCatching {
            // Removes the rows of every site key and thinstance; the result is true whenever no
            // exception is thrown.
            database.delete(TABLE, null, null)
            true
        }.also { logFailure(it) }

    override fun updatePlaceholders(
        siteKey: SiteKey?,
        thinstance: Thinstance?,
        touchpoint: URI?
    ): Either<Exception, Int> = database.transaction { db ->
        var updated = 0
        listOf(
            COLUMN_SITE_KEY to siteKey?.key,
            COLUMN_THINSTANCE to thinstance?.uri?.toString(),
            COLUMN_TOUCHPOINT to touchpoint?.toString()
        ).forEach { (column, value) ->
            if (!value.isNullOrEmpty()) {
                val values = ContentValues().apply { put(column, value) }
                // The count adds up the rows changed per column. For example, with site key s1, no
                // thinstance and touchpoint t1, a row empty in both site key and touchpoint counts
                // 2.
                updated += db.update(TABLE, values, "$column = ?", arrayOf(""))
            }
        }
        updated
    }.also { logFailure(it) }

    private fun logFailure(result: Either<Exception, *>) {
        // Only a Left is logged; the same result is returned to the caller either way.
        if (result is Either.Left) {
            logger.error(result.left)
        }
    }
}
