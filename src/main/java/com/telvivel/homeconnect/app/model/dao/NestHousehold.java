/*
 * Persisted household under a Nest account, keyed by account nest id plus household id, with name,
 * type and active flag. It links to its NestAccount through accountNestId, reloading when that key
 * changes, and lazily loads a resettable devices list queried by householdId. saveWithRelations
 * stores the devices through storeAll, inserts this row and fires relatedChanges; every DAO-backed
 * call needs attach first.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class NestHousehold extends DaoEntity<NestHousehold> {

    
    private String householdId;
    private String accountNestId;
    private String name;
    private String type;
    private Boolean active;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient NestHouseholdDao dao;

    private NestAccount account;
    private transient String accountCacheKey;
    private List<NestHouseholdAppliancePrimary> devices;

    /** Builds the primary key from the account id and the household id. */
    public static String buildPrimaryKey(String accountNestId, String householdId) {
        // Example: buildPrimaryKey("n1", "h2") gives "NestHouseHoldPrimary-n1-h2".
        return "NestHouseHoldPrimary" + "-" + accountNestId + "-" + householdId;
    }

    public void setAccountNestId(String accountNestId) {
        this.accountNestId = accountNestId;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setHouseholdId(String householdId) {
        this.householdId = householdId;
    }


    public NestHousehold() {
    }

    public NestHousehold(String householdId) {
        this.householdId = householdId;
    }

    public NestHousehold(String accountNestId, String householdId, String name, String type, Boolean active) {
        this.accountNestId = accountNestId;
        this.householdId = householdId;
        this.name = name;
        this.type = type;
        this.active = active;
    }


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        // Devices are written before this row, so a failure while storing them leaves the
        // household uninserted.
        this.resolveRelations();
        this.insert();

        relatedChanges.fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // getDevices loads the list by householdId when none was set, so an untouched entity
        // writes back its stored devices.
        storeAll(session.getNestHouseholdApplianceDao(), getDevices());
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getNestHouseholdDao() : null;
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

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** To-one relationship, resolved on first access. */
    public NestAccount getAccount() {
        String __key = this.accountNestId;
        // Reference comparison of keys; an equal but distinct accountNestId String still reloads.
        if (accountCacheKey == null || accountCacheKey != __key) {
            __throwIfDetached();
            NestAccount accountNew = session.getNestAccountDao().load(__key);
            synchronized (this) {
                account = accountNew;
            	accountCacheKey = __key;
            }
        }
        return account;
    }

    public String getAccountNestId() {
        return accountNestId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<NestHouseholdAppliancePrimary> getDevices() {
        if (devices == null) {
            __throwIfDetached();
            // Queried outside the lock and kept only if the field is still null, so two first
            // calls end with one list.
            List<NestHouseholdAppliancePrimary> devicesNew = session.getNestHouseholdApplianceDao().queryByNestHouseholdPk(householdId);
            synchronized (this) {
                if(devices == null) {
                    devices = devicesNew;
                }
            }
        }
        return devices;
    }

    public Boolean getActive() {
        return active;
    }

    public String getHouseholdId() {
        return householdId;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDevices() {
        // The next getDevices queries again by the current householdId.
        devices = null;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(NestAccount account) {
        synchronized (this) {
            this.account = account;
            this.accountNestId = account == null ? null : account.getNestId();
            // Sets id and cache key together so getAccount returns this object without a DAO load.
            this.accountCacheKey = this.accountNestId;
        }
    }

}
