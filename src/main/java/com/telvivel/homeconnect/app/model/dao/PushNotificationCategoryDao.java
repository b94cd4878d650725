/*
 * Stores PushNotificationCategoryEntity objects in the PUSH_NOTIFICATION_CATEGORY table through
 * greenDAO, keyed by a text primary key and linked to an account through ACCOUNT_PK. bindValues
 * writes four parameters in column order, turning the nullable enabled flag into 1, 0 or NULL, and
 * readEntity reverses that mapping. The joined reads share one cached SELECT that LEFT JOINs
 * ACCOUNT and pass the trailing columns to the account DAO. findByAccountPk runs a separately
 * cached greenDAO query keyed by account. The joined reads and attachEntity use daoSession, which
 * only the two-argument constructor sets.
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
 * DAO for table "PUSH_NOTIFICATION_CATEGORY".
*/
public class PushNotificationCategoryDao extends AbstractDao<PushNotificationCategoryEntity, String> {

    /**
     * The SQL below writes PUSH_NOTIFICATION_CATEGORY literally instead of using this constant, so
     * a rename must change every copy.
     */
    public static final String TABLENAME = "PUSH_NOTIFICATION_CATEGORY";

    /**
     * Properties of entity PushNotificationCategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the column order in createTable; readEntity reads them at offset
         * plus the ordinal and bindValues binds them at the ordinal plus one.
         */
        public final static Property AccountPK = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property PushNotificationCategoryId = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        /**
         * This property is named Label but maps the NAME column, which the entity reaches through
         * getIconName and setIconName.
         */
        public final static Property Label = new Property(2, String.class, "name", false, "NAME");
        /**
         * ENABLED holds a Boolean as an INTEGER: bindValues writes 1 or 0, readEntity reads any
         * non-zero value as true, and SQL NULL stays a null Boolean.
         */
        public final static Property Enabled = new Property(3, Boolean.class, "enabled", false, "ENABLED");
    }

    private DaoSession daoSession;

    /**
     * Built on the first findByAccountPk call and reused, with only its parameter changing.
     */
    private Query<PushNotificationCategoryEntity> accountPkQuery;

    /**
     * Cache for the joined SELECT; null until getSelectSql first runs.
     */
    private String selectSql;

    public PushNotificationCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public PushNotificationCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_NOTIFICATION_CATEGORY\"";
        db.execSQL(sql);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY_KEY is the only NOT NULL column. ACCOUNT_PK, NAME and ENABLED may be NULL,
        // matching the null checks when reading and binding.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_NOTIFICATION_CATEGORY\" (" + //
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"NAME\" TEXT," + // 2: name
                "\"ENABLED\" INTEGER);"); // 3: enabled
    }

    /** @inheritdoc */
    @Override
    public String getKey(PushNotificationCategoryEntity entity) {
        if(entity != null) {
            // The key comes from getName, which readEntity fills from PRIMARY_KEY and bindValues
            // writes back to it.
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds (once) the SELECT that also reads the joined account columns. */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The account columns follow this table's four, so in each joined row they begin at
            // index 4.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(" FROM PUSH_NOTIFICATION_CATEGORY T");
            // Categories with a null or unmatched ACCOUNT_PK still appear; their account columns
            // come back NULL.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets a WHERE clause follow immediately.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(PushNotificationCategoryEntity entity) {
        // Throws on every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Reads all rows of a cursor created from {@link #getSelectSql()}. */
    public List<PushNotificationCategoryEntity> loadAllJoinedFromCursor(Cursor cursor) {
        // The row count sizes the list and reserves room in the identity scope before any row is
        // read.
        int count = cursor.getCount();
        List<PushNotificationCategoryEntity> list = new ArrayList<PushNotificationCategoryEntity>(count);
        
        // On an empty cursor the method skips locking and returns an empty list.
        if (cursor.moveToFirst()) {
            IdentityScope<String, PushNotificationCategoryEntity> identityScope = this.identityScope;
            if(identityScope != null) {
                // One lock spans the whole loop, which is why loadCurrentJoined is called with
                // lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentJoined(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    // Unlocks before rethrowing so a failing row leaves the identity scope usable.
                    IdentityScope<String, PushNotificationCategoryEntity> identityScope2 = this.identityScope;
                    if(identityScope2 != null) {
                        identityScope2.unlock();
                    }
                    throw e;
                }
            } while (moveToNext);
            // Releases the loop's lock after the last row.
            IdentityScope<String, PushNotificationCategoryEntity> identityScope2 = this.identityScope;
            if(identityScope2 != null) {
                identityScope2.unlock();
            }
        }

        return list;
    }
    
    /** Reads the current row together with its joined account. */
    protected PushNotificationCategoryEntity loadCurrentJoined(Cursor cursor, boolean lock) {
        PushNotificationCategoryEntity entity = loadCurrent(cursor, 0, lock);
        // The account columns begin at index 4, one past the four columns of this table.
        int offset = getAllColumns().length;

        // AccountDao reads the account from the same row starting at that offset, and the result
        // is stored with setAccount.
        entity.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));
       
        return entity;    
    }

    /** Loads a single entity with its joined data by primary key. */
    public PushNotificationCategoryEntity loadJoinedByKey(Long key) {
        // Requires exactly one primary-key column, or an exception is thrown.
        assertSinglePk();
        if (key == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The Long key is bound as decimal text, so key 15 is compared with the text primary key
        // "15".
        final String[] selectArgs = {key.toString()};
        Cursor cursor = db.rawQuery(sql, selectArgs);
        try {
            if (cursor.moveToFirst()) {
                // isLast right after moveToFirst means exactly one row matched; a second row
                // triggers an IllegalStateException reporting the count.
                if (cursor.isLast()) {
                    // Passes true because no identity-scope lock is held on this single-row path.
                    return loadCurrentJoined(cursor, true);
                } else {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
            } else {
                return null;
            }
        } finally {
            // The cursor is closed whether a row is returned, none is found or an exception is
            // thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and closes the cursor. */
    protected List<PushNotificationCategoryEntity> loadAllFromCursorAndClose(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
 /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PushNotificationCategoryEntity> queryWhere(String where, String... selectionArg) {
        // The where text is appended unchanged, so it must supply its own WHERE and refer to T for
        // this table and T0 for ACCOUNT.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadAllFromCursorAndClose(cursor);
    }
 

    /** @inheritdoc */
    @Override
    protected final void attachEntity(PushNotificationCategoryEntity entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null when the one-argument constructor was
        // used.
        entity.attachDaoSession(daoSession);
    }
    
    @Override
    public PushNotificationCategoryEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. getShort(...) != 0 makes a stored 1 or 2 true and 0
        // false, while a NULL cell yields a null Boolean.
        return new PushNotificationCategoryEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
                cursor.getString(offset + 1), // primaryKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // enabled
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushNotificationCategoryEntity entity, int offset) {
        // Column 0 feeds setAccountId, column 1 (the primary key) feeds setName and column 2
        // (NAME) feeds setIconName, matching the constructor order.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setIconName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PushNotificationCategoryEntity entity, long rowId) {
        // The key is the text the entity already holds, so the SQLite row id is ignored.
        return entity.getName();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset plus 1 is PRIMARY_KEY, read without a null check because the column is NOT NULL.
        return cursor.getString(offset + 1); // primaryKey
    }

    /** Loads all entities whose ACCOUNT_PK equals the given value. */
    public List<PushNotificationCategoryEntity> findByAccountPk(String accountPk) {
        // Only the lazy build is synchronized, so at most one thread creates accountPkQuery.
        synchronized (this) {
            if (accountPkQuery == null) {
                QueryBuilder<PushNotificationCategoryEntity> queryBuilder = queryBuilder();
                // eq(null) leaves parameter 0 as a placeholder that each call sets to the
                // requested account key.
                queryBuilder.where(Properties.AccountPK.eq(null));
                accountPkQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so calls on different threads do not
        // overwrite each other's parameter.
        Query<PushNotificationCategoryEntity> query = accountPkQuery.forCurrentThread();
        query.setParameter(0, accountPk);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushNotificationCategoryEntity entity) {
    
        // Clearing stops a reused statement from carrying an earlier entity's values; any
        // parameter skipped below is stored as NULL.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
 
        // The primary key is always bound, and Android's bindString rejects null, so getName must
        // be set before writing.
        stmt.bindString(2, entity.getName());
 
        String label = entity.getIconName();
        if (label != null) {
            stmt.bindString(3, label);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true binds 1 and false binds 0; a null flag leaves parameter 4 unbound, so ENABLED
            // is stored as NULL.
            stmt.bindLong(4, enabled ? 1L: 0L);
        }
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushNotificationCategoryEntity entity) {    
        // Same bindings as the SQLiteStatement version above, for greenDAO's Database abstraction;
        // keep the two in step.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
 
        stmt.bindString(2, entity.getName());
 
        String label = entity.getIconName();
        if (label != null) {
            stmt.bindString(3, label);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(4, enabled ? 1L: 0L);
        }
    }

}
