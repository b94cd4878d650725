/*
 * Persisted account root that owns lists of households and features and refers to an Account by
 * accountId. Both child lists load lazily by nestId and stay cached until a reset method clears
 * them, while the Account link reloads whenever its key changes. saveWithRelations stores each
 * household and feature first (which in turn store their own children), then inserts this row and
 * fires relatedChanges. attach must come first, since every DAO-backed path throws DaoException
 * when detached.
 */
package com.telvivel.homeconnect.app.model.dao;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class NestAccount extends DaoEntity<NestAccount> {
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient NestAccountDao dao;

    private Account account;
    /**
     * Key the cached account was loaded for; compared with accountId to decide on a reload.
     */
    private transient String accountCacheKey;
    private List<NestHousehold> households;
    private List<NestFeature> features;

    private String nestId;
    private String accountId;
    private String displayName;


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        // Children are written before the parent insert, so if storing them throws, this row is
        // not inserted.
        this.resolveRelations();
        this.insert();

        relatedChanges.fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // When no list was set, the getters load it from the database by nestId first, so on a
        // fresh entity this writes back what is already stored.
        storeAll(session.getNestHouseholdDao(), getHouseholds());
        storeAll(session.getNestFeatureDao(), getFeatures());
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getNestAccountDao() : null;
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
    public Account getAccount() {
        String __key = this.accountId;
        // The key test uses reference identity (!=), so only the same String instance set by
        // setAccount or the last load skips the DAO; a null key always goes to load.
        if (accountCacheKey == null || accountCacheKey != __key) {
            __throwIfDetached();
            Account accountNew = session.getAccountDao().load(__key);
            synchronized (this) {
                account = accountNew;
            	accountCacheKey = __key;
            }
        }
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<NestFeature> getFeatures() {
        if (features == null) {
            __throwIfDetached();
            // Queried outside the lock and kept only if no other thread filled the field first, so
            // concurrent first calls both return the stored list.
            List<NestFeature> featuresNew = session.getNestFeatureDao().findByNestAccountPk(nestId);
            synchronized (this) {
                if(features == null) {
                    features = featuresNew;
                }
            }
        }
        return features;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<NestHousehold> getHouseholds() {
        if (households == null) {
            __throwIfDetached();
            List<NestHousehold> householdsNew = session.getNestHouseholdDao().queryByNestAccountPk(nestId);
            synchronized (this) {
                if(households == null) {
                    households = householdsNew;
                }
            }
        }
        return households;
    }

    public String getNestId() {
        return nestId;
    }

    /** Returns the active household, if any. */
    public NestHousehold getPrimaryHousehold() {
        List<NestHousehold> householdList = getHouseholds();
        // Null when there is no household list; otherwise the first household whose getActive() is
        // true, or whatever findFirst yields on no match.
        return householdList != null ? ListUtils.findFirst(householdList, household -> household.getActive()) : null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFeatures() {
        // Only drops the cache; the next getFeatures queries again by the current nestId.
        features = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHouseholds() {
        households = null;
    }

    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            // Sets id and cache key together so the next getAccount returns this object without a
            // DAO load.
            this.accountId = account == null ? null : account.getAccountId();
            this.accountCacheKey = this.accountId;
        }
    }

    public void setAccountId(String accountId) {
        // Changing only the id keeps the cached account until getAccount sees a different key and
        // reloads.
        this.accountId = accountId;
    }

    public void setNestId(String nestId) {
        this.nestId = nestId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public NestAccount() {
    }

    public NestAccount(String nestId) {
        this.nestId = nestId;
    }

    public NestAccount(String accountId, String nestId, String displayName) {
        this.accountId = accountId;
        this.nestId = nestId;
        this.displayName = displayName;
    }
}
