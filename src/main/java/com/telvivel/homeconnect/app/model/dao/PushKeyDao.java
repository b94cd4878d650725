/*
 * Stores PushKeyCategoryEntity objects in the PUSH_KEY table through greenDAO. The entity's value
 * is the text primary key, and PUSH_CONFIGURATION_PK links each row to a push configuration.
 * bindValues writes three parameters in column order, and readEntity builds or refreshes entities
 * from a cursor at a given offset. The joined reads share one cached SELECT that LEFT JOINs
 * PUSH_CONFIGURATION and hand the trailing columns to the push configuration DAO.
 * findByPushConfigurationPk instead runs a separately cached greenDAO query. The joined reads and
 * attachEntity go through daoSession, which only the two-argument constructor sets.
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
 * DAO for table "PUSH_KEY".
*/
public class PushKeyDao extends AbstractDao<PushKeyCategoryEntity, String> {

    /**
     * The SQL strings below write PUSH_KEY literally rather than using this constant.
     */
    public static final String TABLENAME = "PUSH_KEY";

    /**
     * Properties of entity PushKeyCategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable and the offsets readEntity reads.
         * Plus one, they give the parameter indexes bindValues binds.
         */
        public final static Property PushConfigurationPK = new Property(0, String.class, "pushConfigurationPK", false, "PUSH_CONFIGURATION_PK");
        /**
         * This is the only primary-key property; readKey reads it at offset plus 1.
         */
        public final static Property PushKeyId = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        /**
         * This property is named Label but maps the KEY column, reached through getLabel and
         * setLabel.
         */
        public final static Property Label = new Property(2, String.class, "key", false, "KEY");
    }

    private DaoSession daoSession;

    /**
     * Built once by findByPushConfigurationPk under this DAO's monitor, then reused with a new
     * parameter on each call.
     */
    private Query<PushKeyCategoryEntity> configurationPkQuery;

    /**
     * Joined SELECT cache, filled on the first getSelectSql call.
     */
    private String selectSql;

    public PushKeyDao(DaoConfig config) {
        super(config);
    }
    
    public PushKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_KEY\"";
        db.execSQL(sql);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRIMARY_KEY is NOT NULL. The link and KEY columns may hold NULL, which readEntity
        // and bindValues handle with null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_KEY\" (" + //
                "\"PUSH_CONFIGURATION_PK\" TEXT," + // 0: pushConfigurationPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"KEY\" TEXT);"); // 2: key
    }

    /** @inheritdoc */
    @Override
    public String getKey(PushKeyCategoryEntity entity) {
        if(entity != null) {
            // The key comes from getValue, the same value bindValues writes into PRIMARY_KEY.
            return entity.getValue();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds (once) the SELECT that also reads the joined push configuration columns. */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // PushConfigurationDao defines three columns, so a joined row has six: indexes 0 to 2
            // for the push key and 3 to 5 for its configuration.
            SqlUtils.appendColumns(builder, "T0", daoSession.getPushConfigurationDao().getAllColumns());
            builder.append(" FROM PUSH_KEY T");
            // Push keys without a matching configuration still appear, with all configuration
            // columns NULL.
            builder.append(" LEFT JOIN PUSH_CONFIGURATION T0 ON T.\"PUSH_CONFIGURATION_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(PushKeyCategoryEntity entity) {
        // Always throws, for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Reads all rows of a cursor created from {@link #getSelectSql()}. */
    public List<PushKeyCategoryEntity> loadAllJoinedFromCursor(Cursor cursor) {
        // The row count presizes the result list and the identity scope.
        int count = cursor.getCount();
        List<PushKeyCategoryEntity> list = new ArrayList<PushKeyCategoryEntity>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            IdentityScope<String, PushKeyCategoryEntity> identityScope = this.identityScope;
            if(identityScope != null) {
                // Locking once for the whole loop is why each row below is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentJoined(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    // The lock is released before any failure propagates, so a bad row cannot
                    // leave the scope locked.
                    IdentityScope<String, PushKeyCategoryEntity> identityScope2 = this.identityScope;
                    if(identityScope2 != null) {
                        identityScope2.unlock();
                    }
                    throw e;
                }
            } while (moveToNext);
            // Releases the lock taken before the loop once every row has been read.
            IdentityScope<String, PushKeyCategoryEntity> identityScope2 = this.identityScope;
            if(identityScope2 != null) {
                identityScope2.unlock();
            }
        }

        return list;
    }
    
    /** Reads the current row together with its joined push configuration. */
    protected PushKeyCategoryEntity loadCurrentJoined(Cursor cursor, boolean lock) {
        // This table's three columns are read from offset 0; lock decides whether loadCurrent
        // locks the identity scope itself.
        PushKeyCategoryEntity entity = loadCurrent(cursor, 0, lock);
        // The offset is 3 here, where the PUSH_CONFIGURATION columns start in the joined row.
        int offset = getAllColumns().length;

        // PushConfigurationDao reads the configuration from columns 3 to 5 of the same row; the
        // result is stored on the push key through setPushKey.
        PushConfiguration pushKey = loadCurrentOther(daoSession.getPushConfigurationDao(), cursor, offset);
        entity.setPushKey(pushKey);
       
        return entity;    
    }

    /** Loads a single entity with its joined data by primary key. */
    public PushKeyCategoryEntity loadJoinedByKey(Long key) {
        // Throws unless exactly one primary-key column exists.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The Long key is bound as its decimal string, so key 7 is matched against the text
        // primary key "7".
        final String[] selectArgs = {key.toString()};
        Cursor cursor = db.rawQuery(sql, selectArgs);
        try {
            if (cursor.moveToFirst()) {
                // After moveToFirst, isLast is true only for a one-row result; more rows end in an
                // IllegalStateException with the count.
                if (cursor.isLast()) {
                    return loadCurrentJoined(cursor, true);
                } else {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
            } else {
                return null;
            }
        } finally {
            // Closing in finally covers the single-row, empty and exception paths alike.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and closes the cursor. */
    protected List<PushKeyCategoryEntity> loadAllFromCursorAndClose(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
 /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PushKeyCategoryEntity> queryWhere(String where, String... selectionArg) {
        // The caller's text follows the SELECT verbatim, with T for PUSH_KEY and T0 for
        // PUSH_CONFIGURATION, and selectionArg fills its ? placeholders in order. The cursor is
        // closed by loadAllFromCursorAndClose.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadAllFromCursorAndClose(cursor);
    }
 

    /** @inheritdoc */
    @Override
    protected final void attachEntity(PushKeyCategoryEntity entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, which is null if the DAO came from the one-argument
        // constructor.
        entity.attachDaoSession(daoSession);
    }
    
    @Override
    public PushKeyCategoryEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: the link column, then the primary key read without a null
        // check since it is NOT NULL, then KEY.
        return new PushKeyCategoryEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pushConfigurationPK
                cursor.getString(offset + 1), // primaryKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // key
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushKeyCategoryEntity entity, int offset) {
        // Column 0, the PUSH_CONFIGURATION_PK link, goes to setPushKeyId; column 1, the primary
        // key, goes to setValue.
        entity.setPushKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PushKeyCategoryEntity entity, long rowId) {
        // The text key is already on the entity, so the SQLite row id plays no part.
        return entity.getValue();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 1); // primaryKey
    }

    /** Loads all entities whose PUSH_CONFIGURATION_PK equals the given value. */
    public List<PushKeyCategoryEntity> findByPushConfigurationPk(String pushConfigurationPk) {
        // The synchronized block guards only the one-time build, so two threads cannot both create
        // the shared query.
        synchronized (this) {
            if (configurationPkQuery == null) {
                QueryBuilder<PushKeyCategoryEntity> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, which each call fills with
                // setParameter instead of rebuilding the query.
                queryBuilder.where(Properties.PushConfigurationPK.eq(null));
                configurationPkQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting parameter 0
        // does not disturb callers on other threads.
        Query<PushKeyCategoryEntity> query = configurationPkQuery.forCurrentThread();
        query.setParameter(0, pushConfigurationPk);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushKeyCategoryEntity entity) {
    
        // Clearing prevents a reused statement from keeping an earlier entity's values; unbound
        // parameters store NULL.
        stmt.clearBindings();
 
        String pushConfigurationPK = entity.getPushKeyId();
        // A null link leaves parameter 1 unbound, so PUSH_CONFIGURATION_PK is stored as NULL.
        if (pushConfigurationPK != null) {
            stmt.bindString(1, pushConfigurationPK);
        }
 
        // The primary key is bound unconditionally, and Android's bindString rejects null, so
        // getValue must be set before any write.
        stmt.bindString(2, entity.getValue());
 
        String eventCategory = entity.getLabel();
        if (eventCategory != null) {
            stmt.bindString(3, eventCategory);
        }
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushKeyCategoryEntity entity) {    
        // Mirrors the SQLiteStatement version for greenDAO's Database abstraction; both must bind
        // the same indexes.
        stmt.clearBindings();
 
        String pushConfigurationPK = entity.getPushKeyId();
        if (pushConfigurationPK != null) {
            stmt.bindString(1, pushConfigurationPK);
        }
 
        stmt.bindString(2, entity.getValue());
 
        String eventCategory = entity.getLabel();
        if (eventCategory != null) {
            stmt.bindString(3, eventCategory);
        }
    }

}
