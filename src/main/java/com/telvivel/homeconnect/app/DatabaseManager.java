/*
 * Opens the app's greenDAO database once and exposes a synchronous DaoSession and an AsyncSession
 * built on it, so initialize must run before either getter returns non-null. On the first call it
 * moves any database stored under the legacy file name to the current name. It then opens the
 * database through DatabaseMigrationHelper, and if that throws SQLException it falls back to
 * greenDAO's DevOpenHelper.
 */
package com.telvivel.homeconnect.app;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvivel.homeconnect.app.model.dao.DaoMaster;
import com.telvivel.homeconnect.app.model.dao.DaoSession;

import java.io.File;

import org.greenrobot.greendao.async.AsyncSession;

public class DatabaseManager {

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private AsyncSession asyncSession;

	private static final String DATABASE_NAME = "homeConnect-db";

	private void migrateLegacyDatabase(Context context) {
		File file = context.getDatabasePath("HomeConnect.db");

		if (file != null) {

			String filePath = file.getPath();
			File journalFile = new File(filePath + "-journal");
			// For example, ".../databases/HomeConnect.db" maps to ".../databases/homeConnect-db"
			// in the same folder, and the journal file follows with "-journal" appended.
			File newFile = new File(filePath.replace("HomeConnect.db", DATABASE_NAME));

			// When no current database exists, the legacy database and its journal are renamed
			// into place. Otherwise the legacy copies are deleted and the current database is
			// kept. When there is no legacy file, renameTo and delete just return false.
			if (!newFile.exists()) {
				file.renameTo(newFile);
				journalFile.renameTo(new File(newFile.getPath() + "-journal"));
			} else {
				file.delete();
				journalFile.delete();
			}
		}
	}//end migrateLegacyDatabase

	public AsyncSession getAsyncSession () {
		return asyncSession;
	}

	public DaoSession getDaoSession() {

		return daoSession;
	}


	public void initialize(Context context) {

		// Because of this guard, later calls do nothing, and the migration and open happen only
		// once for each instance.
		if(daoMaster == null) {

			migrateLegacyDatabase(context);

			SQLiteOpenHelper helper = new DatabaseMigrationHelper(context, DATABASE_NAME);
			SQLiteDatabase db;

			try {
				db = helper.getWritableDatabase();
			} catch (SQLException e) {
				String message = "Error reading for database with exception : " + e.getMessage();
				Log.e("greenDAO", message);

				// greenDAO's DevOpenHelper drops and recreates all tables on a schema upgrade.
				DaoMaster.OpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME);
				db = devOpenHelper.getWritableDatabase();
			}

			daoMaster = new DaoMaster(db);
			daoSession = daoMaster.newSession();
			asyncSession = daoSession.startAsyncSession();

		} //end if
	} //end initialize

}
