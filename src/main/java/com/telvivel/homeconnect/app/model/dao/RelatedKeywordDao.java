/*
 * Stores RelatedKeyword entities in the RELATED_KEYWORD table through greenDAO's AbstractDao,
 * keyed by the String from getKeyword. bindValues writes three parameters in createTable's column
 * order, and readEntity and readKey read them back at the same offsets. The deep paths run one
 * SELECT that left-joins CONTENT, and loadCurrent splits each row into the keyword and its
 * content. createTable also indexes CONTENT_PK, the column that findByContentPK filters on and the
 * join matches. The joins and attachEntity rely on the DaoSession from the two-argument
 * constructor.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "RELATED_KEYWORD".
*/
public class RelatedKeywordDao extends AbstractDao<RelatedKeyword, String> {

    public static final String TABLENAME = "RELATED_KEYWORD";

    /**
     * Properties of entity RelatedKeyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the createTable column order and the cursor offsets in both
         * readEntity methods and readKey.
         */
        public final static Property contentPK = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property key = new Property(2, String.class, "key", false, "KEY");
    }

    /**
     * Set only by the two-argument constructor and null after the one-argument one, so the
     * deep-load paths and attachEntity need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Cached join SQL, built on the first call of getSelectDeepSql and reused afterwards.
     */
    private String selectDeepSql;

    protected String getSelectDeepSql() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The keyword's own columns come first, so the content columns start at offset
            // getAllColumns().length, as loadCurrent expects.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
            builder.append(" FROM RELATED_KEYWORD T");

            // A LEFT JOIN keeps keywords whose CONTENT_PK is null or matches no content; for those
            // rows the content columns are SQL NULL.
            builder.append(" LEFT JOIN CONTENT T0 ON T.\"CONTENT_PK\"=T0.\"PRIMARY_KEY\"");

            // The trailing space lets loadUnique append "WHERE " and queryRawList append its
            // clause directly.
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }
    
    public RelatedKeywordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RelatedKeywordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RELATED_KEYWORD\" (" +
                "\"CONTENT_PK\" TEXT," + // 0: contentPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"KEY\" TEXT);"); // 2: key
        // The index reuses the "IF NOT EXISTS " prefix, so a repeated call with ifNotExists true
        // skips both statements; SQLite removes the index together with the table in dropTable.
        db.execSQL("CREATE INDEX " + constraint + "IDX_RELATED_KEYWORD_CONTENT_PK ON RELATED_KEYWORD" +
                " (\"CONTENT_PK\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATED_KEYWORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RelatedKeyword entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        String contentPK = entity.getContentId();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
        // Parameter 2 is the NOT NULL PRIMARY_KEY column and is bound without a check;
        // SQLiteStatement.bindString throws IllegalArgumentException for null.
        stmt.bindString(2, entity.getKeyword());
 
        String key = entity.getLanguage();
        // A null language leaves the KEY column as SQL NULL.
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelatedKeyword entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's DatabaseStatement; both must
        // keep the same indices.
        stmt.clearBindings();
 
        String contentPK = entity.getContentId();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
        stmt.bindString(2, entity.getKeyword());
 
        String key = entity.getLanguage();
        if (key != null) {
            stmt.bindString(3, key);
        }
    }

    @Override
    public String getKey(RelatedKeyword entity) {
        if(entity != null) {
            return entity.getKeyword();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(RelatedKeyword entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public List<RelatedKeyword> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<RelatedKeyword> list = new ArrayList<RelatedKeyword>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            org.greenrobot.greendao.identityscope.IdentityScope<String, RelatedKeyword> identityScope = this.identityScope;
            if (identityScope != null) {
                // The lock is held for the whole loop, so each row calls loadCurrent with lock
                // false; the finally block releases it even if a row fails to load.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do{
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
    
    protected RelatedKeyword loadCurrent(Cursor cursor, boolean lock) {
        RelatedKeyword entity = loadCurrent(cursor, 0, lock);
        // Example: the keyword has 3 columns at indices 0 to 2, so the content columns start at
        // index 3.
        int offset = getAllColumns().length;
        entity.setContent(loadCurrentOther(daoSession.getContentDao(), cursor, offset));

        return entity;    
    }

    public RelatedKeyword loadUnique(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeepSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        Cursor cursor = db.rawQuery(sql, new String[]{key.toString()});
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // Two or more matching rows throw IllegalStateException; the finally block still
                // closes the cursor.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no batch lock is held here, unlike in loadAllDeepFromCursor.
            return loadCurrent(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new RelatedKeyword objects. */
    protected List<RelatedKeyword> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        }
        finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RelatedKeyword> queryRawList(String where, String ... sqlArguments){
        // where follows the cached SELECT directly and must start with its own keyword; keyword
        // columns use alias T and content columns T0.
        return loadDeepAllAndCloseCursor(db.rawQuery(getSelectDeepSql() + where, sqlArguments));
    }

    /** Reads a row from the given cursor and returns a new RelatedKeyword object. */
    @Override
    public RelatedKeyword readEntity(Cursor cursor, int offset) {

        // Nullable columns go through isNull so SQL NULL becomes Java null; the NOT NULL key at
        // offset + 1 is read directly.
        return new RelatedKeyword(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // key
        );
    }

    /** Reads a row from the given cursor and sets the given RelatedKeyword object. */
    @Override
    public void readEntity(Cursor cursor, RelatedKeyword entity, int offset) {

        // Overwrites every field of an existing object in the constructor's column order.
        entity.setContentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setKeyword(cursor.getString(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** Reads the primary key from the given cursor. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Index offset + 1 is PRIMARY_KEY, matching ordinal 1 of Properties.primaryKey.
        return cursor.getString(offset + 1); // primaryKey
    }    

    @Override
    protected final String updateKeyAfterInsert(RelatedKeyword entity, long rowId) {
        // The key is supplied by the entity, so the SQLite rowId is ignored and the keyword is
        // returned unchanged.
        return entity.getKeyword();
    }

    private Query<RelatedKeyword> contentPkQuery;

    /** Loads the keywords that belong to the content with the given primary key. */
    public List<RelatedKeyword> findByContentPK(String contentPK) {
        // Only the lazy creation of the shared query is synchronized; each call then takes its own
        // copy from forCurrentThread, so parameters set by concurrent callers do not clash.
        synchronized (this) {
            if (contentPkQuery == null) {
                QueryBuilder<RelatedKeyword> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which each call then sets to contentPK.
                queryBuilder.where(Properties.contentPK.eq(null));
                contentPkQuery = queryBuilder.build();
            }
        }
        Query<RelatedKeyword> query = contentPkQuery.forCurrentThread();
        query.setParameter(0, contentPK);
        // The result comes from the query builder, not from getSelectDeepSql, so the CONTENT join
        // is not part of it.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(RelatedKeyword entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first, and then the entity receives the DaoSession
        // through attachSession.
        entity.attachSession(daoSession);
    }

}
