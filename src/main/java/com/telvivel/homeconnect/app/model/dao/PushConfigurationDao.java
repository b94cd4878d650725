/*
 * Stores PushConfiguration entities in the PUSH_CONFIGURATION table through greenDAO, keyed by the
 * entity's configuration id as a text primary key. Inserts and updates go through bindValues,
 * which binds three parameters in column order, and readEntity rebuilds entities from a cursor at
 * a given offset. The joined reads share one cached SELECT that LEFT JOINs HOME_APPLIANCE_DATA, so
 * each row holds this table's columns followed by the appliance columns, which loadCurrentJoined
 * splits at that boundary. Those joined paths reach the appliance DAO through daoSession, so they
 * need the two-argument constructor.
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

/**
 * DAO for table "PUSH_CONFIGURATION".
*/
public class PushConfigurationDao extends AbstractDao<PushConfiguration, String> {

    /**
     * createTable, dropTable and getSelectSql write this table name as literal SQL instead of
     * using the constant, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "PUSH_CONFIGURATION";

    /**
     * Properties of entity PushConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order in createTable. readEntity reads at offset plus
         * the ordinal and bindValues binds at the ordinal plus one, so all three must change
         * together.
         */
        public final static Property HomeApplianceDataPK = new Property(0, String.class, "homeApplianceDataPK", false, "HOME_APPLIANCE_DATA_PK");
        /**
         * This is the only property marked as primary key, which gives the single-key case that
         * assertSinglePk in loadJoinedByKey requires.
         */
        public final static Property ConfigurationId = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        /**
         * This property is named Token but maps the HA_ID column, which the entity reaches through
         * getToken and setToken.
         */
        public final static Property Token = new Property(2, String.class, "haId", false, "HA_ID");
    }

    /**
     * This stays null when the one-argument constructor is used. getSelectSql and
     * loadCurrentJoined dereference it, so the joined reads then throw a NullPointerException.
     */
    private DaoSession daoSession;

    /**
     * Cache for the joined SELECT; it is null until the first getSelectSql call and is reused
     * afterwards.
     */
    private String selectSql;

    public PushConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    public PushConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_CONFIGURATION\" (" + //
                "\"HOME_APPLIANCE_DATA_PK\" TEXT," + // 0: homeApplianceDataPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"HA_ID\" TEXT);"); // 2: haId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_CONFIGURATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public String getKey(PushConfiguration entity) {
        if(entity != null) {
            // The key is the configuration id, the same value bindValues writes into PRIMARY_KEY.
            // A null entity gives a null key.
            return entity.getConfigurationId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds (once) the SELECT that also reads the joined home appliance data columns. */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The appliance columns follow this table's three, so every joined row carries
            // appliance data from index 3 onward. That is the offset loadCurrentJoined computes.
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM PUSH_CONFIGURATION T");
            // The LEFT JOIN keeps configurations whose HOME_APPLIANCE_DATA_PK is null or
            // unmatched; their T0 columns come back as SQL NULL.
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T0 ON T.\"HOME_APPLIANCE_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets loadJoinedByKey and queryWhere append a WHERE clause
            // directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(PushConfiguration entity) {
        // Every call throws, whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Reads all rows of a cursor created from {@link #getSelectSql()}. */
    public List<PushConfiguration> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PushConfiguration> list = new ArrayList<PushConfiguration>(count);
        
        // On an empty cursor moveToFirst returns false, so an empty list comes back and the
        // identity scope is never locked.
        if (cursor.moveToFirst()) {
            IdentityScope<String, PushConfiguration> identityScope = this.identityScope;
            if(identityScope != null) {
                // The scope lock is held for the whole loop, which is why each row is loaded with
                // lock set to false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentJoined(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    IdentityScope<String, PushConfiguration> identityScope2 = this.identityScope;
                    if(identityScope2 != null) {
                        identityScope2.unlock();
                    }
                    throw e;
                }
            } while (moveToNext);
            IdentityScope<String, PushConfiguration> identityScope2 = this.identityScope;
            if(identityScope2 != null) {
                identityScope2.unlock();
            }
        }

        return list;
    }
    
    /** Reads the current row together with its joined home appliance data. */
    protected PushConfiguration loadCurrentJoined(Cursor cursor, boolean lock) {
        PushConfiguration entity = loadCurrent(cursor, 0, lock);
        // The joined columns start right after this table's own columns: index 3 for the three
        // columns defined here.
        int offset = getAllColumns().length;

        // The appliance DAO reads its entity from the same row at that offset, and the result is
        // stored on the configuration.
        entity.setAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));
       
        return entity;    
    }

    /** Loads a single entity with its joined data by primary key. */
    public PushConfiguration loadJoinedByKey(Long key) {
        // Throws unless the DAO has exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The numeric key is bound as decimal text, so key 42 is compared as "42" against the TEXT
        // primary key.
        final String[] selectArgs = {key.toString()};
        Cursor cursor = db.rawQuery(sql, selectArgs);
        try {
            if (cursor.moveToFirst()) {
                // Right after moveToFirst, isLast is true only for a one-row cursor. Two or more
                // rows raise an IllegalStateException that reports the count.
                if (cursor.isLast()) {
                    // Passes true because, unlike the bulk loader, no identity-scope lock is held
                    // here.
                    return loadCurrentJoined(cursor, true);
                } else {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
            } else {
                return null;
            }
        } finally {
            // The cursor is closed on every path, including the exception path.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and closes the cursor. */
    protected List<PushConfiguration> loadAllFromCursorAndClose(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
 /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PushConfiguration> queryWhere(String where, String... selectionArg) {
        // The where text is appended verbatim after the SELECT, so it must bring its own keyword
        // and use the aliases T and T0. For example, "WHERE T.\"HA_ID\"=?" takes one argument.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadAllFromCursorAndClose(cursor);
    }
 

    /** @inheritdoc */
    @Override
    protected final void attachEntity(PushConfiguration entity) {
        super.attachEntity(entity);
        // The entity receives this DAO's session, which is null if the one-argument constructor
        // built the DAO.
        entity.attachSession(daoSession);
    }
    
    @Override
    public PushConfiguration readEntity(Cursor cursor, int offset) {
        // PRIMARY_KEY is read without a null check because the table declares it NOT NULL; the
        // other two columns map SQL NULL to null.
        return new PushConfiguration(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // homeApplianceDataPK
                cursor.getString(offset + 1), // primaryKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // haId
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushConfiguration entity, int offset) {
        entity.setApplianceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConfigurationId(cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PushConfiguration entity, long rowId) {
        // The key is the text id the entity already holds, so the SQLite row id is ignored.
        return entity.getConfigurationId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 1); // primaryKey
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushConfiguration entity) {
    
        // Clearing matters because statements are reused: any parameter skipped below is stored as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String applianceId = entity.getApplianceId();
        if (applianceId != null) {
            stmt.bindString(1, applianceId);
        }
 
        // The primary key is bound without a null check. Android's bindString rejects null with an
        // IllegalArgumentException, so an entity needs a configuration id before it is written.
        stmt.bindString(2, entity.getConfigurationId());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushConfiguration entity) {    
        // Same bindings as the SQLiteStatement version, for greenDAO's Database abstraction; the
        // two must stay in step.
        stmt.clearBindings();
 
        String applianceId = entity.getApplianceId();
        if (applianceId != null) {
            stmt.bindString(1, applianceId);
        }
 
        stmt.bindString(2, entity.getConfigurationId());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }

}
