/*
 * Persisted SDK client with platform, name, timestamp and token, linked to an Account through
 * accountId and owning a list of scopes. The Account link is cached with its key and reloaded when
 * accountId changes; scopes load lazily by clientId and stay until resetScopes. saveWithRelations
 * stores the scopes through storeAll, inserts this row and fires relatedChanges; every DAO-backed
 * call needs attach first.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SDKClient extends DaoEntity<SDKClient> {

    private String clientId;
    private String accountId;
    private String platform;
    private String name;
    private Long timestamp;
    private String token;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient SDKClientDao dao;

    private Account account;
    private transient String accountCacheKey;
    private List<SDKClientScope> scopes;

    public SDKClient() {
    }

    public SDKClient(String clientId) {
        this.clientId = clientId;
    }

    public SDKClient(String accountId, String clientId, String name, String platform, Long timestamp, String token) {
        this.accountId = accountId;
        this.clientId = clientId;
        this.name = name;
        this.platform = platform;
        this.timestamp = timestamp;
        this.token = token;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        // Scopes are written before the client row, so a failure while storing them leaves the
        // client uninserted.
        this.resolveRelations();
        this.insert();

        this.getRelatedChanges().fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // getScopes loads by clientId when no list was set, so on an untouched entity this writes
        // the stored scopes back.
        storeAll(session.getSDKClientScopeDao(), getScopes());
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getSDKClientDao() : null;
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
        // Reference comparison of keys: an equal but distinct accountId String still triggers a
        // load.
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

    public String getPlatform() {
        return platform;
    }

    public String getName() {
        return name;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getClientId() {
        return clientId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<SDKClientScope> getScopes() {
        if (scopes == null) {
            __throwIfDetached();
            // Queried outside the lock and kept only if scopes is still null, so concurrent first
            // calls return one list.
            List<SDKClientScope> scopesNew = session.getSDKClientScopeDao().queryBySdkClientPk(clientId);
            synchronized (this) {
                if(scopes == null) {
                    scopes = scopesNew;
                }
            }
        }
        return scopes;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetScopes() {
        // The next getScopes queries again by the current clientId.
        scopes = null;
    }

    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            this.accountId = account == null ? null : account.getAccountId();
            // Sets id and cache key together so the next getAccount returns this object without a
            // DAO load.
            this.accountCacheKey = this.accountId;
        }
    }

    public void setAccountId(String accountId) {
        // Changing only the id keeps the cached account until getAccount sees the key differ.
        this.accountId = accountId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
