/*
 * Defines the whole database schema. It creates and drops the table of each entity through each
 * DAO's static methods, registers each DAO class for sessions, and supplies open helpers tied to
 * SCHEMA_VERSION. The usual path is newSession(Context, String): a DevOpenHelper opens a writable
 * database, Android compares the stored version with SCHEMA_VERSION and runs onCreate or
 * onUpgrade, and a DaoMaster over that database registers the DAOs and returns a DaoSession.
 * createAllTables, dropAllTables and the constructor name the same DAOs in the same order, so a
 * new entity has to be added to all three.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Extends greenDAO's AbstractDaoMaster, which keeps the database and the daoConfigMap that
 * registerDaoClass fills; the newSession methods below read both fields.
 */
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Handed to the superclass and to every OpenHelper. With DevOpenHelper, reaching the
     * upgrade path drops every table, so stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 7300;

    /**
     * Creates underlying database tables using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to each DAO. OpenHelper passes false.
        AccountDao.createTable(db, ifNotExists);
        ApplianceUserDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        CameraImageDao.createTable(db, ifNotExists);
        CameraImageHeaderDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        ConsumableDao.createTable(db, ifNotExists);
        ConsumablePartnerDao.createTable(db, ifNotExists);
        ContentDao.createTable(db, ifNotExists);
        ContentKeywordDao.createTable(db, ifNotExists);
        ContentVibDao.createTable(db, ifNotExists);
        DemoAccountDao.createTable(db, ifNotExists);
        DishwasherTabCounterDataDao.createTable(db, ifNotExists);
        ENumberDao.createTable(db, ifNotExists);
        FeatureAssetDao.createTable(db, ifNotExists);
        FeatureAssetKeywordDao.createTable(db, ifNotExists);
        FeatureKeyDao.createTable(db, ifNotExists);
        GlobalAssetDao.createTable(db, ifNotExists);
        HomeApplianceComInformationDao.createTable(db, ifNotExists);
        HomeApplianceDataDao.createTable(db, ifNotExists);
        HomeApplianceInvitationDao.createTable(db, ifNotExists);
        KeywordDao.createTable(db, ifNotExists);
        NestAccountDao.createTable(db, ifNotExists);
        NestFeatureDao.createTable(db, ifNotExists);
        NestHomeApplianceDao.createTable(db, ifNotExists);
        NestHouseholdDao.createTable(db, ifNotExists);
        NestHouseholdApplianceDao.createTable(db, ifNotExists);
        OtherAssetDao.createTable(db, ifNotExists);
        PlaylistDao.createTable(db, ifNotExists);
        PlaylistEntryDao.createTable(db, ifNotExists);
        ProductTypeDao.createTable(db, ifNotExists);
        PushConfigurationDao.createTable(db, ifNotExists);
        PushKeyDao.createTable(db, ifNotExists);
        RecipeDao.createTable(db, ifNotExists);
        RecipeIngredientDao.createTable(db, ifNotExists);
        RecipeIngredientListDao.createTable(db, ifNotExists);
        RecipeStepDao.createTable(db, ifNotExists);
        ProgramInstructionDao.createTable(db, ifNotExists);
        ProgramInstructionVibDao.createTable(db, ifNotExists);
        AlternativeSettingDao.createTable(db, ifNotExists);
        RelatedKeywordDao.createTable(db, ifNotExists);
        SearchKeyDao.createTable(db, ifNotExists);
        SDKClientDao.createTable(db, ifNotExists);
        SDKClientScopeDao.createTable(db, ifNotExists);
        SmartDeviceDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        VibDao.createTable(db, ifNotExists);
        AmazonDashSettingsDao.createTable(db, ifNotExists);
        ReplenishmentSettingsDao.createTable(db, ifNotExists);
        ObjectRecognitionSettingsDao.createTable(db, ifNotExists);
        ObjectRecognitionSettingsAdviceDao.createTable(db, ifNotExists);
        ObjectRecognitionObjectInfoDao.createTable(db, ifNotExists);
        ObjectRecognitionObjectBoundaryDao.createTable(db, ifNotExists);
        ObjectRecognitionObjectDao.createTable(db, ifNotExists);
        ObjectRecognitionDataDao.createTable(db, ifNotExists);
        ObjectRecognitionAdviceDao.createTable(db, ifNotExists);
        InventoryItemDao.createTable(db, ifNotExists);
        InventoryOriginsDao.createTable(db, ifNotExists);
        InventoryRFIDOriginDao.createTable(db, ifNotExists);
        InventoryManualOriginDao.createTable(db, ifNotExists);
        TeaserDao.createTable(db, ifNotExists);
        TeaserDataDao.createTable(db, ifNotExists);
        TeaserActionDao.createTable(db, ifNotExists);
        TeaserResourceDao.createTable(db, ifNotExists);
        TeaserPlacementDao.createTable(db, ifNotExists);
        LastUsedProgramDao.createTable(db, ifNotExists);
        PushNotificationCategoryDao.createTable(db, ifNotExists);
        FavoriteProgramDao.createTable(db, ifNotExists);
        FavoriteProgramBlacklistDao.createTable(db, ifNotExists);
        FavoriteProgramGroupDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        MediaMetaDataDao.createTable(db, ifNotExists);
        // Tables are created in the listed order with one DAO call each, and an exception from any
        // call stops the remaining tables from being created.
        MediaImageHashDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database tables using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists is passed unchanged to each DAO. DevOpenHelper passes true.
        AccountDao.dropTable(db, ifExists);
        // With ifExists true, a table that the stored schema never had is skipped rather than
        // failing. An upgrade from an older version, say 7000 to 7300, can therefore still drop
        // everything before recreating it.
        ApplianceUserDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        CameraImageDao.dropTable(db, ifExists);
        CameraImageHeaderDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        ConsumableDao.dropTable(db, ifExists);
        ConsumablePartnerDao.dropTable(db, ifExists);
        ContentDao.dropTable(db, ifExists);
        ContentKeywordDao.dropTable(db, ifExists);
        ContentVibDao.dropTable(db, ifExists);
        DemoAccountDao.dropTable(db, ifExists);
        DishwasherTabCounterDataDao.dropTable(db, ifExists);
        ENumberDao.dropTable(db, ifExists);
        FeatureAssetDao.dropTable(db, ifExists);
        FeatureAssetKeywordDao.dropTable(db, ifExists);
        FeatureKeyDao.dropTable(db, ifExists);
        GlobalAssetDao.dropTable(db, ifExists);
        HomeApplianceComInformationDao.dropTable(db, ifExists);
        HomeApplianceDataDao.dropTable(db, ifExists);
        HomeApplianceInvitationDao.dropTable(db, ifExists);
        KeywordDao.dropTable(db, ifExists);
        NestAccountDao.dropTable(db, ifExists);
        NestFeatureDao.dropTable(db, ifExists);
        NestHomeApplianceDao.dropTable(db, ifExists);
        NestHouseholdDao.dropTable(db, ifExists);
        NestHouseholdApplianceDao.dropTable(db, ifExists);
        OtherAssetDao.dropTable(db, ifExists);
        PlaylistDao.dropTable(db, ifExists);
        PlaylistEntryDao.dropTable(db, ifExists);
        ProductTypeDao.dropTable(db, ifExists);
        PushConfigurationDao.dropTable(db, ifExists);
        PushKeyDao.dropTable(db, ifExists);
        RecipeDao.dropTable(db, ifExists);
        RecipeIngredientDao.dropTable(db, ifExists);
        RecipeIngredientListDao.dropTable(db, ifExists);
        RecipeStepDao.dropTable(db, ifExists);
        ProgramInstructionDao.dropTable(db, ifExists);
        ProgramInstructionVibDao.dropTable(db, ifExists);
        AlternativeSettingDao.dropTable(db, ifExists);
        RelatedKeywordDao.dropTable(db, ifExists);
        SearchKeyDao.dropTable(db, ifExists);
        SDKClientDao.dropTable(db, ifExists);
        SDKClientScopeDao.dropTable(db, ifExists);
        SmartDeviceDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        VibDao.dropTable(db, ifExists);
        AmazonDashSettingsDao.dropTable(db, ifExists);
        ReplenishmentSettingsDao.dropTable(db, ifExists);
        ObjectRecognitionSettingsDao.dropTable(db, ifExists);
        ObjectRecognitionSettingsAdviceDao.dropTable(db, ifExists);
        ObjectRecognitionObjectInfoDao.dropTable(db, ifExists);
        ObjectRecognitionObjectBoundaryDao.dropTable(db, ifExists);
        ObjectRecognitionObjectDao.dropTable(db, ifExists);
        ObjectRecognitionDataDao.dropTable(db, ifExists);
        ObjectRecognitionAdviceDao.dropTable(db, ifExists);
        InventoryItemDao.dropTable(db, ifExists);
        InventoryOriginsDao.dropTable(db, ifExists);
        InventoryRFIDOriginDao.dropTable(db, ifExists);
        InventoryManualOriginDao.dropTable(db, ifExists);
        TeaserDao.dropTable(db, ifExists);
        TeaserDataDao.dropTable(db, ifExists);
        TeaserActionDao.dropTable(db, ifExists);
        TeaserResourceDao.dropTable(db, ifExists);
        TeaserPlacementDao.dropTable(db, ifExists);
        LastUsedProgramDao.dropTable(db, ifExists);
        PushNotificationCategoryDao.dropTable(db, ifExists);
        FavoriteProgramDao.dropTable(db, ifExists);
        FavoriteProgramBlacklistDao.dropTable(db, ifExists);
        FavoriteProgramGroupDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        MediaMetaDataDao.dropTable(db, ifExists);
        MediaImageHashDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database through a {@link DevOpenHelper}, which drops all tables on upgrade,
     * and starts a new session.
     */
    public static DaoSession newSession(Context context, String name) {
        // Uses DevOpenHelper, so an upgrade through this path discards every existing table.
        // newSession() gives the session IdentityScopeType.Session.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        // getWritableDb is the call that opens the file and, on a new or older database, runs
        // onCreate or onUpgrade. Each call of this method builds a new helper and a new DaoMaster
        // over the database it returns, and only that Database is kept.
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in a StandardDatabase and delegates to the Database constructor.
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO is registered before any session can be made, because each newSession passes on
     * the map as filled here. registerDaoClass builds one DaoConfig per DAO class from that
     * class's properties.
     */
    public DaoMaster(Database db) {
        // The superclass stores db and SCHEMA_VERSION; Java requires this call before the
        // registrations that fill daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(ApplianceUserDao.class);
        registerDaoClass(BrandDao.class);
        registerDaoClass(CameraImageDao.class);
        registerDaoClass(CameraImageHeaderDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(ConsumableDao.class);
        registerDaoClass(ConsumablePartnerDao.class);
        registerDaoClass(ContentDao.class);
        registerDaoClass(ContentKeywordDao.class);
        registerDaoClass(ContentVibDao.class);
        registerDaoClass(DemoAccountDao.class);
        registerDaoClass(DishwasherTabCounterDataDao.class);
        registerDaoClass(ENumberDao.class);
        registerDaoClass(FeatureAssetDao.class);
        registerDaoClass(FeatureAssetKeywordDao.class);
        registerDaoClass(FeatureKeyDao.class);
        registerDaoClass(GlobalAssetDao.class);
        registerDaoClass(HomeApplianceComInformationDao.class);
        registerDaoClass(HomeApplianceDataDao.class);
        registerDaoClass(HomeApplianceInvitationDao.class);
        registerDaoClass(KeywordDao.class);
        registerDaoClass(NestAccountDao.class);
        registerDaoClass(NestFeatureDao.class);
        registerDaoClass(NestHomeApplianceDao.class);
        registerDaoClass(NestHouseholdDao.class);
        registerDaoClass(NestHouseholdApplianceDao.class);
        registerDaoClass(OtherAssetDao.class);
        registerDaoClass(PlaylistDao.class);
        registerDaoClass(PlaylistEntryDao.class);
        registerDaoClass(ProductTypeDao.class);
        registerDaoClass(PushConfigurationDao.class);
        registerDaoClass(PushKeyDao.class);
        registerDaoClass(RecipeDao.class);
        registerDaoClass(RecipeIngredientDao.class);
        registerDaoClass(RecipeIngredientListDao.class);
        registerDaoClass(RecipeStepDao.class);
        registerDaoClass(ProgramInstructionDao.class);
        registerDaoClass(ProgramInstructionVibDao.class);
        registerDaoClass(AlternativeSettingDao.class);
        registerDaoClass(RelatedKeywordDao.class);
        registerDaoClass(SearchKeyDao.class);
        registerDaoClass(SDKClientDao.class);
        registerDaoClass(SDKClientScopeDao.class);
        registerDaoClass(SmartDeviceDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(VibDao.class);
        registerDaoClass(AmazonDashSettingsDao.class);
        registerDaoClass(ReplenishmentSettingsDao.class);
        registerDaoClass(ObjectRecognitionSettingsDao.class);
        registerDaoClass(ObjectRecognitionSettingsAdviceDao.class);
        registerDaoClass(ObjectRecognitionObjectInfoDao.class);
        registerDaoClass(ObjectRecognitionObjectBoundaryDao.class);
        registerDaoClass(ObjectRecognitionObjectDao.class);
        registerDaoClass(ObjectRecognitionDataDao.class);
        registerDaoClass(ObjectRecognitionAdviceDao.class);
        registerDaoClass(InventoryItemDao.class);
        registerDaoClass(InventoryOriginsDao.class);
        registerDaoClass(InventoryRFIDOriginDao.class);
        registerDaoClass(InventoryManualOriginDao.class);
        registerDaoClass(TeaserDao.class);
        registerDaoClass(TeaserDataDao.class);
        registerDaoClass(TeaserActionDao.class);
        registerDaoClass(TeaserResourceDao.class);
        registerDaoClass(TeaserPlacementDao.class);
        registerDaoClass(LastUsedProgramDao.class);
        registerDaoClass(PushNotificationCategoryDao.class);
        registerDaoClass(FavoriteProgramDao.class);
        registerDaoClass(FavoriteProgramBlacklistDao.class);
        registerDaoClass(FavoriteProgramGroupDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(MediaMetaDataDao.class);
        // Registration follows the order of createAllTables. A DAO left out here gets no entry in
        // daoConfigMap, so sessions from this master have no config for it.
        registerDaoClass(MediaImageHashDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Default session with IdentityScopeType.Session. Use newSession(IdentityScopeType) to choose
        // another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None, so that
        // each load builds a new entity object instead of reusing a cached one. db and
        // daoConfigMap are the same as for the default session.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link DaoMaster#createAllTables} in {@link OpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        /**
         * Abstract, so callers need a subclass such as DevOpenHelper. Both constructors pass
         * SCHEMA_VERSION.
         */
        public OpenHelper(Context context, String name) {
            // The version is handed to Android's SQLiteOpenHelper, which on open compares it with
            // the version stored in the file: a file with no version gets onCreate, and a lower
            // one gets onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Same as the two-argument form but passes a CursorFactory through; a null factory
            // uses the default cursor.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate is reached either for a new database or from DevOpenHelper.onUpgrade after
            // every table is dropped, so no table exists yet and ifNotExists false does not fail.
            // The log line reports SCHEMA_VERSION, not the stored version.
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * Drops and recreates all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Both constructors only forward to OpenHelper; this class adds nothing but onUpgrade.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * oldVersion and newVersion are only logged, and no migration runs whatever the gap is. An
         * upgrade from 7299 to 7300 and one from 1 to 7300 both end with empty tables.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Order matters. Every table is dropped first, and then onCreate recreates them all with
            // ifNotExists false, which relies on the drop having run.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Android's SQLiteOpenHelper calls onUpgrade inside a transaction and stores the new
            // version only after it returns. An exception from a drop or a create therefore rolls
            // the database back to its old tables and version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
