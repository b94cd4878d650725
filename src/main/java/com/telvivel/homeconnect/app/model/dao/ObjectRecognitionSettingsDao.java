/*
 * Maps ObjectRecognitionSettings entities to a SQLite table through greenDAO, using a text primary
 * key stored in the second column. readEntity and bindValues share the column order fixed by
 * createTable and Properties, with two nullable flags stored as 0 or 1. Relation loads use one
 * cached LEFT JOIN select that appends the home appliance columns after this table's, and
 * loadCurrentWithRelations splits each row at this table's column count. The join, relation and
 * attach methods need the DaoSession passed to the two-argument constructor.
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
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "OBJECT_RECOGNITION_SETTINGS".
 */
public class ObjectRecognitionSettingsDao extends AbstractDao<ObjectRecognitionSettings, String> {

    public static final String TABLENAME = "OBJECT_RECOGNITION_SETTINGS";

    /**
     * Properties of entity ObjectRecognitionSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index used by readEntity (offset plus ordinal) and by
         * bindValues (ordinal plus one).
         */
        public final static Property homeAppliancePk = new Property(0, String.class, "homeAppliancePK", false, "HOME_APPLIANCE_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property isEnabled = new Property(2, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property notifications = new Property(3, Boolean.class, "notifications", false, "NOTIFICATIONS");
    }

    /**
     * Set only by the two-argument constructor; getSelectSql, loadCurrentWithRelations and
     * attachEntity dereference it.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by getSelectSql and reused for every relation query.
     */
    private String selectSql;


    public ObjectRecognitionSettingsDao(DaoConfig config) {
        super(config);
    }

    public ObjectRecognitionSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECT_RECOGNITION_SETTINGS\" (" +
                "\"HOME_APPLIANCE_PK\" TEXT," + // 0: applianceId
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: settingsId
                "\"IS_ENABLED\" INTEGER," + // 2: isEnabled
                "\"NOTIFICATIONS\" INTEGER);"); // 3: notificationEnabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECT_RECOGNITION_SETTINGS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public String getKey(ObjectRecognitionSettings entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getSettingsId();
        } else {
            return null;
        }
    }

    /**
     * Builds once and caches the SELECT that joins the home appliance table.
     */
    protected String getSelectSql() {
        // Unsynchronized lazy build; concurrent callers can only produce identical text.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns must come first, since loadCurrentWithRelations expects the
            // appliance columns to start right after them.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM OBJECT_RECOGNITION_SETTINGS T");
            // LEFT JOIN keeps settings rows with no matching appliance; the appliance columns then
            // come back NULL.
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T0 ON T.\"HOME_APPLIANCE_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ObjectRecognitionSettings entity) {
        // Every call throws, so nothing may rely on hasKey for this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");    
    }   

    public List<ObjectRecognitionSettings> loadAllWithRelationsFromCursor(Cursor cursor) {
        int first = cursor.getCount();
        List<ObjectRecognitionSettings> list = new ArrayList<>(first);
        
        if (cursor.moveToFirst()) {
            // One identity-scope lock covers the whole batch and is released in finally; an empty
            // cursor skips locking and returns an empty list.
            if (identityScope != null) { identityScope.lock(); identityScope.reserveRoom(first); }
            try {
                do {
                    list.add(loadCurrentWithRelations(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) { identityScope.unlock(); }
            }
        }
        return list;
    }
    
    protected ObjectRecognitionSettings loadCurrentWithRelations(Cursor cursor, boolean toOneKey) {
        ObjectRecognitionSettings entity = loadCurrent(cursor, 0, toOneKey);
        // Example: this table has 4 columns, so the appliance entity is read starting at index 4.
        int offset = getAllColumns().length;

        entity.setAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));
        
        return entity;    
    }
    
    public ObjectRecognitionSettings loadUniqueByKey(Long key) {
        assertSinglePk();

        // A null key returns null without querying; otherwise the Long is bound as its decimal
        // string, so 7 is matched as "7" against the text key column.
        if(key == null) {
            return null;
        }
        
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String query = builder.toString();
        String[] keysArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(query, keysArray);
        try {    
            boolean hasValue = cursor.moveToFirst();
            if (hasValue) {
                // A second row after the first means the key was not unique, which throws; the
                // cursor is closed in finally on every path.
                if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
                return loadCurrentWithRelations(cursor, true);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }
    
    protected List<ObjectRecognitionSettings> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        // The cursor is closed even when loading throws.
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    public List<ObjectRecognitionSettings> loadAllByWhere(String where, String... selectionArg) {
        // where is appended verbatim after the select's trailing space, so it must include its own
        // "WHERE"; selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadAllWithRelationsAndCloseCursor(cursor);
    }

 
    @Override
    public ObjectRecognitionSettings readEntity(Cursor cursor, int offset) {
        // PRIMARY_KEY is NOT NULL, so index 1 is read without a null check; both flag columns map
        // SQL NULL to null and any nonzero integer to true.
        ObjectRecognitionSettings entity = new ObjectRecognitionSettings(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // applianceId
            cursor.getString(offset + 1), // settingsId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isEnabled
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // notificationEnabled
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ObjectRecognitionSettings entity, int offset) {
        // Same mapping as the constructor path, applied in place when greenDAO refreshes an
        // existing entity.
        entity.setApplianceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSettingsId(cursor.getString(offset + 1));
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setNotificationEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at index 1, matching Properties.primaryKey.
        return cursor.getString(offset + 1);
    }    
    
    @Override
    protected final String updateKeyAfterInsert(ObjectRecognitionSettings entity, long rowId) {
        // The rowid is ignored because the entity already holds its text key.
        return entity.getSettingsId();
    }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows in-place refresh through the three-argument readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjectRecognitionSettings entity) {
        // Null flags and a null appliance id skip their bind, so clearing first makes those slots
        // NULL instead of keeping a previous entity's values.
        stmt.clearBindings();
 
        String applianceId = entity.getApplianceId();
        if (applianceId != null) {
            stmt.bindString(1, applianceId);
        }
        // Bound without a null check; Android's bindString rejects null, so the settings id must
        // be set before writing.
        stmt.bindString(2, entity.getSettingsId());
 
        Boolean isEnabled = entity.getEnabled();
        if (isEnabled != null) {
            stmt.bindLong(3, isEnabled ? 1L: 0L);
        }
 
        Boolean notificationEnabled = entity.getNotificationEnabled();
        if (notificationEnabled != null) {
            // Flags are stored as 1 or 0, which readEntity reverses through != 0.
            stmt.bindLong(4, notificationEnabled ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjectRecognitionSettings entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database abstraction; both must keep
        // the same positions.
        stmt.clearBindings();
 
        String applianceId = entity.getApplianceId();
        if (applianceId != null) {
            stmt.bindString(1, applianceId);
        }
        stmt.bindString(2, entity.getSettingsId());
 
        Boolean isEnabled = entity.getEnabled();
        if (isEnabled != null) {
            stmt.bindLong(3, isEnabled ? 1L: 0L);
        }
 
        Boolean notificationEnabled = entity.getNotificationEnabled();
        if (notificationEnabled != null) {
            stmt.bindLong(4, notificationEnabled ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(ObjectRecognitionSettings entity) {
        // The base class registers the entity first, then the session is handed to it.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

}
