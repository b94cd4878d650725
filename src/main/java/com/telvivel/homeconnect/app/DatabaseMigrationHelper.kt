/*
 * Upgrades the local greenDAO database. A database older than the baseline schema is dropped and
 * recreated, while a newer one is walked forward one version at a time through a table of numbered
 * migration steps. Each step adds tables or columns, or rebuilds a table by copying rows.
 * Connections that can write also turn off SQLite's automatic indexing when opened.
 */
package com.telvivel.homeconnect.app

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.telvivel.homeconnect.app.model.dao.AccountDao
import com.telvivel.homeconnect.app.model.dao.DaoMaster
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramBlacklistDao
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramDao
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramGroupDao
import com.telvivel.homeconnect.app.model.dao.HomeApplianceDataDao
import com.telvivel.homeconnect.app.model.dao.LastUsedProgramDao
import com.telvivel.homeconnect.app.model.dao.MediaDao
import com.telvivel.homeconnect.app.model.dao.MediaImageHashDao
import com.telvivel.homeconnect.app.model.dao.MediaMetaDataDao
import com.telvivel.homeconnect.app.model.dao.PushNotificationCategoryDao
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettingsDao
import com.telvivel.homeconnect.app.model.dao.UserDao
import org.greenrobot.greendao.database.Database

class DatabaseMigrationHelper(context: Context?, name: String?) : DaoMaster.OpenHelper(context, name) {

    /**
     * For example, old 6004 is below 6005, so every table is dropped and onCreate builds the
     * current schema with no steps run; old 6005 to new 6301 runs steps 6006 through 6301 in
     * ascending order, and of these only 6006, 6201, 6202, 6203, 6300 and 6301 match a case.
     */
    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        if (oldVersion < SCHEMA_VERSION) {
            Log.i(TAG, "Dropping all tables when migrating from schema version $oldVersion")
            // The true flag makes each drop use IF EXISTS, so tables missing from an old database
            // do not make the drop fail.
            DaoMaster.dropAllTables(db, true)
            onCreate(db)
        } else {
            Log.i(TAG, "onUpgrade from version: $oldVersion to: $newVersion")
            // The range includes both ends, so oldVersion itself is skipped as already applied and
            // newVersion is applied; when old equals new the range is empty and nothing runs.
            for (migrationCounter in oldVersion + 1..newVersion) {
                migrateSchema(db, migrationCounter)
            }
        }
    }

    /**
     * Applies the single step numbered migrateVersion. The order of the when branches does not
     * matter, since the ascending loop in onUpgrade sets the order, so 6401 runs before 6501 even
     * though it is listed after 7300.
     */
    private fun migrateSchema(db: Database, migrateVersion: Int) {
        // only log when new migration is available
        var applyMigration = true
        when (migrateVersion) {
            6300 -> {
                // Backup Appliance Data table, create the new one, insert the existing rows, drop the backup table again
                db.execSQL("ALTER TABLE \"HOME_APPLIANCE_DATA\" RENAME TO " + HomeApplianceDataDao.TABLENAME + "_OLD")
                // The true flag adds IF NOT EXISTS, so the new table is built from the current DAO
                // definition while the renamed table still holds the old rows.
                HomeApplianceDataDao.createTable(db, true)
                // Only these columns are copied; any column of the new table missing from this
                // list gets its default or null in the copied rows.
                val oldFields = """${HomeApplianceDataDao.Properties.accountPk.columnName},
                                ${HomeApplianceDataDao.Properties.dishwasherTabCounterDataPk.columnName},
                                ${HomeApplianceDataDao.Properties.nestHomeApplianceDataPk.columnName},
                                ${HomeApplianceDataDao.Properties.pushConfigurationPk.columnName},
                                ${HomeApplianceDataDao.Properties.homeApplianceComInformationPk.columnName},
                                ${HomeApplianceDataDao.Properties.playlistPk.columnName},
                                ${HomeApplianceDataDao.Properties.objectRecognitionSettingsPk.columnName},
                                ${HomeApplianceDataDao.Properties.amazonDashSettingsPk.columnName},
                                ${HomeApplianceDataDao.Properties.primaryKey.columnName},
                                ${HomeApplianceDataDao.Properties.alias.columnName},
                                ${HomeApplianceDataDao.Properties.ddfRevision.columnName},
                                ${HomeApplianceDataDao.Properties.ddfVersion.columnName},
                                ${HomeApplianceDataDao.Properties.identifier.columnName},
                                ${HomeApplianceDataDao.Properties.info.columnName},
                                ${HomeApplianceDataDao.Properties.brand.columnName},
                                ${HomeApplianceDataDao.Properties.recentlyUsedWlanSsid.columnName},
                                ${HomeApplianceDataDao.Properties.recentlyUsedNetworkAddress.columnName},
                                ${HomeApplianceDataDao.Properties.vib.columnName},
                                ${HomeApplianceDataDao.Properties.type.columnName},
                                ${HomeApplianceDataDao.Properties.eNumber.columnName},
                                ${HomeApplianceDataDao.Properties.mac.columnName},
                                ${HomeApplianceDataDao.Properties.customerIndex.columnName},
                                ${HomeApplianceDataDao.Properties.serialNumber.columnName},
                                ${HomeApplianceDataDao.Properties.zNumber.columnName},
                                ${HomeApplianceDataDao.Properties.fdString.columnName},
                                ${HomeApplianceDataDao.Properties.versionLabel.columnName},
                                ${HomeApplianceDataDao.Properties.redLabels.columnName},
                                ${HomeApplianceDataDao.Properties.tls.columnName},
                                ${HomeApplianceDataDao.Properties.demo.columnName}"""
                // The same column list is used for the insert target and the select, so values are
                // matched by position.
                db.execSQL("""
                            INSERT INTO "HOME_APPLIANCE_DATA" ($oldFields)
                            SELECT $oldFields
                            FROM ${HomeApplianceDataDao.TABLENAME}_OLD
                        """.trimIndent())
                db.execSQL("DROP TABLE IF EXISTS " + HomeApplianceDataDao.TABLENAME + "_OLD")
                // The replenishment settings table is created in the same step, so databases
                // upgraded past 6300 gain it here.
                ReplenishmentSettingsDao.createTable(db, true)
            }
            6301 -> {
                db.execSQL("ALTER TABLE \"FAVORITE_PROGRAM\" ADD " + FavoriteProgramDao.Properties.showOnHome.columnName + " BOOLEAN")
            }
            6302 -> {
                FavoriteProgramBlacklistDao.createTable(db, true)
                // The new blacklist table and the account's link column are added together in one
                // step.
                db.execSQL("ALTER TABLE \"ACCOUNT\" ADD " + AccountDao.Properties.accountFavoriteProgramBlacklistPK.columnName + " BOOLEAN")
            }
            6501 -> {
                db.execSQL("ALTER TABLE \"FAVORITE_PROGRAM\" ADD " + FavoriteProgramDao.Properties.creationDate.columnName + " LONG")
                db.execSQL("ALTER TABLE \"FAVORITE_PROGRAM\" ADD " + FavoriteProgramDao.Properties.haFavorite.columnName + " BOOLEAN")
                db.execSQL("ALTER TABLE \"FAVORITE_PROGRAM\" ADD " + FavoriteProgramDao.Properties.favoriteSlot.columnName + " STRING")
            }
            6502 -> {
                db.execSQL("ALTER TABLE \"USER\" ADD " + UserDao.Properties.ciamId.columnName + " STRING")
            }
            7300 -> {
                FavoriteProgramGroupDao.createTable(db, true)
                db.execSQL("ALTER TABLE \"FAVORITE_PROGRAM\" ADD " + FavoriteProgramDao.Properties.favoriteProgramGroupPk.columnName + " STRING")
            }
            // Create media and mediaMetadata tables
            6401 -> {
                MediaDao.createTable(db, true)
                MediaMetaDataDao.createTable(db, true)
            }
            // Create last used program table
            6006 -> LastUsedProgramDao.createTable(db, true)
            6201 -> {
                PushNotificationCategoryDao.createTable(db, true)
            }
            // Matches with no work, so it counts as applied and is logged rather than falling to
            // the else branch.
            6202 -> {
            }
            6203 -> FavoriteProgramDao.createTable(db, true)
            7000 -> {
                db.execSQL("ALTER TABLE \"FAVORITE_PROGRAM\" ADD " + FavoriteProgramDao.Properties.color.columnName + " STRING")
            }

            7001 -> {
                MediaImageHashDao.createTable(db, true)
                // Checking first makes this step safe to run on a database that already has the
                // column, where SQLite would reject a second ADD of the same name.
                if (!hasColumn(db, MediaDao.TABLENAME, MediaDao.Properties.mediaMediaImageHashPK.columnName)) {
                    db.execSQL("ALTER TABLE \"MEDIA\" ADD " + MediaDao.Properties.mediaMediaImageHashPK.columnName + " STRING")
                }
            }

            7002 -> {
                if (!hasColumn(db, MediaDao.TABLENAME, MediaDao.Properties.previewImageIdentifier.columnName)) {
                    db.execSQL("ALTER TABLE \"MEDIA\" ADD " + MediaDao.Properties.previewImageIdentifier.columnName + " STRING")
                }
            }

            else -> {
                // Versions with no step are skipped silently; only matched versions are logged
                // below.
                applyMigration = false
            }
        }
        if (applyMigration) {
            Log.i(TAG, "Applying migrating schema for migrateVersion version: $migrateVersion")
        }
    }

    private fun hasColumn(db: Database, table: String, column: String): Boolean {
        // The use block closes the cursor on both the early return and the normal exit.
        db.rawQuery("PRAGMA table_info(\"$table\")", null).use { cursor ->
            val nameIndex = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                if (cursor.getString(nameIndex) == column) return true
            }
        }
        return false
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        if (!db.isReadOnly) {
            // Stops SQLite from building temporary automatic indexes for queries that lack a
            // matching index.
            db.execSQL("PRAGMA automatic_index = off;")
        }
    }

    companion object {
        private const val TAG = "greenDAO"
        /**
         * Baseline schema version: any stored version below it is rebuilt from scratch instead of
         * migrated.
         */
        private const val SCHEMA_VERSION = 6005
    }
}
