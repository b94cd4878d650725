/*
 * Persists SDKClientScope objects in the SDKCLIENT_SCOPE table through greenDAO's AbstractDao,
 * keyed by the scope string. bindValues and readEntity move the three fields between entity and
 * row in the column order of createTable. Entities passed to attachEntity receive the DaoSession.
 * queryBySdkClientPk lazily builds one cached query on the CLIENT_ID column and runs a per-thread
 * copy of it.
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
 * DAO for table "SDKCLIENT_SCOPE". A scope granted to a client application.
 */
public class SDKClientScopeDao extends AbstractDao<SDKClientScope, String> {

    public static final String TABLENAME = "SDKCLIENT_SCOPE";

    /** Properties of entity SDKClientScope; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * scope is the primary key, so a given scope string can occupy only one row and thus
         * belong to only one client id in this table.
         */
        public final static Property scope = new Property(0, String.class, "scope", true, "PRIMARY_KEY");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property description = new Property(2, String.class, "description", false, "DESCRIPTION");
    }

    private DaoSession daoSession;
    /**
     * Built on the first queryBySdkClientPk call under a lock on this DAO, then reused for every
     * call.
     */
    private Query<SDKClientScope> queryBySdkClientPkQuery;

    public SDKClientScopeDao(DaoConfig config) {
        super(config);
    }

    public SDKClientScopeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SDKCLIENT_SCOPE\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: scope
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"DESCRIPTION\" TEXT );"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SDKCLIENT_SCOPE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SDKClientScope entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's value into a
        // field that is null now and therefore skipped.
        stmt.clearBindings();
        String v0 = entity.getScope();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        // Bound at index 2, matching ordinal 1 of clientId and the second column of the table.
        String v1 = entity.getClientId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getDescription();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SDKClientScope entity) {
        stmt.clearBindings();
        String v0 = entity.getScope();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getClientId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getDescription();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void attachEntity(SDKClientScope entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SDKClientScope readEntity(Cursor cursor, int offset) {
        SDKClientScope entity = new SDKClientScope();
        // Shares the column mapping of the three-argument readEntity.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SDKClientScope entity, int offset) {
        entity.setScope(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClientId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(SDKClientScope entity, long rowId) {
        // The key is the scope string itself; the row id from the insert plays no part.
        return entity.getScope();
    }

    @Override
    public String getKey(SDKClientScope entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getScope() : null;
    }

    @Override
    public boolean hasKey(SDKClientScope entity) {
        // Requires a non-null entity, since it calls getScope without a check.
        return entity.getScope() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose CLIENT_ID equals the given value. */
    public List<SDKClientScope> queryBySdkClientPk(String value) {
        synchronized (this) {
            // Double creation is avoided: the first caller builds the query inside the lock and
            // later callers skip this block.
            if (queryBySdkClientPkQuery == null) {
                QueryBuilder<SDKClientScope> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0; the client id passed to this method fills it
                // below.
                queryBuilder.where(Properties.clientId.eq(null));
                queryBySdkClientPkQuery = queryBuilder.build();
            }
        }
        // forCurrentThread yields a query owned by this thread, so the parameter set next is not
        // shared with concurrent callers.
        Query<SDKClientScope> query = queryBySdkClientPkQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
