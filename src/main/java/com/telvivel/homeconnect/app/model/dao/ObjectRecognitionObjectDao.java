/*
 * Maps ObjectRecognitionObject entities to and from the OBJECT_RECOGNITION_OBJECT table, whose
 * text primary key is read from getInfoListId rather than generated by SQLite. Writes go through
 * the two bindValues overloads, and plain reads rebuild entities through readEntity and readKey.
 * Deep reads use buildSelectSql, which left-joins the data and boundary tables, then
 * loadCurrentDeep, which splits each joined row by column offsets. The deep reads and attachEntity
 * use the DaoSession passed to the two-argument constructor. queryByValue caches a single
 * parameterized query and gives each thread its own copy.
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
 * DAO for table "OBJECT_RECOGNITION_OBJECT".
*/
public class ObjectRecognitionObjectDao extends AbstractDao<ObjectRecognitionObject, String> {

    /**
     * Stays null when the one-argument constructor is used, so buildSelectSql, loadCurrentDeep and
     * attachEntity need the session-taking constructor.
     */
    private DaoSession daoSession;


    public static final String TABLENAME = "OBJECT_RECOGNITION_OBJECT";

    /**
     * Properties of entity ObjectRecognitionObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and the cursor offset used by
         * readEntity; the bind index in bindValues is the ordinal plus one.
         */
        public final static Property objectRecognitionDataPk = new Property(0, String.class, "objectRecognitionDataPK", false, "OBJECT_RECOGNITION_DATA_PK");
        public final static Property objectRecognitionObjectBoundaryPk = new Property(1, String.class, "objectRecognitionObjectBoundaryPK", false, "OBJECT_RECOGNITION_OBJECT_BOUNDARY_PK");
        /**
         * The only property flagged as primary key; its column is TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property primaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property objectRecognitionIdentifier = new Property(3, String.class, "objectRecognitionIdentifier", false, "OBJECT_RECOGNITION_IDENTIFIER");
    }

    /**
     * Built lazily by queryByValue under a lock on this DAO and then reused for every later call.
     */
    private Query<ObjectRecognitionObject> query;

    public ObjectRecognitionObjectDao(DaoConfig config) {
        super(config);
    }
    
    public ObjectRecognitionObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECT_RECOGNITION_OBJECT\" (" +
                "\"OBJECT_RECOGNITION_DATA_PK\" TEXT," + // 0: objectRecognitionDataPK
                "\"OBJECT_RECOGNITION_OBJECT_BOUNDARY_PK\" TEXT," + // 1: objectRecognitionObjectBoundaryPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"OBJECT_RECOGNITION_IDENTIFIER\" TEXT);"); // 3: objectRecognitionIdentifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECT_RECOGNITION_OBJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjectRecognitionObject entity) {
        // Clearing first means any null field below is left unbound and stored as NULL instead of
        // keeping a value from the entity bound before.
        stmt.clearBindings();
 
        // Getter names differ from the columns: getTypeId fills OBJECT_RECOGNITION_DATA_PK,
        // getBoundaryId fills the boundary column and getTitle fills
        // OBJECT_RECOGNITION_IDENTIFIER.
        String objectRecognitionDataPK = entity.getTypeId();
        if (objectRecognitionDataPK != null) {
            stmt.bindString(1, objectRecognitionDataPK);
        }
 
        String objectRecognitionObjectBoundaryPK = entity.getBoundaryId();
        if (objectRecognitionObjectBoundaryPK != null) {
            stmt.bindString(2, objectRecognitionObjectBoundaryPK);
        }
        // The key is bound with no null check, so getInfoListId must return a non-null string
        // before insert or update.
        stmt.bindString(3, entity.getInfoListId());
 
        String objectRecognitionIdentifier = entity.getTitle();
        if (objectRecognitionIdentifier != null) {
            stmt.bindString(4, objectRecognitionIdentifier);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjectRecognitionObject entity) {
        // Same binding as the DatabaseStatement overload, written against the Android
        // SQLiteStatement type.
        stmt.clearBindings();
 
        String objectRecognitionDataPK = entity.getTypeId();
        if (objectRecognitionDataPK != null) {
            stmt.bindString(1, objectRecognitionDataPK);
        }
 
        String objectRecognitionObjectBoundaryPK = entity.getBoundaryId();
        if (objectRecognitionObjectBoundaryPK != null) {
            stmt.bindString(2, objectRecognitionObjectBoundaryPK);
        }
        stmt.bindString(3, entity.getInfoListId());
 
        String objectRecognitionIdentifier = entity.getTitle();
        if (objectRecognitionIdentifier != null) {
            stmt.bindString(4, objectRecognitionIdentifier);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(ObjectRecognitionObject entity, long rowId) {
        // The key is the entity's own text value, so the SQLite rowId is not used and the entity
        // is left unchanged.
        return entity.getInfoListId();
    }
    
    @Override
    public String getKey(ObjectRecognitionObject entity) {
        if(entity != null) {
            return entity.getInfoListId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ObjectRecognitionObject entity) {
        // Any call throws; the key always comes from getInfoListId, not from a value SQLite
        // assigns.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds the SELECT that joins the related data and boundary tables; cached after the first call. */
    protected String buildSelectSql() {
        // The SQL is assembled once and kept in selectSql; later calls return the cached string.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is this table (T), then data (T0), then boundary (T1); loadCurrentDeep
            // reads them in exactly this order, so the two must change together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getObjectRecognitionDataDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getObjectRecognitionObjectBoundaryDao().getAllColumns());
            builder.append(" FROM OBJECT_RECOGNITION_OBJECT T");
            // LEFT JOIN keeps rows whose data or boundary key is null or unmatched; the joined
            // columns then come back as NULL.
            builder.append(" LEFT JOIN OBJECT_RECOGNITION_DATA T0 ON T.\"OBJECT_RECOGNITION_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN OBJECT_RECOGNITION_OBJECT_BOUNDARY T1 ON T.\"OBJECT_RECOGNITION_OBJECT_BOUNDARY_PK\"=T1.\"PRIMARY_KEY\"");
            // The trailing space lets callers append "WHERE ..." or any other clause directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    private String selectSql;
 
    /** Reads the entity at the cursor together with its joined relations. */
    protected ObjectRecognitionObject loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's own four columns start at 0, so the data columns begin at offset 4 and the
        // boundary columns begin after all of the data DAO's columns.
        ObjectRecognitionObject entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
 
        entity.setObjectType(loadCurrentOther(daoSession.getObjectRecognitionDataDao(), cursor, offset));
        offset += daoSession.getObjectRecognitionDataDao().getAllColumns().length;
 
        entity.setBoundary(loadCurrentOther(daoSession.getObjectRecognitionObjectBoundaryDao(), cursor, offset));
        return entity;
    }
     
    public ObjectRecognitionObject loadDeep(Long key) {
        // Builds the cached join plus WHERE T."PRIMARY_KEY"=? and passes the key's toString() as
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
            // Passes lock true because here one entity is read outside any batch-level
            // identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the empty result and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ObjectRecognitionObject objects. */
    public List<ObjectRecognitionObject> loadDeepAllFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<ObjectRecognitionObject> list = new ArrayList<ObjectRecognitionObject>(count);
        
        if (cursor.moveToFirst()) {
            IdentityScope<String, ObjectRecognitionObject> identityScope = this.identityScope;
            if(identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entries, so
                // each row is read with lock false; the finally block always releases it.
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
    protected List<ObjectRecognitionObject> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadDeepAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
     

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ObjectRecognitionObject> queryDeep(String where, String... selectionArg) {
        // The where string is appended verbatim after the join, so it must begin with a clause
        // keyword such as WHERE and may qualify columns as T, T0 or T1; selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** Reads a row from the given cursor and returns a new ObjectRecognitionObject object. */
    @Override
    public ObjectRecognitionObject readEntity(Cursor cursor, int offset) {
        // offset lets the same reader start partway along a joined row; only the primary-key
        // column is read without a null check.
        ObjectRecognitionObject entity = new ObjectRecognitionObject(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectRecognitionDataPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectRecognitionObjectBoundaryPK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // objectRecognitionIdentifier
        );
        return entity;
    }
     
    /** Reads one row from the given cursor, which must bind to {@link ObjectRecognitionObject} objects. */
    @Override
    public void readEntity(Cursor cursor, ObjectRecognitionObject entity, int offset) {
        // Overwrites every field of an existing entity from the row, mirroring the setter names
        // that match the getters used in bindValues.
        entity.setTypeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBoundaryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfoListId(cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset plus 2 is the PRIMARY_KEY column, per the property ordinals.
        return cursor.getString(offset + 2);
    }    
    
    @Override
    protected final void attachEntity(ObjectRecognitionObject entity) {
        // After the base attach, the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }
    
    /** Lists the entities whose objectRecognitionDataPK equals the given value. */
    public List<ObjectRecognitionObject> queryByValue(String value) {
        // The lock ensures the shared query is built only once even when threads call this at the
        // same time.
        synchronized (this) {
            if (query == null) {
                QueryBuilder<ObjectRecognitionObject> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set per call below.
                queryBuilder.where(Properties.objectRecognitionDataPk.eq(null));
                query = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setParameter here does not
        // change the value another thread is using.
        Query<ObjectRecognitionObject> query = this.query.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
    
}
