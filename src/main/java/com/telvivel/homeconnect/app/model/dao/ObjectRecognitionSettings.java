/*
 * Holds one appliance's object-recognition settings row, with a to-one link to that appliance and
 * a to-many list of advice rows. Every DAO operation and lazy loader calls assertAttached, so
 * attachSession must come first or they throw DaoException. The reactive getters start with this
 * entity and then reread the current field on each event of the inherited changes stream.
 * saveWithRelations hands the advices to storeAll, updates this row, and only then fires that
 * change notification.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ObjectRecognitionSettings extends DaoEntity<ObjectRecognitionSettings> {
    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private ObjectRecognitionSettingsDao dao;

    /**
     * Primary key. getAdvices loads advice rows by this value, but only while the list is null, so
     * changing it after a load has no effect until resetAdvices.
     */
    private String settingsId;

    /**
     * Foreign key read by getAppliance. setApplianceId alone leaves the cached appliance in place
     * until the next getAppliance sees a different key.
     */
    private String applianceId;

    /**
     * Both flags are boxed, so null (never set) is a third state next to true and false, and the
     * observables pass null through.
     */
    private Boolean enabled;

    private Boolean notificationEnabled;

    /**
     * Null means not loaded yet. getAdvices fills it and resetAdvices clears it.
     */
    private List<ObjectRecognitionSettingsAdvice> advices;

    private HomeApplianceData appliance;

    public ObjectRecognitionSettings() {
    }

    public ObjectRecognitionSettings(String settingsId) {
        this.settingsId = settingsId;
    }

    /**
     * The appliance id comes before the settings id here; swapping them compiles silently because
     * both are Strings.
     */
    public ObjectRecognitionSettings(String applianceId, String settingsId, Boolean enabled, Boolean notificationEnabled) {
        this.applianceId = applianceId;
        this.settingsId = settingsId;
        this.enabled = enabled;
        this.notificationEnabled = notificationEnabled;
    }

    /**
     * Emits notificationEnabled at once and again on each change event, but distinctUntilChanged
     * skips values equal to the previous one, so a save that leaves the flag alone sends nothing.
     */
    private Observable queryNotificationEnabled() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getNotificationEnabled())
                .distinctUntilChanged();
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, which makes every later assertAttached call throw.
        this.dao = daoSession != null ? daoSession.getObjectRecognitionSettingsDao() : null;
    }

    /** throws DaoException if not attached to session */
    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Stores the advices, updates this entity and notifies listeners. */
    @Override
    public void saveWithRelations() {
        // Advices are handled before the row update, so related rows are passed to storeAll before
        // listeners hear of the change.
        resolveRelations();
        update();
        // This runs last, so observers that reread the getters see the values just written. If
        // update throws while detached, no notification is sent.
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // getAdvices may first query the list when it is null. storeAll then receives the advice
        // DAO together with that list.
        storeAll(daoSession.getObjectRecognitionSettingsAdviceDao(), getAdvices());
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

    private Observable queryEnabled() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getEnabled())
                .distinctUntilChanged();
    }

    /**
     * distinctUntilChanged compares successive lists with equals, so the same list object after an
     * in-place change counts as equal and is not re-emitted.
     */
    private Observable queryAdvices() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getAdvices())
                .distinctUntilChanged();
    }

    public Observable<Boolean> getEnabledObservable() {
        // getOrCreate gets a key string and queryEnabled as the factory for the stream.
        return observableCache.getOrCreate("ObjectRecognitionSettings.getEnabledObservable", this::queryEnabled);
    }

    public Observable<List<ObjectRecognitionSettingsAdvice>> getAdvicesListObservable() {
        return observableCache.getOrCreate("ObjectRecognitionSettings.getAdvicesListObservable", this::queryAdvices);
    }

    public Observable<Boolean> getNotificationEnabledObservable() {
        return observableCache.getOrCreate("ObjectRecognitionSettings.getNotificationEnabledObservable", this::queryNotificationEnabled);
    }

    public String getSettingsId() {
        return this.settingsId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(Boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    /** Resets the advices, so the next get call queries them again. */
    public synchronized void resetAdvices() {
        // Only the in-memory list is dropped; stored advice rows are untouched, and the next
        // getAdvices queries them again by settingsId.
        advices = null;
    }

    /** Key the appliance was last resolved for. */
    private transient String cachedApplianceId;

    /** To-one relationship, resolved on first access. */
    public HomeApplianceData getAppliance() {
        final String applianceId = this.applianceId;
        // Loads when nothing is cached or when the key is not the same String reference as the
        // cached one. For example, after setApplianceId("A2") the next call loads A2 once and
        // caches that key.
        if (cachedApplianceId == null || cachedApplianceId != applianceId) {
            assertAttached();
            // The database load runs outside the lock. Only the two field writes are synchronized,
            // so the object and its key change together.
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
            // The key follows the new object and the cache key is set to match it, so the next
            // getAppliance skips the database. Passing null clears all three.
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

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ObjectRecognitionSettingsAdvice> getAdvices() {
        if (advices == null) {
            assertAttached();
            // Queried outside the lock so that the database call does not hold this object's
            // monitor.
            List<ObjectRecognitionSettingsAdvice> list = daoSession.getObjectRecognitionSettingsAdviceDao().loadByObjectRecognitionSettingsPk(settingsId);
            synchronized (this) {
                // Checked again inside the lock. If another thread stored a list in the meantime,
                // that list is kept and this one is discarded.
                if (advices == null) {
                    advices = list;
                }
            }
        }
        return advices;
    }

    public void setSettingsId(String settingsId) {
        this.settingsId = settingsId;
    }
}
