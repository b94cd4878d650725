/*
 * Stores FeatureAssetKeyword rows in FEATURE_ASSET_KEYWORD through greenDAO, each row pairing an
 * asset id with a value id. The key here is a Long _id rather than text: SQLite assigns it on
 * insert when the entity has none, and updateKeyAfterInsert writes it back into the entity.
 * queryByAssetId and queryByValueId read the pairing from either side, each through its own query
 * compiled once and reused per thread.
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
 * DAO for table "FEATURE_ASSET_KEYWORD". Joins a feature asset with a keyword.
 */
public class FeatureAssetKeywordDao extends AbstractDao<FeatureAssetKeyword, Long> {

    public static final String TABLENAME = "FEATURE_ASSET_KEYWORD";

    /** Properties of entity FeatureAssetKeyword; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * _id is the only integer column: ordinal 0 is read with getLong and bound with bindLong
         * at slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property assetId = new Property(1, String.class, "assetId", false, "ASSET_ID");
        public final static Property valueId = new Property(2, String.class, "valueId", false, "VALUE_ID");
    }

    private DaoSession daoSession;
    /**
     * Each query field is filled on the first call of its method, under the lock on this, and kept
     * for the DAO's lifetime.
     */
    private Query<FeatureAssetKeyword> queryByAssetIdQuery;
    private Query<FeatureAssetKeyword> queryByValueIdQuery;

    public FeatureAssetKeywordDao(DaoConfig config) {
        super(config);
    }

    public FeatureAssetKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on the integer primary key makes SQLite pick an id above any id ever used
        // in the table, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"FEATURE_ASSET_KEYWORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: Id
                "\"ASSET_ID\" TEXT," + // 1: assetId
                "\"VALUE_ID\" TEXT );"); // 2: valueId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEATURE_ASSET_KEYWORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeatureAssetKeyword entity) {
        // When getId is null, slot 1 stays unbound after the clear. SQLite then receives NULL
        // there and generates the id itself.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getAssetId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getValueId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeatureAssetKeyword entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getAssetId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getValueId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void attachEntity(FeatureAssetKeyword entity) {
        super.attachEntity(entity);
        // Passes daoSession on; it is null when the single-argument constructor built this DAO.
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not zero, for a row whose _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeatureAssetKeyword readEntity(Cursor cursor, int offset) {
        FeatureAssetKeyword entity = new FeatureAssetKeyword();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeatureAssetKeyword entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValueId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(FeatureAssetKeyword entity, long rowId) {
        // Copies the new row id into the entity so it now has a key. For example, the first insert
        // into an empty table gives rowId 1, which becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeatureAssetKeyword entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FeatureAssetKeyword entity) {
        // True only after an id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose ASSET_ID equals the given value. */
    public List<FeatureAssetKeyword> queryByAssetId(String value) {
        synchronized (this) {
            if (queryByAssetIdQuery == null) {
                QueryBuilder<FeatureAssetKeyword> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.assetId.eq(null));
                queryByAssetIdQuery = queryBuilder.build();
            }
        }
        Query<FeatureAssetKeyword> query = queryByAssetIdQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }

    /** The rows whose VALUE_ID equals the given value. */
    public List<FeatureAssetKeyword> queryByValueId(String value) {
        synchronized (this) {
            if (queryByValueIdQuery == null) {
                QueryBuilder<FeatureAssetKeyword> queryBuilder = queryBuilder();
                // Follows the same placeholder pattern as queryByAssetId but filters on VALUE_ID,
                // so the two methods look up pairings from opposite sides.
                queryBuilder.where(Properties.valueId.eq(null));
                queryByValueIdQuery = queryBuilder.build();
            }
        }
        Query<FeatureAssetKeyword> query = queryByValueIdQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
