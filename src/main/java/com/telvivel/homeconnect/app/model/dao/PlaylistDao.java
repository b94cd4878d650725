/*
 * Maps Playlist entities to the PLAYLIST table, which holds only a text reference to a home
 * appliance record and an autoincrement _id key. bindValues writes the two fields in column order,
 * and readEntity reads them back. After an insert, the database row id is written into the entity
 * as its playlist id. The deep methods left join HOME_APPLIANCE_DATA, so a playlist can be loaded
 * together with its appliance through the DaoSession given to the two-argument constructor.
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

/** 
 * DAO for table "PLAYLIST".
*/
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the appliance reference and ordinal 1 the key. These ordinals fix the bind
         * indices (ordinal plus one) and the cursor offsets used below.
         */
        public final static Property HomeApplianceDataPK = new Property(0, String.class, "homeApplianceDataPK", false, "HOME_APPLIANCE_DATA_PK");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
    }

    /**
     * Only the two-argument constructor sets this; getSelectDeep, loadCurrentDeep and attachEntity
     * all depend on it.
     */
    private DaoSession daoSession;

    private String selectDeepSql;

    public PlaylistDao(DaoConfig config) {
        super(config);
    }
    
    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY AUTOINCREMENT is SQLite's row id. A row inserted without an
        // id gets a new value, and AUTOINCREMENT never reuses ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" + //
                "\"HOME_APPLIANCE_DATA_PK\" TEXT," + // 0: homeApplianceDataPK
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Playlist entity) {
        // Clearing first makes fields skipped for null become NULL, instead of keeping values
        // bound for an earlier entity.
        stmt.clearBindings();
 
        String homeApplianceDataPK = entity.getApplianceId();
        if (homeApplianceDataPK != null) {
            stmt.bindString(1, homeApplianceDataPK);
        }
 
        // A null id stays unbound, so on insert SQLite assigns the next row id.
        Long id = entity.getPlaylistId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Playlist entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();
 
        String homeApplianceDataPK = entity.getApplianceId();
        if (homeApplianceDataPK != null) {
            stmt.bindString(1, homeApplianceDataPK);
        }
 
        Long id = entity.getPlaylistId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
    }

    @Override
    protected final void attachEntity(Playlist entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 and 1; both columns are nullable and checked with isNull
        // first.
        Playlist entity = new Playlist( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // homeApplianceDataPK
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        entity.setApplianceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPlaylistId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Playlist entity, long rowId) {
        // Writes the new row id back so the entity is keyed. For example, an insert assigned row
        // id 5 makes getPlaylistId() return 5.
        entity.setPlaylistId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Playlist entity) {
        if(entity != null) {
            return entity.getPlaylistId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Playlist entity) {
        // A non-null id marks an entity that is already stored; AbstractDao.save() uses this to
        // choose update over insert.
        return entity.getPlaylistId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds SELECT T.cols, T0.cols FROM PLAYLIST T LEFT JOIN HOME_APPLIANCE_DATA T0 on the
     * appliance reference. The left join keeps playlists with no matching appliance. The text is
     * cached after the first call, and the trailing space lets a WHERE clause follow.
     */
    protected String getSelectDeep() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM PLAYLIST T");
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T0 ON T.\"HOME_APPLIANCE_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }
        
    /**
     * The playlist occupies columns 0 and 1, so the appliance columns start at offset 2, the
     * length of getAllColumns().
     */
    protected Playlist loadCurrentDeep(Cursor cursor, boolean lock) {
        Playlist entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));

        return entity;    
    }

    /**
     * Appends WHERE T."_id"=? and binds the key's string form. A null key or no matching row gives
     * null, and more than one row throws IllegalStateException.
     */
    public Playlist loadDeep(Long key) {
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
    
    /** Reads all available rows from the given cursor and returns a list of new Playlist objects. */
    public List<Playlist> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Playlist> list = new ArrayList<Playlist>(count);
        
        if (cursor.moveToFirst()) {
            IdentityScope<Long, Playlist> identityScope = this.identityScope;
            // Locks the identity scope once for the whole batch, so each row is read with lock
            // false; the finally block releases it even if a row fails.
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
    protected List<Playlist> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Playlist> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep select, so it should start with a clause such
        // as WHERE and use the T and T0 aliases. Values should be passed as ? arguments in
        // selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
