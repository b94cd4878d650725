package com.quatato.android.infrastructure.sqlite

import android.database.sqlite.SQLiteDatabase
import com.quatato.android.domain.monads.Either
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements

/**
 * Version 2 keeps, for each queued request, the site key and thinstance it belongs to; rows of
 * version 1 get '' and are filled by updatePlaceholders.
 */
class SQLiteMigration_1_2 : SqliteMigration {
    override fun fromVersion() = 1
    override fun toVersion() = 2

    /**
     * A null db gives Right(false). That is not a Left, so onUpgrade goes on without throwing.
     */
    override fun migrate(db: SQLiteDatabase?): Either<Exception, Boolean> =
        db?.transaction {
            // Both columns are plain text columns; the rows that already exist get '' in them.
            it.execSQL(alterTableClause + OfflineStatements.TABLE + addColumnClause + OfflineStatements.COLUMN_SITE_KEY + textColumnDefinition)
            it.execSQL(alterTableClause + OfflineStatements.TABLE + addColumnClause + OfflineStatements.COLUMN_THINSTANCE + textColumnDefinition)
            true
        } ?: Either.Right(false)
}
