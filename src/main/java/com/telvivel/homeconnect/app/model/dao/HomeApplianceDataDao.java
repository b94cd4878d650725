/*
 * Maps HomeApplianceData entities to rows of the HOME_APPLIANCE_DATA SQLite table through
 * greenDAO's AbstractDao, and loads them together with nine related entities through one joined
 * query. Properties fixes each column's position. createTable declares the columns in that order,
 * bindValues writes entity fields into 1-based statement slots (position + 1), and readEntity
 * reads them back at offset + position, so all four must change together. Relation loading has two
 * halves that depend on each other: getSelectSql builds and caches a LEFT JOIN over the related
 * tables, and loadCurrentWithRelations walks the joined row's column blocks in the same order,
 * advancing an offset by each DAO's column count. queryByAccountPk reuses one cached,
 * parameterized query, and each thread gets its own copy.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvivel.homeconnect.app.model.dao.converters.StringListConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The key type is String because this table's primary key is the text column PRIMARY_KEY. The
 * DaoSession given at construction is how the relation-loading methods reach the other DAOs.
 */
public class HomeApplianceDataDao extends AbstractDao<HomeApplianceData, String> {

    /**
     * One converter per DAO instance turns the redLabels list into a single TEXT value on write
     * and back into a list on read.
     */
    private final StringListConverter stringListConverter = new StringListConverter();

    /**
     * Holds the joined SELECT prefix once getSelectSql has built it; every later call reuses it.
     */
    private String selectSql;
    /**
     * Set only by the two-argument constructor. attachEntity passes it to each entity, and
     * getSelectSql and loadCurrentWithRelations read the related DAOs from it.
     */
    private DaoSession daoSession;

    /**
     * The same table name is also written out literally in createTable, dropTable and the FROM
     * clause of getSelectSql, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "HOME_APPLIANCE_DATA";

    /**
     * Each Property's first argument is its column's position. It must equal the column order in
     * createTable, the bind slot minus one in bindValues, and the cursor offset in both readEntity
     * methods.
     */
    public static class Properties {
        public final static Property accountPk = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property dishwasherTabCounterDataPk = new Property(1, String.class, "dishwasherTabCounterDataPK", false, "DISHWASHER_TAB_COUNTER_DATA_PK");
        public final static Property nestHomeApplianceDataPk = new Property(2, String.class, "nestHomeApplianceDataPK", false, "NEST_HOME_APPLIANCE_DATA_PK");
        public final static Property pushConfigurationPk = new Property(3, String.class, "pushConfigurationPK", false, "PUSH_CONFIGURATION_PK");
        public final static Property homeApplianceComInformationPk = new Property(4, String.class, "homeApplianceComInformationPK", false, "HOME_APPLIANCE_COM_INFORMATION_PK");
        /**
         * PLAYLIST_PK is the only foreign key stored as INTEGER; every other key column here is
         * TEXT.
         */
        public final static Property playlistPk = new Property(5, Long.class, "playlistPK", false, "PLAYLIST_PK");
        public final static Property objectRecognitionSettingsPk = new Property(6, String.class, "objectRecognitionSettingsPK", false, "OBJECT_RECOGNITION_SETTINGS_PK");
        public final static Property amazonDashSettingsPk = new Property(7, String.class, "amazonDashSettingsPK", false, "AMAZON_DASH_SETTINGS_PK");
        public final static Property replenishmentSettingsPk = new Property(8, String.class, "replenishmentSettingsPK", false, "REPLENISHMENT_SETTINGS_PK");
        /**
         * This is the only property flagged as primary key. Its position 9 is why readKey and
         * readEntity read offset + 9 and why bindValues binds slot 10.
         */
        public final static Property primaryKey = new Property(9, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property alias = new Property(10, String.class, "alias", false, "ALIAS");
        public final static Property ddfRevision = new Property(11, Integer.class, "ddfRevision", false, "DDF_REVISION");
        public final static Property ddfVersion = new Property(12, Integer.class, "ddfVersion", false, "DDF_VERSION");
        public final static Property identifier = new Property(13, String.class, "identifier", false, "IDENTIFIER");
        public final static Property info = new Property(14, String.class, "info", false, "INFO");
        public final static Property brand = new Property(15, String.class, "brand", false, "BRAND");
        public final static Property recentlyUsedWlanSsid = new Property(16, String.class, "recentlyUsedWLANSSID", false, "RECENTLY_USED_WLANSSID");
        public final static Property recentlyUsedNetworkAddress = new Property(17, String.class, "recentlyUsedNetworkAddress", false, "RECENTLY_USED_NETWORK_ADDRESS");
        public final static Property vib = new Property(18, String.class, "vib", false, "VIB");
        public final static Property type = new Property(19, String.class, "type", false, "TYPE");
        public final static Property eNumber = new Property(20, String.class, "eNumber", false, "E_NUMBER");
        public final static Property mac = new Property(21, String.class, "mac", false, "MAC");
        public final static Property customerIndex = new Property(22, String.class, "customerIndex", false, "CUSTOMER_INDEX");
        public final static Property serialNumber = new Property(23, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property zNumber = new Property(24, String.class, "zNumber", false, "Z_NUMBER");
        public final static Property fdString = new Property(25, String.class, "fdString", false, "FD_STRING");
        public final static Property versionLabel = new Property(26, String.class, "versionLabel", false, "VERSION_LABEL");
        public final static Property redLabels = new Property(27, String.class, "redLabels", false, "RED_LABELS");
        /**
         * Boolean properties are stored as INTEGER 0 or 1 in NOT NULL columns, so they are always
         * bound and read without a null check.
         */
        public final static Property tls = new Property(28, boolean.class, "tls", false, "TLS");
        public final static Property demo = new Property(29, boolean.class, "demo", false, "DEMO");
    }

    /**
     * Built lazily by queryByAccountPk while holding the DAO's monitor, then shared by all threads
     * through forCurrentThread copies.
     */
    private Query<HomeApplianceData> cachedQuery;

    /**
     * With this constructor daoSession stays null.
     */
    public HomeApplianceDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this constructor when the relation methods and attachEntity are needed, because it
     * stores the session they read.
     */
    public HomeApplianceDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable columns carry no constraint. Only PRIMARY_KEY, TLS and DEMO are NOT NULL, which
        // matches the three fields that bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_APPLIANCE_DATA\" (" + //
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"DISHWASHER_TAB_COUNTER_DATA_PK\" TEXT," + // 1: dishwasherTabCounterDataPK
                "\"NEST_HOME_APPLIANCE_DATA_PK\" TEXT," + // 2: nestHomeApplianceDataPK
                "\"PUSH_CONFIGURATION_PK\" TEXT," + // 3: pushConfigurationPK
                "\"HOME_APPLIANCE_COM_INFORMATION_PK\" TEXT," + // 4: homeApplianceComInformationPK
                "\"PLAYLIST_PK\" INTEGER," + // 5: playlistPK
                "\"OBJECT_RECOGNITION_SETTINGS_PK\" TEXT," + // 6: objectRecognitionSettingsPK
                "\"AMAZON_DASH_SETTINGS_PK\" TEXT," + // 7: amazonDashSettingsPK
                "\"REPLENISHMENT_SETTINGS_PK\" TEXT," + // 8: replenishmentSettingsPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 9: primaryKey
                "\"ALIAS\" TEXT," + // 10: alias
                "\"DDF_REVISION\" INTEGER," + // 11: ddfRevision
                "\"DDF_VERSION\" INTEGER," + // 12: ddfVersion
                "\"IDENTIFIER\" TEXT," + // 13: identifier
                "\"INFO\" TEXT," + // 14: info
                "\"BRAND\" TEXT," + // 15: brand
                "\"RECENTLY_USED_WLANSSID\" TEXT," + // 16: recentlyUsedWLANSSID
                "\"RECENTLY_USED_NETWORK_ADDRESS\" TEXT," + // 17: recentlyUsedNetworkAddress
                "\"VIB\" TEXT," + // 18: vib
                "\"TYPE\" TEXT," + // 19: type
                "\"E_NUMBER\" TEXT," + // 20: eNumber
                "\"MAC\" TEXT," + // 21: mac
                "\"CUSTOMER_INDEX\" TEXT," + // 22: customerIndex
                "\"SERIAL_NUMBER\" TEXT," + // 23: serialNumber
                "\"Z_NUMBER\" TEXT," + // 24: zNumber
                "\"FD_STRING\" TEXT," + // 25: fdString
                "\"VERSION_LABEL\" TEXT," + // 26: versionLabel
                "\"RED_LABELS\" TEXT," + // 27: redLabels
                "\"TLS\" INTEGER NOT NULL ," + // 28: tls
                "\"DEMO\" INTEGER NOT NULL );"); // 29: demo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_APPLIANCE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeApplianceData entity) {
        // Statements are reused across entities. Clearing first makes a null field below leave its
        // slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Each nullable field is bound only when non-null, so a skipped slot stays NULL. Slots are
        // 1-based, one more than the Property position; for example, slot 1 is ACCOUNT_PK at
        // position 0.
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }
 
        String tabCounterId = entity.getTabCounterId();
        if (tabCounterId != null) {
            stmt.bindString(2, tabCounterId);
        }
 
        String settingsKey = entity.getSettingsKey();
        if (settingsKey != null) {
            stmt.bindString(3, settingsKey);
        }
 
        String brandKey = entity.getBrandKey();
        if (brandKey != null) {
            stmt.bindString(4, brandKey);
        }
 
        String productTypeId = entity.getProductTypeId();
        if (productTypeId != null) {
            stmt.bindString(5, productTypeId);
        }
 
        // The Long is written with bindLong into the INTEGER column PLAYLIST_PK; a null leaves
        // that column NULL.
        Long revisionId = entity.getRevisionId();
        if (revisionId != null) {
            stmt.bindLong(6, revisionId);
        }
 
        String vibName = entity.getVibName();
        if (vibName != null) {
            stmt.bindString(7, vibName);
        }
 
        String vibKey = entity.getAmazonDashKey();
        if (vibKey != null) {
            stmt.bindString(8, vibKey);
        }
 
        String redLabelsKey = entity.getRedLabelsKey();
        if (redLabelsKey != null) {
            stmt.bindString(9, redLabelsKey);
        }
        // The key is bound without a null check. Its column is NOT NULL and Android's bindString
        // rejects a null argument, so the entity must carry a key before it is inserted or
        // updated.
        stmt.bindString(10, entity.getApplianceId());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(11, alias);
        }
 
        // bindLong widens the Integer to long. readEntity narrows it back with getInt.
        Integer ddfRevision = entity.getDdfRevision();
        if (ddfRevision != null) {
            stmt.bindLong(12, ddfRevision);
        }
 
        Integer ddfVersion = entity.getDdfVersion();
        if (ddfVersion != null) {
            stmt.bindLong(13, ddfVersion);
        }
 
        String productTypeName = entity.getProductTypeName();
        if (productTypeName != null) {
            stmt.bindString(14, productTypeName);
        }
 
        String brandNameValue = entity.getBrandLabel();
        if (brandNameValue != null) {
            stmt.bindString(15, brandNameValue);
        }
 
        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(16, brandId);
        }
 
        String vibUrlValue = entity.getVibUrl();
        if (vibUrlValue != null) {
            stmt.bindString(17, vibUrlValue);
        }
 
        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(18, webUrl);
        }
 
        String applianceName = entity.getApplianceName();
        if (applianceName != null) {
            stmt.bindString(19, applianceName);
        }
 
        String applianceGroupKey = entity.getApplianceGroupKey();
        if (applianceGroupKey != null) {
            stmt.bindString(20, applianceGroupKey);
        }
 
        String versionLabel = entity.getVersionLabel();
        if (versionLabel != null) {
            stmt.bindString(21, versionLabel);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(22, productName);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(23, brandName);
        }
 
        String recognitionName = entity.getDashKey();
        if (recognitionName != null) {
            stmt.bindString(24, recognitionName);
        }
 
        String dashVersion = entity.getDashVersion();
        if (dashVersion != null) {
            stmt.bindString(25, dashVersion);
        }
 
        String recognitionSetting = entity.getRecognitionSetting();
        if (recognitionSetting != null) {
            stmt.bindString(26, recognitionSetting);
        }
 
        String demoSetting = entity.getDemoSetting();
        if (demoSetting != null) {
            stmt.bindString(27, demoSetting);
        }
 
        // The converter serializes the whole list into one string. A null list leaves RED_LABELS
        // NULL, and readEntity maps NULL back to a null list rather than an empty one.
        List<String> redLabelList = entity.getRedLabelList();
        if (redLabelList != null) {
            stmt.bindString(28, stringListConverter.convertToDatabaseValue(redLabelList));
        }
        // Each boolean becomes 1 or 0. Slots 29 and 30 are always bound because TLS and DEMO are
        // NOT NULL.
        stmt.bindLong(29, entity.isDemoFlag() ? 1L: 0L);
        stmt.bindLong(30, entity.isDemo() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeApplianceData entity) {
        stmt.clearBindings();
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }
 
        String tabCounterId = entity.getTabCounterId();
        if (tabCounterId != null) {
            stmt.bindString(2, tabCounterId);
        }
 
        String settingsKey = entity.getSettingsKey();
        if (settingsKey != null) {
            stmt.bindString(3, settingsKey);
        }
 
        String brandKey = entity.getBrandKey();
        if (brandKey != null) {
            stmt.bindString(4, brandKey);
        }
 
        String productTypeId = entity.getProductTypeId();
        if (productTypeId != null) {
            stmt.bindString(5, productTypeId);
        }
 
        Long revisionId = entity.getRevisionId();
        if (revisionId != null) {
            stmt.bindLong(6, revisionId);
        }
 
        String vibName = entity.getVibName();
        if (vibName != null) {
            stmt.bindString(7, vibName);
        }
 
        String vibKey = entity.getAmazonDashKey();
        if (vibKey != null) {
            stmt.bindString(8, vibKey);
        }
 
        String redLabelsKey = entity.getRedLabelsKey();
        if (redLabelsKey != null) {
            stmt.bindString(9, redLabelsKey);
        }
        // As in the other overload, a null key here makes the insert or update fail.
        stmt.bindString(10, entity.getApplianceId());
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(11, alias);
        }
 
        Integer ddfRevision = entity.getDdfRevision();
        if (ddfRevision != null) {
            stmt.bindLong(12, ddfRevision);
        }
 
        Integer ddfVersion = entity.getDdfVersion();
        if (ddfVersion != null) {
            stmt.bindLong(13, ddfVersion);
        }
 
        String productTypeName = entity.getProductTypeName();
        if (productTypeName != null) {
            stmt.bindString(14, productTypeName);
        }
 
        String brandNameValue = entity.getBrandLabel();
        if (brandNameValue != null) {
            stmt.bindString(15, brandNameValue);
        }
 
        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(16, brandId);
        }
 
        String vibUrlValue = entity.getVibUrl();
        if (vibUrlValue != null) {
            stmt.bindString(17, vibUrlValue);
        }
 
        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(18, webUrl);
        }
 
        String applianceName = entity.getApplianceName();
        if (applianceName != null) {
            stmt.bindString(19, applianceName);
        }
 
        String applianceGroupKey = entity.getApplianceGroupKey();
        if (applianceGroupKey != null) {
            stmt.bindString(20, applianceGroupKey);
        }
 
        String versionLabel = entity.getVersionLabel();
        if (versionLabel != null) {
            stmt.bindString(21, versionLabel);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(22, productName);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(23, brandName);
        }
 
        String recognitionName = entity.getDashKey();
        if (recognitionName != null) {
            stmt.bindString(24, recognitionName);
        }
 
        String dashVersion = entity.getDashVersion();
        if (dashVersion != null) {
            stmt.bindString(25, dashVersion);
        }
 
        String recognitionSetting = entity.getRecognitionSetting();
        if (recognitionSetting != null) {
            stmt.bindString(26, recognitionSetting);
        }
 
        String demoSetting = entity.getDemoSetting();
        if (demoSetting != null) {
            stmt.bindString(27, demoSetting);
        }
 
        List<String> redLabelList = entity.getRedLabelList();
        if (redLabelList != null) {
            stmt.bindString(28, stringListConverter.convertToDatabaseValue(redLabelList));
        }
        // As above, the two booleans fill the last two slots, 29 and 30.
        stmt.bindLong(29, entity.isDemoFlag() ? 1L: 0L);
        stmt.bindLong(30, entity.isDemo() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(HomeApplianceData entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String getKey(HomeApplianceData entity) {
        if(entity != null) {
            return entity.getApplianceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeApplianceData entity) {
        // Any call to hasKey throws for this table.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public HomeApplianceData readEntity(Cursor cursor, int offset) {
        // Reads values in Properties order starting at offset, so one method decodes both a plain
        // row (offset 0) and this table's block inside a joined row. Nullable columns are checked
        // with isNull first, because Android's getLong and getInt return 0 for NULL rather than
        // null. The key at offset + 9 is read without a check since its column is NOT NULL. The
        // booleans compare getShort against 0, so any nonzero value reads as true.
        HomeApplianceData entity = new HomeApplianceData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dishwasherTabCounterDataPK
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nestHomeApplianceDataPK
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pushConfigurationPK
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // homeApplianceComInformationPK
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // playlistPK
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // objectRecognitionSettingsPK
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // amazonDashSettingsPK
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // replenishmentSettingsPK
            cursor.getString(offset + 9), // primaryKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // alias
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // ddfRevision
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ddfVersion
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // identifier
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // info
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // brand
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // recentlyUsedWLANSSID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // recentlyUsedNetworkAddress
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vib
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // eNumber
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mac
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // customerIndex
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // serialNumber
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // zNumber
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // fdString
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // versionLabel
            cursor.isNull(offset + 27) ? null : stringListConverter.convertToEntityProperty(cursor.getString(offset + 27)), // redLabels
            cursor.getShort(offset + 28) != 0, // tls
            cursor.getShort(offset + 29) != 0 // demo
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeApplianceData entity, int offset) {
        // Overwrites every field of an existing instance with the column layout that the
        // constructor path uses, so both readEntity methods must change together.
        entity.setAccountIdValue(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTabCounterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSettingsKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductTypeId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRevisionId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVibName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAmazonDashKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRedLabelsKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Like the constructor path, this reads the key without a null check because the column is
        // NOT NULL.
        entity.setApplianceId(cursor.getString(offset + 9));
        entity.setAlias(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDdfRevision(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDdfVersion(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setProductTypeName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBrandLabel(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBrandId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVibUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWebUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setApplianceName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setApplianceGroupKey(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVersionLabel(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProductName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBrandName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDashKey(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDashVersion(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRecognitionSetting(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDemoSetting(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // A NULL column gives a null list; otherwise the converter splits the stored string back
        // into a list.
        entity.setRedLabelList(cursor.isNull(offset + 27) ? null : stringListConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        // Any nonzero stored value becomes true; for example, a stored 1 gives true and a stored 0
        // gives false.
        entity.setDemoFlag(cursor.getShort(offset + 28) != 0);
        entity.setDemo(cursor.getShort(offset + 29) != 0);
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(HomeApplianceData entity, long rowId) {
        // The key is the text PRIMARY_KEY, not SQLite's rowid, so rowId is ignored and the key
        // already on the entity is returned unchanged.
        return entity.getApplianceId();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Position 9 is PRIMARY_KEY. Adding offset lets the key be found inside any column block;
        // this table's block starts at 0 in the SELECT from getSelectSql.
        return cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Loads the entities whose accountPK equals the given value. */
    public List<HomeApplianceData> queryByAccountPk(String accountPk) {
        // The query is built lazily under the DAO's monitor so that two threads cannot both build
        // it. The null passed to eq is only a placeholder for parameter 0, which is set below.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<HomeApplianceData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.accountPk.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter here
        // cannot change a query that another thread is running.
        Query<HomeApplianceData> query = cachedQuery.forCurrentThread();
        // A null accountPk becomes an SQL comparison with NULL. That comparison matches no rows,
        // including rows whose ACCOUNT_PK is NULL, so the result is an empty list.
        query.setParameter(0, accountPk);
        return query.list();
    }

    /** Builds the SELECT statement that joins all related tables. */
    protected String getSelectSql() {
        // Concurrent first calls may each build the string, but every build produces the same
        // text, so whichever one is kept is correct.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alias T comes first, so this table's columns fill cursor positions 0 to 29 and
            // loadCurrent can read them at offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Related tables are appended in a fixed order, T0 to T8, and loadCurrentWithRelations
            // walks them in that same order. Reordering one without the other shifts every later
            // offset onto the wrong columns.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPushConfigurationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getHomeApplianceComInformationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getPlaylistDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getNestHomeApplianceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getAmazonDashSettingsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getReplenishmentSettingsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getObjectRecognitionSettingsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getDishwasherTabCounterDataDao().getAllColumns());
            // LEFT JOIN keeps appliance rows whose foreign key is NULL or points to no row; the
            // related block's columns then come back NULL.
            builder.append(" FROM HOME_APPLIANCE_DATA T");
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN PUSH_CONFIGURATION T1 ON T.\"PUSH_CONFIGURATION_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN HOME_APPLIANCE_COM_INFORMATION T2 ON T.\"HOME_APPLIANCE_COM_INFORMATION_PK\"=T2.\"PRIMARY_KEY\"");
            // PLAYLIST is joined on its _id column, which matches the INTEGER PLAYLIST_PK; the
            // other tables are joined on their text PRIMARY_KEY.
            builder.append(" LEFT JOIN PLAYLIST T3 ON T.\"PLAYLIST_PK\"=T3.\"_id\"");
            builder.append(" LEFT JOIN NEST_HOME_APPLIANCE T4 ON T.\"NEST_HOME_APPLIANCE_DATA_PK\"=T4.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN AMAZON_DASH_SETTINGS T5 ON T.\"AMAZON_DASH_SETTINGS_PK\"=T5.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN REPLENISHMENT_SETTINGS T6 ON T.\"REPLENISHMENT_SETTINGS_PK\"=T6.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN OBJECT_RECOGNITION_SETTINGS T7 ON T.\"OBJECT_RECOGNITION_SETTINGS_PK\"=T7.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN DISHWASHER_TAB_COUNTER_DATA T8 ON T.\"DISHWASHER_TAB_COUNTER_DATA_PK\"=T8.\"PRIMARY_KEY\"");
            // The trailing space lets callers append a clause directly, as loadWithRelations does
            // with "WHERE " and queryRawWithRelations does with its argument.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** Reads the entity at the cursor's current row together with its joined related entities. */
    protected HomeApplianceData loadCurrentWithRelations(Cursor cursor, boolean lock) {
        // lock is passed on to loadCurrent for identity-scope locking.
        // loadAllWithRelationsFromCursor passes false because it already holds that lock for the
        // whole loop.
        HomeApplianceData entity = loadCurrent(cursor, 0, lock);
 
        // A worked example of the offsets: this table has 30 columns, so the account block starts
        // at cursor index 30. If the Account DAO reports n columns, the push configuration block
        // starts at 30 + n, and so on down the join order.
        int offset = getAllColumns().length;

        // greenDAO's loadCurrentOther returns null when the joined block's key is NULL, so a
        // missing related row gives a null relation rather than an empty object.
        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        entity.setAccount(account);
        // After each block the offset advances by that DAO's column count, so the next read starts
        // at the next table's first column.
        offset += daoSession.getAccountDao().getAllColumns().length;

        PushConfiguration push_configuration = loadCurrentOther(daoSession.getPushConfigurationDao(), cursor, offset);
        entity.setBrand(push_configuration);
        offset += daoSession.getPushConfigurationDao().getAllColumns().length;

        HomeApplianceComInformation home_appliance_com_information = loadCurrentOther(daoSession.getHomeApplianceComInformationDao(), cursor, offset);
        entity.setProductType(home_appliance_com_information);
        offset += daoSession.getHomeApplianceComInformationDao().getAllColumns().length;

        Playlist playlist = loadCurrentOther(daoSession.getPlaylistDao(), cursor, offset);
        entity.setRevision(playlist);
        offset += daoSession.getPlaylistDao().getAllColumns().length;

        NestHomeAppliance nest_home_appliance = loadCurrentOther(daoSession.getNestHomeApplianceDao(), cursor, offset);
        entity.setSettings(nest_home_appliance);
        offset += daoSession.getNestHomeApplianceDao().getAllColumns().length;

        AmazonDashSettings amazon_dash_settings = loadCurrentOther(daoSession.getAmazonDashSettingsDao(), cursor, offset);
        entity.setAmazonDash(amazon_dash_settings);
        offset += daoSession.getAmazonDashSettingsDao().getAllColumns().length;

        ReplenishmentSettings replenishment_settings = loadCurrentOther(daoSession.getReplenishmentSettingsDao(), cursor, offset);
        entity.setRedLabels(replenishment_settings);
        offset += daoSession.getReplenishmentSettingsDao().getAllColumns().length;

        ObjectRecognitionSettings object_recognition_settings = loadCurrentOther(daoSession.getObjectRecognitionSettingsDao(), cursor, offset);
        entity.setObjectRecognition(object_recognition_settings);
        offset += daoSession.getObjectRecognitionSettingsDao().getAllColumns().length;

        // This is the last block in the join order, so the offset is not advanced again.
        DishwasherTabCounterData dishwasher_tab_counter_data = loadCurrentOther(daoSession.getDishwasherTabCounterDataDao(), cursor, offset);
        entity.setTabCounter(dishwasher_tab_counter_data);

        return entity;    
    }

    /** Loads a single entity with its related entities by key; fails if more than one row matches. */
    public HomeApplianceData loadWithRelations(Long key) {
        // Throws unless the entity has exactly one primary key column; this table has one,
        // PRIMARY_KEY.
        assertSinglePk();
        // A null key returns before any SQL is built or run.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        // Appends an equality test on the key column of alias T with a ? placeholder, filled by
        // the argument array below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // rawQuery takes string arguments, so the key is converted to text; for example, 42
        // becomes "42" and is compared with the text PRIMARY_KEY.
        String[] keyArgs = {key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArgs);

        try {
            // An empty result means no row has that key, so the method returns null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // After moveToFirst succeeds, isLast being false means at least a second row exists.
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Uses lock true because this single load takes the identity-scope lock for itself.
            return loadCurrentWithRelations(cursor, true);
        } finally {
            // Closes the cursor on every path, including the early return, the exception above and
            // a failure while reading.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new HomeApplianceData objects
     * with their related entities.
     */
    public List<HomeApplianceData> loadAllWithRelationsFromCursor(Cursor cursor) {
        // The row count presizes the list and tells the identity scope how many entries to
        // reserve.
        int count = cursor.getCount();
        List<HomeApplianceData> list = new ArrayList<HomeApplianceData>(count);
        
        // An empty cursor returns an empty list without locking or touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock is held across the whole loop instead of per row, which is why each row
                // is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Each row runs through loadCurrentWithRelations, so the cursor must have come
                    // from SQL that starts with getSelectSql; otherwise the offsets do not line
                    // up.
                    list.add(loadCurrentWithRelations(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception on one row from leaving the identity
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when reading fails, so callers must not use it afterwards.
     */
    protected List<HomeApplianceData> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<HomeApplianceData> queryRawWithRelations(String where, String... selectionArgs) {
        // The where text is appended unchanged after the trailing space of the joined SELECT. It
        // must begin with its own keyword and may refer to the aliases T and T0 to T8; for
        // example, "WHERE T.\"ALIAS\"=?" takes one selection argument.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArgs);
        // The cursor is read and closed in one call, so each query's cursor is closed before this
        // method returns.
        return loadAllWithRelationsAndCloseCursor(cursor);
    }
 
}
