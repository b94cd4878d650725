/*
 * Wraps SQLiteOpenHelper. A new file runs every schema statement in list order, and an upgrade
 * runs the matching migrations in ascending fromVersion order, stopping at the first one that
 * fails.
 */
package com.quatato.android.infrastructure.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.monads.Either

/**
 * Creates the SDK database from [statements] and brings an older file up to [version] with the
 * [migrations] whose steps lie between the old and the new version, in order.
 */
class QuatatoSQLiteDatabase(
    context: Context,
    name: String,
    version: Int,
    private val statements: List<String>,
    private val migrations: List<SqliteMigration>,
    private val logger: Logger
) : SQLiteOpenHelper(context, name, null, version) {

    override fun onCreate(db: SQLiteDatabase) {
        // The statements run one by one in list order, so a table has to be created before any
        // statement that refers to it.
        statements.forEach { db.execSQL(it) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Keeps only migrations whose whole range lies inside oldVersion to newVersion. For
        // example, upgrading 2 to 4 keeps 2→3 and 3→4 but drops 1→3 and 3→5.
        migrations
            .filter { it.fromVersion() >= oldVersion && it.toVersion() <= newVersion }
            .sortedBy { it.fromVersion() }
            .forEach { migration ->
                val result = migration.migrate(db)
                if (result is Either.Left) {
                    logger.error(result.left)
                    // Throwing ends onUpgrade before the remaining migrations run, and
                    // SQLiteOpenHelper then does not record newVersion, so the file stays at its
                    // old version.
                    throw result.left
                }
            }
    }
}
