/*
 * Stores ReplenishmentSettings objects in the REPLENISHMENT_SETTINGS table via greenDAO's
 * AbstractDao, keyed by a settings id string. Unlike the other tables here, the key sits in the
 * second column after the appliance reference, so key reads use offset + 1 and the key is bound at
 * index 2. The two flags live in NOT NULL integer columns, written as 1 or 0 and read back by
 * testing for nonzero. Entities passed to attachEntity are given the DaoSession.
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
 * DAO for table "REPLENISHMENT_SETTINGS", in the form of the other greenDAO DAOs of this schema.
 */
public class ReplenishmentSettingsDao extends AbstractDao<ReplenishmentSettings, String> {

    public static final String TABLENAME = "REPLENISHMENT_SETTINGS";

    /**
     * Properties of entity ReplenishmentSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is an ordinary nullable column; the primary key is ordinal 1, which is why
         * readKey and the key bind are shifted by one.
         */
        public final static Property HomeApplianceDataPk = new Property(0, String.class, "homeApplianceDataPK", false, "HOME_APPLIANCE_DATA_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        /**
         * Primitive boolean.class rather than Boolean, matching the NOT NULL columns and the
         * unconditional binds below.
         */
        public final static Property Enabled = new Property(2, boolean.class, "enabled", false, "ENABLED");
        public final static Property AutoReplenish = new Property(3, boolean.class, "autoReplenish", false, "AUTO_REPLENISH");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
    }

    private DaoSession daoSession;

    public ReplenishmentSettingsDao(DaoConfig config) {
        super(config);
    }

    public ReplenishmentSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it on an
        // existing schema does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REPLENISHMENT_SETTINGS\" (" +
                "\"HOME_APPLIANCE_DATA_PK\" TEXT," + // 0: homeApplianceDataPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"ENABLED\" INTEGER NOT NULL ," + // 2: enabled
                "\"AUTO_REPLENISH\" INTEGER NOT NULL ," + // 3: autoReplenish
                "\"LABEL\" TEXT);"); // 4: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPLENISHMENT_SETTINGS\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReplenishmentSettings entity) {
        // Clearing first means a null appliance id or label stays unbound and is stored as NULL,
        // not as a value left over from the previous entity.
        stmt.clearBindings();
        String applianceId = entity.getApplianceId();
        if (applianceId != null) {
            stmt.bindString(1, applianceId);
        }
        // Bound with no null check, so the entity must carry a settings id; the column is also
        // declared NOT NULL.
        stmt.bindString(2, entity.getSettingsId());
        // true is stored as 1 and false as 0, so the NOT NULL flag column always receives a value.
        stmt.bindLong(3, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(4, entity.isAutoReplenish() ? 1L : 0L);
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReplenishmentSettings entity) {
        stmt.clearBindings();
        String applianceId = entity.getApplianceId();
        if (applianceId != null) {
            stmt.bindString(1, applianceId);
        }
        stmt.bindString(2, entity.getSettingsId());
        stmt.bindLong(3, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(4, entity.isAutoReplenish() ? 1L : 0L);
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // For an entity whose columns start at offset, the key is the second column, offset + 1;
        // there is no null test because the column is NOT NULL.
        return cursor.getString(offset + 1);
    }

    @Override
    public ReplenishmentSettings readEntity(Cursor cursor, int offset) {
        // Builds through the constructor, whose argument order follows the column order of
        // createTable.
        return new ReplenishmentSettings(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // homeApplianceDataPK
                cursor.getString(offset + 1), // primaryKey
                cursor.getShort(offset + 2) != 0, // enabled
                cursor.getShort(offset + 3) != 0, // autoReplenish
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // label
    }

    @Override
    public void readEntity(Cursor cursor, ReplenishmentSettings entity, int offset) {
        entity.setApplianceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false.
        entity.setEnabled(cursor.getShort(offset + 2) != 0);
        entity.setAutoReplenish(cursor.getShort(offset + 3) != 0);
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(ReplenishmentSettings entity, long rowId) {
        // The key is the entity's own string, so the insert's row id is not used.
        return entity.getSettingsId();
    }

    @Override
    public String getKey(ReplenishmentSettings entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getSettingsId() : null;
    }

    @Override
    public boolean hasKey(ReplenishmentSettings entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ReplenishmentSettings entity) {
        super.attachEntity(entity);
        // daoSession is null when the one-argument constructor was used, and that null is what
        // gets attached.
        entity.attach(daoSession);
    }
}
