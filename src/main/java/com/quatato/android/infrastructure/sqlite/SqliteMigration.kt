/*
 * Declares one schema migration step: its start and target versions, and a migrate call yielding
 * an Exception or a Boolean.
 */
package com.quatato.android.infrastructure.sqlite

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.VisibleForTesting
import com.quatato.android.domain.monads.Either

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
interface SqliteMigration {
    fun fromVersion(): Int
    fun toVersion(): Int
    fun migrate(db: SQLiteDatabase?): Either<Exception, Boolean>
}
