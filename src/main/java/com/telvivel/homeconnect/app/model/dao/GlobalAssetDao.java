/*
 * Maps GlobalAsset objects to the GLOBAL_ASSET table through greenDAO. It has four text columns
 * keyed by KEY; the bindValues overloads write them in slot order 1 to 4, and readEntity reads
 * them back from the same positions. The entity's type field is stored in the QUALIFIER column.
 * The DAO defines no custom queries, so lookups go through greenDAO's inherited load and
 * query-builder methods.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GLOBAL_ASSET". As GlobalAssetMapper fills it: the key column joins the asset key with its country, value holds the asset key, the qualifier the country and unit the data.
 */
public class GlobalAssetDao extends AbstractDao<GlobalAsset, String> {

    public static final String TABLENAME = "GLOBAL_ASSET";

    /** Properties of entity GlobalAsset; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * Ordinal n is both cursor column offset + n and bind slot n + 1; Unit at ordinal 3, for
         * example, is slot 4.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Qualifier = new Property(2, String.class, "type", false, "QUALIFIER");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
    }

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to each entity.
     */
    private DaoSession daoSession;

    public GlobalAssetDao(DaoConfig config) {
        super(config);
    }

    public GlobalAssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is the only NOT NULL column. An entity with a null key fails on insert, because its
        // slot stays unbound and SQLite reads that as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_ASSET\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: Key
                "\"VALUE\" TEXT," + // 1: Value
                "\"QUALIFIER\" TEXT," + // 2: Qualifier
                "\"UNIT\" TEXT );"); // 3: Unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_ASSET\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GlobalAsset entity) {
        // Clears every slot first. Null fields are skipped below and must reach SQLite as NULL,
        // not as the previous entity's value.
        stmt.clearBindings();
        String v0 = entity.getKey();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getValue();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        // The type field goes to slot 3, which is the QUALIFIER column.
        String v2 = entity.getType();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getUnit();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GlobalAsset entity) {
        stmt.clearBindings();
        String v0 = entity.getKey();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getValue();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getType();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getUnit();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    @Override
    protected final void attachEntity(GlobalAsset entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GlobalAsset readEntity(Cursor cursor, int offset) {
        GlobalAsset entity = new GlobalAsset();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GlobalAsset entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // QUALIFIER is read back into the type field, matching slot 3 in bindValues.
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(GlobalAsset entity, long rowId) {
        // The key is the stored string itself, so the SQLite rowId is ignored.
        return entity.getKey();
    }

    @Override
    public String getKey(GlobalAsset entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(GlobalAsset entity) {
        // Requires a non-null entity; getKey handles null, but this method does not.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
