/*
 * Maps PlaylistEntry entities to the PLAYLIST_ENTRY table, which links to PLAYLIST through the
 * PLAYLIST_PK column and is keyed by an autoincrement _id. bindValues writes the entity's getters
 * into the six columns in order, and readEntity reads them back at the same positions. After an
 * insert, the row id is written into the entity. queryByPlaylistPK returns all entries of one
 * playlist through a cached query. The deep methods left join PLAYLIST so each entry comes with
 * its playlist, using the DaoSession from the two-argument constructor.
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
 * DAO for table "PLAYLIST_ENTRY".
*/
public class PlaylistEntryDao extends AbstractDao<PlaylistEntry, Long> {

    public static final String TABLENAME = "PLAYLIST_ENTRY";

    /**
     * Properties of entity PlaylistEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 fix both the bind indices (ordinal plus one) and the cursor offsets.
         * TimeStamp is a primitive long, and the last three are text columns declared NOT NULL.
         */
        public final static Property PlaylistPK = new Property(0, Long.class, "playlistPK", false, "PLAYLIST_PK");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(2, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property CommandString = new Property(4, String.class, "commandString", false, "COMMAND_STRING");
        public final static Property ProgramKey = new Property(5, String.class, "programKey", false, "PROGRAM_KEY");
    }

    /**
     * Only the two-argument constructor sets this; attachEntity and every deep method reach the
     * playlist DAO through it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use and reused afterwards.
     */
    private String selectDeepSql;

    /**
     * Built on the first queryByPlaylistPK call and reused on every later call.
     */
    private Query<PlaylistEntry> playlistQuery;

    public PlaylistEntryDao(DaoConfig config) {
        super(config);
    }
    
    public PlaylistEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST_ENTRY\"";
        db.execSQL(sql);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME_STAMP, NAME, COMMAND_STRING and PROGRAM_KEY are NOT NULL, so a row with any of them
        // missing is rejected. PLAYLIST_PK stays nullable, so an entry may have no playlist.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST_ENTRY\" (" + //
                "\"PLAYLIST_PK\" INTEGER," + // 0: playlistPK
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 2: timeStamp
                "\"NAME\" TEXT NOT NULL ," + // 3: name
                "\"COMMAND_STRING\" TEXT NOT NULL ," + // 4: commandString
                "\"PROGRAM_KEY\" TEXT NOT NULL );"); // 5: programKey
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaylistEntry entity) {
        // Clearing first makes the nullable playlist reference and id become NULL when skipped,
        // instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        Long playlistPK = entity.getPlaylistId();
        if (playlistPK != null) {
            stmt.bindLong(1, playlistPK);
        }
 
        // A null track id is left unbound, so SQLite assigns the next _id on insert.
        Long id = entity.getTrackId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        // Bind order follows the columns: getPosition goes to TIME_STAMP (3), getMediaUri to NAME
        // (4), getMediaTitle to COMMAND_STRING (5) and getMediaArtist to PROGRAM_KEY (6). The
        // three strings have no null branch because their columns are NOT NULL.
        stmt.bindLong(3, entity.getPosition());
        stmt.bindString(4, entity.getMediaUri());
        stmt.bindString(5, entity.getMediaTitle());
        stmt.bindString(6, entity.getMediaArtist());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaylistEntry entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();
 
        Long playlistPK = entity.getPlaylistId();
        if (playlistPK != null) {
            stmt.bindLong(1, playlistPK);
        }
 
        Long id = entity.getTrackId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getPosition());
        stmt.bindString(4, entity.getMediaUri());
        stmt.bindString(5, entity.getMediaTitle());
        stmt.bindString(6, entity.getMediaArtist());
    }

    @Override
    protected final void attachEntity(PlaylistEntry entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public PlaylistEntry readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 5. Only the playlist reference and the id are
        // checked with isNull; the NOT NULL columns are read directly.
        PlaylistEntry entity = new PlaylistEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // playlistPK
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.getLong(offset + 2), // timeStamp
            cursor.getString(offset + 3), // name
            cursor.getString(offset + 4), // commandString
            cursor.getString(offset + 5) // programKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlaylistEntry entity, int offset) {
        // Refills an existing instance with the same column-to-setter mapping as the constructor
        // call, e.g. TIME_STAMP into setPosition and NAME into setMediaUri.
        entity.setPlaylistId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrackId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPosition(cursor.getLong(offset + 2));
        entity.setMediaUri(cursor.getString(offset + 3));
        entity.setMediaTitle(cursor.getString(offset + 4));
        entity.setMediaArtist(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlaylistEntry entity, long rowId) {
        // Stores the database row id as the track id, so after insert getTrackId() returns the new
        // _id.
        entity.setTrackId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlaylistEntry entity) {
        if(entity != null) {
            return entity.getTrackId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlaylistEntry entity) {
        // A non-null track id marks a stored entity; AbstractDao.save() uses this to choose update
        // over insert.
        return entity.getTrackId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query returning the entries that belong to the given playlist. */
    public List<PlaylistEntry> queryByPlaylistPK(Long playlistPK) {
        // The query is built once under the lock; forCurrentThread() then gives each call its own copy, so
        // setting parameter 0 does not affect other threads.
        synchronized (this) {
            if (playlistQuery == null) {
                QueryBuilder<PlaylistEntry> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in PLAYLIST_PK = ?, which setParameter
                // fills on each call.
                queryBuilder.where(Properties.PlaylistPK.eq(null));
                playlistQuery = queryBuilder.build();
            }
        }
        Query<PlaylistEntry> query = playlistQuery.forCurrentThread();
        query.setParameter(0, playlistPK);
        return query.list();
    }

    /**
     * Builds SELECT T.cols, T0.cols FROM PLAYLIST_ENTRY T LEFT JOIN PLAYLIST T0 on PLAYLIST_PK =
     * _id. Entries without a matching playlist still appear, with NULL playlist columns. The text
     * is cached after first use, and the trailing space lets a WHERE clause follow.
     */
    protected String getSelectDeep() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPlaylistDao().getAllColumns());
            builder.append(" FROM PLAYLIST_ENTRY T");
            builder.append(" LEFT JOIN PLAYLIST T0 ON T.\"PLAYLIST_PK\"=T0.\"_id\"");
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }
        
    /**
     * The entry's six columns come first, so the playlist columns start at offset 6, where the
     * playlist DAO reads them.
     */
    protected PlaylistEntry loadCurrentDeep(Cursor cursor, boolean lock) {
        PlaylistEntry entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Playlist playlist = loadCurrentOther(daoSession.getPlaylistDao(), cursor, offset);
        entity.setPlaylist(playlist);

        return entity;    
    }

    /**
     * Appends WHERE T."_id"=? and binds the key's string form. A null key or no matching row gives
     * null, and a second row throws IllegalStateException.
     */
    public PlaylistEntry loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }

            // lock is true because no batch lock is held for this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PlaylistEntry objects. */
    public List<PlaylistEntry> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PlaylistEntry> list = new ArrayList<PlaylistEntry>(count);
        
        // An empty cursor skips the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            IdentityScope<Long, PlaylistEntry> identityScope = this.identityScope;
            // One lock covers the whole batch, with room reserved for count entries, so rows are
            // read with lock false. The finally block unlocks even when a row throws.
            if (identityScope != null) {
			    identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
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
     * Closes the cursor in every case, including when reading throws.
     */
    protected List<PlaylistEntry> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PlaylistEntry> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep select, so it should start with a clause such
        // as WHERE and use the aliases T and T0. Values should be passed as ? arguments in
        // selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
