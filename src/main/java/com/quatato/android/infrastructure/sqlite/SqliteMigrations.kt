/*
 * Builds a new list of migration instances on every read, in declaration order.
 */
package com.quatato.android.infrastructure.sqlite

val allMigrations: List<SqliteMigration>
    get() = listOf(
        SQLiteMigration_1_2(),
        SQLiteMigration_2_3()
    )
