/*
 * Persists one user of a home appliance as a greenDAO entity and offers reactive views of its name
 * and super-user flag. The database methods and the lazy homeAppliance lookup all need
 * attachDaoSession to have supplied a session first; otherwise they throw DaoException. The to-one
 * link keeps the foreign key homeApplianceId and a transient homeApplianceKey that records which
 * key the cached object belongs to. Both observables are re-evaluated from the entity carried by
 * each event on the inherited changes stream.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ApplianceUser extends DaoEntity<ApplianceUser> {

    private String applianceUserKey;
    private String homeApplianceId;
    private String firstName;
    private String lastName;
    private String email;
    private Boolean isSuperUser;
    private HomeApplianceData homeAppliance;
    /**
     * Key that the cached homeAppliance was loaded or set for. While it is the same String object
     * as homeApplianceId, getHomeAppliance skips the database.
     */
    private transient String homeApplianceKey;
    /**
     * Used for active entity operations.
     */
    private transient ApplianceUserDao applianceUserDao;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    public ApplianceUser() {
    }

    public ApplianceUser(String applianceUserKey) {
        this.applianceUserKey = applianceUserKey;
    }

    public ApplianceUser(String homeApplianceId, String applianceUserKey, String firstName, String lastName, String email, Boolean isSuperUser) {
        this.homeApplianceId = homeApplianceId;
        this.applianceUserKey = applianceUserKey;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.isSuperUser = isSuperUser;
    }

    /**
     * Emits the current full name at once, because the startWith event carries this entity. It
     * then recomputes the name from the entity held in each later event on changes.
     */
    private Observable nameQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((ApplianceUser) e.getValue()).getFullName());
    }

    /**
     * Guards every database-backed call. If attachDaoSession was never called or got null,
     * applianceUserDao is null and those calls throw.
     */
    private void checkAttached() {
        if (applianceUserDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * The three parts are appended with no separator. For example ("Doe", "u1", "a9") gives
     * "ApplianceUserPrimaryKey-Doeu1a9", and ("Do", "eu1", "a9") gives the same key.
     */
    public static String buildPrimaryKey(@NonNull String lastName, @NonNull String userId, @NonNull String appId) {
        StringBuilder sb = new StringBuilder();
        sb.append("ApplianceUserPrimaryKey");
        sb.append("-");
        sb.append(lastName).append(userId).append(appId);
        return sb.toString();
    }

    private Observable superUserQuery() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(e -> ((ApplianceUser) e.getValue()).isSuperUserFlag());
    }

    /**
     * Refreshes this entity from the database; it must be attached to a DAO session.
     */
    public void refreshEntity() {
        checkAttached();
        applianceUserDao.refresh(this);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Sets the object, its id and the cache key together under the lock, so the next
     * getHomeAppliance returns this object without a load. Passing null clears all three, and the
     * next get queries again.
     */
    public void setHomeAppliance(HomeApplianceData homeAppliance) {
        synchronized (this) {
            this.homeAppliance = homeAppliance;
            homeApplianceId = homeAppliance == null ? null : homeAppliance.getApplianceId();
            homeApplianceKey = homeApplianceId;
        }
    }

    /**
     * Changes only the foreign key, so the cache key no longer matches and the next
     * getHomeAppliance reloads, which needs an attached session.
     */
    public void setHomeApplianceId(String homeApplianceId) {
        this.homeApplianceId = homeApplianceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setApplianceUserKey(String applianceUserKey) {
        this.applianceUserKey = applianceUserKey;
    }

    public void setIsSuperUser(Boolean isSuperUser) {
        this.isSuperUser = isSuperUser;
    }

    /**
     * Updates this entity; it must be attached to a DAO session.
     */
    public void update() {
        checkAttached();
        applianceUserDao.update(this);
    }

    @Override
    public void saveWithRelations() {
        checkAttached();
        // insertOrReplace writes the row whether or not it exists yet. notifyChanged runs only if
        // the write returned without throwing.
        applianceUserDao.insertOrReplace(this);
        notifyChanged();
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        applianceUserDao = daoSession != null ? daoSession.getApplianceUserDao() : null;
    }

    /**
     * Deletes this entity; it must be attached to a DAO session.
     */
    public void deleteEntity() {
        checkAttached();
        applianceUserDao.delete(this);
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * To-one relationship, resolved on first access
     */
    public HomeApplianceData getHomeAppliance() {
        String homeApplianceId = this.homeApplianceId;
        String homeApplianceKey = this.homeApplianceKey;
        // Reloads when nothing is cached or the cached key is not the same String object as the
        // current id. The id is read once into locals, so the load and the stored cache key use
        // one value even if a setter runs meanwhile.
        if (homeApplianceKey == null || homeApplianceKey != homeApplianceId) {
            checkAttached();
            HomeApplianceDataDao targetDao = daoSession.getHomeApplianceDataDao();
            HomeApplianceData homeApplianceNew = targetDao.load(homeApplianceId);
            synchronized (this) {
                homeAppliance = homeApplianceNew;
                this.homeApplianceKey = homeApplianceId;
            }
        }
        return homeAppliance;
    }

    public String getHomeApplianceId() {
        return homeApplianceId;
    }

    public Observable<Boolean> getIsSuperUserObservable() {
        // distinctUntilChanged drops repeated values, so a change event that alters only the name
        // emits nothing here. A null isSuperUser is emitted as false.
        return observableCache.getOrCreate("ApplianceUser.getIsSuperUserObservable", this::superUserQuery)
                .distinctUntilChanged();
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return lastName + " " + email;
    }

    public Observable<String> getNameObservable() {
        return observableCache.getOrCreate("ApplianceUser.getNameObservable", this::nameQuery)
                .distinctUntilChanged();
    }

    public String getApplianceUserKey() {
        return applianceUserKey;
    }

    public Boolean getIsSuperUser() {
        return isSuperUser;
    }

    public boolean isSuperUserFlag() {
        // A null isSuperUser is treated as false.
        return Boolean.TRUE.equals(isSuperUser);
    }

    @Override
    protected void resolveRelations() {
    }
}
