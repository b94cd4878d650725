/*
 * Maps SmartDevice entities to the SMART_DEVICE table for greenDAO. createTable and dropTable
 * manage the schema. The two bindValues overloads write an entity's eight fields into a
 * statement's parameters in column order, and the readEntity overloads read them back from a
 * cursor starting at a given column offset. The key is the text deviceId column, so it never comes
 * from the SQLite row id. Entities loaded or stored through this DAO receive the session given at
 * construction, and queryByAccountId builds one cached query on first use and reuses it through
 * per-thread copies.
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
 * DAO for table "SMART_DEVICE". A smart device linked to an account.
 */
public class SmartDeviceDao extends AbstractDao<SmartDevice, String> {

    public static final String TABLENAME = "SMART_DEVICE";

    /** Properties of entity SmartDevice; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * The entity's deviceId is stored in the PRIMARY_KEY column. Ordinal 0 here is bind index
         * 1 in bindValues and cursor column offset + 0 in readEntity.
         */
        public final static Property primaryKey = new Property(0, String.class, "deviceId", true, "PRIMARY_KEY");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ModelName = new Property(2, String.class, "modelName", false, "MODEL_NAME");
        public final static Property InstanceName = new Property(3, String.class, "instanceName", false, "INSTANCE_NAME");
        public final static Property SerialNumber = new Property(4, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property FirmwareVersion = new Property(5, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property VendorName = new Property(6, String.class, "vendorName", false, "VENDOR_NAME");
        /**
         * Stored as INTEGER: true is written as 1 and false as 0, and null leaves the column NULL.
         */
        public final static Property Connected = new Property(7, Boolean.class, "connected", false, "CONNECTED");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands that null
     * to each entity.
     */
    private DaoSession daoSession;
    /**
     * Built lazily by queryByAccountId and shared by all of its callers.
     */
    private Query<SmartDevice> queryByAccountIdQuery;

    public SmartDeviceDao(DaoConfig config) {
        super(config);
    }

    public SmartDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and the statement does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_DEVICE\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: primaryKey
                "\"ACCOUNT_ID\" TEXT," + // 1: AccountId
                "\"MODEL_NAME\" TEXT," + // 2: ModelName
                "\"INSTANCE_NAME\" TEXT," + // 3: InstanceName
                "\"SERIAL_NUMBER\" TEXT," + // 4: SerialNumber
                "\"FIRMWARE_VERSION\" TEXT," + // 5: FirmwareVersion
                "\"VENDOR_NAME\" TEXT," + // 6: VendorName
                "\"CONNECTED\" INTEGER );"); // 7: Connected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_DEVICE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartDevice entity) {
        // The statement is reused across entities, so it must be cleared first. A field that is
        // null here is simply not bound, and without the clear it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
        String v0 = entity.getDeviceId();
        if (v0 != null) {
            // Bind indices are one-based, so each one is the property ordinal plus one.
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getModelName();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getInstanceName();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSerialNumber();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getFirmwareVersion();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getVendorName();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        Boolean v7 = entity.getConnected();
        if (v7 != null) {
            // For example, connected = true binds 1 at index 8, and readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(8, v7 ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartDevice entity) {
        // This binds the same values as the DatabaseStatement overload, but for a raw Android
        // statement. Both overloads must stay in step with each other and with createTable's
        // column order.
        stmt.clearBindings();
        String v0 = entity.getDeviceId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getModelName();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getInstanceName();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSerialNumber();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getFirmwareVersion();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getVendorName();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        Boolean v7 = entity.getConnected();
        if (v7 != null) {
            stmt.bindLong(8, v7 ? 1L : 0L);
        }
    }

    @Override
    protected final void attachEntity(SmartDevice entity) {
        // The base class handles the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset in the cursor. A
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SmartDevice readEntity(Cursor cursor, int offset) {
        SmartDevice entity = new SmartDevice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmartDevice entity, int offset) {
        // Each column is read at offset plus its ordinal, and NULL columns give null fields rather
        // than empty strings or false.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModelName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInstanceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSerialNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirmwareVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVendorName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL CONNECTED column stays null, so an unknown state is kept apart from false.
        entity.setConnected(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(SmartDevice entity, long rowId) {
        // The key is the entity's own deviceId, so the rowId that SQLite assigned on insert is
        // ignored.
        return entity.getDeviceId();
    }

    @Override
    public String getKey(SmartDevice entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getDeviceId() : null;
    }

    @Override
    public boolean hasKey(SmartDevice entity) {
        return entity.getDeviceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose ACCOUNT_ID equals the given value. */
    public List<SmartDevice> queryByAccountId(String value) {
        // The lock only guards building the shared query, so it is built once even when two
        // threads call at the same time. Running the query happens outside the lock.
        synchronized (this) {
            if (queryByAccountIdQuery == null) {
                QueryBuilder<SmartDevice> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which every call fills with its own
                // value below.
                queryBuilder.where(Properties.AccountId.eq(null));
                queryByAccountIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here cannot change a query that another thread is running.
        Query<SmartDevice> query = queryByAccountIdQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
