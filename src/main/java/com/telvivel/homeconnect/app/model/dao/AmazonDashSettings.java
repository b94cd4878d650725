/*
 * Holds the ordering settings stored for one appliance (state, order state and quantity) as a
 * greenDAO entity keyed by settingsKey. The appliance link is a lazily loaded to-one relation,
 * cached with the applianceId it was loaded for. All persistence calls need a session attached
 * through attachSession. observeState and observeQuantity first emit the current value, then map
 * each change event to the field's new value.
 */
package com.telvivel.homeconnect.app.model.dao;

import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsOrderState;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class AmazonDashSettings extends DaoEntity<AmazonDashSettings> {

    private String settingsKey;

    private String applianceId;

    private HomeApplianceData appliance;

    private AmazonDashSettingsState state;

    private AmazonDashSettingsOrderState orderState;

    /**
     * Boxed, so an unset quantity is null rather than zero.
     */
    private Integer quantity;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient AmazonDashSettingsDao myDao;

    /**
     * applianceId the cached appliance was loaded for; null means it has not been resolved yet.
     */
    private transient String appliance__resolvedKey;

    public AmazonDashSettings() {
    }

    @Override
    protected void resolveRelations() {
        // no one to many
    }


    /**
     * attach to a specific greenDao session
     */
    public void attachSession(final DaoSession session) {
        this.daoSession = session;
        // A null session clears myDao, so later insert, update, delete and getAppliance calls
        // throw DaoException.
        myDao = session != null ? session.getAmazonDashSettingsDao() : null;
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void insert() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.insert(this);
    }

    public Observable<AmazonDashSettingsState> observeState() {
        // Each call builds a new stream; the cast assumes every change event carries an
        // AmazonDashSettings as its value, which the startWith event does by passing this.
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(event -> ((AmazonDashSettings) event.getValue()).getState());
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public HomeApplianceData getAppliance() {
        String __key = this.applianceId;
        // Reloads when nothing is cached yet or applianceId has been reassigned since the last
        // load; with a null applianceId the resolved key stays null, so each call goes to the DAO.
        if (appliance__resolvedKey == null || appliance__resolvedKey != __key) {
            // The check is on myDao while the load uses daoSession; attachSession sets both
            // together.
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HomeApplianceDataDao targetDao = daoSession.getHomeApplianceDataDao();
            HomeApplianceData applianceNew = targetDao.load(__key);
            synchronized (this) {
                appliance = applianceNew;
                appliance__resolvedKey = __key;
            }
        }
        return appliance;
    }

    public String getApplianceId() {
        return this.applianceId;
    }

    public AmazonDashSettingsOrderState getOrderState() {
        return this.orderState;
    }

    public String getSettingsKey() {
        return this.settingsKey;
    }

    public AmazonDashSettingsState getState() {
        return this.state;
    }

    public Observable<Integer> observeQuantity() {
        // Same pattern as observeState; it emits null while quantity is unset.
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(event -> ((AmazonDashSettings) event.getValue()).getQuantity());
    }

    public Integer getQuantity() {
        return this.quantity;
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * To-one relationship setter; also updates the foreign key.
     * Use {@link #getAppliance()} to resolve the target entity.
     */
    public void setAppliance(HomeApplianceData appliance) {
        synchronized (this) {
            this.appliance = appliance;
            // Setting a null appliance clears the foreign key as well.
            applianceId = appliance == null ? null : appliance.getApplianceId();
            // Marks the new object as already resolved, so getAppliance does not reload it.
            appliance__resolvedKey = applianceId;
        }
    }

    public void setApplianceId(String applianceId) {
        // Does not touch the cached appliance or its resolved key; getAppliance decides whether to
        // reload.
        this.applianceId = applianceId;
    }

    public void setOrderState(AmazonDashSettingsOrderState orderState) {
        this.orderState = orderState;
    }

    public void setSettingsKey(String settingsKey) {
        this.settingsKey = settingsKey;
    }

    public void setState(AmazonDashSettingsState state) {
        this.state = state;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void saveWithRelations() {
        // resolveRelations is empty here, so this amounts to an insert followed by a
        // related-change event carrying this entity.
        resolveRelations();
        insert();
        // Reached only if insert did not throw, so listeners see only entities that were stored.
        getRelatedChanges().fireWithValue(this, this);
    }

    public AmazonDashSettings(String settingsKey) {
        this.settingsKey = settingsKey;
    }

    public AmazonDashSettings(String applianceId, String settingsKey, AmazonDashSettingsState state, AmazonDashSettingsOrderState orderState,
                              Integer quantity) {
        this.applianceId = applianceId;
        this.settingsKey = settingsKey;
        this.state = state;
        this.orderState = orderState;
        this.quantity = quantity;
    }
}
