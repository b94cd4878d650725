/*
 * Maps the CONTENT_KEYWORD link table to ContentKeyword objects; each row pairs a content key with
 * a keyword key under an autoincrement integer row id. Joined loads select the link columns, then
 * all CONTENT columns, then all KEYWORD columns through left joins. loadCurrent reads them back in
 * that order and sets the related Content and KeywordEntity. Two lazily built cached queries
 * filter on either side of the link. SQLite assigns the row id on insert, and updateKeyAfterInsert
 * writes it back into the entity.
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
 * DAO for table "CONTENT_KEYWORD".
 */
public class ContentKeywordDao extends AbstractDao<ContentKeyword, Long> {

    public static final String TABLENAME = "CONTENT_KEYWORD";
    /**
     * Cached joined SELECT text, built once by createSelectSql.
     */
    private String selectSql;
    private DaoSession daoSession;
    /**
     * Lazily built by queryByContentPk and reused.
     */
    private Query<ContentKeyword> contentPkQuery;
    /**
     * Lazily built by queryByKeywordPk and reused.
     */
    private Query<ContentKeyword> keywordPkQuery;
    /**
     * Leaves daoSession null, so the joined select and loads, which read daoSession, need the
     * two-argument constructor.
     */
    public ContentKeywordDao(DaoConfig config) {
        super(config);
    }

    public ContentKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and the index so a repeated call with true skips
        // both.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so inserting with _id left
        // NULL makes SQLite pick a new id; AUTOINCREMENT keeps ids from being reused after
        // deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_KEYWORD\" (" +
                "\"CONTENT_PK\" TEXT," + // 0: contentPK
                "\"KEYWORD_PK\" TEXT," + // 1: keywordPK
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONTENT_KEYWORD_CONTENT_PK_KEYWORD_PK ON CONTENT_KEYWORD" +
                " (\"CONTENT_PK\",\"KEYWORD_PK\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is a no-op in SQLite; with false the statement fails.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_KEYWORD\"");
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ContentKeyword entity) {
        // The row id is null until the entity has been inserted or read from the database.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /**
     * Properties of entity ContentKeyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property contentPk = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        public final static Property keywordPk = new Property(1, String.class, "keywordPK", false, "KEYWORD_PK");
        /**
         * Ordinal 2 matches readKey's offset + 2 and bind index 3; this is the only property
         * flagged as primary key.
         */
        public final static Property rowId = new Property(2, Long.class, "id", true, "_id");
    }

    /**
     * Joins CONTENT on its PRIMARY_KEY and KEYWORD on its "KEY" column. The LEFT JOINs keep link
     * rows whose keys are null or unmatched, and the trailing space lets a WHERE clause be
     * appended directly.
     */
    protected String createSelectSql() {
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", this.getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getKeywordDao().getAllColumns());
            builder.append(" FROM CONTENT_KEYWORD T");
            builder.append(" LEFT JOIN CONTENT T0 ON T.\"CONTENT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN KEYWORD T1 ON T.\"KEYWORD_PK\"=T1.\"KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** Returns whether the entity has a row id. */
    @Override
    public boolean hasKey(ContentKeyword entity) {
        // True only once a row id is present, set either by updateKeyAfterInsert or by reading the
        // row back.
        return entity.getRowId() != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Presizes the list and locks the identity scope once for all rows, so each row loads with
     * lock false. The finally block unlocks even if a row throws, and an empty cursor returns an
     * empty list.
     */
    public List<ContentKeyword> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ContentKeyword> list = new ArrayList<ContentKeyword>(count);
        
        if (cursor.moveToFirst()) {
            IdentityScope<Long, ContentKeyword> identityScope = this.identityScope;
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrent(cursor, false));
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
     * The CONTENT columns start at getAllColumns().length. The KEYWORD columns follow after the ContentDao
     * column count.
     */
    protected ContentKeyword loadCurrent(Cursor cursor, boolean lock) {
        ContentKeyword entity = loadCurrent(cursor, 0, lock); // directly use inherited cache
        int offset = this.getAllColumns().length;
        Content content = loadCurrentOther(daoSession.getContentDao(), cursor, offset);
        entity.setContent(content);
        // With 3 link columns and the 18 CONTENT columns of ContentDao's table, the content entity
        // is read at offset 3 and the keyword at offset 21.
        offset += daoSession.getContentDao().getAllColumns().length;

        KeywordEntity keyword = loadCurrentOther(daoSession.getKeywordDao(), cursor, offset);
        entity.setKeyword(keyword);

        return entity;    
    }

    /**
     * Binds the key as decimal text against the _id column. A null key or no row returns null, and
     * more than one row throws; the cursor is closed in finally, and lock is true because no outer
     * lock is held.
     */
    public ContentKeyword loadByKey(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
        
        StringBuilder builder = new StringBuilder(createSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
                
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, true);
        } finally {
            cursor.close();
        }
    }    
    
    /** Reads all rows with their related entities from the given cursor into new ContentKeyword objects, then closes the cursor. */
    protected List<ContentKeyword> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ContentKeyword> queryRawJoined(String where, String... selectionArg) {
        // The where text is appended verbatim after the select and may use the aliases T, T0 and
        // T1, with selectionArg filling its placeholders in order.
        Cursor cursor = db.rawQuery(createSelectSql() + where, selectionArg);
        return loadAllJoinedAndCloseCursor(cursor);
    }

    /** @inheritdoc */
    @Override
    public ContentKeyword readEntity(Cursor cursor, int offset) {
        // All three columns map SQL NULL to null, including id, which stays null for a row read
        // before it has one.
        ContentKeyword entity = new ContentKeyword( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keywordPK
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentKeyword entity, int offset) {
        entity.setContentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setKeywordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Column 2 is _id, the same position readKey uses.
        entity.setRowId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContentKeyword entity, long rowId) {
        // Stores the SQLite row id on the entity so getKey and hasKey see it after insert.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }            

    /** Cached query on CONTENT_PK, run with the given value. */
    public List<ContentKeyword> queryByContentPk(String contentPk) {
        // The query is built once under the DAO lock; the null in eq is a placeholder filled per
        // call by setParameter.
        synchronized (this) {
            if (contentPkQuery == null) {
                QueryBuilder<ContentKeyword> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.contentPk.eq(null));
                contentPkQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setParameter here does not
        // change the shared cached query.
        Query<ContentKeyword> query = contentPkQuery.forCurrentThread();
        query.setParameter(0, contentPk);
        return query.list();
    }

    /** Cached query on KEYWORD_PK, run with the given value. */
    public List<ContentKeyword> queryByKeywordPk(String keywordPk) {
        // Same pattern as queryByContentPk, filtering on KEYWORD_PK.
        synchronized (this) {
            if (keywordPkQuery == null) {
                QueryBuilder<ContentKeyword> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.keywordPk.eq(null));
                keywordPkQuery = queryBuilder.build();
            }
        }
        Query<ContentKeyword> query = keywordPkQuery.forCurrentThread();
        query.setParameter(0, keywordPk);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(ContentKeyword entity) {
        super.attachEntity(entity);
        // Passes the session this DAO was built with, which is null after the one-argument
        // constructor.
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentKeyword entity) {
        // Clearing first makes any null field below bind as SQL NULL; for rowId that lets SQLite
        // assign a new id on insert.
        stmt.clearBindings();
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(1, contentId);
        }
 
        String keywordId = entity.getKeywordId();
        if (keywordId != null) {
            stmt.bindString(2, keywordId);
        }
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(3, rowId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentKeyword entity) {
        // Same mapping for greenDAO's DatabaseStatement wrapper, with bind index equal to the
        // createTable column position plus one; both overloads must stay in step.
        stmt.clearBindings();
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(1, contentId);
        }
 
        String keywordId = entity.getKeywordId();
        if (keywordId != null) {
            stmt.bindString(2, keywordId);
        }
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(3, rowId);
        }
    }

}
