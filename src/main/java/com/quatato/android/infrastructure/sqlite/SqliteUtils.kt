/*
 * Supplies SQL clause fragments for table statements, plus helpers to walk a cursor lazily and to
 * run a block inside a transaction returning Either.
 */
package com.quatato.android.infrastructure.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.runCatching

const val createTableClause = " CREATE TABLE "
const val alterTableClause = "ALTER TABLE "
const val addColumnClause = " ADD COLUMN "
const val textColumnDefinition = " TEXT COLLATE LOCALIZED NOT NULL DEFAULT ''"

// Yields the same cursor, moved to its next row, until no rows are left
fun Cursor.toSequence(): Sequence<Cursor> =
    generateSequence {
        // Every element is the same cursor object, so read a row's values before pulling the next
        // one.
        if (this.moveToNext()) {
            this
        } else {
            null
        }
    }


fun <T> SQLiteDatabase.transaction(block: (SQLiteDatabase) -> T): Either<Exception, T> =
    com.quatato.android.domain.monads.runCatching {
        try {
            this.beginTransaction()
            val result = block(this)
            // Skipped when block throws, so endTransaction rolls the work back and the exception
            // propagates to runCatching.
            this.setTransactionSuccessful()
            result
        } finally {
            this.endTransaction()
        }
    }
