package com.telvivel.homeconnect.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.k.a_2;
import org.greenrobot.greendao.k.f_2;

/**
 * createAllTables, dropAllTables and the constructor list the same DAOs in the same order. A new
 * DAO needs a line in each of the three.
 */
public class DaoMaster extends org.greenrobot.greendao.b_2 {
    /**
     * Handed to the superclass and to every DevOpenHelper. With DevOpenHelper2, reaching the
     * upgrade path drops every table, so stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 7300;

    /**
     * Creates underlying database tables using DAOs.
     */
    public static void createAllTables(a_2 db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to each DAO. DevOpenHelper passes false.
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
        MediaImageHashDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database tables using DAOs.
     */
    public static void dropAllTables(a_2 db, boolean ifExists) {
        // ifExists is passed unchanged to each DAO. DevOpenHelper2 passes true.
        AccountDao.dropTable(db, ifExists);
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
     * Opens the database through a {@link DevOpenHelper2}, which drops all tables on upgrade,
     * and starts a new session.
     */
    public static DaoSession newSession(Context context, String name) {
        // Uses DevOpenHelper2, so an upgrade through this path discards every existing table. c()
        // gives the session IdentityScopeType.Session.
        a_2 db = new DaoMaster.DevOpenHelper2(context, name).h();
        return new DaoMaster(db).c();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in f_2 and delegates to the a_2 constructor.
        this(new f_2(db));
    }

    public DaoMaster(a_2 db) {
        super(db, SCHEMA_VERSION);
        e(AccountDao.class);
        e(ApplianceUserDao.class);
        e(BrandDao.class);
        e(CameraImageDao.class);
        e(CameraImageHeaderDao.class);
        e(CategoryDao.class);
        e(ConsumableDao.class);
        e(ConsumablePartnerDao.class);
        e(ContentDao.class);
        e(ContentKeywordDao.class);
        e(ContentVibDao.class);
        e(DemoAccountDao.class);
        e(DishwasherTabCounterDataDao.class);
        e(ENumberDao.class);
        e(FeatureAssetDao.class);
        e(FeatureAssetKeywordDao.class);
        e(FeatureKeyDao.class);
        e(GlobalAssetDao.class);
        e(HomeApplianceComInformationDao.class);
        e(HomeApplianceDataDao.class);
        e(HomeApplianceInvitationDao.class);
        e(KeywordDao.class);
        e(NestAccountDao.class);
        e(NestFeatureDao.class);
        e(NestHomeApplianceDao.class);
        e(NestHouseholdDao.class);
        e(NestHouseholdApplianceDao.class);
        e(OtherAssetDao.class);
        e(PlaylistDao.class);
        e(PlaylistEntryDao.class);
        e(ProductTypeDao.class);
        e(PushConfigurationDao.class);
        e(PushKeyDao.class);
        e(RecipeDao.class);
        e(RecipeIngredientDao.class);
        e(RecipeIngredientListDao.class);
        e(RecipeStepDao.class);
        e(ProgramInstructionDao.class);
        e(ProgramInstructionVibDao.class);
        e(AlternativeSettingDao.class);
        e(RelatedKeywordDao.class);
        e(SearchKeyDao.class);
        e(SDKClientDao.class);
        e(SDKClientScopeDao.class);
        e(SmartDeviceDao.class);
        e(UserDao.class);
        e(VibDao.class);
        e(AmazonDashSettingsDao.class);
        e(ReplenishmentSettingsDao.class);
        e(ObjectRecognitionSettingsDao.class);
        e(ObjectRecognitionSettingsAdviceDao.class);
        e(ObjectRecognitionObjectInfoDao.class);
        e(ObjectRecognitionObjectBoundaryDao.class);
        e(ObjectRecognitionObjectDao.class);
        e(ObjectRecognitionDataDao.class);
        e(ObjectRecognitionAdviceDao.class);
        e(InventoryItemDao.class);
        e(InventoryOriginsDao.class);
        e(InventoryRFIDOriginDao.class);
        e(InventoryManualOriginDao.class);
        e(TeaserDao.class);
        e(TeaserDataDao.class);
        e(TeaserActionDao.class);
        e(TeaserResourceDao.class);
        e(TeaserPlacementDao.class);
        e(LastUsedProgramDao.class);
        e(PushNotificationCategoryDao.class);
        e(FavoriteProgramDao.class);
        e(FavoriteProgramBlacklistDao.class);
        e(FavoriteProgramGroupDao.class);
        e(MediaDao.class);
        e(MediaMetaDataDao.class);
        e(MediaImageHashDao.class);
    }

    @Override
    public DaoSession c() {
        // Default session with IdentityScopeType.Session. Use d to choose another scope.
        return new DaoSession(a, IdentityScopeType.Session, c);
    }

    @Override
    public DaoSession d(IdentityScopeType type) {
        return new DaoSession(a, type, c);
    }

    /**
     * Calls {@link DaoMaster#createAllTables} in {@link DevOpenHelper#i(a_2)}.
     */
    public static abstract class DevOpenHelper extends org.greenrobot.greendao.k.b_2 {
        /**
         * Abstract, so callers need a subclass such as DevOpenHelper2. Both constructors pass
         * SCHEMA_VERSION.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void i(a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false relies on the tables being absent, as on a new file or right after
            // dropAllTables.
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * Drops and recreates all tables on upgrade.
     */
    public static class DevOpenHelper2 extends DevOpenHelper {
        public DevOpenHelper2(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void l(a_2 db, int oldVersion, int newVersion) {
            // Order matters. Every table is dropped first, and then i recreates them all with
            // ifNotExists false, which relies on the drop having run.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            i(db);
        }
    }

}
