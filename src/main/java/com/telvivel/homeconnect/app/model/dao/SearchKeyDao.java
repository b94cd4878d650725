/*
 * Persists SearchKey objects in the SEARCH_KEYWORD table through greenDAO's AbstractDao, keyed by
 * the keyword text. bindValues writes keyword, target id and category into parameters 1 to 3, and
 * readEntity reads them back from consecutive cursor columns starting at the entity's offset.
 * Entities passed to attachEntity receive the DaoSession. _queryContent_Reviews lazily builds one
 * cached query on CONTENT_ID and runs a per-thread copy to list the keywords of one content.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEARCH_KEYWORD". A search keyword of a content.
 */
public class SearchKeyDao extends AbstractDao<SearchKey, String> {

    public static final String TABLENAME = "SEARCH_KEYWORD";

    /** Properties of entity SearchKey; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * The keyword is the primary key, so each keyword text can appear in only one row and is
         * tied to a single content id.
         */
        public final static Property Keyword = new Property(0, String.class, "keyword", true, "PRIMARY_KEY");
        /**
         * The Java property is targetId while the column is CONTENT_ID; queries use this Property,
         * entity code uses getTargetId and setTargetId.
         */
        public final static Property ContentId = new Property(1, String.class, "targetId", false, "CONTENT_ID");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
    }

    private DaoSession daoSession;
    /**
     * Created on the first _queryContent_Reviews call under a lock on this DAO and reused
     * afterwards.
     */
    private Query<SearchKey> _queryContent_ReviewsQuery;

    public SearchKeyDao(DaoConfig config) {
        super(config);
    }

    public SearchKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement tolerates an existing table; without it, a second call
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_KEYWORD\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: Keyword
                "\"CONTENT_ID\" TEXT," + // 1: ContentId
                "\"CATEGORY\" TEXT );"); // 2: Category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_KEYWORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchKey entity) {
        // Clearing old bindings lets a null field, which is skipped, be stored as NULL.
        stmt.clearBindings();
        String v0 = entity.getKeyword();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        // The target id goes to index 2, the CONTENT_ID column.
        String v1 = entity.getTargetId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getCategory();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchKey entity) {
        stmt.clearBindings();
        String v0 = entity.getKeyword();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getTargetId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getCategory();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void attachEntity(SearchKey entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The keyword key is the first column of this entity's block, read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchKey readEntity(Cursor cursor, int offset) {
        SearchKey entity = new SearchKey();
        // Delegates to the three-argument form so both load paths share one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchKey entity, int offset) {
        entity.setKeyword(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchKey entity, long rowId) {
        // The keyword is the key, so the insert's row id is ignored.
        return entity.getKeyword();
    }

    @Override
    public String getKey(SearchKey entity) {
        return entity != null ? entity.getKeyword() : null;
    }

    @Override
    public boolean hasKey(SearchKey entity) {
        // Calls getKeyword without a null check, so the entity must not be null.
        return entity.getKeyword() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose CONTENT_ID equals the given value. */
    public List<SearchKey> _queryContent_Reviews(String value) {
        synchronized (this) {
            // Only the first caller builds the query; synchronization keeps concurrent first calls
            // from building it twice.
            if (_queryContent_ReviewsQuery == null) {
                QueryBuilder<SearchKey> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0, filled with the content id on each call.
                queryBuilder.where(Properties.ContentId.eq(null));
                _queryContent_ReviewsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query, so setting parameter 0 does not
        // affect other threads.
        Query<SearchKey> query = _queryContent_ReviewsQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
