/*
 * Maps FeatureKey objects to the FEATURE_KEY table through greenDAO. The text PRIMARY_KEY comes
 * from the entity's name, while the CONTENT_ID and KEY columns come from its featureId and value
 * fields. The bindValues overloads and readEntity use the same three positions, which keeps the
 * schema, writes and reads aligned. _queryContent_Variants returns every row of one content id
 * through a query built once and given a fresh parameter on each call.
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
 * DAO for table "FEATURE_KEY". The name joins the key with the content id, so each content has its own rows.
 */
public class FeatureKeyDao extends AbstractDao<FeatureKey, String> {

    public static final String TABLENAME = "FEATURE_KEY";

    /** Properties of entity FeatureKey; ordinals follow the column order of createTable. */
    public static class Properties {
        public final static Property name = new Property(0, String.class, "name", true, "PRIMARY_KEY");
        /**
         * Column and Java field names differ here: CONTENT_ID is filled from featureId and KEY
         * from value, as bindValues and readEntity show.
         */
        public final static Property ContentId = new Property(1, String.class, "featureId", false, "CONTENT_ID");
        public final static Property Key = new Property(2, String.class, "value", false, "KEY");
    }

    private DaoSession daoSession;
    /**
     * Compiled on the first call of _queryContent_Variants while holding the lock on this, then
     * shared.
     */
    private Query<FeatureKey> _queryContent_VariantsQuery;

    public FeatureKeyDao(DaoConfig config) {
        super(config);
    }

    public FeatureKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A second plain insert with an existing name fails on the primary key. greenDAO's
        // insertOrReplace replaces the row instead.
        db.execSQL("CREATE TABLE " + constraint + "\"FEATURE_KEY\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: name
                "\"CONTENT_ID\" TEXT," + // 1: ContentId
                "\"KEY\" TEXT );"); // 2: Key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEATURE_KEY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeatureKey entity) {
        // Clears stale values so that a null field is written as NULL rather than as whatever the
        // previous entity bound at that slot.
        stmt.clearBindings();
        String v0 = entity.getName();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getFeatureId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getValue();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeatureKey entity) {
        stmt.clearBindings();
        String v0 = entity.getName();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getFeatureId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getValue();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void attachEntity(FeatureKey entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FeatureKey readEntity(Cursor cursor, int offset) {
        FeatureKey entity = new FeatureKey();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeatureKey entity, int offset) {
        // Reads positions offset to offset + 2. With offset 5, for example, the name comes from
        // column 5 and the value from column 7.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFeatureId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(FeatureKey entity, long rowId) {
        // The name is the key, so the rowId that SQLite returns is not used.
        return entity.getName();
    }

    @Override
    public String getKey(FeatureKey entity) {
        return entity != null ? entity.getName() : null;
    }

    @Override
    public boolean hasKey(FeatureKey entity) {
        // Requires a non-null entity; getKey handles null, but this method does not.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose CONTENT_ID equals the given value. */
    public List<FeatureKey> _queryContent_Variants(String value) {
        synchronized (this) {
            // The null check and the build run under the lock, so two threads cannot both build
            // the query at once.
            if (_queryContent_VariantsQuery == null) {
                QueryBuilder<FeatureKey> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ContentId.eq(null));
                _queryContent_VariantsQuery = queryBuilder.build();
            }
        }
        // Gives this thread its own copy, so setParameter below cannot change a query that another
        // thread is running.
        Query<FeatureKey> query = _queryContent_VariantsQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
