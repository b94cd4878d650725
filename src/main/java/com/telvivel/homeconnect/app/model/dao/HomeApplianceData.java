/*
 * Persists one home appliance as a greenDAO entity: scalar columns, foreign keys for lazily loaded
 * to-one relations, and to-many lists queried by applianceId on first access. Each to-one relation
 * pairs a key field with a transient cache key, and its getter reloads when the two differ. The
 * object setter fills both, so no load follows. To-many getters keep their list until a clear
 * method nulls it. Observable getters map each event of the inherited changes stream back to a
 * current value. Database access needs attachDaoSession first, and saveWithRelations stores child
 * lists, then updates this row, then notifies.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.MappingUtilities;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;

public class HomeApplianceData extends DaoEntity<HomeApplianceData> {

    private String applianceId;
    private String alias;
    private Integer ddfRevision;
    private Integer ddfVersion;
    private String productTypeName;
    private String brandLabel;
    private String brandId;
    private String vibUrl;
    private String webUrl;
    private String applianceName;
    private String applianceGroupKey;
    private String vibName;
    private String productName;
    private String brandName;
    private String dashKey;
    private String dashVersion;
    private String recognitionSetting;
    private String versionLabel;
    /**
     * Stored as a list column. getRedLabelsObservable emits it, filtered by distinctUntilChanged.
     */
    private List<String> redLabelList;
    /**
     * supportsDemo is read by isDemoFlag and set by setDemoFlag. demoMode is read by isDemo and
     * set by setDemo, and only demoMode feeds getDemoObservable.
     */
    private boolean supportsDemo;
    private boolean demoMode;
    /** The version of the appliance's configuration labels (the DAO's VERSION_LABEL column). */
    private String demoSetting;
    /** Whether this user's rights on the appliance are restricted; from the appliance list, not stored. */
    private transient boolean restricted;
    /**
     * Used to resolve relations.
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient HomeApplianceDataDao dao;
    private String accountId;
    /**
     * Account id that account was last loaded or set for. getAccount reloads whenever this is null
     * or not the same String object as accountId.
     */
    private transient String cachedAccountId;
    /**
     * The key, object and cache-key triples below follow one scheme. The object setter fills all
     * three, while the key setter changes only the key, which forces a reload on the next get.
     */
    private String settingsKey;
    private String brandKey;
    private String productTypeId;
    private NestHomeAppliance settings;
    private transient String settingsKeyCache;
    private PushConfiguration brand;
    private transient String brandKeyCache;
    private HomeApplianceComInformation productType;
    private transient String productTypeIdCache;
    private Account account;
    private Long revisionId;
    private Playlist revision;
    /**
     * This cache key is a boxed Long and is compared with equals in getRevision; the String cache
     * keys are compared by reference.
     */
    private transient Long revisionIdCache;
    private String objectRecognitionKey;
    private ObjectRecognitionSettings objectRecognition;
    private transient String objectRecognitionKeyCache;
    private String amazonDashKey;
    private AmazonDashSettings amazonDash;
    private transient String amazonDashKeyCache;
    private String redLabelsKey;
    private ReplenishmentSettings redLabels;
    private transient String redLabelsKeyCache;
    private String tabCounterId;
    private DishwasherTabCounterData tabCounter;
    private transient String tabCounterIdCache;
    /**
     * For the to-many lists, null means not yet queried. The getters fill them and the clear
     * methods reset them to null.
     */
    private List<ApplianceUser> applianceUsers;
    private List<ConsumableEntity> consumablesCache;
    private List<OtherAsset> otherAssets;
    private List<FeatureAssetPrimary> featureAssets;
    private List<HomeApplianceInvitation> invitations;

    public HomeApplianceData() {
    }

    public HomeApplianceData(final String applianceId) {
        this.applianceId = applianceId;
    }

    /**
     * Foreign keys come first, then the columns. No cache key is set, so each to-one getter loads
     * from the database on its first call.
     */
    public HomeApplianceData(String accountId, String tabCounterId, String settingsKey, String brandKey,
            String productTypeId, Long revisionId, String objectRecognitionKey, String amazonDashKey,
            String redLabelsKey, String applianceId, String alias, Integer ddfRevision, Integer ddfVersion,
            String productTypeName, String brandLabel, String brandId, String vibUrl, String webUrl,
            String applianceName, String applianceGroupKey, String vibName, String productName, String brandName,
            String dashKey, String dashVersion, String recognitionSetting, String versionLabel,
            List<String> redLabelList, boolean supportsDemo, boolean demoMode) {
        this.accountId = accountId;
        this.tabCounterId = tabCounterId;
        this.settingsKey = settingsKey;
        this.brandKey = brandKey;
        this.productTypeId = productTypeId;
        this.revisionId = revisionId;
        this.objectRecognitionKey = objectRecognitionKey;
        this.amazonDashKey = amazonDashKey;
        this.redLabelsKey = redLabelsKey;
        this.applianceId = applianceId;
        this.alias = alias;
        this.ddfRevision = ddfRevision;
        this.ddfVersion = ddfVersion;
        this.productTypeName = productTypeName;
        this.brandLabel = brandLabel;
        this.brandId = brandId;
        this.vibUrl = vibUrl;
        this.webUrl = webUrl;
        this.applianceName = applianceName;
        this.applianceGroupKey = applianceGroupKey;
        this.vibName = vibName;
        this.productName = productName;
        this.brandName = brandName;
        this.dashKey = dashKey;
        this.dashVersion = dashVersion;
        this.recognitionSetting = recognitionSetting;
        this.versionLabel = versionLabel;
        this.redLabelList = redLabelList;
        this.supportsDemo = supportsDemo;
        this.demoMode = demoMode;
    }

    /**
     * Each private query starts with an event carrying this entity, so a subscriber gets the
     * current value at once. It then re-reads the value from the entity in every event on changes;
     * the cast requires those events to carry a HomeApplianceData.
     */
    private Observable aliasQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getAlias());
    }

    private Observable amazonDashQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getAmazonDash());
    }

    /**
     * getApplianceUsers may run a database query the first time it is mapped, and it throws
     * DaoException when the entity is detached. RxJava delivers that exception as an error to the
     * subscriber.
     */
    private Observable applianceUserQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getApplianceUsers());
    }

    private Observable consumableQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getConsumables());
    }

    private Observable ddfRevisionQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getDdfRevision());
    }

    private Observable ddfVersionQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getDdfVersion());
    }

    /**
     * Maps demoMode through isDemo, not supportsDemo.
     */
    private Observable demoQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).isDemo());
    }

    private Observable tabCounterQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getTabCounter());
    }

    private Observable featureAssetQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getFeatureAssets());
    }

    private Observable invitationQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getInvitations());
    }

    private Observable recognitionQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getObjectRecognition());
    }

    private Observable otherAssetQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getOtherAssets());
    }

    private Observable redLabelQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getRedLabelList());
    }

    private Observable versionLabelQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((HomeApplianceData) e.getValue()).getVersionLabel());
    }

    /**
     * Shared guard for all database access. dao is null when attachDaoSession was never called or
     * was given null.
     */
    private void checkAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * The secure-store key is formatted from applianceName and productTypeName. Changing either
     * after saveAesIv makes loadAesIv look under a different key, and the same holds for
     * aesKeyKey.
     */
    private String aesIvKey() {
        return Bootstrapper.getInstance().getAssetReader().format("AesIv-%s-%s", applianceName, productTypeName);
    }

    private String aesKeyKey() {
        return Bootstrapper.getInstance().getAssetReader().format("AesKey-%s-%s", applianceName, productTypeName);
    }

    /**
     * Plain concatenation with no separator: ("ab", "c") and ("a", "bc") both give "abc", and a
     * null part becomes the text "null".
     */
    public static String joinKeys(String key1, String key2) {
        return key1 + key2;
    }

    /**
     * This observable has no distinctUntilChanged, so every event re-emits the list. That is the
     * same list object until clearApplianceUsers resets it.
     */
    public Observable<List<ApplianceUser>> getApplianceUserObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getApplianceUserObservable", this::applianceUserQuery);
    }

    public String getApplianceName() {
        return applianceName;
    }

    /**
     * Writes under the name-derived key, and loadAesIv reads the same entry back. saveAesKey and
     * loadAesKey pair up the same way.
     */
    public void saveAesIv(String aesIv, SecureKeyValueStore store) {
        store.putString(aesIvKey(), aesIv);
    }

    public String getBrandId() {
        return brandId;
    }

    public String getDashVersion() {
        return dashVersion;
    }

    public void saveAesKey(String aesKey, SecureKeyValueStore store) {
        store.putString(aesKeyKey(), aesKey);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ConsumableEntity> getConsumables() {
        // The query runs outside the lock, and the locked re-check keeps the first stored list if
        // two threads race, discarding the later result. Once loaded, the list is returned even
        // for a detached entity; only an unloaded list needs a session.
        if (consumablesCache == null) {
            checkAttached();
            // Matches consumables by applianceId. Changing applianceId after loading leaves the
            // cached list as it was until clearConsumables.
            final List<ConsumableEntity> consumablesCacheNew = daoSession.getConsumableDao().queryByHomeApplianceDataPk(this.applianceId);
            synchronized (this) {
                if (consumablesCache == null) {
                    consumablesCache = consumablesCacheNew;
                }
            }
        }
        return consumablesCache;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Observable<List<ConsumableEntity>> getConsumableObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getConsumableObservable", this::consumableQuery);
    }

    /**
     * Takes the key from the settings object and sets the cache key to it, so getAmazonDash
     * returns this object without a load. With null both keys become null, and the next
     * getAmazonDash queries again, which needs a session.
     */
    public void setAmazonDash(AmazonDashSettings amazonDash) {
        synchronized (this) {
            this.amazonDash = amazonDash;
            amazonDashKey = amazonDash == null ? null : amazonDash.getSettingsKey();
            amazonDashKeyCache = amazonDashKey;
        }
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Only the key changes. Unless it is the very String object held in amazonDashKeyCache, the
     * next getAmazonDash reloads.
     */
    public void setAmazonDashKey(String amazonDashKey) {
        this.amazonDashKey = amazonDashKey;
    }

    public Integer getDdfRevision() {
        return ddfRevision;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Observable<Integer> getDdfRevisionObservable() {
        // The cached observable is passed through distinctUntilChanged before being returned; the list observables
        // for users, consumables, assets and invitations are not.
        return observableCache.getOrCreate("HomeApplianceData.getDdfRevisionObservable", this::ddfRevisionQuery)
                .distinctUntilChanged();
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getDdfVersion() {
        return ddfVersion;
    }

    public void setDdfRevision(Integer ddfRevision) {
        this.ddfRevision = ddfRevision;
    }

    public Observable<Integer> getDdfVersionObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getDdfVersionObservable", this::ddfVersionQuery)
                .distinctUntilChanged();
    }

    public void setDdfVersion(Integer ddfVersion) {
        this.ddfVersion = ddfVersion;
    }

    /**
     * Returns demoMode; isDemoFlag returns the separate supportsDemo field.
     */
    public boolean isDemo() {
        return demoMode;
    }

    public void setDemo(boolean demo) {
        this.demoMode = demo;
    }

    public String getDemoSetting() {
        return demoSetting;
    }

    public void setDemoSetting(String demoSetting) {
        this.demoSetting = demoSetting;
    }

    /**
     * Defaults to false. No constructor sets it, so it holds only what setRestricted last gave
     * this instance.
     */
    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * Built from demoMode alone, so setDemoFlag never causes an emission here, and repeated equal
     * values are dropped.
     */
    public Observable<Boolean> getDemoObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getDemoObservable", this::demoQuery)
                .distinctUntilChanged();
    }

    public void setTabCounter(DishwasherTabCounterData tabCounter) {
        synchronized (this) {
            this.tabCounter = tabCounter;
            tabCounterId = tabCounter == null ? null : tabCounter.getDeviceId();
            tabCounterIdCache = tabCounterId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public DishwasherTabCounterData getTabCounter() {
        // The key is read once, so the load and the stored cache key agree even if setTabCounterId
        // runs meanwhile. The lock only pairs the two assignments, so concurrent callers may each
        // load.
        final String tabCounterId$__key = this.tabCounterId;
        if (tabCounterIdCache == null || tabCounterIdCache != tabCounterId$__key) {
            checkAttached();
            final DishwasherTabCounterDataDao targetDao = daoSession.getDishwasherTabCounterDataDao();
            final DishwasherTabCounterData tabCounterNew = targetDao.load(tabCounterId$__key);
            synchronized (this) {
                tabCounter = tabCounterNew;
                tabCounterIdCache = tabCounterId$__key;
            }
        }
        return tabCounter;
    }

    public void setTabCounterId(String tabCounterId) {
        this.tabCounterId = tabCounterId;
    }

    public Observable<DishwasherTabCounterData> getTabCounterObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getDishwasherTabCounterDataObservable", this::tabCounterQuery);
    }

    public void setVibName(String vibName) {
        this.vibName = vibName;
    }

    public String getTabCounterId() {
        return tabCounterId;
    }

    public void setRecognitionSetting(String recognitionSetting) {
        this.recognitionSetting = recognitionSetting;
    }

    public String getVibName() {
        return vibName;
    }

    public void setProductType(HomeApplianceComInformation productType) {
        synchronized (this) {
            this.productType = productType;
            productTypeId = productType == null ? null : productType.getServiceName();
            productTypeIdCache = productTypeId;
        }
    }

    public String getRecognitionSetting() {
        return recognitionSetting;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FeatureAssetPrimary> getFeatureAssets() {
        if (featureAssets == null) {
            checkAttached();
            // Queries by applianceId and keeps the result until clearFeatureAssets.
            // resolveRelations does not store this list.
            final List<FeatureAssetPrimary> featureAssetsNew = daoSession.getFeatureAssetDao().queryByApplianceId(this.applianceId);
            synchronized (this) {
                if (featureAssets == null) {
                    featureAssets = featureAssetsNew;
                }
            }
        }
        return featureAssets;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public Observable<List<FeatureAssetPrimary>> getFeatureAssetListObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getFeatureAssetListObservable", this::featureAssetQuery);
    }

    public void setBrandLabel(String brandLabel) {
        this.brandLabel = brandLabel;
    }

    /**
     * Checks if a matching FOSS content exists, returns null if no matching content was found.
     */
    public Content findFossContent() {
        // Tries three ever looser matches, each limited to content of type FOSS that belongs to
        // the account's OAuth key. It returns the first row of the first non-empty result: first
        // by vibration equal to applianceName, then by product type equal to applianceGroupKey
        // plus brand equal to brandId, then by product type alone.
        final Account user = getAccount();
        // getAccount may load the account and throws when detached. With no account or no OAuth
        // key there is no search and the result is null.
        if (user != null && user.getOauthKey() != null) {
            final QueryBuilder<Content> queryBuilder = daoSession.getContentDao().queryBuilder()
                    .where(ContentDao.Properties.type.eq("FOSS"))
                    .where(ContentDao.Properties.accountPk.eq(user.getOauthKey()));
            // Joins Content to ContentVib on contentPk, then ContentVib to Vibration on vibPk, so
            // only content linked to a vibration named applianceName remains.
            org.greenrobot.greendao.query.Join vibJoin = queryBuilder.join(ContentVib.class, ContentVibDao.Properties.contentPk);
            queryBuilder.join(vibJoin, ContentVibDao.Properties.vibPk, Vibration.class, VibDao.Properties.vib)
                    .where(VibDao.Properties.vib.eq(applianceName));
            List<Content> result = queryBuilder.list();
            // No ordering is set, so when several rows match, the database decides which comes
            // first.
            if (result.size() > 0) { // found a FOSS content for the appliance name
                return result.get(0);
            } else {
                // content matching the product type and the brand
                final QueryBuilder<Content> queryBuilderProdType = daoSession.getContentDao().queryBuilder()
                        .where(ContentDao.Properties.type.eq("FOSS"))
                        .where(ContentDao.Properties.accountPk.eq(user.getOauthKey()));
                org.greenrobot.greendao.query.Join productTypeJoin = queryBuilderProdType.join(ProductType.class, ProductTypeDao.Properties.contentPK);
                // The product-type condition sits on the first join and the brand condition on the
                // chained Brand join, so both must hold for the same content.
                queryBuilderProdType.join(productTypeJoin.where(ProductTypeDao.Properties.type.eq(applianceGroupKey)),
                        ProductTypeDao.Properties.contentPK, Brand.class, BrandDao.Properties.ContentPk)
                        .where(BrandDao.Properties.Brand.eq(brandId));
                List<Content> resultProdType = queryBuilderProdType.list();
                if (resultProdType.size() > 0) {
                    // found content with matching brand
                    return resultProdType.get(0);
                } else {
                    // content matching the product type only
                    final QueryBuilder<Content> queryBuilderNoBrand = daoSession.getContentDao().queryBuilder()
                            .where(ContentDao.Properties.type.eq("FOSS"))
                            .where(ContentDao.Properties.accountPk.eq(user.getOauthKey()));
                    // Drops the brand condition, so any content joined to a ProductType of this
                    // group matches, whatever its brand.
                    queryBuilderNoBrand.join(ProductType.class, ProductTypeDao.Properties.contentPK)
                            .where(ProductTypeDao.Properties.type.eq(applianceGroupKey));
                    List<Content> resultNoBrand = queryBuilderNoBrand.list();
                    if (resultNoBrand.size() > 0) {
                        // found content with matching product group
                        return resultNoBrand.get(0);
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @NonNull
    public HomeApplianceGroup getHomeApplianceGroup() {
        // A null group key yields UNDEFINED without calling MappingUtilities; any other key is
        // passed to it as is.
        HomeApplianceGroup templateKey = HomeApplianceGroup.UNDEFINED;
        if (applianceGroupKey != null) {
            templateKey = MappingUtilities.getHomeApplianceGroup(applianceGroupKey);
        }
        return templateKey;
    }

    public void setSettings(NestHomeAppliance settings) {
        synchronized (this) {
            this.settings = settings;
            settingsKey = settings == null ? null : settings.getNestId();
            settingsKeyCache = settingsKey;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public HomeApplianceComInformation getProductType() {
        final String productTypeId$__key = this.productTypeId;
        if (productTypeIdCache == null || productTypeIdCache != productTypeId$__key) {
            checkAttached();
            final HomeApplianceComInformationDao targetDao = daoSession.getHomeApplianceComInformationDao();
            final HomeApplianceComInformation productTypeNew = targetDao.load(productTypeId$__key);
            synchronized (this) {
                productType = productTypeNew;
                productTypeIdCache = productTypeId$__key;
            }
        }
        return productType;
    }

    public void setSettingsKey(String settingsKey) {
        this.settingsKey = settingsKey;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setObjectRecognition(ObjectRecognitionSettings objectRecognition) {
        synchronized (this) {
            this.objectRecognition = objectRecognition;
            objectRecognitionKey = objectRecognition == null ? null : objectRecognition.getSettingsId();
            objectRecognitionKeyCache = objectRecognitionKey;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<HomeApplianceInvitation> getInvitations() {
        if (invitations == null) {
            checkAttached();
            final List<HomeApplianceInvitation> invitationsNew = daoSession.getHomeApplianceInvitationDao().queryByHomeApplianceDataPk(this.applianceId);
            synchronized (this) {
                if (invitations == null) {
                    invitations = invitationsNew;
                }
            }
        }
        return invitations;
    }

    /** Replaces the cached to-many list until the next clearInvitations; nothing is persisted. */
    synchronized public void setInvitations(List<HomeApplianceInvitation> invitations) {
        this.invitations = invitations;
    }

    public void setObjectRecognitionKey(String objectRecognitionKey) {
        this.objectRecognitionKey = objectRecognitionKey;
    }

    public Observable<List<HomeApplianceInvitation>> getHomeApplianceInvitationsObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getHomeApplianceInvitationsObservable", this::invitationQuery);
    }

    public void setRevision(Playlist revision) {
        synchronized (this) {
            this.revision = revision;
            revisionId = revision == null ? null : revision.getPlaylistId();
            revisionIdCache = revisionId;
        }
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setRevisionId(Long revisionId) {
        this.revisionId = revisionId;
    }

    public String getBrandLabel() {
        return brandLabel;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    /**
     * Returns the web URL as URI, or null if it is missing or malformed.
     */
    public URI getWebUri() {
        URI vibUri = null;
        if (webUrl != null && !webUrl.isEmpty()) {
            try {
                vibUri = new URI(webUrl);
            } catch (URISyntaxException ignored) {
            }
        }
        return vibUri;
    }

    public void setBrand(PushConfiguration brand) {
        synchronized (this) {
            this.brand = brand;
            brandKey = brand == null ? null : brand.getConfigurationId();
            brandKeyCache = brandKey;
        }
    }

    @Override
    public void saveWithRelations() {
        // Relations are stored first, then this entity is updated, then listeners are notified;
        // update needs an attached session, so a detached entity throws after the relations
        // were stored.
        resolveRelations();
        update();
        notifyChanged();
    }

    public String getProductName() {
        return productName;
    }

    public void setBrandKey(String brandKey) {
        this.brandKey = brandKey;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public NestHomeAppliance getSettings() {
        final String settingsKey$__key = this.settingsKey;
        if (settingsKeyCache == null || settingsKeyCache != settingsKey$__key) {
            checkAttached();
            final NestHomeApplianceDao targetDao = daoSession.getNestHomeApplianceDao();
            final NestHomeAppliance settingsNew = targetDao.load(settingsKey$__key);
            synchronized (this) {
                settings = settingsNew;
                settingsKeyCache = settingsKey$__key;
            }
        }
        return settings;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getSettingsKey() {
        return settingsKey;
    }

    public void setVibUrl(String vibUrl) {
        this.vibUrl = vibUrl;
    }

    @Override
    protected void resolveRelations() {
        // Each to-many getter loads its list first if it is not cached, so lists never touched are
        // read and handed back to storeAll unchanged, together with the DAO for that child type.
        this.storeAll(daoSession.getOtherAssetDao(), getOtherAssets());
        this.storeAll(daoSession.getApplianceUserDao(), getApplianceUsers());
        this.storeAll(daoSession.getConsumableDao(), getConsumables());
        this.storeAll(daoSession.getHomeApplianceInvitationDao(), getInvitations());
        // revision and tabCounter are read from the fields, not the getters, so they are stored
        // only if they were set or already loaded in this instance.
        if (revision != null) {
            this.storeAll(daoSession.getPlaylistDao(), ListUtils.listOf(new Playlist[]{revision}));
        }
        if (tabCounter != null) {
            this.storeAll(daoSession.getDishwasherTabCounterDataDao(), ListUtils.listOf(new DishwasherTabCounterData[]{tabCounter}));
        }
        // Uses the account field, which stays null unless getAccount or setAccount ran, and calls
        // clearHomeAppliances only when it is set.
        Account account = this.account;
        if (account != null) {
            account.clearHomeAppliances();
        }
    }

    /**
     * Finds the Nest household of the current account that contains this appliance, or null.
     */
    public NestHousehold findNestHousehold() {
        // Joins households to appliance links whose HomeApplianceId equals getProductTypeName().
        // It also joins them through NestAccount to the Account whose primary key equals the
        // user's OAuth key.
        Account user = getAccount();
        NestHousehold household;
        if (user != null && user.getOauthKey() != null) {
            QueryBuilder<NestHousehold> queryBuilder = daoSession.getNestHouseholdDao().queryBuilder();
            queryBuilder.join(NestHouseholdDao.Properties.PrimaryKey, NestHouseholdAppliancePrimary.class, NestHouseholdApplianceDao.Properties.NestHouseholdPK)
                    .where(NestHouseholdApplianceDao.Properties.HomeApplianceId.eq(getProductTypeName()));
            org.greenrobot.greendao.query.Join accountJoin = queryBuilder.join(NestHouseholdDao.Properties.NestAccountPK, NestAccount.class, NestAccountDao.Properties.primaryKey);
            queryBuilder.join(accountJoin, NestAccountDao.Properties.accountPK, Account.class, AccountDao.Properties.primaryKey)
                    .where(AccountDao.Properties.primaryKey.eq(user.getOauthKey()));
            // greenDAO's unique returns null when no household matches and throws DaoException
            // when more than one does.
            household = queryBuilder.unique();
        } else {
            household = null;
        }
        return household;
    }

    public void setRedLabelList(List<String> redLabelList) {
        this.redLabelList = redLabelList;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ObjectRecognitionSettings getObjectRecognition() {
        final String objectRecognitionKey$__key = this.objectRecognitionKey;
        if (objectRecognitionKeyCache == null || objectRecognitionKeyCache != objectRecognitionKey$__key) {
            checkAttached();
            final ObjectRecognitionSettingsDao targetDao = daoSession.getObjectRecognitionSettingsDao();
            final ObjectRecognitionSettings objectRecognitionNew = targetDao.load(objectRecognitionKey$__key);
            synchronized (this) {
                objectRecognition = objectRecognitionNew;
                objectRecognitionKeyCache = objectRecognitionKey$__key;
            }
        }
        return objectRecognition;
    }

    public void setRedLabels(ReplenishmentSettings redLabels) {
        synchronized (this) {
            this.redLabels = redLabels;
            redLabelsKey = redLabels == null ? null : redLabels.getSettingsId();
            redLabelsKeyCache = redLabelsKey;
        }
    }

    /**
     * distinctUntilChanged compares the settings objects with their equals, so a new object equal
     * to the previous one emits nothing.
     */
    public Observable<ObjectRecognitionSettings> getObjectRecognitionSettingsObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getObjectRecognitionSettingsObservable", this::recognitionQuery)
                .distinctUntilChanged();
    }

    public void setRedLabelsKey(String redLabelsKey) {
        this.redLabelsKey = redLabelsKey;
    }

    public String getObjectRecognitionKey() {
        return objectRecognitionKey;
    }

    public void setDashKey(String dashKey) {
        this.dashKey = dashKey;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OtherAsset> getOtherAssets() {
        if (otherAssets == null) {
            checkAttached();
            final List<OtherAsset> otherAssetsNew = daoSession.getOtherAssetDao().queryByHomeAppliancePK(this.applianceId);
            synchronized (this) {
                if (otherAssets == null) {
                    otherAssets = otherAssetsNew;
                }
            }
        }
        return otherAssets;
    }

    /**
     * Sets supportsDemo, which isDemoFlag reads back; setDemo sets demoMode instead.
     */
    public void setDemoFlag(boolean demoFlag) {
        this.supportsDemo = demoFlag;
    }

    public Observable<List<OtherAsset>> getOtherAssetListObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getOtherAssetListObservable", this::otherAssetQuery);
    }

    public void setApplianceGroupKey(String applianceGroupKey) {
        this.applianceGroupKey = applianceGroupKey;
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void attachDaoSession(DaoSession daoSession) {
        // Both references come from one session. Passing null detaches the entity, after which
        // every checkAttached call throws.
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getHomeApplianceDataDao() : null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Playlist getRevision() {
        final Long revisionId$__key = this.revisionId;
        // The boxed Long is compared by value. For example, after a cached 300L,
        // setRevisionId(Long.valueOf(300)) yields a different object with an equal value, so no
        // reload happens.
        if (revisionIdCache == null || !revisionIdCache.equals(revisionId$__key)) {
            checkAttached();
            final PlaylistDao targetDao = daoSession.getPlaylistDao();
            final Playlist revisionNew = targetDao.load(revisionId$__key);
            synchronized (this) {
                revision = revisionNew;
                revisionIdCache = revisionId$__key;
            }
        }
        return revision;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    public Long getRevisionId() {
        return revisionId;
    }

    public void setApplianceName(String appliance) {
        this.applianceName = appliance;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setDashVersion(String dashVersion) {
        this.dashVersion = dashVersion;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PushConfiguration getBrand() {
        final String brandKey$__key = this.brandKey;
        if (brandKeyCache == null || brandKeyCache != brandKey$__key) {
            checkAttached();
            final PushConfigurationDao targetDao = daoSession.getPushConfigurationDao();
            final PushConfiguration brandNew = targetDao.load(brandKey$__key);
            synchronized (this) {
                brand = brandNew;
                brandKeyCache = brandKey$__key;
            }
        }
        return brand;
    }

    /**
     * Updates this entity; it must be attached to a DAO session.
     */
    public void update() {
        checkAttached();
        dao.update(this);
    }

    public String getBrandKey() {
        return brandKey;
    }

    /**
     * Deletes this entity; it must be attached to a DAO session.
     */
    public void deleteEntity() {
        checkAttached();
        dao.delete(this);
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Account getAccount() {
        final String accountId$__key = this.accountId;
        if (cachedAccountId == null || cachedAccountId != accountId$__key) {
            checkAttached();
            final AccountDao targetDao = daoSession.getAccountDao();
            final Account accountNew = targetDao.load(accountId$__key);
            synchronized (this) {
                account = accountNew;
                cachedAccountId = accountId$__key;
            }
        }
        return account;
    }

    public String getVibUrl() {
        return vibUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public List<String> getRedLabelList() {
        return redLabelList;
    }

    public String loadAesIv(SecureKeyValueStore store) {
        return store.getString(aesIvKey());
    }

    /**
     * distinctUntilChanged compares lists with equals. If the same list object is mutated in place
     * and emitted again, it compares equal to itself, so nothing new is delivered.
     */
    public Observable<List<String>> getRedLabelsObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getRedLabelsObservable", this::redLabelQuery)
                .distinctUntilChanged();
    }

    /**
     * Refreshes this entity from the database; it must be attached to a DAO session.
     */
    public void refreshEntity() {
        checkAttached();
        dao.refresh(this);
    }

    public String loadAesKey(SecureKeyValueStore store) {
        return store.getString(aesKeyKey());
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ReplenishmentSettings getRedLabels() {
        final String redLabelsKey$__key = this.redLabelsKey;
        if (redLabelsKeyCache == null || redLabelsKeyCache != redLabelsKey$__key) {
            checkAttached();
            final ReplenishmentSettingsDao targetDao = daoSession.getReplenishmentSettingsDao();
            final ReplenishmentSettings redLabelsNew = targetDao.load(redLabelsKey$__key);
            synchronized (this) {
                redLabels = redLabelsNew;
                redLabelsKeyCache = redLabelsKey$__key;
            }
        }
        return redLabels;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearApplianceUsers() {
        applianceUsers = null;
    }

    public String getAlias() {
        return alias;
    }

    public String getRedLabelsKey() {
        return redLabelsKey;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearConsumables() {
        consumablesCache = null;
    }

    /**
     * There is no distinctUntilChanged here, so subscribers receive the alias on every change
     * event, even when it is unchanged.
     */
    public Observable<String> getAliasObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getAliasObservable", this::aliasQuery);
    }

    public String getDashKey() {
        return dashKey;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    synchronized public void clearFeatureAssets() {
        featureAssets = null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public AmazonDashSettings getAmazonDash() {
        final String amazonDashKey$__key = this.amazonDashKey;
        if (amazonDashKeyCache == null || amazonDashKeyCache != amazonDashKey$__key) {
            checkAttached();
            final AmazonDashSettingsDao targetDao = daoSession.getAmazonDashSettingsDao();
            final AmazonDashSettings amazonDashNew = targetDao.load(amazonDashKey$__key);
            synchronized (this) {
                amazonDash = amazonDashNew;
                amazonDashKeyCache = amazonDashKey$__key;
            }
        }
        return amazonDash;
    }

    public boolean isDemoFlag() {
        return supportsDemo;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    synchronized public void clearInvitations() {
        invitations = null;
    }

    public Observable<AmazonDashSettings> getAmazonDashObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getAmazonDashSettingsObservable", this::amazonDashQuery)
                .distinctUntilChanged();
    }

    public String getApplianceGroupKey() {
        return applianceGroupKey;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    synchronized public void clearOtherAssets() {
        otherAssets = null;
    }

    public String getAmazonDashKey() {
        return amazonDashKey;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    /**
     * Takes accountId from account.getAccountId() and sets the cache key to it, so getAccount
     * returns this object without loading.
     */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            accountId = account == null ? null : account.getAccountId();
            cachedAccountId = accountId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ApplianceUser> getApplianceUsers() {
        // Looks users up by applianceId with the same race handling as getConsumables. On save,
        // resolveRelations hands this list to storeAll.
        if (applianceUsers == null) {
            checkAttached();
            final List<ApplianceUser> applianceUsersNew = daoSession.getApplianceUserDao().queryByHomeAppliancePk(this.applianceId);
            synchronized (this) {
                if (applianceUsers == null) {
                    applianceUsers = applianceUsersNew;
                }
            }
        }
        return applianceUsers;
    }

    public Observable<String> getVersionLabelObservable() {
        return observableCache.getOrCreate("HomeApplianceData.getVersionLabelObservable", this::versionLabelQuery)
                .distinctUntilChanged();
    }

    /**
     * Changes only accountId. The next getAccount sees a mismatched cache key and loads that
     * account from the database.
     */
    public void setAccountIdValue(String accountId) {
        this.accountId = accountId;
    }
}
