/*
 * Maps rows of the CONTENT table (eighteen columns, text primary key) to Content objects and back
 * through greenDAO's AbstractDao. The column order in createTable is shared by the Properties
 * ordinals, the readEntity cursor offsets and the bindValues indexes. Joined loads build one
 * SELECT that left-joins RECIPE and ACCOUNT on their PRIMARY_KEY columns. They then read the
 * Content from offset 0 and each related entity from the offsets that follow, setting them on the
 * Content. The select text and the account query are built lazily once per DAO and reused, and the
 * joined paths need the two-argument constructor because they read daoSession.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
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
 * DAO for table "CONTENT".
 */
public class ContentDao extends AbstractDao<Content, String> {

    public static final String TABLENAME = "CONTENT";
    /**
     * Cached joined SELECT text, null until the first createSelectSql call and then reused for the
     * life of this DAO.
     */
    private String selectSql;
    private DaoSession daoSession;
    /**
     * Built on the first queryByAccountPk call under this DAO's lock and reused afterwards.
     */
    private Query<Content> accountPkQuery;
    /**
     * Leaves daoSession null, so createSelectSql and the joined loadCurrent, which call daoSession
     * getters, need the other constructor.
     */
    public ContentDao(DaoConfig config) {
        super(config);
    }

    public ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // that case is a no-op in SQLite.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT\"");
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so a repeated call with
        // true skips both instead of failing on either.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor offsets 0..17 used by both readEntity methods and readKey, and the
        // bind indexes 1..18 used by bindValues (offset + 1). A reorder must change all of them
        // together.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT\" (" +
                "\"RECIPE_PK\" TEXT," + // 0: recipePK
                "\"ACCOUNT_PK\" TEXT," + // 1: accountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"IS_FAVORITE\" INTEGER," + // 3: isFavorite
                "\"DETAIL_IMAGE_URL\" TEXT," + // 4: detailImageURL
                "\"PREVIEW_IMAGE_URL\" TEXT," + // 5: previewImageURL
                "\"DOWNLOAD_DATE\" INTEGER," + // 6: downloadDate
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"IDENTIFIER\" TEXT," + // 8: identifier
                "\"LANGUAGE\" TEXT," + // 9: language
                "\"LAST_MODIFIED\" INTEGER," + // 10: lastModified
                "\"START\" INTEGER," + // 11: start
                "\"END\" INTEGER," + // 12: end
                "\"RENDER_AS\" TEXT," + // 13: renderAs
                "\"TITLE\" TEXT," + // 14: title
                "\"TYPE\" TEXT," + // 15: type
                "\"URL\" TEXT," + // 16: url
                "\"STATE\" TEXT);"); // 17: state
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONTENT_IDENTIFIER ON CONTENT" +
                " (\"IDENTIFIER\");");
    }

    /** @inheritdoc */
    @Override
    public String getKey(Content entity) {
        // The content id is the value bindValues writes at index 3, the PRIMARY_KEY column; a null
        // entity yields null instead of throwing.
        if(entity != null) {
            return entity.getContentId();
        } else {
            return null;
        }
    }

    /**
     * Properties of entity Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the column position in
         * createTable and the cursor offset in readEntity. Only primaryKey has the primary-key flag set.
         */
        public final static Property recipePk = new Property(0, String.class, "recipePK", false, "RECIPE_PK");
        public final static Property accountPk = new Property(1, String.class, "accountPK", false, "ACCOUNT_PK");
        /**
         * Ordinal 2 is the same position readKey reads (offset + 2) and bindValues binds at index
         * 3.
         */
        public final static Property primaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property isFavorite = new Property(3, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property detailImageUrl = new Property(4, String.class, "detailImageURL", false, "DETAIL_IMAGE_URL");
        public final static Property previewImageUrl = new Property(5, String.class, "previewImageURL", false, "PREVIEW_IMAGE_URL");
        public final static Property downloadDate = new Property(6, Date.class, "downloadDate", false, "DOWNLOAD_DATE");
        public final static Property description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property identifier = new Property(8, String.class, "identifier", false, "IDENTIFIER");
        public final static Property language = new Property(9, String.class, "language", false, "LANGUAGE");
        public final static Property lastModified = new Property(10, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property start = new Property(11, Long.class, "start", false, "START");
        public final static Property end = new Property(12, Long.class, "end", false, "END");
        public final static Property renderAs = new Property(13, String.class, "renderAs", false, "RENDER_AS");
        public final static Property title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property type = new Property(15, String.class, "type", false, "TYPE");
        public final static Property url = new Property(16, String.class, "url", false, "URL");
        public final static Property state = new Property(17, String.class, "state", false, "STATE");
    }

    /**
     * Produces "SELECT T.<content columns>,T0.<recipe columns>,T1.<account columns> FROM CONTENT T
     * LEFT JOIN ..." and caches it; the LEFT JOINs keep content rows whose RECIPE_PK or ACCOUNT_PK
     * is null or matches nothing, with the joined columns then all NULL.
     */
    protected String createSelectSql() {
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", this.getAllColumns());
            builder.append(',');
            // The order content, recipe, account in the column list must match the offsets
            // loadCurrent walks through.
            SqlUtils.appendColumns(builder, "T0", daoSession.getRecipeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAccountDao().getAllColumns());
            builder.append(" FROM CONTENT T");
            builder.append(" LEFT JOIN RECIPE T0 ON T.\"RECIPE_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN ACCOUNT T1 ON T.\"ACCOUNT_PK\"=T1.\"PRIMARY_KEY\"");
            // The trailing space lets loadByKey and queryRawJoined append their WHERE text
            // directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** Not supported: the key of a Content is never null. */
    @Override
    public boolean hasKey(Content entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads every row through loadCurrent and presizes the list to the cursor count; an empty
     * cursor returns an empty list without touching the identity scope.
     */
    public List<Content> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Content> list = new ArrayList<Content>(count);
        
        if (cursor.moveToFirst()) {
            IdentityScope<String, Content> identityScope = this.identityScope;
            if (identityScope != null) {
                // The scope is locked once for the whole loop, so each row is loaded with lock
                // false; the finally block unlocks it even when a row throws.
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
     * Reads the Content at offset 0 and then the related entities from the same row; for example,
     * the 18 content columns put the recipe columns at offset 18.
     */
    protected Content loadCurrent(Cursor cursor, boolean lock) {
        Content entity = loadCurrent(cursor, 0, lock); // directly use inherited cache
        int offset = this.getAllColumns().length;
        // The RECIPE columns (T0) are read from offset getAllColumns().length.
        RecipeEntity category = loadCurrentOther(daoSession.getRecipeDao(), cursor, offset);
        entity.setCategory(category);
        // Skips past the recipe columns so the account read starts where createSelectSql placed
        // the T1 columns.
        offset += daoSession.getRecipeDao().getAllColumns().length;

        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        entity.setAccount(account);

        return entity;    
    }

    /**
     * Appends WHERE with T's primary-key column equal to a placeholder. A null key returns null
     * without querying, no matching row returns null, and a second row throws
     * IllegalStateException. The finally block closes the cursor on every path, and lock is true
     * because this load runs outside loadAllJoinedFromCursor's lock.
     */
    public Content loadByKey(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
        
        StringBuilder builder = new StringBuilder(createSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
                
        // The Long is bound as its decimal text, e.g. 42 becomes "42", and compared against the
        // TEXT primary key.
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
    
    /** Reads all rows with their related entities from the given cursor into new Content objects, then closes the cursor. */
    protected List<Content> loadAllJoinedAndCloseCursor(Cursor cursor) {
        // The cursor is closed in finally, so it is released even when reading a row throws.
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Content> queryRawJoined(String where, String... selectionArg) {
        // The where text is appended verbatim after the select's trailing space, so it must begin
        // with its own keyword such as "WHERE". It may use the aliases T, T0 and T1, and
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(createSelectSql() + where, selectionArg);
        return loadAllJoinedAndCloseCursor(cursor);
    }

    /** @inheritdoc */
    @Override
    public Content readEntity(Cursor cursor, int offset) {
        // Every column except offset + 2 becomes null for SQL NULL; the primary key is read
        // directly because the table declares it NOT NULL. The offset is non-zero when a Content
        // is read from a joined row, such as the CONTENT columns in ContentKeywordDao's select.
        Content entity = new Content( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recipePk
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountPK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isFavorite
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailImageURL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // previewImageURL
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // downloadDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // identifier
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // language
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastModified
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // start
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // end
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // renderAs
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // url
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Content entity, int offset) {
        // Same offsets as readEntity(Cursor, int). Each column is written into the setter at the same position in
        // bindValues.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentId(cursor.getString(offset + 2));
        // Column 3 holds the 1 or 0 that bindValues writes; any non-zero value reads back as true.
        entity.setEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setShortTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Column 6 holds epoch milliseconds, the value bindValues takes from Date.getTime().
        entity.setLastModified(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocale(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDuration(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setRank(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setKind(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSummary(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setThumbnailUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreator(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Content entity, long rowId) {
        // The key is the text primary key carried by the entity itself, so the SQLite row id is
        // ignored and the content id is returned unchanged.
        return entity.getContentId();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset + 2 is PRIMARY_KEY; it is read without a null check because the column is NOT
        // NULL.
        return cursor.getString(offset + 2);
    }            

    /** Cached query on ACCOUNT_PK, run with the given value. */
    public List<Content> queryByAccountPk(String accountPk) {
        // The query is built once under the DAO lock. Later calls take a per-call copy via forCurrentThread() so
        // that setParameter does not affect other callers.
        synchronized (this) {
            if (accountPkQuery == null) {
                QueryBuilder<Content> queryBuilder = queryBuilder();
                // The null in eq is only a placeholder; setParameter replaces it on each call.
                queryBuilder.where(Properties.accountPk.eq(null));
                accountPkQuery = queryBuilder.build();
            }
        }
        Query<Content> query = accountPkQuery.forCurrentThread();
        // Index 0 is the only parameter in this query's WHERE clause.
        query.setParameter(0, accountPk);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(Content entity) {
        // Hands the entity the session this DAO was built with, which is null after the
        // one-argument constructor.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Content entity) {
        // Clearing first makes each field skipped below bind as SQL NULL instead of keeping a
        // value from the previously bound entity on the reused statement.
        stmt.clearBindings();
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // The content id is always bound because PRIMARY_KEY is NOT NULL; each bind index is the
        // column's createTable position plus one.
        stmt.bindString(3, entity.getContentId());
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // The Boolean is stored as 1 or 0 in the INTEGER column that readEntity reads back
            // with getShort.
            stmt.bindLong(4, enabled ? 1L: 0L);
        }
 
        String shortTitle = entity.getShortTitle();
        if (shortTitle != null) {
            stmt.bindString(5, shortTitle);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(6, subtitle);
        }
 
        Date lastModified = entity.getLastModified();
        if (lastModified != null) {
            // Stored as epoch milliseconds so readEntity can rebuild the Date with new Date(long).
            stmt.bindLong(7, lastModified.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(10, locale);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(11, size);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(12, duration);
        }
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(13, rank);
        }
 
        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(14, kind);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(16, summary);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(17, thumbnailUrl);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(18, creator);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Content entity) {
        stmt.clearBindings();
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        stmt.bindString(3, entity.getContentId());
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(4, enabled ? 1L: 0L);
        }
 
        String shortTitle = entity.getShortTitle();
        if (shortTitle != null) {
            stmt.bindString(5, shortTitle);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(6, subtitle);
        }
 
        Date lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(7, lastModified.getTime());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(10, locale);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(11, size);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(12, duration);
        }
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(13, rank);
        }
 
        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(14, kind);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(16, summary);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(17, thumbnailUrl);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            // Index 18 is STATE, the last column in createTable.
            stmt.bindString(18, creator);
        }
    }

}
