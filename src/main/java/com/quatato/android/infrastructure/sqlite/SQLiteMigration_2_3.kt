/*
 * Moves the offline request table from schema version 2 to 3 by adding one text column inside a
 * transaction.
 */
package com.quatato.android.infrastructure.sqlite

import android.database.sqlite.SQLiteDatabase
import com.quatato.android.domain.monads.Either
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements

/**
 * Version 3 adds the touchpoint of each queued request; rows of version 2 get ''.
 */
class SQLiteMigration_2_3 : SqliteMigration {
    override fun fromVersion() = 2
    override fun toVersion() = 3

    /**
     * A null database gives Right(false) without touching anything; otherwise the transaction's
     * result is returned, which is true once the column is added.
     */
    override fun migrate(db: SQLiteDatabase?): Either<Exception, Boolean> =
        db?.transaction {
            it.execSQL(alterTableClause + OfflineStatements.TABLE + addColumnClause + OfflineStatements.COLUMN_TOUCHPOINT + textColumnDefinition)
            true
        } ?: Either.Right(false)
}
