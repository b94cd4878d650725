/*
 * Stores and loads ContentVib link rows in the CONTENT_VIB table on top of greenDAO's AbstractDao.
 * bindValues writes an entity's fields into statement parameters in column order, and readEntity
 * and readKey read them back from a cursor starting at a given column offset. A SELECT built once
 * and cached adds the columns of the content and vib tables through LEFT JOINs, so
 * loadCurrentWithRelations can read the link row and then each joined entity at later offsets.
 * Every join path, and attachEntity, uses daoSession, which only the two-argument constructor
 * sets. The lookups by each key column build their query once and then reuse it on each thread.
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
 * DAO for table "CONTENT_VIB".
*/
public class ContentVibDao extends AbstractDao<ContentVib, Long> {

    public static final String TABLENAME = "CONTENT_VIB";

    /**
     * Properties of entity ContentVib.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in getAllColumns. readEntity reads offset plus the
         * ordinal, and bindValues binds ordinal plus one, so reordering these entries means
         * changing both methods as well.
         */
        public final static Property contentPk = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        public final static Property vibPk = new Property(1, String.class, "vibPK", false, "VIB_PK");
        /**
         * The key is the last of the three columns, so readKey and readEntity read it at offset +
         * 2.
         */
        public final static Property primaryId = new Property(2, Long.class, "id", true, "_id");
    }

    /**
     * This stays null when the one-argument constructor is used, and getSelectSql,
     * loadCurrentWithRelations and attachEntity all dereference it.
     */
    private DaoSession daoSession;

    /**
     * Both queries start as null and are built on first use inside a block synchronized on this
     * DAO.
     */
    private Query<ContentVib> contentPkQuery;
    private Query<ContentVib> vibPkQuery;
    /**
     * The joined SELECT is cached here once getSelectSql has built it.
     */
    private String selectSql;

    public ContentVibDao(DaoConfig config) {
        super(config);
    }
    
    public ContentVibDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is an INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite assigns it when an
        // insert leaves parameter 3 unbound, and updateKeyAfterInsert then copies that rowid back
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_VIB\" (" + //
                "\"CONTENT_PK\" TEXT," + // 0: contentPk
                "\"VIB_PK\" TEXT," + // 1: vibPk
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
        // Index
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONTENT_VIB_CONTENT_PK_VIB_PK" +
                " ON CONTENT_VIB" +
                " (\"CONTENT_PK\",\"VIB_PK\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_VIB\"");
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ContentVib entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Builds the select statement that joins the related content and vib rows. */
    protected String getSelectSql() {
        // The SQL is built lazily because it needs the column lists of the content and vib DAOs
        // from the session. It ends in a space so that callers can append a clause directly, such
        // as "WHERE " in loadUniqueById or the raw text in queryWithRelations.
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The select list runs T, then T0, then T1, and loadCurrentWithRelations computes its
            // offsets from this exact order.
            SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getVibDao().getAllColumns());
            builder.append(" FROM CONTENT_VIB T");
            // With LEFT JOINs a link row is still returned when no content or vib row matches, and
            // the joined columns then come back as SQL NULL.
            builder.append(" LEFT JOIN CONTENT T0 ON T.\"CONTENT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN VIB T1 ON T.\"VIB_PK\"=T1.\"VIB\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContentVib entity) {
        // The key is present only once id is non-null, which happens after an insert through
        // updateKeyAfterInsert or after a read.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Reads all rows of the cursor together with their joined related entities. */
    public List<ContentVib> loadAllWithRelationsFromCursor(Cursor cursor) {
        // The row count sizes the result list and the room reserved in the identity scope before
        // any row is read.
        int count = cursor.getCount();
        List<ContentVib> list = new ArrayList<ContentVib>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            // The scope lock is held for the whole loop and released in finally even if reading a
            // row throws. Each row therefore passes false, since the lock is already taken here.
            if (identityScope != null) { identityScope.lock(); identityScope.reserveRoom(count); }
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
    
    /** Reads the current row and the joined content and vib entities. */
    protected ContentVib loadCurrentWithRelations(Cursor cursor, boolean fillScope) {
        // Offsets follow getSelectSql's column order. This DAO's 3 columns sit at 0 to 2, the
        // content columns start at 3, and the vib columns start at 3 plus the content DAO's column
        // count.
        ContentVib entity = loadCurrent(cursor, 0, fillScope);

        int offset = getAllColumns().length;
        Content content = loadCurrentOther(daoSession.getContentDao(), cursor, offset);
        entity.setContent(content);
        offset += daoSession.getContentDao().getAllColumns().length;
        Vibration vib = loadCurrentOther(daoSession.getVibDao(), cursor, offset);
        entity.setVib(vib);

        return entity;    
    }
    
    /**
     * Loads a unique ContentVib by the given ID, if available. Otherwise, returns null.
     */
    public ContentVib loadUniqueById(Long id) {
        // assertSinglePk fails unless the entity has exactly one key column.
        assertSinglePk();
        
        if (id == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The id is passed as its decimal string to fill the placeholder that appendColumnsEqValue
        // wrote for the key column.
        String[] keyArray = new String[] { id.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            // No row gives null, and more than one row raises IllegalStateException with the
            // count. The cursor is closed in finally on every path.
            if (!cursor.moveToFirst()) {
                return null;
            }
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentWithRelations(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /**
     * The cursor is closed even when reading it throws, so callers hand over ownership of the
     * cursor here.
     */
    protected List<ContentVib> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ContentVib> queryWithRelations(String where, String... selectionArgs) {
        // The where text is appended straight after the SELECT's trailing space, so it must start
        // with its own keyword such as "WHERE" and can refer to the aliases T, T0 and T1. Its
        // placeholders are filled from selectionArgs.
        return loadAllWithRelationsAndCloseCursor(db.rawQuery(getSelectSql() + where, selectionArgs));
    }

    /** Reads a row from Cursor, using the default mapping from getAllColumns*/
    @Override
    public ContentVib readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes Java null rather than an
        // empty value.
        ContentVib entity = new ContentVib( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentPk
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vibPk
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // primaryId
        );
        return entity;
    }

    /** Reads a row from Cursor, using the default mapping from getAllColumns */
    @Override
    public void readEntity(Cursor cursor, ContentVib entity, int offset) {
        // This fills an existing instance with the same positional mapping as the constructor call
        // above.
        entity.setContentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVibId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContentVib entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the insert's rowId is the _id value, so it becomes
        // both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Loads the entries whose content key equals the given value.
     */
    public List<ContentVib> queryByContentPk(String contentPk) {
        // The lock only guards the one-time build. forCurrentThread then gives each thread its own
        // query instance, so one thread's setParameter does not change another thread's arguments.
        synchronized (this) {
            if(contentPkQuery == null) {
            	QueryBuilder<ContentVib> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which setParameter fills on each call.
                queryBuilder.where(Properties.contentPk.eq(null));
                contentPkQuery = queryBuilder.build();
            }
        }
        Query<ContentVib> query = contentPkQuery.forCurrentThread();
        query.setParameter(0, contentPk);
        return query.list();
    }

    /**
     * Loads the entries whose vib key equals the given value.
     */
    public List<ContentVib> queryByVibPk(String vibPk) {
        synchronized (this) {
            if(vibPkQuery == null) {
            	QueryBuilder<ContentVib> queryBuilder = queryBuilder();
                // As with the content key query, parameter 0 is a placeholder filled by
                // setParameter.
                queryBuilder.where(Properties.vibPk.eq(null));
                vibPkQuery = queryBuilder.build();
            }
        }
        Query<ContentVib> query = vibPkQuery.forCurrentThread();
        query.setParameter(0, vibPk);
        return query.list();
    }

    @Override
    protected final void attachEntity(ContentVib entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives this DAO's session.
        entity.attachSession(daoSession);
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentVib entity) {
        // Bindings are cleared first so that a value left from a previous entity does not stay
        // bound when this entity's field is null. Parameters that remain unbound are written as
        // NULL.
        stmt.clearBindings();
        
        String contentPk = entity.getContentId();
        if (contentPk != null) {
            stmt.bindString(1, contentPk);
        }
 
        String vibPk = entity.getVibId();
        if (vibPk != null) {
            stmt.bindString(2, vibPk);
        }
 
        Long primaryId = entity.getId();
        if (primaryId != null) {
            // A null id leaves parameter 3 as NULL, which lets SQLite assign the next _id on
            // insert.
            stmt.bindLong(3, primaryId);
        }
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentVib entity) {
        // The same binding order is used as in the SQLiteStatement overload, here through
        // greenDAO's DatabaseStatement wrapper.
        stmt.clearBindings();
        
        String contentPk = entity.getContentId();
        if (contentPk != null) {
            stmt.bindString(1, contentPk);
        }
 
        String vibPk = entity.getVibId();
        if (vibPk != null) {
            stmt.bindString(2, vibPk);
        }
 
        Long primaryId = entity.getId();
        if (primaryId != null) {
            stmt.bindLong(3, primaryId);
        }
    }


}
