/*
 * Holds one named asset for an account and, optionally, an appliance: a text payload, a file name
 * and type, and whether the file was downloaded. buildPrimaryKey derives a key string from the
 * account, appliance and asset ids. Streams for the data, hasData, isValueTrue and the download
 * flag start with this entity and reread the current fields on each change event. The account and
 * appliance are loaded lazily through the attached session, so attachSession must come before DAO
 * calls.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.text.TextUtils;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class OtherAsset extends DaoEntity<OtherAsset> {
    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private OtherAssetDao dao;

    private String assetKey;

    private String accountId;

    /**
     * May be null, in which case buildPrimaryKey leaves it out of the key.
     */
    private String applianceId;

    /**
     * Text payload. hasData and isValueTrue both read this field, not valueTrue.
     */
    private String data;

    private String fileName;

    private String fileType;

    /**
     * A boxed flag stored apart from data; isValueTrue does not read it.
     */
    private Boolean valueTrue;

    /**
     * Primitive, so an object built with the no-arg constructor starts at false.
     */
    private boolean fileDownloaded;

    private Account account;

    private HomeApplianceData appliance;

    public OtherAsset() {
    }

    public OtherAsset(String assetKey) {
        this.assetKey = assetKey;
    }

    /**
     * The order is account id, appliance id, asset key, then the payload fields.
     */
    public OtherAsset(String accountId, String applianceId, String assetKey, String data, String fileName, String fileType, Boolean valueTrue, boolean fileDownloaded) {
        this.accountId = accountId;
        this.applianceId = applianceId;
        this.assetKey = assetKey;
        this.data = data;
        this.fileName = fileName;
        this.fileType = fileType;
        this.valueTrue = valueTrue;
        this.fileDownloaded = fileDownloaded;
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getOtherAssetDao() : null;
    }

    /** throws DaoException if not attached to session */
    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Updates this entity and notifies listeners. */
    @Override
    public void saveWithRelations() {
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
    }

    /** Deletes this entity through its DAO. */
    public void delete() {
        assertAttached();
        dao.delete(this);
    }

    /** Updates this entity through its DAO. */
    public void update() {
        assertAttached();
        dao.update(this);
    }

    /** Reloads this entity through its DAO. */
    public void refresh() {
        assertAttached();
        dao.refresh(this);
    }

    public static String buildPrimaryKey(String accountId, String applianceId, String assetKey) {
        // For example, ("acc", "app", "k") gives "OtherAssetPrimary-acc-app-k", while a null
        // appliance gives "OtherAssetPrimary-acc-k". A null account or asset key is written as the
        // text "null".
        if (applianceId != null) {
            return "OtherAssetPrimary-" + accountId + "-" + applianceId + "-" + assetKey;
        }
        return "OtherAssetPrimary-" + accountId + "-" + assetKey;
    }

    private Observable queryDataObservable() {
        // Seeds the stream with an event for this entity, so a subscriber gets the current data at
        // once and then one value per change event, repeats included.
        return getChanges().asObservable()
                .startWith(Event2.of(this, this))
                .map(this::readData);
    }

    /**
     * Ignores the event and returns the data field as it is at the moment of emission.
     */
    private String readData(Event2 event2) {
        return getData();
    }

    public Observable<String> getDataObservable() {
        return observableCache.getOrCreate("OtherAsset.getDataObservable", this::queryDataObservable);
    }

    public Observable<Boolean> getFileDownloadedObservable() {
        return observableCache.getOrCreate("OtherAsset.getFileDownloadedObservable", this::queryFileDownloadedObservable);
    }

    private Observable queryFileDownloadedObservable() {
        // Has no distinctUntilChanged, so every change event re-emits the download flag.
        return getChanges().asObservable()
                .startWith(Event2.of(this, this))
                .map(this::isFileDownloaded);
    }

    private Boolean isFileDownloaded(Event2 event2) {
        return isFileDownloadedValue();
    }

    private Observable queryHasDataObservable() {
        // Built on the data stream, so it fires whenever data is emitted. hasDataValue ignores the
        // string it receives and reads getData again.
        return getDataObservable()
                .map(this::hasDataValue);
    }

    private Boolean hasDataValue(String s) {
        return hasData();
    }

    public boolean hasData() {
        // TextUtils.isEmpty is true for null and for an empty string, so " " counts as data while
        // "" does not.
        return !TextUtils.isEmpty(getData());
    }

    public Observable<Boolean> getHasDataObservable() {
        // distinctUntilChanged is applied outside the cache on each call, which collapses repeated
        // results coming from the data stream.
        return observableCache.getOrCreate("OtherAsset.hasDataObservable", this::queryHasDataObservable).distinctUntilChanged();
    }

    private Observable queryIsValueTrueObservable() {
        return getDataObservable()
                .map(this::isValueTrueValue);
    }

    private Boolean isValueTrueValue(String s) {
        return isValueTrue();
    }

    public boolean isValueTrue() {
        String value = getData();
        // Matches the whole text without regard to case: "TRUE" and "True" give true, while "
        // true" or "yes" give false. The isEmpty check keeps toLowerCase from running on null.
        return !TextUtils.isEmpty(value) && Boolean.TRUE.toString().equals(value.toLowerCase());
    }

    public Observable<Boolean> getIsValueTrueObservable() {
        return observableCache.getOrCreate("OtherAsset.isValueTrueObservable", this::queryIsValueTrueObservable).distinctUntilChanged();
    }

    /** Key the account was last resolved for. */
    private transient String cachedAccountId;

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        final String accountId = this.accountId;
        // Loads when nothing is cached or when the key is not the same reference as the cached
        // one. For example, after setAccountId("B") the next call loads account B and caches "B".
        if (cachedAccountId == null || cachedAccountId != accountId) {
            assertAttached();
            Account account = daoSession.getAccountDao().load(accountId);
            synchronized (this) {
                this.account = account;
                this.cachedAccountId = accountId;
            }
        }
        return account;
    }

    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            // The key is copied from the account and the cache key is set to match, so no query
            // follows. A null account clears both.
            accountId = account == null ? null : account.getAccountId();
            cachedAccountId = accountId;
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        // Leaves cachedAccountId alone; the next getAccount notices the change and reloads.
        this.accountId = accountId;
    }

    /** Key the appliance was last resolved for. */
    private transient String cachedApplianceId;

    /** To-one relationship, resolved on first access. */
    public HomeApplianceData getAppliance() {
        final String applianceId = this.applianceId;
        if (cachedApplianceId == null || cachedApplianceId != applianceId) {
            assertAttached();
            HomeApplianceData appliance = daoSession.getHomeApplianceDataDao().load(applianceId);
            synchronized (this) {
                this.appliance = appliance;
                this.cachedApplianceId = applianceId;
            }
        }
        return appliance;
    }

    public void setAppliance(HomeApplianceData appliance) {
        synchronized (this) {
            this.appliance = appliance;
            // The key is copied from the appliance and the cache key is set to match. A null
            // appliance clears the key, which buildPrimaryKey then omits.
            applianceId = appliance == null ? null : appliance.getApplianceId();
            cachedApplianceId = applianceId;
        }
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Boolean getValueTrue() {
        return valueTrue;
    }

    public void setValueTrue(Boolean valueTrue) {
        this.valueTrue = valueTrue;
    }

    /**
     * A plain read of the flag; isFileDownloaded wraps it for the observable.
     */
    public boolean isFileDownloadedValue() {
        return fileDownloaded;
    }

    public void setFileDownloaded(boolean fileDownloaded) {
        this.fileDownloaded = fileDownloaded;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
