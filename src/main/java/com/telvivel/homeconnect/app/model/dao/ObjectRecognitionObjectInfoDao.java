/*
 * Maps ObjectRecognitionObjectInfo entities to the OBJECT_RECOGNITION_OBJECT_INFO table, whose
 * integer _id key SQLite assigns on insert. The two bindValues overloads write the seven columns.
 * readEntity and readKey rebuild entities from a cursor, and updateKeyAfterInsert copies the new
 * row id back into the entity. Deep reads left-join the advice, content and object tables in
 * buildSelectSql and split each joined row by offset in loadCurrentDeep, so the select order and
 * the read order must match. queryByValue finds entries by object key through one cached query,
 * with a thread-local copy per caller.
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
 * DAO for table "OBJECT_RECOGNITION_OBJECT_INFO".
*/
public class ObjectRecognitionObjectInfoDao extends AbstractDao<ObjectRecognitionObjectInfo, Long> {

    /**
     * Stays null when the one-argument constructor is used, so buildSelectSql, loadCurrentDeep and
     * attachEntity need the session-taking constructor.
     */
    private DaoSession daoSession;


    public static final String TABLENAME = "OBJECT_RECOGNITION_OBJECT_INFO";

    /**
     * Properties of entity ObjectRecognitionObjectInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and the cursor offset in
         * readEntity; the bind index in bindValues is the ordinal plus one.
         */
        public final static Property contentPk = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        public final static Property objectRecognitionObjectPk = new Property(1, String.class, "objectRecognitionObjectPK", false, "OBJECT_RECOGNITION_OBJECT_PK");
        public final static Property objectRecognitionAdvicePk = new Property(2, Long.class, "objectRecognitionAdvicePK", false, "OBJECT_RECOGNITION_ADVICE_PK");
        /**
         * The key property, stored in the _id column and read and written through getRecordId and
         * setRecordId.
         */
        public final static Property primaryId = new Property(3, Long.class, "id", true, "_id");
        public final static Property confidence = new Property(4, Float.class, "confidence", false, "CONFIDENCE");
        public final static Property userDescription = new Property(5, String.class, "userDescription", false, "USER_DESCRIPTION");
        /**
         * Stored as INTEGER: true is written as 1 and false as 0, and any non-zero value reads
         * back as true.
         */
        public final static Property userSelected = new Property(6, Boolean.class, "userSelected", false, "USER_SELECTED");
    }

    /**
     * Built lazily by queryByValue under a lock on this DAO and then reused for every later call.
     */
    private Query<ObjectRecognitionObjectInfo> query;

    public ObjectRecognitionObjectInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ObjectRecognitionObjectInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECT_RECOGNITION_OBJECT_INFO\" (" +
                "\"CONTENT_PK\" TEXT," + // 0: contentPK
                "\"OBJECT_RECOGNITION_OBJECT_PK\" TEXT," + // 1: objectRecognitionObjectPK
                "\"OBJECT_RECOGNITION_ADVICE_PK\" INTEGER," + // 2: objectRecognitionAdvicePK
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"CONFIDENCE\" REAL," + // 4: confidence
                "\"USER_DESCRIPTION\" TEXT," + // 5: userDescription
                "\"USER_SELECTED\" INTEGER);"); // 6: userSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECT_RECOGNITION_OBJECT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjectRecognitionObjectInfo entity) {
        // Clearing first means any null field below stays unbound and is stored as NULL rather
        // than keeping a value from the entity bound before.
        stmt.clearBindings();
 
        // Getter names differ from the columns: getAssetId fills CONTENT_PK, getObjectId the
        // object key, getInfoTypeId the advice key, getScore CONFIDENCE, getText USER_DESCRIPTION
        // and getVisible USER_SELECTED.
        String contentPK = entity.getAssetId();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
 
        String objectRecognitionObjectPK = entity.getObjectId();
        if (objectRecognitionObjectPK != null) {
            stmt.bindString(2, objectRecognitionObjectPK);
        }
 
        Long objectRecognitionAdvicePK = entity.getInfoTypeId();
        if (objectRecognitionAdvicePK != null) {
            stmt.bindLong(3, objectRecognitionAdvicePK);
        }
 
        // A null record id leaves _id unbound, so an insert receives a new id from SQLite.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Float confidence = entity.getScore();
        if (confidence != null) {
            // The Float is widened to double for binding; the REAL column reads back through
            // getFloat in readEntity.
            stmt.bindDouble(5, confidence);
        }
 
        String userDescription = entity.getText();
        if (userDescription != null) {
            stmt.bindString(6, userDescription);
        }
 
        Boolean userSelected = entity.getVisible();
        if (userSelected != null) {
            // The Boolean becomes 1 or 0; null leaves the column NULL, which readEntity returns as
            // null rather than false.
            stmt.bindLong(7, userSelected ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjectRecognitionObjectInfo entity) {
        // Same binding as the DatabaseStatement overload, written against the Android
        // SQLiteStatement type.
        stmt.clearBindings();
 
        String contentPK = entity.getAssetId();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
 
        String objectRecognitionObjectPK = entity.getObjectId();
        if (objectRecognitionObjectPK != null) {
            stmt.bindString(2, objectRecognitionObjectPK);
        }
 
        Long objectRecognitionAdvicePK = entity.getInfoTypeId();
        if (objectRecognitionAdvicePK != null) {
            stmt.bindLong(3, objectRecognitionAdvicePK);
        }
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        Float confidence = entity.getScore();
        if (confidence != null) {
            stmt.bindDouble(5, confidence);
        }
 
        String userDescription = entity.getText();
        if (userDescription != null) {
            stmt.bindString(6, userDescription);
        }
 
        Boolean userSelected = entity.getVisible();
        if (userSelected != null) {
            stmt.bindLong(7, userSelected ? 1L: 0L);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(ObjectRecognitionObjectInfo entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so hasKey and getKey see it right after
        // insert.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ObjectRecognitionObjectInfo entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ObjectRecognitionObjectInfo entity) {
        // An entity with no record id yet counts as having no key.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds the SELECT that joins the related advice, content and object tables; cached after the first call. */
    protected String buildSelectSql() {
        // The SQL is assembled once and kept in selectSql; later calls return the cached string.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is this table (T), then advice (T0), content (T1) and object (T2);
            // loadCurrentDeep advances its offset in this same order, so both must change
            // together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getObjectRecognitionAdviceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getContentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getObjectRecognitionObjectDao().getAllColumns());
            builder.append(" FROM OBJECT_RECOGNITION_OBJECT_INFO T");
            // The advice table is joined on its _id, while content and object are joined on their
            // PRIMARY_KEY; LEFT JOIN keeps info rows with no match, whose joined columns come back
            // as NULL.
            builder.append(" LEFT JOIN OBJECT_RECOGNITION_ADVICE T0 ON T.\"OBJECT_RECOGNITION_ADVICE_PK\"=T0.\"_id\"");
            builder.append(" LEFT JOIN CONTENT T1 ON T.\"CONTENT_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN OBJECT_RECOGNITION_OBJECT T2 ON T.\"OBJECT_RECOGNITION_OBJECT_PK\"=T2.\"PRIMARY_KEY\"");
            // The trailing space lets callers append "WHERE ..." or any other clause directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    private String selectSql;
 
    /** Reads the entity at the cursor together with its joined relations. */
    protected ObjectRecognitionObjectInfo loadCurrentDeep(Cursor cursor, boolean lock) {
        // The seven own columns occupy offsets 0 to 6, so the advice columns begin at offset 7,
        // followed by all content columns and then the object columns.
        ObjectRecognitionObjectInfo entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
 
        entity.setInfoType(loadCurrentOther(daoSession.getObjectRecognitionAdviceDao(), cursor, offset));
        // Each offset advance uses the related DAO's column count, matching the width that
        // buildSelectSql selected for that alias.
        offset += daoSession.getObjectRecognitionAdviceDao().getAllColumns().length;
 
        entity.setAsset(loadCurrentOther(daoSession.getContentDao(), cursor, offset));
        offset += daoSession.getContentDao().getAllColumns().length;
 
        entity.setObject(loadCurrentOther(daoSession.getObjectRecognitionObjectDao(), cursor, offset));
        return entity;
    }
     
    public ObjectRecognitionObjectInfo loadDeep(Long key) {
        // Builds the cached join plus WHERE T."_id"=? and passes the key's decimal toString() as
        // the single argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(buildSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; if the first row is not also the last, more than one row matched
            // and an IllegalStateException reports the count.
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because one entity is read outside any batch-level identity-scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the empty result and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ObjectRecognitionObjectInfo objects. */
    public List<ObjectRecognitionObjectInfo> loadDeepAllFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<ObjectRecognitionObjectInfo> list = new ArrayList<ObjectRecognitionObjectInfo>(count);
        
        if (cursor.moveToFirst()) {
            IdentityScope<Long, ObjectRecognitionObjectInfo> identityScope = this.identityScope;
            if(identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entries, so
                // rows are read with lock false; the finally block always releases it.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if(identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it even if reading throws.
     */
    protected List<ObjectRecognitionObjectInfo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadDeepAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
     

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ObjectRecognitionObjectInfo> queryDeep(String where, String... selectionArg) {
        // The where string is appended verbatim after the join, so it must start with a clause
        // keyword and may refer to the aliases T, T0, T1 or T2; selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** Reads a row from the given cursor and returns a new ObjectRecognitionObjectInfo object. */
    @Override
    public ObjectRecognitionObjectInfo readEntity(Cursor cursor, int offset) {
        // Every column is null-checked, so a NULL in any column, including _id, becomes a null
        // field; offset allows reading from inside a joined row.
        ObjectRecognitionObjectInfo entity = new ObjectRecognitionObjectInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectRecognitionObjectPK
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // objectRecognitionAdvicePK
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // confidence
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userDescription
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // userSelected
        );
        return entity;
    }
     
    /** Reads one row from the given cursor, which must bind to {@link ObjectRecognitionObjectInfo} objects. */
    @Override
    public void readEntity(Cursor cursor, ObjectRecognitionObjectInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, using setters that match the
        // getters in bindValues.
        entity.setAssetId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfoTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRecordId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setScore(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVisible(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset plus 3 is the _id column; a NULL there gives a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    
    
    @Override
    protected final void attachEntity(ObjectRecognitionObjectInfo entity) {
        // After the base attach, the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }
    
    /** Lists the entities whose objectRecognitionObjectPK equals the given value. */
    public List<ObjectRecognitionObjectInfo> queryByValue(String value) {
        // The lock ensures the shared query is built only once even when threads call this at the
        // same time.
        synchronized (this) {
            if (query == null) {
                QueryBuilder<ObjectRecognitionObjectInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 on the object-key column; the real value is
                // set per call below.
                queryBuilder.where(Properties.objectRecognitionObjectPk.eq(null));
                query = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setParameter here does not
        // change the value another thread is using.
        Query<ObjectRecognitionObjectInfo> query = this.query.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
    
}
