/*
 * Persistable inventory item keyed by itemKey. It links to an account, an appliance, an origin,
 * two content records and a category, and resolves each one lazily from its key field through the
 * attached session. Every relation getter reloads when its cached key is null or is a different
 * String instance than the key, and every relation setter writes the object, the key and the
 * cached key together under the lock. The observable getters map the inherited change stream,
 * seeded with the entity itself, to single properties, and the RFID tag stream follows the origin
 * chain down to the tag allocation.
 */
package com.telvivel.homeconnect.app.model.dao;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class InventoryItem extends DaoEntity<InventoryItem> {
    /**
     * Initialized during construction, so Bootstrapper.getInstance() is called for every new
     * InventoryItem, even one built with the no-argument constructor.
     */
    private final ResourceHelper localizer = Bootstrapper.getInstance().getAssetReader();
    private String itemKey;
    private String accountId;
    private String applianceId;
    private String originId;
    private String foodInfoId;
    private String secondaryFoodInfoKey;
    private String categoryId;
    private String detail;
    private String serialNumber;
    private String allocationName;
    private Long quantity;
    private Long expirationDate;
    private String expirationIndicator;
    private String statusValue;
    private String inventoryName;
    private transient DaoSession session;
    private transient InventoryItemDao dao;
    private Account account;
    /**
     * Key reference that the held account was resolved for. Each cached*Id field below is paired
     * with its relation in the same way.
     */
    private transient String cachedAccountId;
    private HomeApplianceData appliance;
    private transient String cachedApplianceId;
    private InventoryOrigin origin;
    private transient String cachedOriginId;
    private Content foodInfo;
    private transient String cachedFoodInfoId;
    private Content secondaryFoodInfo;
    private transient String cachedSecondaryFoodInfoId;
    private CategoryEntity category;
    private transient String cachedCategoryId;

    public InventoryItem() {
    }

    public InventoryItem(String itemKey) {
        this.itemKey = itemKey;
    }

    public InventoryItem(String accountId, String applianceId, String originId, String foodInfoId, String secondaryFoodInfoKey, String categoryId, String itemKey, String detail, String serialNumber, String allocationName, Long quantity, Long expirationDate, String expirationIndicator, String statusValue, String inventoryName) {
        this.accountId = accountId;
        this.applianceId = applianceId;
        this.originId = originId;
        this.foodInfoId = foodInfoId;
        this.secondaryFoodInfoKey = secondaryFoodInfoKey;
        this.categoryId = categoryId;
        this.itemKey = itemKey;
        this.detail = detail;
        this.serialNumber = serialNumber;
        this.allocationName = allocationName;
        this.quantity = quantity;
        this.expirationDate = expirationDate;
        this.expirationIndicator = expirationIndicator;
        this.statusValue = statusValue;
        this.inventoryName = inventoryName;
    }

    private Observable loadCategory() {
        // Each value comes from getCategory, so every change event may load the category from the
        // database and requires an attached session.
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((InventoryItem) event.getValue()).getCategory());
    }

    private Observable loadExpirationDate() {
        // Emits the current expirationDate on the seed event and on every change event, so an
        // unchanged date is emitted again for each event.
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> getExpirationDateValue(event));
    }

    private Observable loadExpirationIndicator() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((InventoryItem) event.getValue()).getExpirationIndicator());
    }

    private Observable loadFoodInfo() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((InventoryItem) event.getValue()).getSecondaryFoodInfo());
    }

    private Observable loadAllocationName() {
        // Recomputes the localized allocation name on the seed event and on each change event,
        // through buildAllocationName.
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> buildAllocationName(event));
    }

    private Observable loadRfIdTag() {
        // This uses switchMap rather than map because each event maps to an inner Observable from the
        // origin chain, not to a plain value.
        return changes.asObservable().startWith(Event2.of(this, this)).switchMap(event -> rfIdTagFor(event));
    }

    /**
     * Resolves the origin afresh for each event. With no origin the result is a single null.
     * Otherwise the stream follows the origin's RFID origin stream, and through switchMap it drops
     * the previous tag subscription whenever a new RFID origin arrives, emitting null while that
     * origin is null.
     */
    private Observable rfIdTagFor(Event2<InventoryItem> event) {
        Observable observable = Observable.just(null);
        InventoryOrigin origin = getOrigin();
        return origin != null ? origin.getRfIdOriginObservable().switchMap(rfIdOrigin -> rfIdOrigin != null ? rfIdOrigin.getTagAllocationObservable() : Observable.just(null)) : observable;
    }

    private Observable loadStatus() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> statusName(event));
    }

    private String statusName(Event2<InventoryItem> event) {
        return getInventoryName();
    }

    private Long getExpirationDateValue(Event2<InventoryItem> event) {
        return getExpirationDate();
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setSecondaryFoodInfoKey(String secondaryFoodInfoKey) {
        this.secondaryFoodInfoKey = secondaryFoodInfoKey;
    }

    public String getSecondaryFoodInfoKey() {
        return secondaryFoodInfoKey;
    }

    /**
     * The key and the cached key both take the origin's originId, so getOrigin afterwards returns
     * this object without a load. Passing null clears both, and the next getOrigin then attempts a
     * load.
     */
    public void setOrigin(InventoryOrigin origin) {
        synchronized (this) {
            this.origin = origin;
            String originKey;
            if (origin == null) {
                originKey = null;
            } else {
                originKey = origin.getOriginId();
            }
            originId = originKey;
            cachedOriginId = originKey;
        }
    }

    /**
     * Because the two keys are compared by reference, setOriginId with an equal but new String
     * still causes a reload. The load runs outside the lock, so concurrent callers may each load,
     * and the last write wins.
     */
    public InventoryOrigin getOrigin() {
        String str = originId;
        String str2 = cachedOriginId;
        if (str2 == null || str2 != str) {
            checkAttached();
            InventoryOrigin origin = session.getInventoryOriginsDao().load(str);
            synchronized (this) {
                this.origin = origin;
                cachedOriginId = str;
            }
        }
        return this.origin;
    }

    public void setFoodInfoId(String foodInfoId) {
        this.foodInfoId = foodInfoId;
    }

    public String getFoodInfoId() {
        return foodInfoId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setAllocationName(String allocationName) {
        this.allocationName = allocationName;
    }

    public String getAllocationName() {
        return allocationName;
    }

    /**
     * Sets only the key. The held origin is replaced on the next getOrigin once originId and
     * cachedOriginId are different references.
     */
    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public Observable<String> getNameObservable() {
        // The cache key is a constant string, not tied to this instance. The distinctUntilChanged step is applied to
        // whatever the cache returns.
        return observableCache.getOrCreate("InventoryItem.getNameObservable", () -> loadAllocationName()).distinctUntilChanged();
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getOriginId() {
        return originId;
    }

    public void setInventoryName(String inventoryName) {
        this.inventoryName = inventoryName;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setFoodInfo(Content content2) {
        synchronized (this) {
            this.foodInfo = content2;
            String key;
            if (content2 == null) {
                key = null;
            } else {
                key = content2.getContentId();
            }
            foodInfoId = key;
            cachedFoodInfoId = key;
        }
    }

    /**
     * Repeated equal tag values are collapsed, so a stream of 5, 5, 7 reaches the subscriber as 5,
     * 7.
     */
    public Observable<Integer> getRfIdTagObservable() {
        return observableCache.getOrCreate("InventoryItem.getRfIdTagObservable", () -> loadRfIdTag()).distinctUntilChanged();
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public String getInventoryName() {
        return inventoryName;
    }

    /**
     * The row is written through the dao's update call, so the entity must already be attached with
     * attachSession.
     */
    public void persistUpdate() {
        checkAttached();
        dao.update(this);
    }

    public Observable<String> getStatusObservable() {
        return observableCache.getOrCreate("InventoryItem.getStatusObservable", () -> loadStatus()).distinctUntilChanged();
    }

    /**
     * Keyed by foodInfoId through the content DAO.
     */
    public Content getFoodInfo() {
        String str = foodInfoId;
        String str2 = cachedFoodInfoId;
        if (str2 == null || str2 != str) {
            checkAttached();
            Content content2 = session.getContentDao().load(str);
            synchronized (this) {
                this.foodInfo = content2;
                cachedFoodInfoId = str;
            }
        }
        return this.foodInfo;
    }

    public String getStatusValue() {
        return statusValue;
    }

    /**
     * Order matters here. resolveRelations runs getOrigin, which needs the session, before insert
     * writes this row, and notifyChanged runs only after insert returns.
     */
    @Override
    public void saveWithRelations() {
        resolveRelations();
        insert();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // Passes the origin to storeSingle only when getOrigin returns one.
        InventoryOrigin origin2 = getOrigin();
        if (origin2 != null) {
            storeSingle(this.session.getInventoryOriginsDao(), origin2);
        }
    }

    /**
     * Both fields follow the argument, so a null session detaches the entity.
     */
    public void attachSession(DaoSession daoSession) {
        session = daoSession;
        dao = daoSession != null ? daoSession.getInventoryItemDao() : null;
    }

    public void insert() {
        checkAttached();
        dao.insert(this);
    }

    public Account getAccount() {
        String str = accountId;
        String str2 = cachedAccountId;
        if (str2 == null || str2 != str) {
            checkAttached();
            Account loaded = session.getAccountDao().load(str);
            synchronized (this) {
                account = loaded;
                cachedAccountId = str;
            }
        }
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public CategoryEntity getCategory() {
        String str = categoryId;
        String str2 = cachedCategoryId;
        if (str2 == null || str2 != str) {
            checkAttached();
            CategoryEntity loaded = session.getCategoryDao().load(str);
            synchronized (this) {
                category = loaded;
                cachedCategoryId = str;
            }
        }
        return category;
    }

    public void delete() {
        checkAttached();
        dao.delete(this);
    }

    public Observable<CategoryEntity> getCategoryObservable() {
        return observableCache.getOrCreate("InventoryItem.getCategoryObservable", () -> loadCategory()).distinctUntilChanged();
    }

    public void setAccount(Account account2) {
        synchronized (this) {
            account = account2;
            String key;
            if (account2 == null) {
                key = null;
            } else {
                key = account2.getAccountId();
            }
            accountId = key;
            cachedAccountId = key;
        }
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public void setAccountId(String accountId2) {
        accountId = accountId2;
    }

    /**
     * Unlike the other observable getters, this one returns the cached stream without the distinctUntilChanged step.
     */
    public Observable<Long> getExpirationDateObservable() {
        return observableCache.getOrCreate("InventoryItem.getExpirationDateObservable", () -> loadExpirationDate());
    }

    /**
     * Sets category, categoryId and cachedCategoryId together under the lock, so getCategory
     * returns this object without loading.
     */
    public void setCategoryRef(CategoryEntity categoryEntity) {
        synchronized (this) {
            category = categoryEntity;
            String key;
            if (categoryEntity == null) {
                key = null;
            } else {
                key = categoryEntity.getCategoryId();
            }
            categoryId = key;
            cachedCategoryId = key;
        }
    }

    public String getExpirationIndicator() {
        return expirationIndicator;
    }

    public void setExpirationDate(Long l) {
        expirationDate = l;
    }

    public Observable<String> getExpirationIndicatorObservable() {
        return observableCache.getOrCreate("InventoryItem.getExpirationIndicatorObservable", () -> loadExpirationIndicator()).distinctUntilChanged();
    }

    public void setExpirationIndicator(String str) {
        expirationIndicator = str;
    }

    /**
     * Uses the same content DAO as getFoodInfo but has its own key and cached key, so the two
     * relations reload independently.
     */
    public Content getSecondaryFoodInfo() {
        String str = secondaryFoodInfoKey;
        String str2 = cachedSecondaryFoodInfoId;
        if (str2 == null || str2 != str) {
            checkAttached();
            Content loaded = session.getContentDao().load(str);
            synchronized (this) {
                secondaryFoodInfo = loaded;
                cachedSecondaryFoodInfoId = str;
            }
        }
        return secondaryFoodInfo;
    }

    public void setSecondaryFoodInfo(Content content2) {
        synchronized (this) {
            secondaryFoodInfo = content2;
            String key;
            if (content2 == null) {
                key = null;
            } else {
                key = content2.getContentId();
            }
            secondaryFoodInfoKey = key;
            cachedSecondaryFoodInfoId = key;
        }
    }

    public Observable<Content> getFoodInfoObservable() {
        return observableCache.getOrCreate("InventoryItem.getFoodInfoObservable", () -> loadFoodInfo()).distinctUntilChanged();
    }

    public void setAppliance(HomeApplianceData homeApplianceData) {
        synchronized (this) {
            appliance = homeApplianceData;
            String applianceId2;
            if (homeApplianceData == null) {
                applianceId2 = null;
            } else {
                applianceId2 = homeApplianceData.getApplianceId();
            }
            applianceId = applianceId2;
            cachedApplianceId = applianceId2;
        }
    }

    /**
     * Same lazy scheme as the other relations, keyed by applianceId through the home appliance
     * DAO.
     */
    public HomeApplianceData getAppliance() {
        String str = applianceId;
        String str2 = cachedApplianceId;
        if (str2 == null || str2 != str) {
            checkAttached();
            HomeApplianceData loaded = session.getHomeApplianceDataDao().load(str);
            synchronized (this) {
                appliance = loaded;
                cachedApplianceId = str;
            }
        }
        return appliance;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setQuantity(Long l) {
        quantity = l;
    }

    /**
     * Guards insert, update, delete and every relation load.
     */
    private void checkAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Example: formatPrimaryKey("dev", "42") returns "InventoryItemPrimary-dev - 42".
     * String.format prints a null argument as the text null.
     */
    public static String formatPrimaryKey(String source, String itemKeyValue) {
        return String.format("InventoryItemPrimary-%s - %s", new Object[]{source, itemKeyValue});
    }

    /**
     * Builds a resource name from the allocation name, using an empty string when the name is
     * null. The localized text is returned only when the lookup yields something other than null
     * or the resource name itself. Example: the allocation name fridge gives the key
     * inventory_item_allocation_name_fridge; if that resolves to a different string, that string
     * is returned, otherwise fridge is.
     */
    private String buildAllocationName(Event2<InventoryItem> event) {
        String str;
        if (getAllocationName() == null) {
            str = "";
        } else {
            str = getAllocationName();
        }
        String format = String.format("inventory_item_allocation_name_%s", new Object[]{str});
        String stringByName = localizer.getStringByName(format);
        return (stringByName == null || format.equals(stringByName)) ? str : stringByName;
    }
}
