/*
 * Holds one dishwasher's tab counter settings (enabled flag, available tabs, low-tab threshold,
 * total, label) as a greenDAO-backed entity tied to a device id and a dishwasher id. A DaoSession
 * must be attached through attachDaoSession before update, refresh, delete or a dishwasher reload,
 * or assertAttached throws DaoException. getDishwasher resolves dishwasherId through the session's
 * HomeApplianceData DAO and keeps the result with dishwasherKey recording which id it belongs to.
 * Three observables each start with the entity's current state and then map every event from the
 * inherited changes stream to one field.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class DishwasherTabCounterData extends DaoEntity<DishwasherTabCounterData> {

    /**
     * Set only by attachDaoSession and kept out of Java serialization by transient; a null dao is
     * what marks the entity as detached.
     */
    private transient DaoSession daoSession;
    private transient DishwasherTabCounterDataDao dao;

    private String deviceId;

    private String dishwasherId;

    private Boolean tabsCounterEnabled;

    private Integer availableTabs;

    private String label;

    private Integer tabsLackThreshold;

    private Integer tabsTotal;

    /**
     * Id for which the cached dishwasher was last loaded or set; getDishwasher compares it with
     * dishwasherId to decide whether that object is still current.
     */
    private transient String dishwasherKey;

    private HomeApplianceData dishwasher;

    public DishwasherTabCounterData() {
    }

    public DishwasherTabCounterData(final String deviceId) {
        this.deviceId = deviceId;
    }

    public DishwasherTabCounterData(final String dishwasherId,
                                    final String deviceId,
                                    final Boolean tabsCounterEnabled,
                                    final Integer availableTabs,
                                    final String label,
                                    final Integer tabsLackThreshold,
                                    final Integer tabsTotal) {
        this.dishwasherId = dishwasherId;
        this.deviceId = deviceId;
        this.tabsCounterEnabled = tabsCounterEnabled;
        this.availableTabs = availableTabs;
        this.label = label;
        this.tabsLackThreshold = tabsLackThreshold;
        this.tabsTotal = tabsTotal;
    }

    public void setAvailableTabs(Integer availableTabs) {
        this.availableTabs = availableTabs;
    }
    public void setTabsTotal(Integer tabsTotal) {
        this.tabsTotal = tabsTotal;
    }

    public void setTabsCounterEnabled(Boolean tabsCounterEnabled) {
        this.tabsCounterEnabled = tabsCounterEnabled;
    }

    public Integer getAvailableTabs() {
        return availableTabs;
    }

    /**
     * Asks the inherited observableCache for the stream under this fixed key, passing
     * buildAvailableTabsObservable as the builder.
     */
    public Observable<Integer> getAvailableTabsObservable() {
        return observableCache.getOrCreate("DishwasherTabCounterData.getAvailableTabsObservable", this::buildAvailableTabsObservable);
    }

    private Observable buildAvailableTabsObservable() {
        // startWith seeds the stream with Event2.of(this, this), so a subscriber gets the current
        // value at once. Both slots hold this, so getValue on the seed yields this entity
        // whichever slot it reads. Later change events are handled the same way, by casting their
        // value back to this type and reading availableTabs.
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(it -> ((DishwasherTabCounterData) it.getValue()).getAvailableTabs());
    }

    public Integer getTabsTotal() {
        return tabsTotal;
    }

    public Boolean getTabsCounterEnabled() {
        return tabsCounterEnabled;
    }

    public HomeApplianceData getDishwasher() {
        final String dishwasherId = this.dishwasherId;

        // reload the dishwasher only when the foreign key changed since the last lookup
        String identityKey = this.dishwasherKey;
        // The test is reference identity (!=), not equals. The DAO is queried again when no key is
        // stored yet or when dishwasherKey is not the very same String object as dishwasherId, for
        // example after setDishwasherId assigned a new string.
        if ((identityKey == null) || (identityKey != dishwasherId)) {
            // Loading needs an attached session, so a detached entity gets DaoException here
            // before daoSession is dereferenced.
            assertAttached();
            HomeApplianceData newidentity = daoSession.getHomeApplianceDataDao().load(dishwasherId);
            // Entity and key are written together under the lock so another thread never sees a
            // key that does not belong to the stored dishwasher.
            synchronized (this) {
                dishwasher = newidentity;
                dishwasherKey = dishwasherId;
            }
        }
        return dishwasher;
    }

    public String getDishwasherId() {
        return dishwasherId;
    }

    public String getLabel() {
        return label;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Observable<Boolean> getTabsCounterEnabledObservable() {
        return observableCache.getOrCreate("DishwasherTabCounterData.getTabsCounterEnabledObservable", this::buildTabsCounterEnabledObservable);
    }

    /**
     * Sets the relation without a query. The id is taken from the appliance, or null, and the key
     * is set to that same String reference, so the next getDishwasher finds key == id and returns
     * this object.
     */
    public void setDishwasher(HomeApplianceData dishwasher) {
        synchronized (this) {
            this.dishwasher = dishwasher;
            this.dishwasherId = dishwasher == null ? null : dishwasher.getApplianceId();
            this.dishwasherKey = this.dishwasherId;
        }
    }

    /**
     * Changes only the foreign key and leaves dishwasherKey as is, so the next getDishwasher
     * reloads unless the very same String instance was passed.
     */
    public void setDishwasherId(String dishwasherId) {
        this.dishwasherId = dishwasherId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTabsLackThreshold(Integer tabsLackThreshold) {
        this.tabsLackThreshold = tabsLackThreshold;
    }

    private Observable buildTabsCounterEnabledObservable() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(it -> ((DishwasherTabCounterData) it.getValue()).tabsCounterEnabled);
    }

    public Integer getTabsLackThreshold() {
        return tabsLackThreshold;
    }

    public Observable<Integer> getTabsLackThresholdObservable() {
        return observableCache.getOrCreate("DishwasherTabCounterData.getTabsLackThresholdObservable", this::buildTabsLackThresholdObservable);
    }

    private Observable buildTabsLackThresholdObservable() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(it -> ((DishwasherTabCounterData) it.getValue()).getTabsLackThreshold());
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


    /**
     * Writes this row through update and only then calls notifyChanged. resolveRelations is empty
     * and is not called, so a dishwasher set here is not stored.
     */
    @Override
    public void saveWithRelations() {
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {}

    /**
     * Passing null detaches the entity: dao becomes null, so later update, refresh, delete or a
     * dishwasher reload throw DaoException.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getDishwasherTabCounterDataDao() : null;
    }
    public void update() {
        assertAttached();
        dao.update(this);
    }
    public void refresh() {
        assertAttached();
        dao.refresh(this);
    }
    public void delete() {
        assertAttached();
        dao.delete(this);
    }
}
