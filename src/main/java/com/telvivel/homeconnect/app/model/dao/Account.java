/*
 * Models a persisted account row together with its related entities. Scalar columns sit in plain
 * fields. To-many relations are lists queried by accountId from the attached DaoSession on first
 * access, and they are kept until a clear method or resetRelations drops them. User, NestAccount
 * and FavoriteProgramBlacklist are loaded by their id fields and reused while that id is
 * unchanged. Observable getters wrap these getters in streams that start with the current account
 * and read them again on each change or refresh event. attachDaoSession must run before any lazy
 * load or DAO write, and the OAuth state is cached here and mirrored in a SecureKeyValueStore.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.Date;
import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;

import net.openid.appauth.AuthState;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

import rx.Observable;

public class Account extends DaoEntity<Account> {

    /**
     * Each constant carries the lowercase string form in value, e.g. REGISTERED_EMAIL holds
     * "email".
     */
    public enum LoginType {
        REGISTERED_UNKNOWN("unknown"),
        REGISTERED_EMAIL("email"),
        REGISTERED_PHONE("phone"),
        ANONYMOUS("anonymous");

        public final String value;

        LoginType(String value) {
            this.value = value;
        }
    }


    /**
     * These three ids are the foreign keys that getProfile, getUser and getFavoriteBlackList load
     * by; the matching setters of the related objects keep them in step.
     */
    private String profileId;
    private String userId;
    private String favoriteBlackListId;

    /**
     * Stays null until attachDaoSession receives a non-null session; ensureAttached throws while
     * it is null.
     */
    private transient AccountDao accountDao;

    /**
     * These are separate from the general change stream, so refreshOtherAssets and
     * refreshSdkClients re-emit only their own list streams.
     */
    private final EventSource<Account> otherAssetsRefresh = EventSource.create();
    private final EventSource<Account> sdkClientsRefresh = EventSource.create();

    private String accountId;
    private String oauthKey;
    private Date createdDate;
    private Long version;
    private String name;
    private LoginType loginType;
    private Boolean hasNewNotifications;
    /**
     * A null list means "not loaded yet": the getter queries on next access, and the clear methods
     * set it back to null.
     */
    private List<Content> devices;

    private List<LastUsedProgram> settings;
    private List<FavoriteProgram> favoritePrograms;
    private List<HomeApplianceData> homeAppliances;
    private List<CameraImageHeader> links;
    private List<PushNotificationCategoryEntity> pushNotificationCategories;
    private List<Media> medias;
    private List<Teaser> teasers;
    private List<SmartDevice> smartDevices;
    private List<SDKClient> sdkClients;
    private List<InventoryItem> inventoryItems;
    private List<OtherAsset> otherAssets;
    private NestAccount profile;
    private User user;
    private FavoriteProgramBlacklist favoriteBlackList;

    /**
     * Used for active entity operations and for resolving relations.
     */
    private transient DaoSession daoSession;

    /**
     * Keys of the currently resolved to-one relations.
     */
    private transient String userIdCache;
    private transient String favoriteBlackListIdCache;
    private transient String profileIdCache;

    /**
     * Cached auth state, persisted in the secure key value store.
     */
    private AuthState authState = null;
    /**
     * This is a dedicated lock, so auth state access does not wait on relation loading, which
     * synchronizes on this.
     */
    private final Object authStateLock = new Object();

    public Account() {
    }

    public Account(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOauthKey() {
        return oauthKey;
    }

    public void setOauthKey(String oauthKey) {
        this.oauthKey = oauthKey;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public Boolean getHasNewNotifications() {
        return hasNewNotifications;
    }

    public void setHasNewNotifications(Boolean hasNewNotifications) {
        this.hasNewNotifications = hasNewNotifications;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getFavoriteBlackListId() {
        return favoriteBlackListId;
    }

    public void setFavoriteBlackListId(String favoriteBlackListId) {
        this.favoriteBlackListId = favoriteBlackListId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Resets the cached list so that it is loaded again on next access.
     */
    public synchronized void clearSmartDevices() {
        smartDevices = null;
    }

    public synchronized void clearTeasers() {
        teasers = null;
    }

    /**
     * The cache key is set to the same id, so getProfile returns this object without a DAO load;
     * passing null clears both the object and profileId.
     */
    public void setProfile(NestAccount profile) {
        synchronized (this) {
            this.profile = profile;
            profileId = profile == null ? null : profile.getNestId();
            profileIdCache = profileId;
        }
    }

    /**
     * This keeps userIdCache equal to userId, so getUser hands back this User without querying,
     * even while the entity is detached.
     */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getUserId();
            userIdCache = userId;
        }
    }

    public synchronized void clearInventoryItems() {
        inventoryItems = null;
    }

    public synchronized void clearOtherAssets() {
        otherAssets = null;
    }

    public synchronized void clearSdkClients() {
        sdkClients = null;
    }

    /**
     * This is a lazy load: the query runs outside the lock and is stored only if no other thread
     * stored a list first, in which case this result is dropped. Calling it while detached, with
     * nothing loaded, throws DaoException.
     */
    public List<HomeApplianceData> getHomeAppliances() {
        if (homeAppliances == null) {
            ensureAttached();
            List<HomeApplianceData> newValue = daoSession.getHomeApplianceDataDao().queryByAccountPk(accountId);
            synchronized (this) {
                if (homeAppliances == null) {
                    homeAppliances = newValue;
                }
            }
        }
        return homeAppliances;
    }

    /**
     * This uses the same lazy pattern as getHomeAppliances, reading through the OtherAsset DAO by
     * accountId.
     */
    public List<OtherAsset> getOtherAssets() {
        if (otherAssets == null) {
            ensureAttached();
            List<OtherAsset> newValue = daoSession.getOtherAssetDao().queryByAccountPK(accountId);
            synchronized (this) {
                if (otherAssets == null) {
                    otherAssets = newValue;
                }
            }
        }
        return otherAssets;
    }

    /**
     * The stream is requested from observableCache under a fixed key. It emits the current list on
     * subscription and again after each refreshOtherAssets.
     */
    public Observable<List<OtherAsset>> getOtherAssetsObservable() {
        return observableCache.getOrCreate("Account.getOtherAssetObservable", this::loadOtherAssets);
    }

    /**
     * startWith supplies the first emission; every event is mapped through getOtherAssets, which
     * returns the already loaded list unless clearOtherAssets ran.
     */
    private Observable loadOtherAssets() {
        return otherAssetsRefresh.asObservable()
                .startWith(Event2.of(this, this))
                .map(data -> data.getValue().getOtherAssets());
    }

    /**
     * Refreshing does not drop the loaded list, so call clearOtherAssets first if subscribers
     * should see a fresh query.
     */
    public void refreshOtherAssets() {
        otherAssetsRefresh.fireWithValue(this, this);
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the SDKClient DAO by
     * accountId.
     */
    public List<SDKClient> getSdkClients() {
        if (sdkClients == null) {
            ensureAttached();
            List<SDKClient> newValue = daoSession.getSDKClientDao().queryByAccountId(accountId);
            synchronized (this) {
                if (sdkClients == null) {
                    sdkClients = newValue;
                }
            }
        }
        return sdkClients;
    }

    public Observable<List<SDKClient>> getSdkClientsObservable() {
        return observableCache.getOrCreate("Account.getSDKClientsObservable", this::loadSdkClients);
    }

    /**
     * This re-reads getSdkClients on subscription and on each refreshSdkClients call; without a
     * prior clearSdkClients, it re-emits the loaded list.
     */
    private Observable loadSdkClients() {
        return sdkClientsRefresh.asObservable()
                .startWith(Event2.of(this, this))
                .map(data -> data.getValue().getSdkClients());
    }

    public void refreshSdkClients() {
        sdkClientsRefresh.fireWithValue(this, this);
    }

    /**
     * The result is true when any non-null asset of the one-step-reorder file type reports a true
     * value; null entries are skipped.
     */
    public boolean hasOneStepReorderEnabled() {
        return ListUtils.anyMatch(getOtherAssets(),
                o -> o != null &&
                "IntegratedServices.OneStepReorderService.Enabled".equals(o.getFileType()) &&
                o.isValueTrue());
    }

    /**
     * distinctUntilChanged is applied outside the cached stream, so every call returns a new
     * wrapper over the shared source.
     */
    public Observable<Boolean> isOneStepReorderEnabledObservable() {
        return observableCache.getOrCreate("Account.isORSEnabledObservable", this::loadOneStepReorderEnabled).distinctUntilChanged();
    }

    /**
     * switchMap follows only the first matching asset of the newest list; when the list is emitted
     * again, the stream of the earlier asset is dropped.
     */
    private Observable loadOneStepReorderEnabled() {
        return getOtherAssetsObservable()
                .switchMap(otherAssets -> {
                    OtherAsset oneStepReorderService = ListUtils.findFirst(otherAssets,
                            a -> a != null &&
                            "IntegratedServices.OneStepReorderService.Enabled".equals(a.getFileType()));
                    Observable<Boolean> result;
                    // Without a matching asset the stream reports false, rather than waiting.
                    if (oneStepReorderService != null) {
                        result = oneStepReorderService.getIsValueTrueObservable();
                    } else {
                        result = Observable.just(false);
                    }
                    return result;
                });
    }

    /**
     * Like hasOneStepReorderEnabled, but for the refrigeration inventory-list file type.
     */
    public boolean hasRefrigerationInventoryList() {
        return ListUtils.anyMatch(getOtherAssets(),
                o -> o != null &&
                        "Feature.Refrigeration.InventoryList".equals(o.getFileType()) &&
                        o.isValueTrue());
    }

    public Observable<Boolean> isInventoryListEnabledObservable() {
        return observableCache.getOrCreate("Account.isInventoryListEnabledObservable", this::loadInventoryListEnabled).distinctUntilChanged();
    }

    /**
     * This mirrors loadOneStepReorderEnabled: it follows the first asset of the inventory-list
     * type, or emits false when none exists.
     */
    private Observable loadInventoryListEnabled() {
        return getOtherAssetsObservable()
                .switchMap(otherAssets -> {
                    OtherAsset otherAsset = ListUtils.findFirst(otherAssets,
                            a -> a != null &&
                                    "Feature.Refrigeration.InventoryList".equals(a.getFileType()));
                    Observable<Boolean> result;
                    if (otherAsset != null) {
                        result = otherAsset.getIsValueTrueObservable();
                    } else {
                        result = Observable.just(false);
                    }
                    return result;
                });
    }

    public Observable<List<InventoryItem>> getInventoryItemsObservable() {
        return observableCache.getOrCreate("Account.getInventoryItemListObservable", this::loadInventoryItems);
    }

    /**
     * The product type name is part of the cache key, so each type gets its own stream.
     */
    public Observable<List<InventoryItem>> getInventoryItemsObservableForHomeAppliance(@NonNull String productTypeName) {
        return observableCache.getOrCreate("Account.getInventoryItemListObservableForHomeAppliance." + productTypeName,
            () -> {
                return loadInventoryItemsForAppliance(productTypeName);
            });
    }

    private Observable loadInventoryItemsForAppliance(String productTypeName) {
        // This is driven by the account's general change stream, not a dedicated refresh source,
        // and it re-filters on each emission.
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(data -> this.filterInventoryItems(productTypeName, data));
    }

    // Keeps the inventory items whose appliance has the given product type name.
    private List filterInventoryItems(String productTypeName, Event2 event) {
        return ListUtils.filterToList(getInventoryItems(),
                data -> {
                    HomeApplianceData appliance;
                    // Items that are null or have no appliance are excluded. For type "A", items
                    // whose appliances have types A, B and none yield only the first.
                    return ( (data != null) &&
                        (appliance = data.getAppliance()) != null) &&
                        productTypeName.equals(appliance.getProductTypeName());
                });
    }

    /**
     * This maps each account event to getInventoryItems, so new items appear only after
     * clearInventoryItems and a later event.
     */
    private Observable loadInventoryItems() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(data -> data.getValue().getInventoryItems());
    }

    public Observable<List<FavoriteProgram>> getFavoriteProgramsObservable() {
        return observableCache.getOrCreate("Account.getFavoriteProgramsObservable", this::loadFavoritePrograms);
    }

    /**
     * Like the other change-driven streams, this reads the getter again on each event and returns
     * the loaded list until clearFavoritePrograms drops it.
     */
    private Observable loadFavoritePrograms() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(accountEvent -> accountEvent.getValue().getFavoritePrograms());
    }

    public Observable<FavoriteProgramBlacklist> getFavoriteBlackListObservable() {
        return observableCache.getOrCreate("Account.getFavoriteProgramsBlackListObservable", this::loadFavoriteBlackList);
    }

    /**
     * The blacklist is re-resolved on each event through getFavoriteBlackList, which reloads only
     * when favoriteBlackListId has been replaced.
     */
    private Observable loadFavoriteBlackList() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(accountEvent -> accountEvent.getValue().getFavoriteBlackList());
    }

    @NonNull
    public Observable<List<PushNotificationCategoryEntity>> getPushNotificationCategoriesObservable() {
        return observableCache.getOrCreate("Account.getPushNotificationCategoryListObservable", this::loadPushNotificationCategories);
    }

    private Observable loadPushNotificationCategories() {
        // Each event re-reads getPushNotificationCategories; clearPushNotificationCategories must
        // run first for a fresh query.
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(accountEvent -> accountEvent.getValue().getPushNotificationCategories());
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the Media DAO by accountId.
     */
    public List<Media> getMedias() {
        if (medias == null) {
            ensureAttached();
            List<Media> newValue = daoSession.getMediaDao().queryByAccountPK(accountId);
            synchronized (this) {
                if (medias == null) {
                    medias = newValue;
                }
            }
        }
        return medias;
    }

    public Observable<List<Media>> getMediasObservable() {
        return observableCache.getOrCreate("Account.getMediasObservable", this::loadMedias);
    }

    private Observable loadMedias() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(data -> data.getValue().getMedias());
    }

    public Observable<Boolean> isUserTrackingEnabledObservable() {
        return observableCache.getOrCreate("AccountK.userTrackingEnabledObservable", this::loadUserTracking)
                .distinctUntilChanged();
    }

    /**
     * This emits null while the account has no user; otherwise it switches to that user's tracking
     * stream, and a later account event drops the old user's stream.
     */
    private Observable loadUserTracking() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .switchMap(obj -> {
                    Observable<Boolean> result = Observable.just((Boolean) null);
                    Account value = obj.getValue();
                    if (value != null) {
                        User user = value.getUser();
                        if (user != null) {
                            result = user.getTrackingEnabledObservable();
                        }

                    }
                    return result;
                });

    }

    /**
     * There is no distinctUntilChanged here, so every account event re-emits the flag even when it
     * is unchanged.
     */
    public Observable<Boolean> getHasNewNotificationsObservable() {
        return observableCache.getOrCreate("Account.getHasNewNotificationsObservable", this::loadAccount)
                .map(data -> data.getValue().getHasNewNotifications());
    }

    /**
     * The shared source for getHasNewNotificationsObservable: the current account first, then one
     * event per change.
     */
    private Observable<Event2<Account>> loadAccount() {
        return changes.asObservable().startWith(Event2.of(this, this));
    }

    /**
     * The region code of the account: the country of its user, or null while there is no user.
     */
    public String getRegionCode() {
        User user = getUser();
        return user == null ? null : user.getCountry();
    }

    public Observable<String> getCountryObservable() {
        return observableCache.getOrCreate("Account.countryObservable", this::loadCountry).distinctUntilChanged();
    }

    /**
     * This emits null while no user is linked; distinctUntilChanged in getCountryObservable hides
     * repeats when the user's country stays the same.
     */
    private Observable loadCountry() {
        return changes.asObservable().startWith(Event2.of(this, this)).switchMap(accountEvent -> {
            User user = accountEvent.getValue().getUser();
            return user != null ? user.getCountryObservable() : Observable.just((String) null);
        });
    }

    public Observable<User> getUserObservable() {
        return observableCache.getOrCreate("Account.getUserObservable", this::loadUser);
    }

    private Observable loadUser() {
        // Each event re-reads getUser, which loads from the DAO only when userId no longer matches
        // the cached key.
        return changes.asObservable().startWith(Event2.of(this, this)).map(data -> data.getValue().getUser());
    }

    public Observable<List<Teaser>> getTeasersObservable() {
        return observableCache.getOrCreate("Account.getTeasersObservable", this::loadTeasers);
    }

    private Observable loadTeasers() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(data -> data.getValue().getTeasers());
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, loading last-used programs by accountId.
     */
    public List<LastUsedProgram> getSettings() {
        if (settings == null) {
            ensureAttached();
            List<LastUsedProgram> newValue = daoSession.getLastUsedProgramDao()._query_lastUsedPrograms(accountId);
            synchronized (this) {
                if (settings == null) {
                    settings = newValue;
                }
            }
        }
        return settings;
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the CameraImageHeader DAO
     * by accountId.
     */
    public List<CameraImageHeader> getLinks() {
        if (links == null) {
            ensureAttached();
            List<CameraImageHeader> newValue = daoSession.getCameraImageHeaderDao().queryByAccountId(accountId);
            synchronized (this) {
                if (links == null) {
                    links = newValue;
                }
            }
        }
        return links;
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the Teaser DAO by
     * accountId.
     */
    public List<Teaser> getTeasers() {
        if (teasers == null) {
            ensureAttached();
            List<Teaser> newValue = daoSession.getTeaserDao().queryByTeaserAccountPK(accountId);
            synchronized (this) {
                if (teasers == null) {
                    teasers = newValue;
                }
            }
        }
        return teasers;
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the
     * push-notification-category DAO by accountId.
     */
    public List<PushNotificationCategoryEntity> getPushNotificationCategories() {
        if (pushNotificationCategories == null) {
            ensureAttached();
            List<PushNotificationCategoryEntity> newValue = daoSession.getPushNotificationCategoryDao().findByAccountPk(accountId);
            synchronized (this) {
                if (pushNotificationCategories == null) {
                    pushNotificationCategories = newValue;
                }
            }
        }
        return pushNotificationCategories;
    }

    /**
     * Passing null detaches the entity: DAO operations and loads of relations not yet cached then
     * throw DaoException.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        accountDao = daoSession != null ? daoSession.getAccountDao() : null;
    }


    public Observable<List<SmartDevice>> getSmartDevicesObservable() {
        return observableCache.getOrCreate("Account.getSmartDeviceObservable", this::loadSmartDevices);
    }

    /**
     * This re-reads getSmartDevices per event; clearSmartDevices must come first to pick up new
     * rows.
     */
    private Observable loadSmartDevices() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(data -> data.getValue().getSmartDevices());
    }

    /**
     * The cache and the store are updated together under authStateLock. A null auth state stores
     * null under the key.
     */
    public void setAuthState(AuthState authState, SecureKeyValueStore storage) {
        synchronized (authStateLock) {
            this.authState = authState;
            String oAuthState = authState != null ? authState.jsonSerializeString() : null;
            storage.putString(buildOauthStateKey(), oAuthState);
        }

    }

    /**
     * Returns the cached auth state or restores it from the secure key value store.
     */
    @Nullable
    public AuthState getAuthState(SecureKeyValueStore storage) {
        synchronized (authStateLock) {
            if (authState != null) {
                return authState;
            }

            // This is reached only when nothing is cached yet; the stored JSON is parsed once and
            // then served from the field.
            String oAuthState = storage.getString(buildOauthStateKey());
            if (oAuthState != null) {
                try {
                    authState = AuthState.jsonDeserialize(oAuthState);
                } catch (JSONException e) {
                    // On malformed JSON the failure is logged and authState stays null, so this
                    // returns null and the next call tries the store again.
                    Log.e("ACCOUNT_READ_AUTH_STATE", "readAuthState", e);
                }
            }
        }
        return authState;

    }

    /**
     * For example, oauthKey "k1" gives the key "OAuthState-k1", so each oauthKey has its own
     * stored state.
     */
    private String buildOauthStateKey() {
        return "OAuthState" + "-" + oauthKey;
    }


    public Observable<List<HomeApplianceData>> getHomeApplianceDataObservable() {
        return observableCache.getOrCreate("Account.getHomeApplianceDataObservable", this::loadHomeApplianceData);
    }

    private Observable loadHomeApplianceData() {
        // Each event re-reads getHomeAppliances; clearHomeAppliances must come first for a new
        // query.
        return changes.asObservable().startWith(Event2.of(this, this)).map(data -> data.getValue().getHomeAppliances());
    }

    /**
     * A null appliance maps to a null name, so the result has one entry per appliance, in the same
     * order.
     */
    public List<String> getHomeApplianceNames() {
        return ListUtils.mapToList(getHomeAppliances(), d -> {
            String productTypeName = null;
            if (d != null) {
                productTypeName = d.getProductTypeName();
            }
            return productTypeName;
        });
    }


    /**
     * Stores the related entities in their DAOs.
     */
    @Override
    protected void resolveRelations() {
        // Each getter loads any list not yet loaded, so this needs the entity attached. User and
        // profile are stored only when present, as single-element lists.
        storeAll(daoSession.getOtherAssetDao(), getOtherAssets());
        storeAll(daoSession.getHomeApplianceDataDao(), getHomeAppliances());
        storeAll(daoSession.getSmartDeviceDao(), getSmartDevices());
        storeAll(daoSession.getContentDao(), getDevices());
        if (getUser() != null) {
            storeAll(daoSession.getUserDao(), ListUtils.listOf(getUser()));
        }
        storeAll(daoSession.getCameraImageHeaderDao(), getLinks());
        if (getProfile() != null) {
            storeAll(daoSession.getNestAccountDao(), ListUtils.listOf(getProfile()));
        }
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void deleteFromDao() {
        ensureAttached();
        accountDao.delete(this);
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void insertIntoDao() {
        ensureAttached();
        accountDao.insert(this);
    }

    /**
     * Entity must be attached to an entity context. Does not resolve any relations.
     */
    public void updateInDao() {
        ensureAttached();
        accountDao.update(this);
    }

    /**
     * attachDaoSession sets accountDao, so this is the one check used before DAO writes and
     * relation queries.
     */
    private void ensureAttached() {
        if (accountDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        resolveRelations();
        ensureAttached();
        accountDao.insertOrReplace(this);
        notifyChanged();
    }

    /**
     * The camera image headers are queried again on the next getLinks call.
     */
    public synchronized void clearLinks() {
        links = null;
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the Content DAO by
     * accountId.
     */
    public List<Content> getDevices() {
        if (devices == null) {
            ensureAttached();
            List<Content> newValue = daoSession.getContentDao().queryByAccountPk(accountId);
            synchronized (this) {
                if (devices == null) {
                    devices = newValue;
                }
            }
        }
        return devices;
    }

    /**
     * The blacklist is loaded by favoriteBlackListId on first use or after the id is replaced; the
     * object and its key are stored together under the lock.
     */
    public FavoriteProgramBlacklist getFavoriteBlackList() {
        String __key = this.favoriteBlackListId;
        if (favoriteBlackListIdCache == null || favoriteBlackListIdCache != __key) {
            ensureAttached();
            FavoriteProgramBlacklist favoriteBlackListNew = daoSession.getFavoriteProgramBlacklistDao().load(__key);
            synchronized (this) {
                favoriteBlackList = favoriteBlackListNew;
                favoriteBlackListIdCache = __key;
            }
        }
        return favoriteBlackList;
    }

    public synchronized void clearHomeAppliances() {
        homeAppliances = null;
    }

    public synchronized void clearFavoritePrograms() {
        favoritePrograms = null;
    }

    public synchronized void clearMedias() {
        medias = null;
    }

    public synchronized void clearSettings() {
        settings = null;
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the InventoryItem DAO by
     * accountId.
     */
    public List<InventoryItem> getInventoryItems() {
        if (inventoryItems == null) {
            ensureAttached();
            List<InventoryItem> newValue = daoSession.getInventoryItemDao().queryByAccountPk(accountId);
            synchronized (this) {
                if (inventoryItems == null) {
                    inventoryItems = newValue;
                }
            }
        }
        return inventoryItems;
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the FavoriteProgram DAO by
     * accountId.
     */
    public List<FavoriteProgram> getFavoritePrograms() {
        if (favoritePrograms == null) {
            ensureAttached();
            List<FavoriteProgram> newValue = daoSession.getFavoriteProgramDao().listByAccountPk(accountId);
            synchronized (this) {
                if (favoritePrograms == null) {
                    favoritePrograms = newValue;
                }
            }
        }
        return favoritePrograms;
    }


    public synchronized void clearPushNotificationCategories() {
        pushNotificationCategories = null;
    }

    /**
     * This is the same lazy pattern as getHomeAppliances, read through the SmartDevice DAO by
     * accountId.
     */
    public List<SmartDevice> getSmartDevices() {
        if (smartDevices == null) {
            ensureAttached();
            List<SmartDevice> newValue = daoSession.getSmartDeviceDao().queryByAccountId(accountId);
            synchronized (this) {
                if (smartDevices == null) {
                    smartDevices = newValue;
                }
            }
        }
        return smartDevices;
    }

    /**
     * This loads the NestAccount by profileId on first use or after setProfileId assigns a new id;
     * setProfile keeps the cache key in step, so no load follows it.
     */
    public NestAccount getProfile() {
        String __key = this.profileId;
        if (profileIdCache == null || profileIdCache != __key) {
            ensureAttached();
            NestAccount profileNew = daoSession.getNestAccountDao().load(__key);
            synchronized (this) {
                profile = profileNew;
                profileIdCache = __key;
            }
        }
        return profile;
    }

    /**
     * The id is taken from getBlacklistKey, and the cache key matches it, so getFavoriteBlackList
     * returns this object without a load.
     */
    public void setFavoriteBlackList(FavoriteProgramBlacklist favoriteBlackList) {
        synchronized (this) {
            this.favoriteBlackList = favoriteBlackList;
            favoriteBlackListId = favoriteBlackList == null ? null : favoriteBlackList.getBlacklistKey();
            favoriteBlackListIdCache = favoriteBlackListId;
        }
    }

    public synchronized void clearDevices() {
        devices = null;
    }

    /**
     * Resets all cached relation lists so that each is loaded again on next access.
     */
    public synchronized void resetRelations() {
        clearDevices();
        clearSettings();
        clearFavoritePrograms();
        clearHomeAppliances();
        clearLinks();
        clearPushNotificationCategories();
        clearMedias();
        clearTeasers();
        clearSmartDevices();
        clearSdkClients();
        clearInventoryItems();
        clearOtherAssets();
    }

    /**
     * This loads the User by userId on first use or after setUserId assigns a new id, and stores
     * the result and key together under the lock.
     */
    public User getUser() {
        String __key = this.userId;
        if (userIdCache == null || userIdCache != __key) {
            ensureAttached();
            User userNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                user = userNew;
                userIdCache = __key;
            }
        }
        return user;
    }

    /**
     * Only column values are set here. The relation caches stay empty, so the first to-one getter
     * loads from the DAO, which requires attachDaoSession first.
     */
    public Account(String profileId, String userId, String favoriteBlackListId, String accountId, String oauthKey, Date createdDate, Long version, String name, LoginType loginType, Boolean hasNewNotifications) {
        this.profileId = profileId;
        this.userId = userId;
        this.favoriteBlackListId = favoriteBlackListId;
        this.accountId = accountId;
        this.oauthKey = oauthKey;
        this.createdDate = createdDate;
        this.version = version;
        this.name = name;
        this.loginType = loginType;
        this.hasNewNotifications = hasNewNotifications;
    }

}
