/*
 * Maps appliance communication records between entity objects and the
 * HOME_APPLIANCE_COM_INFORMATION table through greenDAO's AbstractDao, keyed by a text service
 * name rather than a row id. Four things describe the same fifteen columns in the same order: the
 * schema in createTable, the ordinals in Properties, the 1-based bind indices in bindValues and
 * the cursor offsets in readEntity. A column that is added or moved must therefore change in all
 * of them. On write the base class hands a statement to bindValues; on read it uses readKey,
 * readEntity and attachEntity, which passes on the session kept by the two-argument constructor.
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
 * DAO for table "HOME_APPLIANCE_COM_INFORMATION". Communication data of an appliance, keyed by its service name.
 */
public class HomeApplianceComInformationDao extends AbstractDao<HomeApplianceComInformation, String> {

    /**
     * Unquoted table name; createTable and dropTable repeat it inline in quoted form, so a rename
     * has to touch all three.
     */
    public static final String TABLENAME = "HOME_APPLIANCE_COM_INFORMATION";

    /** Properties of entity HomeApplianceComInformation; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the key field serviceName lives in a column literally named PRIMARY_KEY, so hand-written
         * SQL must use that name.
         */
        public final static Property ServiceName = new Property(0, String.class, "serviceName", true, "PRIMARY_KEY");
        public final static Property ApplianceId = new Property(1, String.class, "applianceId", false, "APPLIANCE_ID");
        public final static Property ProtocolVersion = new Property(2, Integer.class, "protocolVersion", false, "PROTOCOL_VERSION");
        public final static Property HardwareRevision = new Property(3, Integer.class, "hardwareRevision", false, "HARDWARE_REVISION");
        public final static Property Brand = new Property(4, String.class, "brand", false, "BRAND");
        public final static Property Model = new Property(5, String.class, "model", false, "MODEL");
        public final static Property SerialNumber = new Property(6, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property MacAddress = new Property(7, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property IpAddress = new Property(8, String.class, "ipAddress", false, "IP_ADDRESS");
        public final static Property HostName = new Property(9, String.class, "hostName", false, "HOST_NAME");
        public final static Property SecureKey = new Property(10, String.class, "secureKey", false, "SECURE_KEY");
        public final static Property DeviceType = new Property(11, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceName = new Property(12, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property FirmwareVersion = new Property(13, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property Vib = new Property(14, String.class, "vib", false, "VIB");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public HomeApplianceComInformationDao(DaoConfig config) {
        super(config);
    }

    public HomeApplianceComInformationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " matters because the quoted table name is appended
        // directly; with ifNotExists false, calling this on an existing table makes SQLite raise
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRIMARY KEY NOT NULL on the text key means a row with a null service name is rejected
        // and two rows cannot share one service name; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_APPLIANCE_COM_INFORMATION\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: ServiceName
                "\"APPLIANCE_ID\" TEXT," + // 1: ApplianceId
                "\"PROTOCOL_VERSION\" INTEGER," + // 2: ProtocolVersion
                "\"HARDWARE_REVISION\" INTEGER," + // 3: HardwareRevision
                "\"BRAND\" TEXT," + // 4: Brand
                "\"MODEL\" TEXT," + // 5: Model
                "\"SERIAL_NUMBER\" TEXT," + // 6: SerialNumber
                "\"MAC_ADDRESS\" TEXT," + // 7: MacAddress
                "\"IP_ADDRESS\" TEXT," + // 8: IpAddress
                "\"HOST_NAME\" TEXT," + // 9: HostName
                "\"SECURE_KEY\" TEXT," + // 10: SecureKey
                "\"DEVICE_TYPE\" TEXT," + // 11: DeviceType
                "\"DEVICE_NAME\" TEXT," + // 12: DeviceName
                "\"FIRMWARE_VERSION\" TEXT," + // 13: FirmwareVersion
                "\"VIB\" TEXT );"); // 14: Vib
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes SQLite raise an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_APPLIANCE_COM_INFORMATION\"");
    }

    /**
     * Bind index is the Property ordinal plus one because SQLite parameters count from 1, so
     * SecureKey (ordinal 10) goes to parameter 11 and Vib (ordinal 14) to 15; Integer fields are
     * unboxed and widened for bindLong.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeApplianceComInformation entity) {
        // Null fields are skipped rather than bound, so without this clear a reused statement
        // would keep the previous entity's value where the current one is null.
        stmt.clearBindings();
        String v0 = entity.getServiceName();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getApplianceId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        Integer v2 = entity.getProtocolVersion();
        if (v2 != null) {
            stmt.bindLong(3, v2);
        }
        Integer v3 = entity.getHardwareRevision();
        if (v3 != null) {
            stmt.bindLong(4, v3);
        }
        String v4 = entity.getBrand();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getModel();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getSerialNumber();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getMacAddress();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getIpAddress();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        String v9 = entity.getHostName();
        if (v9 != null) {
            stmt.bindString(10, v9);
        }
        String v10 = entity.getSecureKey();
        if (v10 != null) {
            stmt.bindString(11, v10);
        }
        String v11 = entity.getDeviceType();
        if (v11 != null) {
            stmt.bindString(12, v11);
        }
        String v12 = entity.getDeviceName();
        if (v12 != null) {
            stmt.bindString(13, v12);
        }
        String v13 = entity.getFirmwareVersion();
        if (v13 != null) {
            stmt.bindString(14, v13);
        }
        String v14 = entity.getVib();
        if (v14 != null) {
            stmt.bindString(15, v14);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but against Android's SQLiteStatement; both
     * bodies must stay identical in order and indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeApplianceComInformation entity) {
        stmt.clearBindings();
        String v0 = entity.getServiceName();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getApplianceId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        Integer v2 = entity.getProtocolVersion();
        if (v2 != null) {
            stmt.bindLong(3, v2);
        }
        Integer v3 = entity.getHardwareRevision();
        if (v3 != null) {
            stmt.bindLong(4, v3);
        }
        String v4 = entity.getBrand();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getModel();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getSerialNumber();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getMacAddress();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getIpAddress();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        String v9 = entity.getHostName();
        if (v9 != null) {
            stmt.bindString(10, v9);
        }
        String v10 = entity.getSecureKey();
        if (v10 != null) {
            stmt.bindString(11, v10);
        }
        String v11 = entity.getDeviceType();
        if (v11 != null) {
            stmt.bindString(12, v11);
        }
        String v12 = entity.getDeviceName();
        if (v12 != null) {
            stmt.bindString(13, v12);
        }
        String v13 = entity.getFirmwareVersion();
        if (v13 != null) {
            stmt.bindString(14, v13);
        }
        String v14 = entity.getVib();
        if (v14 != null) {
            stmt.bindString(15, v14);
        }
    }

    @Override
    protected final void attachEntity(HomeApplianceComInformation entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /**
     * Reads only the key column at the offset and returns null when it is SQL NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Delegates to the three-argument readEntity so the column mapping exists in one place.
     */
    @Override
    public HomeApplianceComInformation readEntity(Cursor cursor, int offset) {
        HomeApplianceComInformation entity = new HomeApplianceComInformation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read at offset plus ordinal; a non-zero offset is used when these columns follow
     * others in a joined row, e.g. with offset 4 the service name comes from column 4 and vib from
     * column 18. Each isNull check turns SQL NULL into a null field instead of 0.
     */
    @Override
    public void readEntity(Cursor cursor, HomeApplianceComInformation entity, int offset) {
        entity.setServiceName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplianceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProtocolVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHardwareRevision(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBrand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSerialNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMacAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIpAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHostName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSecureKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeviceName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFirmwareVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVib(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * The SQLite row id from the insert is not this table's key, so it is ignored and the entity's
     * own service name is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(HomeApplianceComInformation entity, long rowId) {
        return entity.getServiceName();
    }

    /**
     * Null-safe: a null entity yields a null key rather than an exception.
     */
    @Override
    public String getKey(HomeApplianceComInformation entity) {
        return entity != null ? entity.getServiceName() : null;
    }

    /**
     * Unlike getKey this dereferences the entity, so it must not be null; a null service name
     * means no key.
     */
    @Override
    public boolean hasKey(HomeApplianceComInformation entity) {
        return entity.getServiceName() != null;
    }

    /**
     * Returning true lets the base class run updates for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
