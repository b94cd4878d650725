/*
 * Persistable origin record, keyed by originId, that links an inventory item, a manual origin and
 * an RFID origin, each resolved lazily from its key through the attached session. Relation setters
 * store the object, the key and the cached key together under the lock. Getters reload when the
 * cached key is null or is a different String instance than the key. saveWithRelations stores
 * whichever RFID and manual origins resolve, then inserts this row and notifies, and
 * getRfIdOriginObservable exposes the RFID origin as a stream that InventoryItem follows for its
 * tag.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class InventoryOrigin extends DaoEntity<InventoryOrigin> {
    private String itemId;
    private String manualId;
    private String rfIdOriginId;
    private String originId;
    private transient DaoSession session;
    private transient InventoryOriginsDao dao;
    private InventoryItem item;
    private transient String cachedItemId;
    private InventoryManualOrigin manualOrigin;
    private transient String cachedManualId;
    private InventoryRFIDOriginEntity rfIdOrigin;
    private transient String cachedRfIdOriginId;

    public InventoryOrigin() {
    }

    public InventoryOrigin(String originId2) {
        super();

        originId = originId2;
    }

    public InventoryOrigin(String str, String str2, String str3, String str4) {
        super();
        itemId = str;
        manualId = str2;
        rfIdOriginId = str3;
        originId = str4;
    }

    private void checkAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Example: formatOriginKey("7") returns "InventoryOrigin-7", and a null id gives
     * "InventoryOrigin-null".
     */
    public static String formatOriginKey(String originId2) {
        return String.format("InventoryOrigin-%s", new Object[]{originId2});
    }

    /**
     * Each event, including the seed built from this entity, re-runs getRfIdOrigin. The stream
     * therefore needs an attached session whenever the key has changed or is null.
     */
    private Observable loadRfIdOriginAsync() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> loadRfIdOrigin(event));
    }

    private InventoryRFIDOriginEntity loadRfIdOrigin(Event2<InventoryOrigin> event) {
        return getRfIdOrigin();
    }

    public void delete() {
        checkAttached();
        dao.delete(this);
    }

    /**
     * The key is taken from the item's itemKey. Afterwards getItem returns this object without a
     * load, and passing null clears both key fields.
     */
    public void setItem(InventoryItem inventoryItem) {
        synchronized (this) {
            item = inventoryItem;
            String itemKey;
            if (inventoryItem == null) {
                itemKey = null;
            } else {
                itemKey = inventoryItem.getItemKey();
            }
            itemId = itemKey;
            cachedItemId = itemKey;
        }
    }

    public void setItemId(String str) {
        itemId = str;
    }

    /**
     * The key copied into manualId is the manual origin's originCode, so getManualOrigin later
     * loads by that value.
     */
    public void setManualOrigin(InventoryManualOrigin inventoryManualOrigin) {
        synchronized (this) {
            manualOrigin = inventoryManualOrigin;
            String originCode;
            if (inventoryManualOrigin == null) {
                originCode = null;
            } else {
                originCode = inventoryManualOrigin.getOriginCode();
            }
            manualId = originCode;
            cachedManualId = originCode;
        }
    }

    public void setManualId(String str) {
        manualId = str;
    }

    /**
     * Keys the RFID origin by its originId, setting the key and the cached key together under the
     * lock.
     */
    public void setRfIdOrigin(InventoryRFIDOriginEntity inventoryRfidOriginEntity) {
        synchronized (this) {
            rfIdOrigin = inventoryRfidOriginEntity;
            String originId2;
            if (inventoryRfidOriginEntity == null) {
                originId2 = null;
            } else {
                originId2 = inventoryRfidOriginEntity.getOriginId();
            }
            rfIdOriginId = originId2;
            cachedRfIdOriginId = originId2;
        }
    }

    public void setRfIdOriginId(String str) {
        rfIdOriginId = str;
    }

    public void setOriginId(String str) {
        originId = str;
    }

    public void update() {
        checkAttached();
        dao.update(this);
    }

    @Override
    public void saveWithRelations() {
        resolveRelations();
        insert();
        notifyChanged();
    }

    /**
     * Each relation is fetched through its getter, so this needs an attached session even when
     * both keys are null. Only the relations that resolve to an object are passed to storeSingle,
     * the RFID origin first.
     */
    @Override
    protected void resolveRelations() {
        InventoryRFIDOriginEntity rfIdOrigin2 = getRfIdOrigin();
        if (rfIdOrigin2 != null) {
            storeSingle(this.session.getInventoryRFIDOriginDao(), rfIdOrigin2);
        }
        InventoryManualOrigin manualOrigin2 = getManualOrigin();
        if (manualOrigin2 != null) {
            storeSingle(this.session.getInventoryManualOriginDao(), manualOrigin2);
        }
    }

    public void attachSession(DaoSession daoSession) {
        session = daoSession;
        dao = daoSession != null ? daoSession.getInventoryOriginsDao() : null;
    }

    public void insert() {
        checkAttached();
        dao.insert(this);
    }

    /**
     * Reloads when cachedItemId is null or is not the same String instance as itemId. The load
     * runs outside the lock, so concurrent callers may each load. getManualOrigin and
     * getRfIdOrigin follow the same scheme.
     */
    public InventoryItem getItem() {
        String str = itemId;
        String str2 = cachedItemId;
        if (str2 == null || str2 != str) {
            checkAttached();
            InventoryItem loaded = session.getInventoryItemDao().load(str);
            synchronized (this) {
                item = loaded;
                cachedItemId = str;
            }
        }
        return item;
    }

    public String getItemId() {
        return itemId;
    }

    public InventoryManualOrigin getManualOrigin() {
        String str = manualId;
        String str2 = cachedManualId;
        if (str2 == null || str2 != str) {
            checkAttached();
            InventoryManualOrigin loaded = session.getInventoryManualOriginDao().load(str);
            synchronized (this) {
                manualOrigin = loaded;
                cachedManualId = str;
            }
        }
        return manualOrigin;
    }

    public String getManualId() {
        return manualId;
    }

    public InventoryRFIDOriginEntity getRfIdOrigin() {
        String str = rfIdOriginId;
        String str2 = cachedRfIdOriginId;
        if (str2 == null || str2 != str) {
            checkAttached();
            InventoryRFIDOriginEntity loaded = session.getInventoryRFIDOriginDao().load(str);
            synchronized (this) {
                rfIdOrigin = loaded;
                cachedRfIdOriginId = str;
            }
        }
        return rfIdOrigin;
    }

    public String getRfIdOriginId() {
        return rfIdOriginId;
    }

    public String getOriginId() {
        return originId;
    }

    /**
     * Suppresses consecutive equal RFID origins, so InventoryItem's switchMap does not resubscribe
     * to the tag stream for a repeated value.
     */
    public Observable<InventoryRFIDOriginEntity> getRfIdOriginObservable() {
        return observableCache.getOrCreate("InventoryOrigin.getRfIdOriginObservable", () -> loadRfIdOriginAsync()).distinctUntilChanged();
    }
}
