/*
 * Maps FavoriteProgramBlacklist entities to the FAVORITE_PROGRAM_BLACKLIST table: the account id
 * is stored in ACCOUNT_PK, the blacklist key is the text primary key, and the program id is stored
 * in PROGRAM_REGEX. Both bindValues overloads write, and both readEntity overloads read, in the
 * column order 0, 1, 2. The deep loaders build one cached SELECT that left-joins ACCOUNT, and
 * loadCurrentDeep uses the column count to find where the account columns begin and sets them as
 * the entity's account. Entities loaded through this DAO are attached to the shared DaoSession.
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
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE_PROGRAM_BLACKLIST".
 */
public class FavoriteProgramBlacklistDao extends AbstractDao<FavoriteProgramBlacklist, String> {

    public static final String TABLENAME = "FAVORITE_PROGRAM_BLACKLIST";

    /**
     * Properties of entity FavoriteProgramBlacklist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions: bindValues binds index ordinal plus one, and
         * readEntity reads offset plus ordinal.
         */
        public final static Property AccountPK = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property ProgramRegex = new Property(2, String.class, "programRegex", false, "PROGRAM_REGEX");
    }

    /**
     * Set only by the two-argument constructor; deep loading and attachEntity dereference it.
     */
    private DaoSession daoSession;

    /**
     * Caches the deep SELECT after its first build.
     */
    private String selectSql;


    public FavoriteProgramBlacklistDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteProgramBlacklistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Defines the three text columns, of which only PRIMARY_KEY is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_PROGRAM_BLACKLIST\" (" + //
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"PROGRAM_REGEX\" TEXT);"); // 2: programRegex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_PROGRAM_BLACKLIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteProgramBlacklist entity) {
        // Clearing first means a null account or program id is written as SQL NULL, not as a value
        // left over from a previous bind.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        // The blacklist key fills the NOT NULL primary key column and is bound with no null check.
        stmt.bindString(2, entity.getBlacklistKey());
 
        String programRegex = entity.getProgramId();
        if (programRegex != null) {
            stmt.bindString(3, programRegex);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteProgramBlacklist entity) {
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        stmt.bindString(2, entity.getBlacklistKey());
 
        String programRegex = entity.getProgramId();
        if (programRegex != null) {
            stmt.bindString(3, programRegex);
        }
    }

    /**
     * The text key comes from the entity, so the SQLite rowId plays no part.
     */
    @Override
    protected final String updateKeyAfterInsert(FavoriteProgramBlacklist entity, long rowId) {
        // Value key updated, no separate Long rowId available
        return entity.getBlacklistKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FavoriteProgramBlacklist entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getBlacklistKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String buildSelect() {
        // Not synchronised; racing first calls build identical strings.
        if (selectSql != null) {
            return selectSql;
        }
        StringBuilder builder = new StringBuilder("SELECT ");
        // The three own columns under T come before all ACCOUNT columns under T0; loadCurrentDeep
        // depends on this order.
        SqlUtils.appendColumns(builder, "T", getAllColumns());
        builder.append(',');
        SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
        builder.append(" FROM FAVORITE_PROGRAM_BLACKLIST T");
        // With the LEFT JOIN, blacklist rows without a matching account are kept, and their T0
        // columns read as null.
        builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
        // The trailing space lets a WHERE clause be appended without a separator.
        builder.append(' ');
        selectSql = builder.toString();
        return selectSql;
    }

    @Override
    public boolean hasKey(FavoriteProgramBlacklist entity) {
        // Every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Reads all available rows from the given cursor, including the joined ACCOUNT columns. */
    public List<FavoriteProgramBlacklist> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<FavoriteProgramBlacklist> list = new ArrayList<FavoriteProgramBlacklist>(count);
        
        if (cursor.moveToFirst()) {
            // A single lock over the whole batch, with room reserved for count entries; rows are
            // then loaded without per-row locking.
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

    protected FavoriteProgramBlacklist loadCurrentDeep(Cursor cursor, boolean lock) {
        // Own columns are read from index 0; with three of them, the account columns start at
        // offset 3.
        FavoriteProgramBlacklist entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The joined ACCOUNT columns become this entity's account.
        entity.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));

        return entity;    
    }

    /** Loads a single entity by key together with its joined ACCOUNT row. */
    public FavoriteProgramBlacklist loadDeep(Long id) {
        // Requires exactly one primary-key column.
        assertSinglePk();
        if (id == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(buildSelect());
        builder.append("WHERE ");
        // Adds "T."PRIMARY_KEY"=?" after WHERE, and the id fills the placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());        

        String sql = builder.toString();
        // The id is bound as its decimal string.
        String[] idArgs = new String[]{id.toString()};
        Cursor cur = db.rawQuery(sql, idArgs);
        try {
           if (!cur.moveToFirst()) {
              return null;
           }
           // A second matching row makes this throw, and the finally block still closes the
           // cursor.
           if (!cur.isLast()) {
              throw new IllegalStateException("Expected unique result, but count was " + cur.getCount());
           }
           // Lock is true here because no batch lock is held.
           return loadCurrentDeep(cur, true);
        } finally {
           cur.close();
        }
    }

    protected List<FavoriteProgramBlacklist> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FavoriteProgramBlacklist> queryDeep(String where, String... selectionArgs) {
        // The caller's text is appended directly to the SELECT, so it should begin with a clause
        // such as "WHERE T.ACCOUNT_PK=?".
        Cursor cursor = db.rawQuery(buildSelect() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /** @inheritdoc */
    @Override
    public FavoriteProgramBlacklist readEntity(Cursor cursor, int offset) {
        // Nullable columns map to Java null; the primary key at position 1 is read as is.
        FavoriteProgramBlacklist entity = new FavoriteProgramBlacklist( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // programRegex
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteProgramBlacklist entity, int offset) {
        // Overwrites every field of an existing instance, using the same mapping as above.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBlacklistKey(cursor.getString(offset + 1));
        entity.setProgramId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset plus 1, the PrimaryKey position.
        return cursor.getString(offset + 1);
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(FavoriteProgramBlacklist entity) {
        super.attachEntity(entity);
        // After base attachment, the entity receives the session so it can reach related DAOs.
        entity.attachDaoSession(daoSession);
    }

}
