/*
 * Maps MediaImageHash objects to rows of the four-column MEDIA_IMAGE_HASH table through greenDAO
 * and can load each row together with its linked MEDIA row. createTable fixes the column order.
 * bindValues writes parameters 1 to 4 in that order, and readEntity reads offsets 0 to 3 the same
 * way. The text PRIMARY_KEY at index 1 comes from the entity's hash value rather than from the
 * database. Deep loads left-join MEDIA on MEDIA_IMAGE_HASH_MEDIA_PK and read the media columns
 * straight after this table's four, using the session's MediaDao.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;

public class MediaImageHashDao extends AbstractDao<MediaImageHash, String> {

    public static final String TABLENAME = "MEDIA_IMAGE_HASH";

    /**
     * Properties of the media image hash entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column index here equals the cursor offset and is one less than the bind index in
         * bindValues.
         */
        public final static org.greenrobot.greendao.Property mediaImageHashMediaPK = new org.greenrobot.greendao.Property(0, String.class, "mediaImageHashMediaPK", false, "MEDIA_IMAGE_HASH_MEDIA_PK");
        public final static org.greenrobot.greendao.Property primaryKey = new org.greenrobot.greendao.Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static org.greenrobot.greendao.Property value = new org.greenrobot.greendao.Property(2, String.class, "value", false, "VALUE");
        public final static org.greenrobot.greendao.Property type = new org.greenrobot.greendao.Property(3, String.class, "type", false, "TYPE");
    }

    /**
     * Set only by the two-argument constructor; buildSelectWithJoins and loadCurrent dereference
     * it to reach the MediaDao.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to buildSelectWithJoins and reused afterwards.
     */
    private String selectSql;

    public MediaImageHashDao(org.greenrobot.greendao.internal.DaoConfig daoConfig) {
        super(daoConfig);
    }

    public MediaImageHashDao(org.greenrobot.greendao.internal.DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This order defines every index in the class; PRIMARY_KEY is NOT NULL, so a row always
        // needs a hash value.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_IMAGE_HASH\" (" + //
                "\"MEDIA_IMAGE_HASH_MEDIA_PK\" TEXT," + // 0: mediaImageHashMediaPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"VALUE\" TEXT," + // 2: value
                "\"TYPE\" TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_IMAGE_HASH\"";
        db.execSQL(sql);
    }
    
    /** Binds the entity's values to a library database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaImageHash entity) {
        // Clearing matters because a null field leaves its slot unbound, so it reads as NULL
        // instead of keeping an earlier entity's value.
        stmt.clearBindings();

        String imageHashMediaPK = entity.getMediaId();
        if (imageHashMediaPK != null) {
            stmt.bindString(1, imageHashMediaPK);
        }
        // The hash is the primary key and is bound without a null check, so it must be set before
        // the entity is saved.
        stmt.bindString(2, entity.getHash());

        String dimension = entity.getDimension();
        if (dimension != null) {
            stmt.bindString(3, dimension);
        }

        String variant = entity.getVariant();
        if (variant != null) {
            stmt.bindString(4, variant);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaImageHash entity) {
        // Same mapping as the DatabaseStatement overload, used for raw Android SQLite statements;
        // both must change together.
        stmt.clearBindings();
 
        String imageHashMediaPK = entity.getMediaId();
        if (imageHashMediaPK != null) {
            stmt.bindString(1, imageHashMediaPK);
        }
        stmt.bindString(2, entity.getHash());
 
        String dimension = entity.getDimension();
        if (dimension != null) {
            stmt.bindString(3, dimension);
        }
 
        String variant = entity.getVariant();
        if (variant != null) {
            stmt.bindString(4, variant);
        }
    }

    /** Hands the session to the entity so it can resolve its relations. */
    @Override
    protected final void attachEntity(MediaImageHash entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** Reads the primary key from the cursor. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 1 is the PRIMARY_KEY column; offset lets the key be read from a joined row
        // where this table does not start at 0.
        return cursor.getString(offset + 1);
    }    

    /** Creates a new entity from the cursor row. */
    @Override
    public MediaImageHash readEntity(Cursor cursor, int offset) {
        // Each nullable text column is checked with isNull first; the key at offset + 1 is not
        // checked because the schema forbids NULL there.
        MediaImageHash entity = new MediaImageHash( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mediaImageHashMediaPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }

    /** Fills an existing entity from the cursor row. */
    @Override
    public void readEntity(Cursor cursor, MediaImageHash entity, int offset) {
        entity.setMediaId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHash(cursor.getString(offset + 1));
        entity.setDimension(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVariant(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** The key is not generated by the database, so the entity's own key is kept. */
    @Override
    protected final String updateKeyAfterInsert(MediaImageHash entity, long rowId) {
        // The text key already lives in the entity, so the SQLite rowId is ignored.
        return entity.getHash();
    }

    /** Returns the entity's primary key, or null for no entity. */
    @Override
    public String getKey(MediaImageHash entity) {
        if(entity != null) {
            return entity.getHash();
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
    public boolean hasKey(MediaImageHash entity) {
        // Every call throws, whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    

    /**
     * The four hash columns come first as T, followed by all MEDIA columns as T0, so the media
     * columns start at offset 4. The left join keeps hash rows whose media key is null or has no
     * match.
     */
    protected String buildSelectWithJoins() {
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaDao().getAllColumns());
            builder.append(" FROM MEDIA_IMAGE_HASH T");
            builder.append(" LEFT JOIN MEDIA T0 ON T.\"MEDIA_IMAGE_HASH_MEDIA_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    /** Reads all available rows from the given cursor and returns a list of new media image hash entities. */
    public List<MediaImageHash> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and the identity scope reservation.
        int count = cursor.getCount();
        List<MediaImageHash> list = new ArrayList<MediaImageHash>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch, and the finally block releases it even
            // if loading a row throws.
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
     * Reads this table at offset 0, then the media row at offset 4, which is
     * getAllColumns().length; this depends on buildSelectWithJoins listing T before T0.
     */
    protected MediaImageHash loadCurrent(Cursor cursor, boolean lock) {
        MediaImageHash entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MediaImageHash mediaImageHash = entity;
        mediaImageHash.setMedia(loadCurrentOther(daoSession.getMediaDao(), cursor, offset));

        return entity;    
    }

    /** Loads a single media image hash together with its joined media row by primary key. */
    public MediaImageHash loadByPrimaryKey(Long primaryKey) {
        // A null key returns null without touching the database.
        assertSinglePk();
        if(primaryKey == null) {
            return null;
        }
        
        StringBuilder builder = new StringBuilder(buildSelectWithJoins());
        builder.append("WHERE ");
        // Appends the T-qualified primary key with a placeholder, which the key's string form
        // fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { primaryKey.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null; a second row throws, since a key lookup must match at
            // most one row.
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no batch lock is held here.
            return loadCurrent(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * The cursor is closed even when loading fails.
     */
    protected List<MediaImageHash> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MediaImageHash> queryRawList(String where, String... selectionArg) {
        // The caller's text follows the joined SELECT's trailing space, so it must begin with a
        // clause such as WHERE and use the aliases T and T0.
        Cursor cursor = db.rawQuery(buildSelectWithJoins() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
