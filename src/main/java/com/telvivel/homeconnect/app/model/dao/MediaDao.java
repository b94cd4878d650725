/*
 * Maps Media objects to rows of the eleven-column MEDIA table through greenDAO and loads them
 * together with their linked ACCOUNT and MEDIA_IMAGE_HASH rows. createTable fixes the column
 * order. bindValues writes entity fields to statement parameters 1 to 11 in that order, and
 * readEntity reads them back at cursor offsets 0 to 10, so all three must change together. The
 * text PRIMARY_KEY column at index 2 takes its value from the entity rather than from the
 * database. Deep loads build one SELECT with two left joins, and loadCurrent then reads each
 * table's columns at consecutive offsets in the same order the SELECT lists them.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class MediaDao extends AbstractDao<Media, String> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of the media entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column index, which equals the cursor offset and
         * is one less than the bind index used in bindValues.
         */
        public final static org.greenrobot.greendao.Property mediaAccountPK = new org.greenrobot.greendao.Property(0, String.class, "mediaAccountPK", false, "MEDIA_ACCOUNT_PK");
        public final static org.greenrobot.greendao.Property mediaMediaImageHashPK = new org.greenrobot.greendao.Property(1, String.class, "mediaMediaImageHashPK", false, "MEDIA_MEDIA_IMAGE_HASH_PK");
        /**
         * This is the only property flagged as primary key (true), which is why readKey and getKey
         * work with this column alone.
         */
        public final static org.greenrobot.greendao.Property primaryKey = new org.greenrobot.greendao.Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static org.greenrobot.greendao.Property identifier = new org.greenrobot.greendao.Property(3, String.class, "identifier", false, "IDENTIFIER");
        public final static org.greenrobot.greendao.Property haId = new org.greenrobot.greendao.Property(4, String.class, "haId", false, "HA_ID");
        public final static org.greenrobot.greendao.Property timestamp = new org.greenrobot.greendao.Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static org.greenrobot.greendao.Property position = new org.greenrobot.greendao.Property(6, String.class, "position", false, "POSITION");
        public final static org.greenrobot.greendao.Property mediaType = new org.greenrobot.greendao.Property(7, String.class, "mediaType", false, "MEDIA_TYPE");
        public final static org.greenrobot.greendao.Property uploadStatus = new org.greenrobot.greendao.Property(8, String.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static org.greenrobot.greendao.Property duration = new org.greenrobot.greendao.Property(9, Long.class, "duration", false, "DURATION");
        public final static org.greenrobot.greendao.Property previewImageIdentifier = new org.greenrobot.greendao.Property(10, String.class, "previewImageIdentifier", false, "PREVIEW_IMAGE_IDENTIFIER");
    }

    /**
     * Set only by the two-argument constructor; buildSelectWithJoins and loadCurrent dereference
     * it, so deep loads need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to buildSelectWithJoins and reused afterwards, since the joined
     * column lists do not change at runtime.
     */
    private String selectSql;

    public MediaDao(org.greenrobot.greendao.internal.DaoConfig daoConfig) {
        super(daoConfig);
    }

    public MediaDao(org.greenrobot.greendao.internal.DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of these columns defines every index used below. PRIMARY_KEY is declared NOT
        // NULL, so inserting a row without a key fails in SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA\" (" + //
                "\"MEDIA_ACCOUNT_PK\" TEXT," + // 0: mediaAccountPK
                "\"MEDIA_MEDIA_IMAGE_HASH_PK\" TEXT," + // 1: mediaMediaImageHashPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"IDENTIFIER\" TEXT," + // 3: identifier
                "\"HA_ID\" TEXT," + // 4: haId
                "\"TIMESTAMP\" INTEGER," + // 5: timestamp
                "\"POSITION\" TEXT," + // 6: position
                "\"MEDIA_TYPE\" TEXT," + // 7: mediaType
                "\"UPLOAD_STATUS\" TEXT," + // 8: uploadStatus
                "\"DURATION\" INTEGER," + // 9: duration
                "\"PREVIEW_IMAGE_IDENTIFIER\" TEXT);"); // 10: previewImageIdentifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to a library database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Media entity) {
        // Clearing first matters because a null field is skipped rather than bound. Without the
        // clear, the value from the previously bound entity would stay in that slot, while an
        // unbound SQLite parameter reads as NULL.
        stmt.clearBindings();

        String mediaAccountPK = entity.getAccountId();
        if (mediaAccountPK != null) {
            stmt.bindString(1, mediaAccountPK);
        }

        String mediaMediaImageHashPK = entity.getImageHashId();
        if (mediaMediaImageHashPK != null) {
            stmt.bindString(2, mediaMediaImageHashPK);
        }
        // Bound without a null check, matching the NOT NULL key column, so the entity's id must be
        // set before it is inserted or updated.
        stmt.bindString(3, entity.getMediaId());

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(4, mimeType);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        // Unboxed to a primitive long for bindLong; the null check comes first so that a missing
        // value leaves the column NULL and unboxing cannot throw.
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(6, size);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(10, timestamp);
        }

        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(11, checksum);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Media entity) {
        // Same mapping as the DatabaseStatement overload, used when the statement is a raw Android
        // SQLite statement; both overloads must be edited together.
        stmt.clearBindings();

        String mediaAccountPK = entity.getAccountId();
        if (mediaAccountPK != null) {
            stmt.bindString(1, mediaAccountPK);
        }

        String mediaMediaImageHashPK = entity.getImageHashId();
        if (mediaMediaImageHashPK != null) {
            stmt.bindString(2, mediaMediaImageHashPK);
        }
        stmt.bindString(3, entity.getMediaId());

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(4, mimeType);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(6, size);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(10, timestamp);
        }

        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(11, checksum);
        }
    }

    /** Hands the session to the entity so it can resolve its relations. */
    @Override
    protected final void attachEntity(Media entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** Reads the primary key from the cursor. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 2 is the PRIMARY_KEY column; offset is nonzero when this table's columns sit
        // after others in a joined row.
        return cursor.getString(offset + 2);
    }    

    /** Creates a new entity from the cursor row. */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // Cursor.getLong returns 0 for a NULL column, so the isNull checks keep an absent
        // timestamp or duration as null rather than 0. The key column at offset + 2 has no check
        // because the schema forbids NULL there.
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mediaAccountPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaMediaImageHashPK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // identifier
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // haId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // position
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mediaType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uploadStatus
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // duration
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // previewImageIdentifier
        );
        return entity;
    }
     
    /** Fills an existing entity from the cursor row. */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageHashId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without an isNull check, like the constructor path, because the key column is NOT
        // NULL.
        entity.setMediaId(cursor.getString(offset + 2));
        entity.setMimeType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setChecksum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** The key is not generated by the database, so the entity's own key is kept. */
    @Override
    protected final String updateKeyAfterInsert(Media entity, long rowId) {
        // The text key already lives in the entity, so the SQLite rowId passed in is ignored and
        // the entity keeps its own id.
        return entity.getMediaId();
    }
    
    /** Returns the entity's primary key, or null for no entity. */
    @Override
    public String getKey(Media entity) {
        if(entity != null) {
            return entity.getMediaId();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(Media entity) {
        // Every call throws, whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    

    /**
     * The result lists the MEDIA columns as T, then ACCOUNT as T0, then MEDIA_IMAGE_HASH as T1.
     * With MEDIA's 11 columns and an ACCOUNT table of n columns, the ACCOUNT columns start at
     * offset 11 and the hash columns at 11 + n. Left joins keep media rows that have no matching
     * account or hash. The trailing space lets callers append a WHERE clause directly.
     */
    protected String buildSelectWithJoins() {
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMediaImageHashDao().getAllColumns());
            builder.append(" FROM MEDIA T");
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"MEDIA_ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN MEDIA_IMAGE_HASH T1 ON T.\"MEDIA_MEDIA_IMAGE_HASH_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    /** Reads all available rows from the given cursor and returns a list of new media entities. */
    public List<Media> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front and tells the identity scope how many entries to
        // reserve.
        int count = cursor.getCount();
        List<Media> list = new ArrayList<Media>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, so each row is read with lock
            // set to false. The finally block unlocks it even if a row fails to load.
            if (this.identityScope != null) {
                this.identityScope.lock();
                this.identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (this.identityScope != null) {
                    this.identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Reads the media columns at offset 0, the account columns at getAllColumns().length (11), and
     * the hash columns after the account ones. These offsets depend on buildSelectWithJoins
     * listing tables in exactly this order.
     */
    protected Media loadCurrent(Cursor cursor, boolean lock) {
        Media entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Media media = entity;
        media.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));
        offset += daoSession.getAccountDao().getAllColumns().length;

        // This is a second name for the same entity object; both setters act on the single Media
        // returned below.
        Media mediaImageHash = entity;
        mediaImageHash.setImageHash(loadCurrentOther(daoSession.getMediaImageHashDao(), cursor, offset));

        return entity;    
    }

    /** Loads a single media entity together with its joined rows by primary key. */
    public Media loadByPrimaryKey(Long primaryKey) {
        // A null key returns null without running a query.
        assertSinglePk();
        if(primaryKey == null) {
            return null;
        }
        
        StringBuilder builder = new StringBuilder(buildSelectWithJoins());
        builder.append("WHERE ");
        // Appends the T-qualified primary key column with a placeholder, which the key's string
        // form fills in below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { primaryKey.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws, because a key lookup must match at most
            // one row.
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no batch lock is held for a single-row load.
            return loadCurrent(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * The cursor is closed even when loading throws, so callers must not reuse it afterwards.
     */
    protected List<Media> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Media> queryRawList(String where, String... selectionArg) {
        // The caller's text is appended right after the trailing space of the joined SELECT. It
        // must therefore start with a clause such as WHERE and refer to the aliases T, T0 and T1;
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(buildSelectWithJoins() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * The query is built once with a placeholder under the DAO's lock. forCurrentThread gives each
     * thread its own copy, so setParameter on one thread does not change another thread's query.
     * The query comes from the plain query builder, not buildSelectWithJoins, so the account and
     * hash relations are not filled from a join.
     */
    public List<Media> queryByAccountPK(String mediaAccountPK) {
        synchronized (this) {
            if (accountQuery == null) {
                QueryBuilder<Media> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.mediaAccountPK.eq(null));
                accountQuery = queryBuilder.build();
            }
        }
        Query<Media> query = accountQuery.forCurrentThread();
        query.setParameter(0, mediaAccountPK);
        return query.list();
    }
    /**
     * Null until the first queryByAccountPK call and guarded by synchronized (this) while it is
     * created.
     */
    private Query<Media> accountQuery;

}
