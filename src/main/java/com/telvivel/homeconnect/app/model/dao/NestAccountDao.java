/*
 * Maps NestAccount entities to the NEST_ACCOUNT table through greenDAO, keyed by the text
 * PRIMARY_KEY column that holds getNestId. bindValues writes getAccountId to ACCOUNT_PK and
 * getDisplayName to STATE, and readEntity reads those columns back at the same offsets.
 * loadByRowId and queryRaw use one cached SELECT that left-joins ACCOUNT. For each joined row,
 * loadCurrent builds the NestAccount and its Account. The join and attachEntity use the DaoSession
 * given to the two-argument constructor.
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

/**
 * DAO for table "NEST_ACCOUNT".
 */
public class NestAccountDao extends AbstractDao<NestAccount, String> {

    public static final String TABLENAME = "NEST_ACCOUNT";
    /**
     * Holds the joined SELECT once getSelectSql has first built it.
     */
    private String selectSql;
    /**
     * Supplies AccountDao for the join and the session for attachEntity. It is null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity NestAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the createTable column order and the readEntity offsets.
         */
        public final static Property accountPK = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property state = new Property(2, String.class, "state", false, "STATE");
    }


    public NestAccountDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public NestAccountDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Only PRIMARY_KEY is NOT NULL. ACCOUNT_PK and STATE accept NULL when bindValues leaves
        // them unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"NEST_ACCOUNT\" (" + //
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"STATE\" TEXT);"); // 2: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEST_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NestAccount entity) {
        // Clearing first makes a skipped null field store NULL instead of a value left over from
        // an earlier binding.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        // The nest id is bound without a check because it fills the NOT NULL primary key, so it
        // must be set before writing.
        stmt.bindString(2, entity.getNestId());
 
        // STATE is filled from getDisplayName. A null display name leaves parameter 3 unbound, so
        // NULL is stored.
        String state = entity.getDisplayName();
        if (state != null) {
            stmt.bindString(3, state);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NestAccount entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement. Keep the two
        // identical.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        stmt.bindString(2, entity.getNestId());
 
        String state = entity.getDisplayName();
        if (state != null) {
            stmt.bindString(3, state);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String getKey(NestAccount entity) {
        if (entity != null) {
            // The nest id is the key, and a null entity yields null.
            return entity.getNestId();
        } else {
            return null;
        }
    }

    /** Builds the SELECT clause joining the account table. */
    protected String getSelectSql() {
        // Built only on the first call, which needs daoSession for AccountDao's columns.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(" FROM NEST_ACCOUNT T");
            // The LEFT JOIN keeps nest accounts with no matching account, and their ACCOUNT
            // columns come back NULL.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    @Override
    public boolean hasKey(NestAccount entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    protected NestAccount loadCurrent(Cursor cursor, boolean lock) {
        // loadByRowId passes lock true. loadAllDeepFromCursor passes false because it already
        // holds the scope lock.
        NestAccount entity = loadCurrent(cursor, 0, lock);
        // NEST_ACCOUNT has three columns, so this is 3 and the Account columns begin at cursor
        // index 3.
        int offset = getAllColumns().length;
 
        // Account accountToOne
        Account accountToOne = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        entity.setAccount(accountToOne);
 
        return entity;    
    }

    /** Loads a single entity together with its account; returns null if none matches. */
    public NestAccount loadByRowId(Long rowId) {
        assertSinglePk();
        if (rowId == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        // Matches on SQLite's implicit rowid, not the text primary key.
        builder.append("T.rowid=?");
        String sql = builder.toString();
        String[] keyArray = {rowId.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            // No row returns null, and more than one row raises an exception carrying the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, true);
        } finally {
            // The cursor is closed on every exit path.
            cursor.close();
        }
    }

    
    /** Low-level API to read entities from the given {@code Cursor} as a list. */
    public List<NestAccount> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NestAccount> list = new ArrayList<NestAccount>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock is held across all rows and released in finally, even if loading a row
                // throws.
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
     * The cursor is closed after reading, whether or not loading throws.
     */
    protected List<NestAccount> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NestAccount> queryRaw(String where, String... selectionArg) {
        // where must be a full clause using the T alias, for example "WHERE T.STATE=?", with
        // selectionArg filling the placeholders.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    protected final String updateKeyAfterInsert(NestAccount entity, long rowId) {
        // The key is the nest id already set on the entity, so the SQLite row id is not used.
        return entity.getNestId();    
    } 

    /** @inheritdoc */
    @Override
    public NestAccount readEntity(Cursor cursor, int offset) {
        // PRIMARY_KEY at offset + 1 is NOT NULL and read directly. The other two columns map SQL
        // NULL to null.
        NestAccount entity = new NestAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NestAccount entity, int offset) {
        // Uses the same offsets as the constructor form, so both must change together.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNestId(cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the PRIMARY_KEY column at offset + 1.
        return cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(NestAccount entity) {
        // After the base class handles the entity, it receives the DAO's session through attach.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

}
