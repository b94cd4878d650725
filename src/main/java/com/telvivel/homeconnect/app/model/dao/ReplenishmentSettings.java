/*
 * Persisted replenishment settings for one appliance: enabled and auto-replenish flags plus a
 * label, linked to HomeApplianceData through applianceId. The link is cached with its key and
 * reloaded when applianceId changes, and observeEnabled streams the enabled flag from the changes
 * source. saveWithRelations runs the empty resolveRelations, inserts and fires relatedChanges; all
 * DAO-backed calls need attach first.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ReplenishmentSettings extends DaoEntity<ReplenishmentSettings> {

    private String settingsId;
    private String applianceId;
    /**
     * Primitive flags, so an entity from the no-argument constructor reads false for both until
     * set.
     */
    private boolean enabled;
    private boolean autoReplenish;
    private String label;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient ReplenishmentSettingsDao dao;

    private HomeApplianceData appliance;
    private transient String applianceCacheKey;

    public ReplenishmentSettings() {
    }

    public ReplenishmentSettings(String settingsId) {
        this.settingsId = settingsId;
    }

    public ReplenishmentSettings(String applianceId, String settingsId, boolean enabled, boolean autoReplenish, String label) {
        this.applianceId = applianceId;
        this.settingsId = settingsId;
        this.enabled = enabled;
        this.autoReplenish = autoReplenish;
        this.label = label;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setAutoReplenish(boolean autoReplenish) {
        this.autoReplenish = autoReplenish;
    }



    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        this.resolveRelations();
        this.insert();

        this.getRelatedChanges().fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // No to-many relations to store.
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getReplenishmentSettingsDao() : null;
    }

    private void __throwIfDetached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void insert() {
        __throwIfDetached();
        dao.insert(this);
    }

    /** To-one relationship, resolved on first access. */
    public HomeApplianceData getAppliance() {
        String __key = this.applianceId;
        // Reference comparison: the DAO is skipped only when applianceId is the very String cached
        // at the last load or setAppliance.
        if (applianceCacheKey == null || applianceCacheKey != __key) {
            __throwIfDetached();
            HomeApplianceData applianceNew = session.getHomeApplianceDataDao().load(__key);
            synchronized (this) {
                appliance = applianceNew;
            	applianceCacheKey = __key;
            }
        }
        return appliance;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Observable<Boolean> observeEnabled() {
        // Builds a new Observable on each call instead of going through observableCache; it starts
        // with the current flag and adds one value per changes event.
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(event -> event.getValue().isEnabled());
    }

    public String getSettingsId() {
        return settingsId;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAutoReplenish() {
        return autoReplenish;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

    public void setAppliance(HomeApplianceData appliance) {
        synchronized (this) {
            this.appliance = appliance;
            this.applianceId = appliance == null ? null : appliance.getApplianceId();
            // A null appliance clears id and cache key together, so the next getAppliance loads
            // again.
            this.applianceCacheKey = this.applianceId;
        }
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public void setEnabled(boolean enabled) {
        // Does not raise the dirty flag, so observeEnabled subscribers see the new value only
        // after a changes event.
        this.enabled = enabled;
    }
    public void setSettingsId(String settingsId) {
        this.settingsId = settingsId;
    }

}
