package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class Brand extends DaoEntity<Brand> {

    private String code;
    private String name;
    private Content account;
    private String accountPk;

    private transient BrandDao brandDao;
    private transient DaoSession daoSession;
    /**
     * Holds the key the cached account was loaded for; compared with accountPk to tell when a
     * reload is needed.
     */
    private transient String accountPkCache;

    public Brand () {
    }

    public Brand (String code) {
        this.code = code;
    }

    public Brand (String accountPk, String code, String name) {
        this.accountPk = accountPk;
        this.code = code;
        this.name = name;
    }

    @Override
    protected void resolveRelations () {
    }

    private void checkAttached() {
        if (brandDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations () {
        // saveWithRelations hands the entity to update and then notifies listeners of the
        // change.
        this.update();
        notifyChanged();
    }

    /** Attaches the session and picks up the brand DAO from it. */
    public void attach (DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves the DAO null, so later calls that check attachment throw.
        brandDao = daoSession != null ? daoSession.getBrandDao() : null;
    }

    /** Hands this entity to its DAO; the entity must be attached. */
    public void deleteEntity () {
        checkAttached();
        brandDao.delete(this);
    }

    public String getName () {
        return name;
    }

    /** To-one relationship, loaded again whenever the cached key differs from the current one. */
    public Content getAccount () {
        String __key = this.accountPk;
        // The comparison is by reference, so an equal key in a different String object still
        // reloads; a null cache always reloads.
        if(accountPkCache == null || accountPkCache != __key) {
            checkAttached();
            Content accountNew = daoSession.getContentDao().load(__key);
            // Account and cached key are written together under the lock so readers never see one
            // without the other.
            synchronized(this) {
                account = accountNew;
                accountPkCache = __key;
            }
        }
        return account;
    }

    public String getAccountPk () {
        return accountPk;
    }

    public String getCode () {
        return code;
    }

    /** Hands this entity to its DAO; the entity must be attached. */
    public void update() {
        checkAttached();
        brandDao.update(this);
    }

    public void setName (String name) {
        this.name = name;
    }

    /** Sets the to-one account and keeps the account key in sync with it. */
    public void setAccount (Content account) {
        synchronized(this) {
            this.account = account;
            // A null account clears the key as well, so the relation and its key agree.
            accountPk = account == null ? null : account.getContentId();
            // Setting the cache to the new key stops the next getAccount from reloading.
            accountPkCache = accountPk;
        }
    }

    public void setAccountPk (String accountPk) {
        this.accountPk = accountPk;
    }

    public void setCode (String code) {
        this.code = code;
    }

    /** Hands this entity to its DAO; the entity must be attached. */
    public void refresh() {
          checkAttached();
        brandDao.refresh(this);
    }

}
