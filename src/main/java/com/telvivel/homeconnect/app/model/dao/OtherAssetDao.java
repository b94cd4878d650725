/*
 * Maps OtherAsset entities to the OTHER_ASSET table through greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity's fields into a statement in column order, and
 * the readEntity overloads and readKey rebuild an entity from a cursor using the same ordinals.
 * The text PRIMARY_KEY column is the entity key, and the caller sets it rather than the database.
 * Two cached parameterised queries select rows by account or by home appliance reference. The deep
 * methods join ACCOUNT and HOME_APPLIANCE_DATA in one SELECT and read the related rows through the
 * DaoSession passed to the two-argument constructor.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "OTHER_ASSET".
*/
public class OtherAssetDao extends AbstractDao<OtherAsset, String> {

    public static final String TABLENAME = "OTHER_ASSET";

    /**
     * Properties of entity OtherAsset.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, and the fourth marks the primary
         * key. The ordinal must match the column order in createTable, the bind index minus one in
         * bindValues, and the cursor offset in readEntity.
         */
        public final static Property AccountPK = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property HomeAppliancePK = new Property(1, String.class, "homeAppliancePK", false, "HOME_APPLIANCE_PK");
        public final static Property PrimaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property HomeApplianceId = new Property(4, String.class, "homeApplianceId", false, "HOME_APPLIANCE_ID");
        public final static Property Key = new Property(5, String.class, "key", false, "KEY");
        /**
         * DataUpdated is a nullable Boolean stored as INTEGER 1, 0 or NULL. FileDownloaded is a
         * primitive boolean backed by a NOT NULL column.
         */
        public final static Property DataUpdated = new Property(6, Boolean.class, "dataUpdated", false, "DATA_UPDATED");
        public final static Property FileDownloaded = new Property(7, boolean.class, "fileDownloaded", false, "FILE_DOWNLOADED");
    }

    /**
     * Only the two-argument constructor sets this; attachEntity and every deep method read related
     * DAOs through it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeepSql;

    /**
     * Each query is built on the first call of its queryBy method and reused with a new parameter
     * on every later call.
     */
    private Query<OtherAsset> accountQuery;
    private Query<OtherAsset> homeApplianceQuery;

    public OtherAssetDao(DaoConfig config) {
        super(config);
    }
    
    public OtherAssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists the IF NOT EXISTS guard applies to both the table and the index. The
        // unique index on HOME_APPLIANCE_ID and KEY makes an insert fail when another row already
        // has the same pair. SQLite treats NULLs as distinct, so rows with a NULL in either column
        // never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"OTHER_ASSET\" (" + //
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"HOME_APPLIANCE_PK\" TEXT," + // 1: homeAppliancePK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"DATA\" TEXT," + // 3: data
                "\"HOME_APPLIANCE_ID\" TEXT," + // 4: homeApplianceId
                "\"KEY\" TEXT," + // 5: key
                "\"DATA_UPDATED\" INTEGER," + // 6: dataUpdated
                "\"FILE_DOWNLOADED\" INTEGER NOT NULL );"); // 7: fileDownloaded
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_OTHER_ASSET_HOME_APPLIANCE_ID_KEY ON OTHER_ASSET" +
                " (\"HOME_APPLIANCE_ID\",\"KEY\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTHER_ASSET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OtherAsset entity) {
        // The statement is reused, so clearing first matters: any parameter skipped below for a
        // null field is bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
 
        String homeAppliancePK = entity.getApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(2, homeAppliancePK);
        }
        // The asset key has no null branch because PRIMARY_KEY is NOT NULL, so the entity must
        // carry its key before insert or update.
        stmt.bindString(3, entity.getAssetKey());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        // Bind indices are one-based and follow column order. So getFileName lands in
        // HOME_APPLIANCE_ID (index 5) and getFileType lands in KEY (index 6).
        String homeApplianceId = entity.getFileName();
        if (homeApplianceId != null) {
            stmt.bindString(5, homeApplianceId);
        }
 
        String key = entity.getFileType();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        // A null flag stays unbound and is stored as NULL; true becomes 1 and false becomes 0.
        Boolean dataUpdated = entity.getValueTrue();
        if (dataUpdated != null) {
            stmt.bindLong(7, dataUpdated ? 1L: 0L);
        }
        stmt.bindLong(8, entity.isFileDownloadedValue() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OtherAsset entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // the two must stay in step.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
 
        String homeAppliancePK = entity.getApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(2, homeAppliancePK);
        }
        stmt.bindString(3, entity.getAssetKey());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String homeApplianceId = entity.getFileName();
        if (homeApplianceId != null) {
            stmt.bindString(5, homeApplianceId);
        }
 
        String key = entity.getFileType();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        Boolean dataUpdated = entity.getValueTrue();
        if (dataUpdated != null) {
            stmt.bindLong(7, dataUpdated ? 1L: 0L);
        }
        stmt.bindLong(8, entity.isFileDownloadedValue() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(OtherAsset entity) {
        super.attachEntity(entity);
        // Hands the session to each entity the base class attaches, so the entity can resolve its
        // own relations.
        entity.attachSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 2 is PRIMARY_KEY. The offset shifts it when the entity's columns do not start at
        // cursor column 0, as in joined results.
        return cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public OtherAsset readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 7. Nullable columns are checked with isNull, so a NULL
        // DATA_UPDATED becomes null rather than false. The key and FILE_DOWNLOADED are read
        // directly as NOT NULL columns.
        OtherAsset entity = new OtherAsset( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homeAppliancePK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // homeApplianceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // key
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // dataUpdated
            cursor.getShort(offset + 7) != 0 // fileDownloaded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtherAsset entity, int offset) {
        // Writes the same columns into an existing instance, keeping the column-to-setter mapping
        // of the constructor call above, e.g. HOME_APPLIANCE_ID into setFileName.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplianceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssetKey(cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValueTrue(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFileDownloaded(cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(OtherAsset entity, long rowId) {
        // Unchanged, an Object
        return entity.getAssetKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OtherAsset entity) {
        if(entity != null) {
            return entity.getAssetKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OtherAsset entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query returning the assets that belong to the given account. */
    public List<OtherAsset> queryByAccountPK(String accountPK) {
        // Only the one-time build of the shared query is synchronized; each call then works on its
        // own copy from forCurrentThread(), so parameters from concurrent callers do not mix.
        synchronized (this) {
            if (accountQuery == null) {
                QueryBuilder<OtherAsset> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in ACCOUNT_PK = ?, which setParameter
                // fills on each call.
                queryBuilder.where(Properties.AccountPK.eq(null));
                accountQuery = queryBuilder.build();
            }
        }
        Query<OtherAsset> query = accountQuery.forCurrentThread();
        query.setParameter(0, accountPK);
        return query.list();
    }

    /** Internal query returning the assets that belong to the given home appliance. */
    public List<OtherAsset> queryByHomeAppliancePK(String homeAppliancePK) {
        // Same build-once pattern as queryByAccountPK, filtering on HOME_APPLIANCE_PK instead.
        synchronized (this) {
            if (homeApplianceQuery == null) {
                QueryBuilder<OtherAsset> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.HomeAppliancePK.eq(null));
                homeApplianceQuery = queryBuilder.build();
            }
        }
        Query<OtherAsset> query = homeApplianceQuery.forCurrentThread();
        query.setParameter(0, homeAppliancePK);
        return query.list();
    }

    /**
     * Builds SELECT T.cols, T0.cols, T1.cols FROM OTHER_ASSET T, left joining ACCOUNT on
     * ACCOUNT_PK and HOME_APPLIANCE_DATA on HOME_APPLIANCE_PK. An asset with no matching account
     * or appliance still comes back, with NULL columns for that side. The trailing space lets
     * callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The order of these three column groups fixes the offsets that loadCurrentDeep reads
            // from, so the two must change together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM OTHER_ASSET T");
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T1 ON T.\"HOME_APPLIANCE_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }
        
    /**
     * Reads one joined row in three parts. The asset comes from columns starting at 0, and the
     * account from offset 8, after the asset's eight columns. The appliance comes from offset 8
     * plus the account DAO's column count. Only the main entity's load uses the lock flag.
     */
    protected OtherAsset loadCurrentDeep(Cursor cursor, boolean lock) {
        OtherAsset entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));
        offset += daoSession.getAccountDao().getAllColumns().length;

        entity.setAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));

        return entity;    
    }

    /**
     * Loads one asset with its relations by appending WHERE T."PRIMARY_KEY"=? to the deep select
     * and passing the key's string form as the argument. It returns null for a null key or when no
     * row matches.
     */
    public OtherAsset loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            // If the first row is not also the last, more than one row matched, and the load
            // aborts with IllegalStateException instead of picking one.
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }

            // lock is true here because no batch lock is held around this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new OtherAsset objects. */
    public List<OtherAsset> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<OtherAsset> list = new ArrayList<OtherAsset>(count);
        
        // An empty cursor skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            IdentityScope<String, OtherAsset> identityScope = this.identityScope;
            if (identityScope != null) {
			    // The identity scope is locked once for the whole batch, with room reserved for
			    // count entries, so loadCurrentDeep runs with lock false. The finally block
			    // unlocks even if reading a row throws.
			    identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
    			if (identityScope != null) {
    				identityScope.unlock();
    			}
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor in every case, including when reading throws.
     */
    protected List<OtherAsset> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OtherAsset> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the trailing space of the deep select, so it should
        // begin with a clause such as WHERE. It refers to columns through the aliases T, T0 and
        // T1, and values go in selectionArg as ? arguments.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
