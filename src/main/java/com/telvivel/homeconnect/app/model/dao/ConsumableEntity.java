/*
 * Holds one consumable row and keeps two lazily loaded to-one links: a ConsumablePartnerEntity
 * through partnerId and a HomeApplianceData through applianceId. DAO writes go through myDao and
 * relation loads go through daoSession, and attachDaoSession sets both, so it must run before any
 * write or first relation load. Several fields are also offered as RxJava streams that emit the
 * current value on subscribe and again on each event of the inherited changes stream.
 * saveWithRelations stores the partner first, then this row, then fires relatedChanges.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ConsumableEntity extends DaoEntity<ConsumableEntity> {
    private String consumableId;
    private String partnerId;
    private String applianceId;
    private String iconName;
    private String name;
    private String description;
    private String orderStatus;
    private Boolean oneStepPartnerAvailable;

    /**
     * Cached partner, valid only while consumablePartner__resolvedKey matches the current
     * partnerId.
     */
    private ConsumablePartnerEntity consumablePartner;

    private HomeApplianceData consumableCategory;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ConsumableDao myDao;

    /**
     * Join key that the cached consumablePartner was loaded or set with; null means nothing is
     * resolved yet and forces a load on the next getConsumablePartner call.
     */
    private transient String consumablePartner__resolvedKey;

    /**
     * Plays the same role for consumableCategory and applianceId.
     */
    private transient String consumableCategory__resolvedKey;

    /**
     * Joins the two parts with fixed text, so ("Filter", "A") gives "ConsumablePrimary-Filter-A";
     * a null part appears as the text null.
     */
    public static String buildKey(String name, String variant) {
        return "ConsumablePrimary-" + name + "-" + variant;
    }

    public ConsumableEntity() {
    }

    public ConsumableEntity(String consumableId) {
        this.consumableId = consumableId;
    }

    /**
     * The parameter order differs from the field order: partnerId and applianceId come before
     * consumableId, and because all are Strings a swapped call still compiles.
     */
    public ConsumableEntity(String partnerId, String applianceId, String consumableId, String iconName, String name,
                            String description, String orderStatus, Boolean oneStepPartnerAvailable) {
        this.partnerId = partnerId;
        this.applianceId = applianceId;
        this.consumableId = consumableId;
        this.iconName = iconName;
        this.name = name;
        this.description = description;
        this.orderStatus = orderStatus;
        this.oneStepPartnerAvailable = oneStepPartnerAvailable;
    }

    private Observable fetchConsumablePartner() {
        // startWith pushes this entity as the first event, so a subscriber gets the current
        // partner at once; later events must carry a ConsumableEntity as value or the cast fails,
        // and reading the partner may load it through the DAO.
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((ConsumableEntity) event.getValue()).getConsumablePartner());
    }

    private Observable fetchDescription() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((ConsumableEntity) event.getValue()).getDescription());
    }

    private Observable fetchName() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((ConsumableEntity) event.getValue()).getName());
    }

    /**
     * Boolean.TRUE.equals turns null into false, so a stored null and a stored FALSE emit the same
     * value; with distinctUntilChanged, a change from null to FALSE emits nothing.
     */
    private Observable fetchOneStepPartnerAvailable() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(event -> Boolean.TRUE.equals(((ConsumableEntity) event.getValue()).getOneStepPartnerAvailable()));
    }

    private Observable fetchOrderStatus() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((ConsumableEntity) event.getValue()).getOrderStatus());
    }

    /**
     * Emits true when a partner resolves; this calls getConsumablePartner, so on a detached entity
     * the DaoException from assertAttached ends the stream with an error.
     */
    private Observable fetchConnectedWithPartner() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((ConsumableEntity) event.getValue()).getConsumablePartner() != null);
    }

    public Observable<String> getOrderStatusObservable() {
        // Unlike the other observables here, this one is returned from the cache without the extra
        // distinctUntilChanged call.
        return observableCache.getOrCreate("Consumable.getOrderStatusObservable", this::fetchOrderStatus);
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Observable<Boolean> isConnectedWithPartnerObservable() {
        // distinctUntilChanged suppresses repeats, so subscribers see only the flips between
        // connected and not connected.
        return observableCache.getOrCreate("Consumable.isConnectedWithPartner", this::fetchConnectedWithPartner).distinctUntilChanged();
    }

    /**
     * To-one relationship, resolved on first access and again whenever the join key changed.
     */
    public ConsumablePartnerEntity getConsumablePartner() {
        // Reads the key once, so the load and the stored resolved key use the same value even if
        // partnerId changes during the call.
        String __key = this.partnerId;
        // Loads only when nothing is resolved yet or the key is not the one last resolved; after
        // setPartnerId, the next call reloads.
        if (consumablePartner__resolvedKey == null
                || consumablePartner__resolvedKey != __key) {
            assertAttached();
            ConsumablePartnerEntity consumablePartnerNew = daoSession.getConsumablePartnerDao().load(__key);
            // The DAO load runs outside the lock; only the assignment is locked, so the object and
            // its key are written together.
            synchronized (this) {
                consumablePartner = consumablePartnerNew;
                consumablePartner__resolvedKey = __key;
            }
        }
        return consumablePartner;
    }

    /**
     * Sets the to-one relation together with its join key.
     */
    public void setConsumablePartner(ConsumablePartnerEntity consumablePartner) {
        synchronized (this) {
            this.consumablePartner = consumablePartner;
            // Keeps partnerId in step with the object and marks it resolved, so the getter returns
            // this object without a DAO load; a null partner clears both.
            partnerId = consumablePartner == null ? null : consumablePartner.getPartnerId();
            consumablePartner__resolvedKey = partnerId;
        }
    }

    /**
     * Sets the to-one relation together with its join key.
     */
    public void setConsumableCategory(HomeApplianceData consumableCategory) {
        synchronized (this) {
            this.consumableCategory = consumableCategory;
            // As with the partner, applianceId follows the category, and a null category clears
            // it.
            applianceId = consumableCategory == null ? null : consumableCategory.getApplianceId();
            consumableCategory__resolvedKey = applianceId;
        }
    }

    /**
     * Stores the consumable partner, if there is one.
     */
    @Override
    protected void resolveRelations() {
        // Calling the getter may trigger a DAO load and throws DaoException if the entity is
        // detached; a missing partner is skipped.
        ConsumablePartnerEntity partner = getConsumablePartner();
        if (partner != null) {
            storeSingle(daoSession.getConsumablePartnerDao(), partner);
        }
    }

    /**
     * Passes this entity to its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        assertAttached();
        myDao.update(this);
    }

    public Observable<ConsumablePartnerEntity> getConsumablePartnerObservable() {

        return observableCache.getOrCreate("Consumable.getConsumablePartnerObservable",
                this::fetchConsumablePartner).distinctUntilChanged();
    }

    /**
     * Passes this entity to its DAO.
     * Entity must be attached to an entity context.
     */
    public void insertOrReplace() {
        assertAttached();
        myDao.insertOrReplace(this);
    }

    /**
     * Sets daoSession for this object
     */
    public void attachDaoSession(final DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so update, insertOrReplace, delete and the relation
        // loads then throw DaoException.
        myDao = daoSession != null ? daoSession.getConsumableDao() : null;
    }

    public Observable<String> getDescriptionObservable() {
        return observableCache.getOrCreate("Consumable.getDescriptionObservable",
                this::fetchDescription).distinctUntilChanged();
    }

    /**
     * Resolves the relations, updates this entity and then notifies about the change.
     */
    @Override
    public void saveWithRelations() {
        // The partner is stored before this row is updated; if either step throws, relatedChanges
        // is not fired.
        resolveRelations();
        update();
        getRelatedChanges().fireWithValue(this, this);
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    /**
     * Changes only the join key; the cached partner is not cleared here but is replaced on the
     * next getConsumablePartner call because the key no longer matches.
     */
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Passes this entity to its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        assertAttached();
        myDao.delete(this);
    }

    private void assertAttached() {
        // attachDaoSession sets myDao and daoSession together, so this check also guards the
        // daoSession uses in the relation getters.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * To-one relationship, resolved on first access and again whenever the join key changed.
     */
    public HomeApplianceData getConsumableCategory() {
        // Follows the same lazy pattern as getConsumablePartner, keyed by applianceId and loaded
        // from the HomeApplianceData DAO.
        String __key = this.applianceId;
        if (consumableCategory__resolvedKey == null
                || consumableCategory__resolvedKey != __key) {
            assertAttached();
            HomeApplianceData consumableCategoryNew = daoSession.getHomeApplianceDataDao().load(__key);
            synchronized (this) {
                consumableCategory = consumableCategoryNew;
                consumableCategory__resolvedKey = __key;
            }
        }
        return consumableCategory;
    }

    public String getApplianceId() {
        return this.applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Observable<String> getNameObservable() {
        return observableCache.getOrCreate("Consumable.getNameObservable",
                this::fetchName).distinctUntilChanged();
    }

    public String getIconName() {
        return this.iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public Boolean getOneStepPartnerAvailable() {
        return this.oneStepPartnerAvailable;
    }

    public void setOneStepPartnerAvailable(Boolean oneStepPartnerAvailable) {
        this.oneStepPartnerAvailable = oneStepPartnerAvailable;
    }

    public Observable<Boolean> getOneStepPartnerAvailableObservable() {
        return observableCache.getOrCreate("Consumable.getOneStepPartnerAvailableObservable",
                this::fetchOneStepPartnerAvailable).distinctUntilChanged();
    }

    public String getConsumableId() {
        return this.consumableId;
    }

    public void setConsumableId(String consumableId) {
        this.consumableId = consumableId;
    }
}
