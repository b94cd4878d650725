/*
 * Persists SDKClient objects in the SDKCLIENT table through greenDAO's AbstractDao, keyed by the
 * client id string. bindValues writes the six fields into statement parameters 1 to 6 in the order
 * createTable declares, leaving nulls unbound, and readEntity reads them back from a cursor at the
 * same relative positions. Entities passed to attachEntity receive the DaoSession.
 * queryByAccountId lazily builds one query filtering on ACCOUNT_ID and reuses a per-thread copy of
 * it for each lookup.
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
 * DAO for table "SDKCLIENT". A client application authorised for an account.
 */
public class SDKClientDao extends AbstractDao<SDKClient, String> {

    public static final String TABLENAME = "SDKCLIENT";

    /** Properties of entity SDKClient; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset + n and bound at index n + 1, so Token (ordinal 5) is
         * bound at 6 and read at offset + 5.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "PRIMARY_KEY");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Platform = new Property(2, String.class, "platform", false, "PLATFORM");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * A boxed Long, so a missing timestamp stays null rather than becoming 0.
         */
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
    }

    private DaoSession daoSession;
    /**
     * Created once on the first queryByAccountId call, under a lock on this DAO, then reused.
     */
    private Query<SDKClient> queryByAccountIdQuery;

    public SDKClientDao(DaoConfig config) {
        super(config);
    }

    public SDKClientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call can run against a database that already has
        // the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRIMARY_KEY is NOT NULL, so a client whose id is null is left unbound by bindValues and
        // the insert is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SDKCLIENT\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: ClientId
                "\"ACCOUNT_ID\" TEXT," + // 1: AccountId
                "\"PLATFORM\" TEXT," + // 2: Platform
                "\"NAME\" TEXT," + // 3: Name
                "\"TIMESTAMP\" INTEGER," + // 4: Timestamp
                "\"TOKEN\" TEXT );"); // 5: Token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SDKCLIENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SDKClient entity) {
        // Reused statements keep old bindings; clearing them lets each skipped null field be
        // stored as NULL.
        stmt.clearBindings();
        String v0 = entity.getClientId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getPlatform();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getName();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        Long v4 = entity.getTimestamp();
        if (v4 != null) {
            // Unboxed directly into the INTEGER column; readEntity returns it through getLong, or
            // null when the column is NULL.
            stmt.bindLong(5, v4);
        }
        String v5 = entity.getToken();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SDKClient entity) {
        stmt.clearBindings();
        String v0 = entity.getClientId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getPlatform();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getName();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        Long v4 = entity.getTimestamp();
        if (v4 != null) {
            stmt.bindLong(5, v4);
        }
        String v5 = entity.getToken();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
    }

    @Override
    protected final void attachEntity(SDKClient entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SDKClient readEntity(Cursor cursor, int offset) {
        SDKClient entity = new SDKClient();
        // Fills the new object through the three-argument readEntity so there is only one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SDKClient entity, int offset) {
        entity.setClientId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlatform(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(SDKClient entity, long rowId) {
        // The primary key is the client's own string, so the SQLite row id passed in is ignored.
        return entity.getClientId();
    }

    @Override
    public String getKey(SDKClient entity) {
        // Null-safe: a null entity yields a null key.
        return entity != null ? entity.getClientId() : null;
    }

    @Override
    public boolean hasKey(SDKClient entity) {
        // Dereferences the entity, so callers must pass a non-null one.
        return entity.getClientId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose ACCOUNT_ID equals the given value. */
    public List<SDKClient> queryByAccountId(String value) {
        synchronized (this) {
            // Only the first caller builds the query; the synchronized block keeps two threads
            // from building it at once.
            if (queryByAccountIdQuery == null) {
                QueryBuilder<SDKClient> queryBuilder = queryBuilder();
                // eq(null) just creates parameter 0; the account id is set on each call.
                queryBuilder.where(Properties.AccountId.eq(null));
                queryByAccountIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setParameter here cannot change
        // the value another thread is using.
        Query<SDKClient> query = queryByAccountIdQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
