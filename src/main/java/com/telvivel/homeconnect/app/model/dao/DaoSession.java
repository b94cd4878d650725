/*
 * Builds one greenDAO session over a Database by turning a map of per-DAO configurations into a
 * set of ready DAOs. The constructor works per entity: it clones the supplied DaoConfig, gives the
 * clone an identity scope of the requested type, builds the DAO on that clone and registers the
 * DAO under its entity class. Callers then either fetch a DAO through its getter or use the
 * inherited generic session calls, which find the DAO by the entity object's class. Each DAO and
 * its config hold the same identity-scope object, so clearCaches empties every DAO's object cache
 * at once. Within the constructor, scopes must be attached before DAOs are built, and DAOs must be
 * built before they are registered.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * A greenDAO session that owns one configuration and one DAO per entity. The database,
 * transactions and the entity-class-to-DAO registry are inherited from AbstractDaoSession. All
 * fields are final and are assigned once in the constructor, so the set of DAOs cannot change
 * after construction.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations passed in. They are kept as fields, and not only
     * handed to the DAOs, so that clearCaches can reach each identity scope. A DAO built on one of
     * these configs picks up the config's identity-scope object, and clearing the scope through
     * the config clears that DAO's cache too.
     */
    private final DaoConfig accountDaoPrototype;
    private final DaoConfig applianceUserDaoPrototype;
    private final DaoConfig brandDaoPrototype;
    private final DaoConfig cameraImageDaoPrototype;
    private final DaoConfig cameraImageHeaderDaoPrototype;
    private final DaoConfig categoryDaoPrototype;
    private final DaoConfig consumableDaoPrototype;
    private final DaoConfig consumablePartnerDaoPrototype;
    private final DaoConfig contentDaoPrototype;
    private final DaoConfig contentKeywordDaoPrototype;
    private final DaoConfig contentVibDaoPrototype;
    private final DaoConfig demoAccountDaoPrototype;
    private final DaoConfig dishwasherTabCounterDataDaoPrototype;
    private final DaoConfig eNumberDaoPrototype;
    private final DaoConfig featureAssetDaoPrototype;
    private final DaoConfig featureAssetKeywordDaoPrototype;
    private final DaoConfig featureKeyDaoPrototype;
    private final DaoConfig globalAssetDaoPrototype;
    private final DaoConfig homeApplianceComInformationDaoPrototype;
    private final DaoConfig homeApplianceDataDaoPrototype;
    private final DaoConfig homeApplianceInvitationDaoPrototype;
    private final DaoConfig keywordDaoPrototype;
    private final DaoConfig nestAccountDaoPrototype;
    private final DaoConfig nestFeatureDaoPrototype;
    private final DaoConfig nestHomeApplianceDaoPrototype;
    private final DaoConfig nestHouseholdDaoPrototype;
    private final DaoConfig nestHouseholdApplianceDaoPrototype;
    private final DaoConfig otherAssetDaoPrototype;
    private final DaoConfig playlistDaoPrototype;
    private final DaoConfig playlistEntryDaoPrototype;
    private final DaoConfig productTypeDaoPrototype;
    private final DaoConfig pushConfigurationDaoPrototype;
    private final DaoConfig pushKeyDaoPrototype;
    private final DaoConfig recipeDaoPrototype;
    private final DaoConfig recipeIngredientDaoPrototype;
    private final DaoConfig recipeIngredientListDaoPrototype;
    private final DaoConfig recipeStepDaoPrototype;
    private final DaoConfig programInstructionDaoPrototype;
    private final DaoConfig programInstructionVibDaoPrototype;
    private final DaoConfig alternativeSettingDaoPrototype;
    private final DaoConfig relatedKeywordDaoPrototype;
    private final DaoConfig searchKeyDaoPrototype;
    private final DaoConfig sdkClientDaoPrototype;
    private final DaoConfig sdkClientScopeDaoPrototype;
    private final DaoConfig smartDeviceDaoPrototype;
    private final DaoConfig userDaoPrototype;
    private final DaoConfig vibDaoPrototype;

    /**
     * Adding an entity takes five matching edits in this class: a config field here, a
     * clone-and-initIdentityScope pair, a DAO construction, a registerDao call and a
     * clearIdentityScope line. Skipping the registerDao call makes the generic session calls for
     * that entity class fail with "no DAO registered". Skipping the clearIdentityScope line leaves
     * that DAO's cache alive after clearCaches.
     */
    private final DaoConfig amazonDashSettingsDaoPrototype;
    private final DaoConfig replenishmentSettingsDaoPrototype;
    private final DaoConfig objectRecognitionSettingsDaoPrototype;
    private final DaoConfig objectRecognitionSettingsAdviceDaoPrototype;
    private final DaoConfig objectRecognitionObjectInfoDaoPrototype;
    private final DaoConfig objectRecognitionObjectBoundaryDaoPrototype;
    private final DaoConfig objectRecognitionObjectDaoPrototype;
    private final DaoConfig objectRecognitionDataDaoPrototype;
    private final DaoConfig objectRecognitionAdviceDaoPrototype;

    /**
     * Configs for the inventory item and origin DAOs. They follow the same clone, scope and clear
     * life cycle as all the others.
     */
    private final DaoConfig inventoryItemDaoPrototype;
    private final DaoConfig inventoryOriginsDaoPrototype;
    private final DaoConfig inventoryRFIDOriginDaoPrototype;
    private final DaoConfig inventoryManualOriginDaoPrototype;

    /**
     * Configs for the teaser, last-used-program, push-notification-category, favorite-program and
     * media DAOs, grouped only by position in this class.
     */
    private final DaoConfig teaserDaoPrototype;
    private final DaoConfig teaserDataDaoPrototype;
    private final DaoConfig teaserActionDaoPrototype;
    private final DaoConfig teaserResourceDaoPrototype;
    private final DaoConfig teaserPlacementDaoPrototype;
    private final DaoConfig lastUsedProgramDaoPrototype;
    private final DaoConfig pushNotificationCategoryDaoPrototype;
    private final DaoConfig favoriteProgramDaoPrototype;
    private final DaoConfig favoriteProgramBlacklistDaoPrototype;
    private final DaoConfig favoriteProgramGroupDaoPrototype;
    private final DaoConfig mediaDaoPrototype;
    private final DaoConfig mediaMetaDataDaoPrototype;
    private final DaoConfig mediaImageHashDaoPrototype;

    /**
     * The DAOs handed out by the getters. Each is created once in the constructor on its matching
     * config above, so repeated getter calls return the same instance and share that config's
     * identity scope.
     */
    private final AccountDao accountDao;
    private final ApplianceUserDao applianceUserDao;
    private final BrandDao brandDao;
    private final CameraImageDao cameraImageDao;
    private final CameraImageHeaderDao cameraImageHeaderDao;
    private final CategoryDao categoryDao;
    private final ConsumableDao consumableDao;
    private final ConsumablePartnerDao consumablePartnerDao;
    private final ContentDao contentDao;
    private final ContentKeywordDao contentKeywordDao;
    private final ContentVibDao contentVibDao;
    private final DemoAccountDao demoAccountDao;
    private final DishwasherTabCounterDataDao dishwasherTabCounterDataDao;
    private final ENumberDao eNumberDao;
    private final FeatureAssetDao featureAssetDao;
    private final FeatureAssetKeywordDao featureAssetKeywordDao;
    private final FeatureKeyDao featureKeyDao;
    private final GlobalAssetDao globalAssetDao;
    private final HomeApplianceComInformationDao homeApplianceComInformationDao;
    private final HomeApplianceDataDao homeApplianceDataDao;
    private final HomeApplianceInvitationDao homeApplianceInvitationDao;
    private final KeywordDao keywordDao;
    private final NestAccountDao nestAccountDao;
    private final NestFeatureDao nestFeatureDao;
    private final NestHomeApplianceDao nestHomeApplianceDao;
    private final NestHouseholdDao nestHouseholdDao;
    private final NestHouseholdApplianceDao nestHouseholdApplianceDao;
    private final OtherAssetDao otherAssetDao;
    private final PlaylistDao playlistDao;
    private final PlaylistEntryDao playlistEntryDao;
    private final ProductTypeDao productTypeDao;
    private final PushConfigurationDao pushConfigurationDao;
    private final PushKeyDao pushKeyDao;
    private final RecipeDao recipeDao;
    private final RecipeIngredientDao recipeIngredientDao;
    private final RecipeIngredientListDao recipeIngredientListDao;
    private final RecipeStepDao recipeStepDao;
    private final ProgramInstructionDao programInstructionDao;
    private final ProgramInstructionVibDao programInstructionVibDao;
    private final AlternativeSettingDao alternativeSettingDao;
    private final RelatedKeywordDao relatedKeywordDao;
    private final SearchKeyDao searchKeyDao;
    private final SDKClientDao sdkClientDao;
    private final SDKClientScopeDao sdkClientScopeDao;
    private final SmartDeviceDao smartDeviceDao;
    private final UserDao userDao;
    private final VibDao vibDao;

    /**
     * DAOs for the settings and object-recognition entities. Each one is built on the matching
     * config field in the block above.
     */
    private final AmazonDashSettingsDao amazonDashSettingsDao;
    private final ReplenishmentSettingsDao replenishmentSettingsDao;
    private final ObjectRecognitionSettingsDao objectRecognitionSettingsDao;
    private final ObjectRecognitionSettingsAdviceDao objectRecognitionSettingsAdviceDao;
    private final ObjectRecognitionObjectInfoDao objectRecognitionObjectInfoDao;
    private final ObjectRecognitionObjectBoundaryDao objectRecognitionObjectBoundaryDao;
    private final ObjectRecognitionObjectDao objectRecognitionObjectDao;
    private final ObjectRecognitionDataDao objectRecognitionDataDao;
    private final ObjectRecognitionAdviceDao objectRecognitionAdviceDao;

    /**
     * Inventory DAOs. One of them is registered under an entity class whose name differs from the
     * DAO name.
     */
    private final InventoryItemDao inventoryItemDao;
    private final InventoryOriginsDao inventoryOriginsDao;
    private final InventoryRFIDOriginDao inventoryRFIDOriginDao;
    private final InventoryManualOriginDao inventoryManualOriginDao;

    /**
     * Teaser, program-history, favorite and media DAOs, matching the last config block one for
     * one.
     */
    private final TeaserDao teaserDao;
    private final TeaserDataDao teaserDataDao;
    private final TeaserActionDao teaserActionDao;
    private final TeaserResourceDao teaserResourceDao;
    private final TeaserPlacementDao teaserPlacementDao;
    private final LastUsedProgramDao lastUsedProgramDao;
    private final PushNotificationCategoryDao pushNotificationCategoryDao;
    private final FavoriteProgramDao favoriteProgramDao;
    private final FavoriteProgramBlacklistDao favoriteProgramBlacklistDao;
    private final FavoriteProgramGroupDao favoriteProgramGroupDao;
    private final MediaDao mediaDao;
    private final MediaMetaDataDao mediaMetaDataDao;
    private final MediaImageHashDao mediaImageHashDao;

    /**
     * Precondition: the map must hold a DaoConfig under every DAO class used below. A missing
     * entry makes map.get return null, and the clone call then throws a NullPointerException, so
     * no session is built. The type argument decides caching for all DAOs alike. For example, with
     * IdentityScopeType.Session, loading the Account row with key 7 twice through getAccountDao()
     * returns the same Account object while it is still cached. With IdentityScopeType.None, each
     * load builds a new object.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                          map) {
        // The base session keeps this Database. Its transaction helpers and the registry that
        // registerDao fills below work against it.
        super(db);

        // Cloning leaves the map's own config untouched, so the identity scope attached on the
        // next line belongs only to this session. Another session built from the same map gets
        // separate caches instead of sharing this one.
        accountDaoPrototype = map.get(AccountDao.class).clone();
        // This call must run before the AccountDao is constructed further down. greenDAO's DAO
        // constructor reads the scope from its config once, so a scope attached later would not be
        // seen by the DAO. With IdentityScopeType.None, no scope is created and the DAO does no
        // object caching.
        accountDaoPrototype.initIdentityScope(type);

        applianceUserDaoPrototype = map.get(ApplianceUserDao.class).clone();
        applianceUserDaoPrototype.initIdentityScope(type);

        brandDaoPrototype = map.get(BrandDao.class).clone();
        brandDaoPrototype.initIdentityScope(type);

        cameraImageDaoPrototype = map.get(CameraImageDao.class).clone();
        cameraImageDaoPrototype.initIdentityScope(type);

        cameraImageHeaderDaoPrototype = map.get(CameraImageHeaderDao.class).clone();
        cameraImageHeaderDaoPrototype.initIdentityScope(type);

        categoryDaoPrototype = map.get(CategoryDao.class).clone();
        categoryDaoPrototype.initIdentityScope(type);

        consumableDaoPrototype = map.get(ConsumableDao.class).clone();
        consumableDaoPrototype.initIdentityScope(type);

        consumablePartnerDaoPrototype = map.get(ConsumablePartnerDao.class).clone();
        consumablePartnerDaoPrototype.initIdentityScope(type);

        contentDaoPrototype = map.get(ContentDao.class).clone();
        contentDaoPrototype.initIdentityScope(type);

        contentKeywordDaoPrototype = map.get(ContentKeywordDao.class).clone();
        contentKeywordDaoPrototype.initIdentityScope(type);

        contentVibDaoPrototype = map.get(ContentVibDao.class).clone();
        contentVibDaoPrototype.initIdentityScope(type);

        demoAccountDaoPrototype = map.get(DemoAccountDao.class).clone();
        demoAccountDaoPrototype.initIdentityScope(type);

        dishwasherTabCounterDataDaoPrototype = map.get(DishwasherTabCounterDataDao.class).clone();
        dishwasherTabCounterDataDaoPrototype.initIdentityScope(type);

        eNumberDaoPrototype = map.get(ENumberDao.class).clone();
        eNumberDaoPrototype.initIdentityScope(type);

        featureAssetDaoPrototype = map.get(FeatureAssetDao.class).clone();
        featureAssetDaoPrototype.initIdentityScope(type);

        featureAssetKeywordDaoPrototype = map.get(FeatureAssetKeywordDao.class).clone();
        featureAssetKeywordDaoPrototype.initIdentityScope(type);

        featureKeyDaoPrototype = map.get(FeatureKeyDao.class).clone();
        featureKeyDaoPrototype.initIdentityScope(type);

        globalAssetDaoPrototype = map.get(GlobalAssetDao.class).clone();
        globalAssetDaoPrototype.initIdentityScope(type);

        homeApplianceComInformationDaoPrototype = map.get(HomeApplianceComInformationDao.class).clone();
        homeApplianceComInformationDaoPrototype.initIdentityScope(type);

        homeApplianceDataDaoPrototype = map.get(HomeApplianceDataDao.class).clone();
        homeApplianceDataDaoPrototype.initIdentityScope(type);

        homeApplianceInvitationDaoPrototype = map.get(HomeApplianceInvitationDao.class).clone();
        homeApplianceInvitationDaoPrototype.initIdentityScope(type);

        keywordDaoPrototype = map.get(KeywordDao.class).clone();
        keywordDaoPrototype.initIdentityScope(type);

        nestAccountDaoPrototype = map.get(NestAccountDao.class).clone();
        nestAccountDaoPrototype.initIdentityScope(type);

        nestFeatureDaoPrototype = map.get(NestFeatureDao.class).clone();
        nestFeatureDaoPrototype.initIdentityScope(type);

        nestHomeApplianceDaoPrototype = map.get(NestHomeApplianceDao.class).clone();
        nestHomeApplianceDaoPrototype.initIdentityScope(type);

        nestHouseholdDaoPrototype = map.get(NestHouseholdDao.class).clone();
        nestHouseholdDaoPrototype.initIdentityScope(type);

        nestHouseholdApplianceDaoPrototype = map.get(NestHouseholdApplianceDao.class).clone();
        nestHouseholdApplianceDaoPrototype.initIdentityScope(type);

        otherAssetDaoPrototype = map.get(OtherAssetDao.class).clone();
        otherAssetDaoPrototype.initIdentityScope(type);

        playlistDaoPrototype = map.get(PlaylistDao.class).clone();
        playlistDaoPrototype.initIdentityScope(type);

        playlistEntryDaoPrototype = map.get(PlaylistEntryDao.class).clone();
        playlistEntryDaoPrototype.initIdentityScope(type);

        productTypeDaoPrototype = map.get(ProductTypeDao.class).clone();
        productTypeDaoPrototype.initIdentityScope(type);

        pushConfigurationDaoPrototype = map.get(PushConfigurationDao.class).clone();
        pushConfigurationDaoPrototype.initIdentityScope(type);

        pushKeyDaoPrototype = map.get(PushKeyDao.class).clone();
        pushKeyDaoPrototype.initIdentityScope(type);

        recipeDaoPrototype = map.get(RecipeDao.class).clone();
        recipeDaoPrototype.initIdentityScope(type);

        recipeIngredientDaoPrototype = map.get(RecipeIngredientDao.class).clone();
        recipeIngredientDaoPrototype.initIdentityScope(type);

        recipeIngredientListDaoPrototype = map.get(RecipeIngredientListDao.class).clone();
        recipeIngredientListDaoPrototype.initIdentityScope(type);

        recipeStepDaoPrototype = map.get(RecipeStepDao.class).clone();
        recipeStepDaoPrototype.initIdentityScope(type);

        programInstructionDaoPrototype = map.get(ProgramInstructionDao.class).clone();
        programInstructionDaoPrototype.initIdentityScope(type);

        programInstructionVibDaoPrototype = map.get(ProgramInstructionVibDao.class).clone();
        programInstructionVibDaoPrototype.initIdentityScope(type);

        alternativeSettingDaoPrototype = map.get(AlternativeSettingDao.class).clone();
        alternativeSettingDaoPrototype.initIdentityScope(type);

        relatedKeywordDaoPrototype = map.get(RelatedKeywordDao.class).clone();
        relatedKeywordDaoPrototype.initIdentityScope(type);

        searchKeyDaoPrototype = map.get(SearchKeyDao.class).clone();
        searchKeyDaoPrototype.initIdentityScope(type);

        // The map is keyed by DAO class, here SDKClientDao.class. The registry filled by
        // registerDao further down is keyed by entity class instead, so the two kinds of key must
        // not be mixed up.
        sdkClientDaoPrototype = map.get(SDKClientDao.class).clone();
        sdkClientDaoPrototype.initIdentityScope(type);

        sdkClientScopeDaoPrototype = map.get(SDKClientScopeDao.class).clone();
        sdkClientScopeDaoPrototype.initIdentityScope(type);

        smartDeviceDaoPrototype = map.get(SmartDeviceDao.class).clone();
        smartDeviceDaoPrototype.initIdentityScope(type);

        userDaoPrototype = map.get(UserDao.class).clone();
        userDaoPrototype.initIdentityScope(type);

        vibDaoPrototype = map.get(VibDao.class).clone();
        vibDaoPrototype.initIdentityScope(type);

        // The same clone-then-scope step repeats for the remaining entities. Each pair touches
        // only its own clone, so the order of the pairs among themselves does not matter. What
        // does matter is that all of them finish before the DAO constructions start.
        amazonDashSettingsDaoPrototype = map.get(AmazonDashSettingsDao.class).clone();
        amazonDashSettingsDaoPrototype.initIdentityScope(type);

        replenishmentSettingsDaoPrototype = map.get(ReplenishmentSettingsDao.class).clone();
        replenishmentSettingsDaoPrototype.initIdentityScope(type);

        objectRecognitionSettingsDaoPrototype = map.get(ObjectRecognitionSettingsDao.class).clone();
        objectRecognitionSettingsDaoPrototype.initIdentityScope(type);

        objectRecognitionSettingsAdviceDaoPrototype = map.get(ObjectRecognitionSettingsAdviceDao.class).clone();
        objectRecognitionSettingsAdviceDaoPrototype.initIdentityScope(type);

        objectRecognitionObjectInfoDaoPrototype = map.get(ObjectRecognitionObjectInfoDao.class).clone();
        objectRecognitionObjectInfoDaoPrototype.initIdentityScope(type);

        objectRecognitionObjectBoundaryDaoPrototype = map.get(ObjectRecognitionObjectBoundaryDao.class).clone();
        objectRecognitionObjectBoundaryDaoPrototype.initIdentityScope(type);

        objectRecognitionObjectDaoPrototype = map.get(ObjectRecognitionObjectDao.class).clone();
        objectRecognitionObjectDaoPrototype.initIdentityScope(type);

        objectRecognitionDataDaoPrototype = map.get(ObjectRecognitionDataDao.class).clone();
        objectRecognitionDataDaoPrototype.initIdentityScope(type);

        objectRecognitionAdviceDaoPrototype = map.get(ObjectRecognitionAdviceDao.class).clone();
        objectRecognitionAdviceDaoPrototype.initIdentityScope(type);

        // Inventory configs are cloned and scoped exactly like the rest. Each becomes the base of
        // the inventory DAO of the same name.
        inventoryItemDaoPrototype = map.get(InventoryItemDao.class).clone();
        inventoryItemDaoPrototype.initIdentityScope(type);

        inventoryOriginsDaoPrototype = map.get(InventoryOriginsDao.class).clone();
        inventoryOriginsDaoPrototype.initIdentityScope(type);

        inventoryRFIDOriginDaoPrototype = map.get(InventoryRFIDOriginDao.class).clone();
        inventoryRFIDOriginDaoPrototype.initIdentityScope(type);

        inventoryManualOriginDaoPrototype = map.get(InventoryManualOriginDao.class).clone();
        inventoryManualOriginDaoPrototype.initIdentityScope(type);

        // Teaser configs are prepared here. Each is later shared with its TeaserDao-family
        // instance and emptied by clearCaches.
        teaserDaoPrototype = map.get(TeaserDao.class).clone();
        teaserDaoPrototype.initIdentityScope(type);

        teaserDataDaoPrototype = map.get(TeaserDataDao.class).clone();
        teaserDataDaoPrototype.initIdentityScope(type);

        teaserActionDaoPrototype = map.get(TeaserActionDao.class).clone();
        teaserActionDaoPrototype.initIdentityScope(type);

        teaserResourceDaoPrototype = map.get(TeaserResourceDao.class).clone();
        teaserResourceDaoPrototype.initIdentityScope(type);

        teaserPlacementDaoPrototype = map.get(TeaserPlacementDao.class).clone();
        teaserPlacementDaoPrototype.initIdentityScope(type);

        lastUsedProgramDaoPrototype = map.get(LastUsedProgramDao.class).clone();
        lastUsedProgramDaoPrototype.initIdentityScope(type);

        pushNotificationCategoryDaoPrototype = map.get(PushNotificationCategoryDao.class).clone();
        pushNotificationCategoryDaoPrototype.initIdentityScope(type);

        favoriteProgramDaoPrototype = map.get(FavoriteProgramDao.class).clone();
        favoriteProgramDaoPrototype.initIdentityScope(type);

        favoriteProgramBlacklistDaoPrototype = map.get(FavoriteProgramBlacklistDao.class).clone();
        favoriteProgramBlacklistDaoPrototype.initIdentityScope(type);

        favoriteProgramGroupDaoPrototype = map.get(FavoriteProgramGroupDao.class).clone();
        favoriteProgramGroupDaoPrototype.initIdentityScope(type);

        // The media configs are the last prepared, and each still gets its own scope before any
        // DAO construction.
        mediaDaoPrototype = map.get(MediaDao.class).clone();
        mediaDaoPrototype.initIdentityScope(type);

        mediaMetaDataDaoPrototype = map.get(MediaMetaDataDao.class).clone();
        mediaMetaDataDaoPrototype.initIdentityScope(type);

        mediaImageHashDaoPrototype = map.get(MediaImageHashDao.class).clone();
        mediaImageHashDaoPrototype.initIdentityScope(type);

        // DAO construction starts only after every config is scoped, so each DAO captures a live
        // scope. Each DAO also receives this session while the constructor is still running. At
        // that moment the entity-to-DAO registry is still empty, because registration happens only
        // after all DAOs exist.
        accountDao = new AccountDao(accountDaoPrototype, this);
        applianceUserDao = new ApplianceUserDao(applianceUserDaoPrototype, this);
        brandDao = new BrandDao(brandDaoPrototype, this);
        cameraImageDao = new CameraImageDao(cameraImageDaoPrototype, this);
        cameraImageHeaderDao = new CameraImageHeaderDao(cameraImageHeaderDaoPrototype, this);
        categoryDao = new CategoryDao(categoryDaoPrototype, this);
        consumableDao = new ConsumableDao(consumableDaoPrototype, this);
        consumablePartnerDao = new ConsumablePartnerDao(consumablePartnerDaoPrototype, this);
        contentDao = new ContentDao(contentDaoPrototype, this);
        contentKeywordDao = new ContentKeywordDao(contentKeywordDaoPrototype, this);
        contentVibDao = new ContentVibDao(contentVibDaoPrototype, this);
        demoAccountDao = new DemoAccountDao(demoAccountDaoPrototype, this);
        dishwasherTabCounterDataDao = new DishwasherTabCounterDataDao(dishwasherTabCounterDataDaoPrototype, this);
        eNumberDao = new ENumberDao(eNumberDaoPrototype, this);
        featureAssetDao = new FeatureAssetDao(featureAssetDaoPrototype, this);
        featureAssetKeywordDao = new FeatureAssetKeywordDao(featureAssetKeywordDaoPrototype, this);
        featureKeyDao = new FeatureKeyDao(featureKeyDaoPrototype, this);
        globalAssetDao = new GlobalAssetDao(globalAssetDaoPrototype, this);
        homeApplianceComInformationDao = new HomeApplianceComInformationDao(homeApplianceComInformationDaoPrototype, this);
        homeApplianceDataDao = new HomeApplianceDataDao(homeApplianceDataDaoPrototype, this);
        homeApplianceInvitationDao = new HomeApplianceInvitationDao(homeApplianceInvitationDaoPrototype, this);
        keywordDao = new KeywordDao(keywordDaoPrototype, this);
        nestAccountDao = new NestAccountDao(nestAccountDaoPrototype, this);
        nestFeatureDao = new NestFeatureDao(nestFeatureDaoPrototype, this);
        nestHomeApplianceDao = new NestHomeApplianceDao(nestHomeApplianceDaoPrototype, this);
        nestHouseholdDao = new NestHouseholdDao(nestHouseholdDaoPrototype, this);
        nestHouseholdApplianceDao = new NestHouseholdApplianceDao(nestHouseholdApplianceDaoPrototype, this);
        otherAssetDao = new OtherAssetDao(otherAssetDaoPrototype, this);
        playlistDao = new PlaylistDao(playlistDaoPrototype, this);
        playlistEntryDao = new PlaylistEntryDao(playlistEntryDaoPrototype, this);
        productTypeDao = new ProductTypeDao(productTypeDaoPrototype, this);
        pushConfigurationDao = new PushConfigurationDao(pushConfigurationDaoPrototype, this);
        pushKeyDao = new PushKeyDao(pushKeyDaoPrototype, this);
        recipeDao = new RecipeDao(recipeDaoPrototype, this);
        recipeIngredientDao = new RecipeIngredientDao(recipeIngredientDaoPrototype, this);
        recipeIngredientListDao = new RecipeIngredientListDao(recipeIngredientListDaoPrototype, this);
        recipeStepDao = new RecipeStepDao(recipeStepDaoPrototype, this);
        programInstructionDao = new ProgramInstructionDao(programInstructionDaoPrototype, this);
        programInstructionVibDao = new ProgramInstructionVibDao(programInstructionVibDaoPrototype, this);
        alternativeSettingDao = new AlternativeSettingDao(alternativeSettingDaoPrototype, this);
        relatedKeywordDao = new RelatedKeywordDao(relatedKeywordDaoPrototype, this);
        searchKeyDao = new SearchKeyDao(searchKeyDaoPrototype, this);
        sdkClientDao = new SDKClientDao(sdkClientDaoPrototype, this);
        sdkClientScopeDao = new SDKClientScopeDao(sdkClientScopeDaoPrototype, this);
        smartDeviceDao = new SmartDeviceDao(smartDeviceDaoPrototype, this);
        userDao = new UserDao(userDaoPrototype, this);
        vibDao = new VibDao(vibDaoPrototype, this);

        // The settings and object-recognition DAOs are built from the configs prepared for them
        // above. A mismatched config here would bind a DAO to another entity's table definition.
        amazonDashSettingsDao = new AmazonDashSettingsDao(amazonDashSettingsDaoPrototype, this);
        replenishmentSettingsDao = new ReplenishmentSettingsDao(replenishmentSettingsDaoPrototype, this);
        objectRecognitionSettingsDao = new ObjectRecognitionSettingsDao(objectRecognitionSettingsDaoPrototype, this);
        objectRecognitionSettingsAdviceDao = new ObjectRecognitionSettingsAdviceDao(objectRecognitionSettingsAdviceDaoPrototype, this);
        objectRecognitionObjectInfoDao = new ObjectRecognitionObjectInfoDao(objectRecognitionObjectInfoDaoPrototype, this);
        objectRecognitionObjectBoundaryDao = new ObjectRecognitionObjectBoundaryDao(objectRecognitionObjectBoundaryDaoPrototype, this);
        objectRecognitionObjectDao = new ObjectRecognitionObjectDao(objectRecognitionObjectDaoPrototype, this);
        objectRecognitionDataDao = new ObjectRecognitionDataDao(objectRecognitionDataDaoPrototype, this);
        objectRecognitionAdviceDao = new ObjectRecognitionAdviceDao(objectRecognitionAdviceDaoPrototype, this);

        // Inventory DAOs are built on their own configs. Their registry keys are assigned further
        // down and do not all mirror the DAO names.
        inventoryItemDao = new InventoryItemDao(inventoryItemDaoPrototype, this);
        inventoryOriginsDao = new InventoryOriginsDao(inventoryOriginsDaoPrototype, this);
        inventoryRFIDOriginDao = new InventoryRFIDOriginDao(inventoryRFIDOriginDaoPrototype, this);
        inventoryManualOriginDao = new InventoryManualOriginDao(inventoryManualOriginDaoPrototype, this);

        // The teaser, program, favorite and media DAOs complete the set. After this line every
        // field is assigned and only registration remains.
        teaserDao = new TeaserDao(teaserDaoPrototype, this);
        teaserDataDao = new TeaserDataDao(teaserDataDaoPrototype, this);
        teaserActionDao = new TeaserActionDao(teaserActionDaoPrototype, this);
        teaserResourceDao = new TeaserResourceDao(teaserResourceDaoPrototype, this);
        teaserPlacementDao = new TeaserPlacementDao(teaserPlacementDaoPrototype, this);
        lastUsedProgramDao = new LastUsedProgramDao(lastUsedProgramDaoPrototype, this);
        pushNotificationCategoryDao = new PushNotificationCategoryDao(pushNotificationCategoryDaoPrototype, this);
        favoriteProgramDao = new FavoriteProgramDao(favoriteProgramDaoPrototype, this);
        favoriteProgramBlacklistDao = new FavoriteProgramBlacklistDao(favoriteProgramBlacklistDaoPrototype, this);
        favoriteProgramGroupDao = new FavoriteProgramGroupDao(favoriteProgramGroupDaoPrototype, this);
        mediaDao = new MediaDao(mediaDaoPrototype, this);
        mediaMetaDataDao = new MediaMetaDataDao(mediaMetaDataDaoPrototype, this);
        mediaImageHashDao = new MediaImageHashDao(mediaImageHashDaoPrototype, this);

        // Registration maps an entity class to its DAO. The inherited generic calls, such as
        // insert, update, delete and load with an entity class, look up the DAO with the entity
        // object's class. Only classes registered here can be used with those calls; the typed
        // DAOs from the getters work without the registry.
        registerDao(Account.class, accountDao);
        registerDao(ApplianceUser.class, applianceUserDao);
        registerDao(Brand.class, brandDao);
        registerDao(CameraImage.class, cameraImageDao);
        registerDao(CameraImageHeader.class, cameraImageHeaderDao);
        // Several keys carry an Entity suffix that the DAO name lacks: CategoryEntity for
        // categoryDao, ConsumableEntity, KeywordEntity and RecipeEntity likewise. The key must be
        // the class the DAO actually persists, whatever its name.
        registerDao(CategoryEntity.class, categoryDao);
        registerDao(ConsumableEntity.class, consumableDao);
        registerDao(ConsumablePartnerEntity.class, consumablePartnerDao);
        // Content is the entity handled by ContentDao. The key must stay Content, or session
        // calls with a Content object will not find a DAO.
        registerDao(Content.class, contentDao);
        registerDao(ContentKeyword.class, contentKeywordDao);
        registerDao(ContentVib.class, contentVibDao);
        registerDao(DemoAccount.class, demoAccountDao);
        registerDao(DishwasherTabCounterData.class, dishwasherTabCounterDataDao);
        registerDao(ENumber.class, eNumberDao);
        // FeatureAssetPrimary, not a FeatureAsset class, is the key for featureAssetDao. The other
        // Primary-suffixed key in this list follows the same naming.
        registerDao(FeatureAssetPrimary.class, featureAssetDao);
        registerDao(FeatureAssetKeyword.class, featureAssetKeywordDao);
        registerDao(FeatureKey.class, featureKeyDao);
        registerDao(GlobalAsset.class, globalAssetDao);
        registerDao(HomeApplianceComInformation.class, homeApplianceComInformationDao);
        registerDao(HomeApplianceData.class, homeApplianceDataDao);
        registerDao(HomeApplianceInvitation.class, homeApplianceInvitationDao);
        registerDao(KeywordEntity.class, keywordDao);
        registerDao(NestAccount.class, nestAccountDao);
        registerDao(NestFeature.class, nestFeatureDao);
        registerDao(NestHomeAppliance.class, nestHomeApplianceDao);
        registerDao(NestHousehold.class, nestHouseholdDao);
        registerDao(NestHouseholdAppliancePrimary.class, nestHouseholdApplianceDao);
        registerDao(OtherAsset.class, otherAssetDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(PlaylistEntry.class, playlistEntryDao);
        registerDao(ProductType.class, productTypeDao);
        registerDao(PushConfiguration.class, pushConfigurationDao);
        // PushKeyCategoryEntity belongs to pushKeyDao. PushNotificationCategoryEntity, registered
        // further down, belongs to a different DAO, so the two similar names must not be swapped.
        registerDao(PushKeyCategoryEntity.class, pushKeyDao);
        registerDao(RecipeEntity.class, recipeDao);
        registerDao(RecipeIngredient.class, recipeIngredientDao);
        registerDao(RecipeIngredientList.class, recipeIngredientListDao);
        registerDao(RecipeStep.class, recipeStepDao);
        // ProgramInstruction is the entity handled by programInstructionDao.
        registerDao(ProgramInstruction.class, programInstructionDao);
        registerDao(ProgramInstructionVib.class, programInstructionVibDao);
        registerDao(AlternativeSetting.class, alternativeSettingDao);
        registerDao(RelatedKeyword.class, relatedKeywordDao);
        registerDao(SearchKey.class, searchKeyDao);
        registerDao(SDKClient.class, sdkClientDao);
        registerDao(SDKClientScope.class, sdkClientScopeDao);
        registerDao(SmartDevice.class, smartDeviceDao);
        registerDao(User.class, userDao);
        // The key for vibDao is Vibration, although the related keys ContentVib and
        // ProgramInstructionVib keep the short name.
        registerDao(Vibration.class, vibDao);

        // Registration for the settings and object-recognition entities. Each key here matches its
        // DAO name apart from the Dao suffix.
        registerDao(AmazonDashSettings.class, amazonDashSettingsDao);
        registerDao(ReplenishmentSettings.class, replenishmentSettingsDao);
        registerDao(ObjectRecognitionSettings.class, objectRecognitionSettingsDao);
        registerDao(ObjectRecognitionSettingsAdvice.class, objectRecognitionSettingsAdviceDao);
        registerDao(ObjectRecognitionObjectInfo.class, objectRecognitionObjectInfoDao);
        registerDao(ObjectRecognitionObjectBoundary.class, objectRecognitionObjectBoundaryDao);
        registerDao(ObjectRecognitionObject.class, objectRecognitionObjectDao);
        registerDao(ObjectRecognitionData.class, objectRecognitionDataDao);
        registerDao(ObjectRecognitionAdvice.class, objectRecognitionAdviceDao);

        // InventoryItem is keyed under the same stem as its DAO, unlike the two origin
        // registrations that follow it.
        registerDao(InventoryItem.class, inventoryItemDao);
        // InventoryOrigin, singular, maps to inventoryOriginsDao, plural.
        // InventoryRFIDOriginEntity maps to inventoryRFIDOriginDao.
        registerDao(InventoryOrigin.class, inventoryOriginsDao);
        registerDao(InventoryRFIDOriginEntity.class, inventoryRFIDOriginDao);
        // InventoryManualOrigin has no Entity suffix, while its sibling InventoryRFIDOriginEntity
        // does, so the key names cannot be derived from one pattern.
        registerDao(InventoryManualOrigin.class, inventoryManualOriginDao);

        // Teaser entities are registered under names matching their DAOs, so generic session calls
        // with a Teaser object reach teaserDao.
        registerDao(Teaser.class, teaserDao);
        registerDao(TeaserData.class, teaserDataDao);
        registerDao(TeaserAction.class, teaserActionDao);
        registerDao(TeaserResource.class, teaserResourceDao);
        registerDao(TeaserPlacement.class, teaserPlacementDao);
        registerDao(LastUsedProgram.class, lastUsedProgramDao);
        registerDao(PushNotificationCategoryEntity.class, pushNotificationCategoryDao);
        registerDao(FavoriteProgram.class, favoriteProgramDao);
        registerDao(FavoriteProgramBlacklist.class, favoriteProgramBlacklistDao);
        registerDao(FavoriteProgramGroup.class, favoriteProgramGroupDao);
        // The media registrations finish the registry. Each entity class is registered once, so no
        // later call overwrites an earlier DAO.
        registerDao(Media.class, mediaDao);
        registerDao(MediaMetaData.class, mediaMetaDataDao);
        registerDao(MediaImageHash.class, mediaImageHashDao);
    }

    /**
     * Returns the DAO built in the constructor, the same instance on every call. Objects it loads
     * go through this session's identity scope, so they are affected by clearCaches.
     */
    public CameraImageDao getCameraImageDao() {
        return cameraImageDao;
    }

    public RecipeIngredientDao getRecipeIngredientDao() {
        return recipeIngredientDao;
    }

    public CameraImageHeaderDao getCameraImageHeaderDao() {
        return cameraImageHeaderDao;
    }

    public RecipeIngredientListDao getRecipeIngredientListDao() {
        return recipeIngredientListDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public RecipeStepDao getRecipeStepDao() {
        return recipeStepDao;
    }

    public ConsumableDao getConsumableDao() {
        return consumableDao;
    }

    public RelatedKeywordDao getRelatedKeywordDao() {
        return relatedKeywordDao;
    }

    public ConsumablePartnerDao getConsumablePartnerDao() {
        return consumablePartnerDao;
    }

    public ReplenishmentSettingsDao getReplenishmentSettingsDao() {
        return replenishmentSettingsDao;
    }

    public ContentDao getContentDao() {
        return contentDao;
    }

    /**
     * The getter spells SDK in capitals to match the SDKClientDao class, while the field is
     * sdkClientDao.
     */
    public SDKClientDao getSDKClientDao() {
        return sdkClientDao;
    }

    public ContentKeywordDao getContentKeywordDao() {
        return contentKeywordDao;
    }

    public SDKClientScopeDao getSDKClientScopeDao() {
        return sdkClientScopeDao;
    }

    public ContentVibDao getContentVibDao() {
        return contentVibDao;
    }

    public SearchKeyDao getSearchKeyDao() {
        return searchKeyDao;
    }

    public DemoAccountDao getDemoAccountDao() {
        return demoAccountDao;
    }

    public SmartDeviceDao getSmartDeviceDao() {
        return smartDeviceDao;
    }

    public DishwasherTabCounterDataDao getDishwasherTabCounterDataDao() {
        return dishwasherTabCounterDataDao;
    }

    public TeaserActionDao getTeaserActionDao() {
        return teaserActionDao;
    }

    /**
     * The getter name capitalises the E, getENumberDao, while the field is eNumberDao.
     */
    public ENumberDao getENumberDao() {
        return eNumberDao;
    }

    public TeaserDao getTeaserDao() {
        return teaserDao;
    }

    public FavoriteProgramBlacklistDao getFavoriteProgramBlacklistDao() {
        return favoriteProgramBlacklistDao;
    }

    public TeaserDataDao getTeaserDataDao() {
        return teaserDataDao;
    }

    public FavoriteProgramDao getFavoriteProgramDao() {
        return favoriteProgramDao;
    }

    public TeaserPlacementDao getTeaserPlacementDao() {
        return teaserPlacementDao;
    }

    public FavoriteProgramGroupDao getFavoriteProgramGroupDao() {
        return favoriteProgramGroupDao;
    }

    public TeaserResourceDao getTeaserResourceDao() {
        return teaserResourceDao;
    }

    public FeatureAssetDao getFeatureAssetDao() {
        return featureAssetDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public FeatureAssetKeywordDao getFeatureAssetKeywordDao() {
        return featureAssetKeywordDao;
    }

    /**
     * The DAO returned here persists Vibration objects, which is the class it is registered under
     * in the constructor.
     */
    public VibDao getVibDao() {
        return vibDao;
    }

    public FeatureKeyDao getFeatureKeyDao() {
        return featureKeyDao;
    }

    public GlobalAssetDao getGlobalAssetDao() {
        return globalAssetDao;
    }

    public HomeApplianceComInformationDao getHomeApplianceComInformationDao() {
        return homeApplianceComInformationDao;
    }

    public HomeApplianceDataDao getHomeApplianceDataDao() {
        return homeApplianceDataDao;
    }

    public HomeApplianceInvitationDao getHomeApplianceInvitationDao() {
        return homeApplianceInvitationDao;
    }

    /**
     * The inventory getters return DAOs whose registry keys partly differ in name, so generic
     * session calls need the entity classes, not these DAO names.
     */
    public InventoryItemDao getInventoryItemDao() {
        return inventoryItemDao;
    }

    public InventoryManualOriginDao getInventoryManualOriginDao() {
        return inventoryManualOriginDao;
    }

    /**
     * This DAO is named in the plural but handles InventoryOrigin entities.
     */
    public InventoryOriginsDao getInventoryOriginsDao() {
        return inventoryOriginsDao;
    }

    public InventoryRFIDOriginDao getInventoryRFIDOriginDao() {
        return inventoryRFIDOriginDao;
    }

    public KeywordDao getKeywordDao() {
        return keywordDao;
    }

    public LastUsedProgramDao getLastUsedProgramDao() {
        return lastUsedProgramDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public MediaImageHashDao getMediaImageHashDao() {
        return mediaImageHashDao;
    }

    public MediaMetaDataDao getMediaMetaDataDao() {
        return mediaMetaDataDao;
    }

    public NestAccountDao getNestAccountDao() {
        return nestAccountDao;
    }

    public NestFeatureDao getNestFeatureDao() {
        return nestFeatureDao;
    }

    public NestHomeApplianceDao getNestHomeApplianceDao() {
        return nestHomeApplianceDao;
    }

    public NestHouseholdApplianceDao getNestHouseholdApplianceDao() {
        return nestHouseholdApplianceDao;
    }

    public NestHouseholdDao getNestHouseholdDao() {
        return nestHouseholdDao;
    }

    public ObjectRecognitionAdviceDao getObjectRecognitionAdviceDao() {
        return objectRecognitionAdviceDao;
    }

    public ObjectRecognitionDataDao getObjectRecognitionDataDao() {
        return objectRecognitionDataDao;
    }

    public ObjectRecognitionObjectBoundaryDao getObjectRecognitionObjectBoundaryDao() {
        return objectRecognitionObjectBoundaryDao;
    }

    public ObjectRecognitionObjectDao getObjectRecognitionObjectDao() {
        return objectRecognitionObjectDao;
    }

    public ObjectRecognitionObjectInfoDao getObjectRecognitionObjectInfoDao() {
        return objectRecognitionObjectInfoDao;
    }

    public ObjectRecognitionSettingsAdviceDao getObjectRecognitionSettingsAdviceDao() {
        return objectRecognitionSettingsAdviceDao;
    }

    public ObjectRecognitionSettingsDao getObjectRecognitionSettingsDao() {
        return objectRecognitionSettingsDao;
    }

    public OtherAssetDao getOtherAssetDao() {
        return otherAssetDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public PlaylistEntryDao getPlaylistEntryDao() {
        return playlistEntryDao;
    }

    public ProductTypeDao getProductTypeDao() {
        return productTypeDao;
    }

    /**
     * Empties the identity scope of each config, which is the same object its DAO captured, so
     * every DAO's object cache is cleared together. Database rows are not touched. Objects handed
     * out earlier keep their field values but are no longer the cached instances. For example,
     * after account 7 is loaded, clearCaches is called and account 7 is loaded again, the two
     * references differ under ==. With IdentityScopeType.None there is no scope, and these calls
     * do nothing.
     */
    public void clearCaches() {
        accountDaoPrototype.clearIdentityScope();
        applianceUserDaoPrototype.clearIdentityScope();
        brandDaoPrototype.clearIdentityScope();
        cameraImageDaoPrototype.clearIdentityScope();
        cameraImageHeaderDaoPrototype.clearIdentityScope();
        categoryDaoPrototype.clearIdentityScope();
        consumableDaoPrototype.clearIdentityScope();
        consumablePartnerDaoPrototype.clearIdentityScope();
        contentDaoPrototype.clearIdentityScope();
        contentKeywordDaoPrototype.clearIdentityScope();
        contentVibDaoPrototype.clearIdentityScope();
        demoAccountDaoPrototype.clearIdentityScope();
        dishwasherTabCounterDataDaoPrototype.clearIdentityScope();
        eNumberDaoPrototype.clearIdentityScope();
        featureAssetDaoPrototype.clearIdentityScope();
        featureAssetKeywordDaoPrototype.clearIdentityScope();
        featureKeyDaoPrototype.clearIdentityScope();
        globalAssetDaoPrototype.clearIdentityScope();
        homeApplianceComInformationDaoPrototype.clearIdentityScope();
        homeApplianceDataDaoPrototype.clearIdentityScope();
        homeApplianceInvitationDaoPrototype.clearIdentityScope();
        keywordDaoPrototype.clearIdentityScope();
        nestAccountDaoPrototype.clearIdentityScope();
        nestFeatureDaoPrototype.clearIdentityScope();
        nestHomeApplianceDaoPrototype.clearIdentityScope();
        nestHouseholdDaoPrototype.clearIdentityScope();
        nestHouseholdApplianceDaoPrototype.clearIdentityScope();
        otherAssetDaoPrototype.clearIdentityScope();
        playlistDaoPrototype.clearIdentityScope();
        playlistEntryDaoPrototype.clearIdentityScope();
        productTypeDaoPrototype.clearIdentityScope();
        pushConfigurationDaoPrototype.clearIdentityScope();
        pushKeyDaoPrototype.clearIdentityScope();
        recipeDaoPrototype.clearIdentityScope();
        recipeIngredientDaoPrototype.clearIdentityScope();
        recipeIngredientListDaoPrototype.clearIdentityScope();
        recipeStepDaoPrototype.clearIdentityScope();
        programInstructionDaoPrototype.clearIdentityScope();
        programInstructionVibDaoPrototype.clearIdentityScope();
        alternativeSettingDaoPrototype.clearIdentityScope();
        relatedKeywordDaoPrototype.clearIdentityScope();
        searchKeyDaoPrototype.clearIdentityScope();
        sdkClientDaoPrototype.clearIdentityScope();
        sdkClientScopeDaoPrototype.clearIdentityScope();
        smartDeviceDaoPrototype.clearIdentityScope();
        userDaoPrototype.clearIdentityScope();
        vibDaoPrototype.clearIdentityScope();

        // The settings and object-recognition scopes are cleared with the rest; leaving any out
        // would keep stale objects for that entity.
        amazonDashSettingsDaoPrototype.clearIdentityScope();
        replenishmentSettingsDaoPrototype.clearIdentityScope();
        objectRecognitionSettingsDaoPrototype.clearIdentityScope();
        objectRecognitionSettingsAdviceDaoPrototype.clearIdentityScope();
        objectRecognitionObjectInfoDaoPrototype.clearIdentityScope();
        objectRecognitionObjectBoundaryDaoPrototype.clearIdentityScope();
        objectRecognitionObjectDaoPrototype.clearIdentityScope();
        objectRecognitionDataDaoPrototype.clearIdentityScope();
        objectRecognitionAdviceDaoPrototype.clearIdentityScope();

        // The inventory scopes are cleared through their configs, the only handle this class keeps
        // on them.
        inventoryItemDaoPrototype.clearIdentityScope();
        inventoryOriginsDaoPrototype.clearIdentityScope();
        inventoryRFIDOriginDaoPrototype.clearIdentityScope();
        inventoryManualOriginDaoPrototype.clearIdentityScope();

        // The teaser, program, favorite and media scopes close the list. The clearing order among
        // the DAOs has no effect, since each scope is independent.
        teaserDaoPrototype.clearIdentityScope();
        teaserDataDaoPrototype.clearIdentityScope();
        teaserActionDaoPrototype.clearIdentityScope();
        teaserResourceDaoPrototype.clearIdentityScope();
        teaserPlacementDaoPrototype.clearIdentityScope();
        lastUsedProgramDaoPrototype.clearIdentityScope();
        pushNotificationCategoryDaoPrototype.clearIdentityScope();
        favoriteProgramDaoPrototype.clearIdentityScope();
        favoriteProgramBlacklistDaoPrototype.clearIdentityScope();
        favoriteProgramGroupDaoPrototype.clearIdentityScope();
        mediaDaoPrototype.clearIdentityScope();
        mediaMetaDataDaoPrototype.clearIdentityScope();
        mediaImageHashDaoPrototype.clearIdentityScope();
    }

    /**
     * Returns the DAO registered under ProgramInstruction. The getters are not ordered like the
     * fields, so search by name when adding one.
     */
    public ProgramInstructionDao getProgramInstructionDao() {
        return programInstructionDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public ProgramInstructionVibDao getProgramInstructionVibDao() {
        return programInstructionVibDao;
    }

    public AlternativeSettingDao getAlternativeSettingDao() {
        return alternativeSettingDao;
    }

    public PushConfigurationDao getPushConfigurationDao() {
        return pushConfigurationDao;
    }

    public AmazonDashSettingsDao getAmazonDashSettingsDao() {
        return amazonDashSettingsDao;
    }

    /**
     * Returns the DAO whose registry key is PushKeyCategoryEntity. It is distinct from the DAO
     * returned by getPushNotificationCategoryDao.
     */
    public PushKeyDao getPushKeyDao() {
        return pushKeyDao;
    }

    public ApplianceUserDao getApplianceUserDao() {
        return applianceUserDao;
    }

    /**
     * Returns the DAO keyed by PushNotificationCategoryEntity, built on its own config and scope.
     */
    public PushNotificationCategoryDao getPushNotificationCategoryDao() {
        return pushNotificationCategoryDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    /**
     * Returns the DAO that persists RecipeEntity objects, the key it is registered under.
     */
    public RecipeDao getRecipeDao() {
        return recipeDao;
    }
}
