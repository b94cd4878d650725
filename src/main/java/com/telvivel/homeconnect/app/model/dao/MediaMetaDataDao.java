/*
 * Maps MediaMetaData entities to the MEDIA_META_DATA table through greenDAO, keyed by the text
 * PRIMARY_KEY column that holds getMetaKey. The bindValues overloads write the four columns in
 * Properties order, and readEntity reads them back at the same offsets. loadByRowId and queryRaw
 * share one cached SELECT that left-joins MEDIA. For each joined row, loadCurrent builds the
 * metadata entity and its Media. findByMediaPk instead runs a lazily built, per-thread query
 * filtered on the media foreign key. The join and attachEntity rely on the DaoSession given to the
 * two-argument constructor.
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
 * DAO for table "MEDIA_META_DATA".
 */
public class MediaMetaDataDao extends AbstractDao<MediaMetaData, String> {

    /**
     * The same literal name appears in createTable, dropTable and the FROM clause of getSelectSql,
     * so renaming the table means changing all of them.
     */
    public static final String TABLENAME = "MEDIA_META_DATA";
    /**
     * Holds the joined SELECT text once the first getSelectSql call has built it, so later queries
     * reuse it.
     */
    private String selectSql;
    /**
     * Gives access to MediaDao for the join and to the session passed to loaded entities. It stays
     * null with the one-argument constructor, so the join-based loads need the two-argument one.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity MediaMetaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and the offset that readEntity
         * adds. Reordering one of them means reordering all three.
         */
        public final static Property mediaMediaMetaDataPK = new Property(0, String.class, "mediaMediaMetaDataPK", false, "MEDIA_MEDIA_META_DATA_PK");
        /**
         * This is the only property flagged true as the primary key. It supplies the String key in
         * AbstractDao<MediaMetaData, String>.
         */
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property key = new Property(2, String.class, "key", false, "KEY");
        public final static Property value = new Property(3, String.class, "value", false, "VALUE");
    }

    /**
     * Template for findByMediaPk. It is built once, under a lock on this DAO, and then reused.
     */
    private Query<MediaMetaData> query;

    public MediaMetaDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public MediaMetaDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Only PRIMARY_KEY is NOT NULL. The other TEXT columns accept NULL, which is what
        // bindValues stores when it leaves a parameter unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_META_DATA\" (" + //
                "\"MEDIA_MEDIA_META_DATA_PK\" TEXT," + // 0: mediaMediaMetaDataPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"KEY\" TEXT," + // 2: key
                "\"VALUE\" TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_META_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaMetaData entity) {
        // Null fields are skipped rather than bound. Without clearing first, a reused statement
        // would keep the previous entity's value in that slot instead of writing NULL.
        stmt.clearBindings();
 
        String mediaMediaMetaDataPK = entity.getMediaId();
        if (mediaMediaMetaDataPK != null) {
            stmt.bindString(1, mediaMediaMetaDataPK);
        }
        // The key is bound without a null check because PRIMARY_KEY is NOT NULL, so the meta key
        // must be set before the entity is written.
        stmt.bindString(2, entity.getMetaKey());
 
        // Parameter 3 fills KEY from getMetaType and parameter 4 fills VALUE from getMetaValue,
        // following the createTable column order.
        String key = entity.getMetaType();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getMetaValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaMetaData entity) {
        // Binds exactly as the SQLiteStatement overload does. Both must stay identical so either
        // statement path writes the same columns.
        stmt.clearBindings();
 
        String mediaMediaMetaDataPK = entity.getMediaId();
        if (mediaMediaMetaDataPK != null) {
            stmt.bindString(1, mediaMediaMetaDataPK);
        }
        stmt.bindString(2, entity.getMetaKey());
 
        String key = entity.getMetaType();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getMetaValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String getKey(MediaMetaData entity) {
        // Returns the meta key, the value stored in PRIMARY_KEY. A null entity yields null.
        if (entity != null) {
            return entity.getMetaKey();
        } else {
            return null;
        }
    }

    /** Builds the SELECT clause joining the media table. */
    protected String getSelectSql() {
        // The first call needs daoSession to fetch MediaDao's column list, and later calls return
        // the cached string.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Media columns follow this table's columns in the result, which is why loadCurrent
            // starts reading media at offset getAllColumns().length.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaDao().getAllColumns());
            builder.append(" FROM MEDIA_META_DATA T");
            // A LEFT JOIN keeps metadata rows whose foreign key is null or matches no media. Those
            // rows come back with every MEDIA column NULL.
            builder.append(" LEFT JOIN MEDIA T0 ON T.\"MEDIA_MEDIA_META_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets loadByRowId and queryRaw append a WHERE clause directly to
            // the cached text.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    @Override
    public boolean hasKey(MediaMetaData entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    protected MediaMetaData loadCurrent(Cursor cursor, boolean lock) {
        // The lock flag applies only to the metadata entity. loadByRowId passes true, while
        // loadAllDeepFromCursor passes false because it already holds the identity-scope lock for
        // the whole loop.
        MediaMetaData entity = loadCurrent(cursor, 0, lock);
        // There are four metadata columns at indices 0 to 3, so this is 4 and Media reading starts
        // at cursor index 4.
        int offset = getAllColumns().length;
 
        // Media mediaMediaMetaDataToOne
        Media mediaMediaMetaDataToOne = loadCurrentOther(daoSession.getMediaDao(), cursor, offset);
        entity.setMedia(mediaMediaMetaDataToOne);
 
        return entity;    
    }

    /** Loads a single entity together with its media; returns null if none matches. */
    public MediaMetaData loadByRowId(Long rowId) {
        // Fails unless the entity has exactly one primary-key property, and Properties.primaryKey
        // is that one.
        assertSinglePk();
        if (rowId == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        // rowid is SQLite's implicit row number, separate from the text PRIMARY_KEY.
        builder.append("T.rowid=?");
        String sql = builder.toString();
        String[] keyArray = {rowId.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            // No row returns null. A second row makes isLast false, which raises an exception
            // reporting the count, for example "count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, true);
        } finally {
            // Closing in finally releases the cursor on the null return, on the exception and on
            // success.
            cursor.close();
        }
    }

    
    /** Low-level API to read entities from the given {@code Cursor} as a list. */
    public List<MediaMetaData> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes both the list and the identity-scope reservation up front.
        int count = cursor.getCount();
        List<MediaMetaData> list = new ArrayList<MediaMetaData>(count);
        
        // An empty cursor skips locking entirely and returns an empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers every row and is released in finally even if a row fails, which
                // is why loadCurrent gets lock false here.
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
    
    protected List<MediaMetaData> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MediaMetaData> queryRaw(String where, String... selectionArg) {
        // where is appended right after the trailing space, so it must be a complete clause using
        // the T alias, such as "WHERE T.KEY=?". The selectionArg values fill its ? placeholders in
        // order.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    protected final String updateKeyAfterInsert(MediaMetaData entity, long rowId) {
        // The key is the text PRIMARY_KEY already on the entity, so the SQLite row id is ignored.
        return entity.getMetaKey();    
    } 

    /** @inheritdoc */
    @Override
    public MediaMetaData readEntity(Cursor cursor, int offset) {
        // Column 1 is read without an isNull check since PRIMARY_KEY is NOT NULL. The nullable
        // columns are checked first and map SQL NULL to Java null.
        MediaMetaData entity = new MediaMetaData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mediaMediaMetaDataPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaMetaData entity, int offset) {
        // Refreshes an existing instance using the same offsets as the constructor form, so the
        // two must change together.
        entity.setMediaId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMetaKey(cursor.getString(offset + 1));
        entity.setMetaType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMetaValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset + 1 is the PRIMARY_KEY column, so the key can be read without building an entity.
        return cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(MediaMetaData entity) {
        // The base class handles the entity first, and then the entity receives the session held
        // by this DAO.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** Queries the entities that belong to the given media primary key. */
    public List<MediaMetaData> findByMediaPk(String mediaMediaMetaDataPK) {
        // Only building the shared query template is synchronized; each call then binds its own
        // copy from forCurrentThread(), so concurrent callers do not overwrite each other's parameter.
        synchronized (this) {
            if (query == null) {
                QueryBuilder<MediaMetaData> queryBuilder = queryBuilder();
                // The null passed here is only a placeholder filled on each call by
                // query.setParameter(0, ...).
                queryBuilder.where(Properties.mediaMediaMetaDataPK.eq(null));
                query = queryBuilder.build();
            }
        }
        Query<MediaMetaData> query = this.query.forCurrentThread();
        query.setParameter(0, mediaMediaMetaDataPK);
        return query.list();
    }

}
