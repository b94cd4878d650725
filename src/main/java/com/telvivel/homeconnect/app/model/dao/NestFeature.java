/*
 * Persisted feature under a Nest account, keyed by account nest id plus feature id, whose active
 * flag can be watched as an Observable. It holds a to-one NestAccount link reloaded when
 * accountNestId changes, and a lazily loaded, resettable appliance list queried by featureId.
 * saveWithRelations stores those appliances through storeAll, inserts this row and fires
 * relatedChanges; every DAO-backed call needs attach first.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class NestFeature extends DaoEntity<NestFeature> {

    
    private String featureId;
    private String accountNestId;
    private String label;
    private Boolean active;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient NestFeatureDao dao;

    private NestAccount account;
    private transient String accountCacheKey;
    private List<NestHomeAppliance> appliances;

    /** Builds the primary key from the account id and the feature id. */
    public static String buildPrimaryKey(String accountNestId, String featureId) {
        // Example: buildPrimaryKey("n1", "f7") gives "NestFeaturePrimary-n1-f7"; a null part shows
        // up as "null" through concatenation.
        return "NestFeaturePrimary" + "-" + accountNestId + "-" + featureId;
    }

    private Observable<Boolean> observeActive(){
        // Emits the current active value on subscribe, then the value read at each changes event,
        // so a new value appears only after notifyChanged or a flushChanges while dirty.
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(event -> event.getValue().getActive());
    }

    public void setActive(Boolean active) {
        // Plain assignment without assignTracked, so the dirty flag stays as it was and
        // flushChanges alone won't emit this value.
        this.active = active;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAccount(NestAccount account) {
        synchronized (this) {
            this.account = account;
            this.accountNestId = account == null ? null : account.getNestId();
            this.accountCacheKey = this.accountNestId;
        }
    }
    public void setAccountNestId(String accountNestId) {
        this.accountNestId = accountNestId;
    }
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }


    public NestFeature() {
    }

    public NestFeature(String featureId) {
        this.featureId = featureId;
    }

    public NestFeature(String accountNestId, String featureId, String label, Boolean active) {
        this.accountNestId = accountNestId;
        this.featureId = featureId;
        this.label = label;
        this.active = active;
    }


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        this.resolveRelations();
        this.insert();

        relatedChanges.fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        storeAll(session.getNestHomeApplianceDao(), getAppliances());
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getNestFeatureDao() : null;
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

    public Boolean getActive() {
        return active;
    }

    public Observable<Boolean> getActiveObservable() {
        // Looked up under a constant key, so every call asks observableCache for the same entry of
        // this instance.
        return observableCache.getOrCreate("NestFeature.getActiveObservable", this::observeActive);
    }

    public String getLabel() {
        return label;
    }

    /** To-one relationship, resolved on first access. */
    public NestAccount getAccount() {
        String __key = this.accountNestId;
        // Reference comparison of keys: a new but equal String in accountNestId still causes a
        // reload.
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
    public List<NestHomeAppliance> getAppliances() {
        if (appliances == null) {
            __throwIfDetached();
            // Appliances are found by featureId alone, not by the composite key from
            // buildPrimaryKey.
            List<NestHomeAppliance> appliancesNew = session.getNestHomeApplianceDao().queryByNestFeaturePk(featureId);
            synchronized (this) {
                if(appliances == null) {
                    appliances = appliancesNew;
                }
            }
        }
        return appliances;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAppliances() {
        // The next getAppliances queries again by the current featureId.
        appliances = null;
    }

}
