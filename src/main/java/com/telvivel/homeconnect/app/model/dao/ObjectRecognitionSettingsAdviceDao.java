/*
 * Maps ObjectRecognitionSettingsAdvice entities to a SQLite table through greenDAO, keyed by a
 * text primary key rather than a rowid. Plain reads go through readEntity and writes go through
 * bindValues, both relying on the column order 0 to 3 fixed by createTable and Properties.
 * Relation loads build one LEFT JOIN select over this table, the content table and the settings
 * table, then split each cursor row by column offsets in that same order. The join, relation and
 * attach methods dereference the session, so they need the constructor that takes a DaoSession.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "OBJECT_RECOGNITION_SETTINGS_ADVICE".
 */
public class ObjectRecognitionSettingsAdviceDao extends AbstractDao<ObjectRecognitionSettingsAdvice, String> {

    public static final String TABLENAME = "OBJECT_RECOGNITION_SETTINGS_ADVICE";

    /**
     * Properties of entity ObjectRecognitionSettingsAdvice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index in the row, so readEntity reads it at offset plus
         * ordinal and bindValues binds it at ordinal plus one.
         */
        public final static Property contentPk = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        public final static Property objectRecognitionSettingsPk = new Property(1, String.class, "objectRecognitionSettingsPK", false, "OBJECT_RECOGNITION_SETTINGS_PK");
        public final static Property primaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property isEnabled = new Property(3, Boolean.class, "isEnabled", false, "IS_ENABLED");
    }

    /**
     * Set only by the two-argument constructor; getSelectSql, loadCurrentWithRelations and
     * attachEntity all dereference it.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by getSelectSql on first use and reused by every later relation query.
     */
    private String selectSql;

    /**
     * Compiled once on first use with a placeholder parameter; each call then takes a per-thread
     * copy and sets the real value.
     */
    private Query<ObjectRecognitionSettingsAdvice> contentPkQuery;

    private Query<ObjectRecognitionSettingsAdvice> objectRecognitionSettingsPkQuery;


    public ObjectRecognitionSettingsAdviceDao(DaoConfig config) {
        super(config);
    }

    public ObjectRecognitionSettingsAdviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECT_RECOGNITION_SETTINGS_ADVICE\" (" +
                "\"CONTENT_PK\" TEXT," + // 0: featureId
                "\"OBJECT_RECOGNITION_SETTINGS_PK\" TEXT," + // 1: settingsId
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: adviceKey
                "\"IS_ENABLED\" INTEGER);"); // 3: enabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECT_RECOGNITION_SETTINGS_ADVICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public String getKey(ObjectRecognitionSettingsAdvice entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getAdviceKey();
        } else {
            return null;
        }
    }

    /**
     * Builds once and caches the SELECT that joins the content and settings tables.
     */
    protected String getSelectSql() {
        // The build is not synchronized, so two threads may both build the string, but both
        // produce identical text.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order must stay T, then T0, then T1, because loadCurrentWithRelations reads
            // the joined entities at offsets computed in that order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getObjectRecognitionSettingsDao().getAllColumns());
            builder.append(" FROM OBJECT_RECOGNITION_SETTINGS_ADVICE T");
            // LEFT JOIN keeps advice rows whose referenced content or settings row is absent;
            // those joined columns come back as NULL.
            builder.append(" LEFT JOIN CONTENT T0 ON T.\"CONTENT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN OBJECT_RECOGNITION_SETTINGS T1 ON T.\"OBJECT_RECOGNITION_SETTINGS_PK\"=T1.\"PRIMARY_KEY\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadUniqueByKey and
            // loadAllByWhere do.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ObjectRecognitionSettingsAdvice entity) {
        // Every call throws, so nothing may rely on hasKey for this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");    
    }   

    public List<ObjectRecognitionSettingsAdvice> loadAllWithRelationsFromCursor(Cursor cursor) {
        // The row count both presizes the list and reserves room in the identity scope.
        int first = cursor.getCount();
        List<ObjectRecognitionSettingsAdvice> list = new ArrayList<>(first);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, not per row, and unlocked in
            // finally even if a row fails; an empty cursor skips both and yields an empty list.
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
    
    protected ObjectRecognitionSettingsAdvice loadCurrentWithRelations(Cursor cursor, boolean toOneKey) {
        ObjectRecognitionSettingsAdvice entity = loadCurrent(cursor, 0, toOneKey);
        // Example: this table has 4 columns, so the content columns start at index 4, and the
        // settings columns start at 4 plus the content DAO's column count.
        int offset = getAllColumns().length;

        entity.setFeature(loadCurrentOther(daoSession.getContentDao(), cursor, offset));
        offset += daoSession.getContentDao().getAllColumns().length;

        entity.setSettings(loadCurrentOther(daoSession.getObjectRecognitionSettingsDao(), cursor, offset));
        
        return entity;    
    }
    
    public ObjectRecognitionSettingsAdvice loadUniqueByKey(Long key) {
        // A null key returns null without querying; otherwise the Long is bound as its decimal
        // string, so 42 is compared as "42" against the text PRIMARY_KEY column.
        assertSinglePk();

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
                // moveToFirst succeeded, so a row after this one means more than one match; that
                // throws rather than picking one, and the finally block still closes the cursor.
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
    
    protected List<ObjectRecognitionSettingsAdvice> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        // The cursor is closed even when loading a row throws.
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    public List<ObjectRecognitionSettingsAdvice> loadAllByWhere(String where, String... selectionArg) {
        // where is appended verbatim after the select's trailing space, so it must carry its own
        // keyword such as "WHERE"; selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadAllWithRelationsAndCloseCursor(cursor);
    }

 
    @Override
    public ObjectRecognitionSettingsAdvice readEntity(Cursor cursor, int offset) {
        // PRIMARY_KEY is declared NOT NULL, so index 2 is read without a null check; the other
        // columns map SQL NULL to null, and IS_ENABLED turns any nonzero integer into true.
        ObjectRecognitionSettingsAdvice entity = new ObjectRecognitionSettingsAdvice(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // featureId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // settingsId
            cursor.getString(offset + 2), // adviceKey
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // enabled
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ObjectRecognitionSettingsAdvice entity, int offset) {
        // Fills an existing instance in place with the same mapping as the constructor path;
        // greenDAO uses this form when refreshing an entity, which isEntityUpdateable permits.
        entity.setFeatureId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSettingsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdviceKey(cursor.getString(offset + 2));
        entity.setEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at index 2 of this table's columns, matching Properties.primaryKey.
        return cursor.getString(offset + 2);
    }    
    
    @Override
    protected final String updateKeyAfterInsert(ObjectRecognitionSettingsAdvice entity, long rowId) {
        // The text key is set on the entity before insert, so the SQLite rowid is ignored and the
        // entity's own key is returned.
        return entity.getAdviceKey();
    }
    
    /**
     * Returns the advices that reference the given content.
     */
    public List<ObjectRecognitionSettingsAdvice> loadByContentPk(String contentPk) {
        // The lock guards only the one-time build; forCurrentThread gives each thread its own
        // query instance, so setParameter does not race between threads.
        synchronized (this) {
            if (contentPkQuery == null) {
                QueryBuilder<ObjectRecognitionSettingsAdvice> queryBuilder = queryBuilder();
                // eq(null) reserves the placeholder at parameter index 0, replaced by setParameter
                // on every call; the query comes from queryBuilder, so it reads this table alone
                // rather than the joined select.
                queryBuilder.where(Properties.contentPk.eq(null));
                contentPkQuery = queryBuilder.build();
            }
        }
        Query<ObjectRecognitionSettingsAdvice> query = contentPkQuery.forCurrentThread();
        query.setParameter(0, contentPk);
        return query.list();
    }

    /**
     * Returns the advices that reference the given object recognition settings.
     */
    public List<ObjectRecognitionSettingsAdvice> loadByObjectRecognitionSettingsPk(String objectRecognitionSettingsPk) {
        synchronized (this) {
            if (objectRecognitionSettingsPkQuery == null) {
                QueryBuilder<ObjectRecognitionSettingsAdvice> queryBuilder = queryBuilder();
                // Same lazy, per-thread pattern as loadByContentPk, with the placeholder on the
                // settings column.
                queryBuilder.where(Properties.objectRecognitionSettingsPk.eq(null));
                objectRecognitionSettingsPkQuery = queryBuilder.build();
            }
        }
        Query<ObjectRecognitionSettingsAdvice> query = objectRecognitionSettingsPkQuery.forCurrentThread();
        query.setParameter(0, objectRecognitionSettingsPk);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh cached instances in place through the
        // three-argument readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjectRecognitionSettingsAdvice entity) {
        // Null fields skip their bind, so clearing first makes those slots NULL; without it a
        // reused statement would keep the previous entity's value there.
        stmt.clearBindings();
 
        String featureId = entity.getFeatureId();
        if (featureId != null) {
            stmt.bindString(1, featureId);
        }
 
        String settingsId = entity.getSettingsId();
        if (settingsId != null) {
            stmt.bindString(2, settingsId);
        }
        // Bound without a null check: Android's bindString rejects null, so an entity needs its
        // key set before it is written.
        stmt.bindString(3, entity.getAdviceKey());
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Stored as 1 or 0, which readEntity maps back through != 0.
            stmt.bindLong(4, enabled ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjectRecognitionSettingsAdvice entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction; the
        // two must change together to keep column positions aligned.
        stmt.clearBindings();
 
        String featureId = entity.getFeatureId();
        if (featureId != null) {
            stmt.bindString(1, featureId);
        }
 
        String settingsId = entity.getSettingsId();
        if (settingsId != null) {
            stmt.bindString(2, settingsId);
        }
        stmt.bindString(3, entity.getAdviceKey());
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(4, enabled ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(ObjectRecognitionSettingsAdvice entity) {
        // The base class registers the entity first, then the session is handed to the entity.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

}
