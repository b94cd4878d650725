/*
 * Persisted permission scope of an SDK client, with a description, linked back to its SDKClient
 * through clientId. The link is cached with its key and reloaded when clientId changes; there are
 * no child lists, so saveWithRelations only inserts and fires relatedChanges. attach must precede
 * insert, update, delete and getClient.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class SDKClientScope extends DaoEntity<SDKClientScope> {

    
    private String scope;
    private String clientId;
    private String description;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient SDKClientScopeDao dao;

    private SDKClient client;
    private transient String clientCacheKey;

    public SDKClientScope() {
    }

    /**
     * The one-argument constructor sets the scope name, not clientId.
     */
    public SDKClientScope(String scope) {
        this.scope = scope;
    }

    public SDKClientScope(String clientId, String scope, String description) {
        this.clientId = clientId;
        this.scope = scope;
        this.description = description;
    }


    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setClient(SDKClient client) {
        synchronized (this) {
            this.client = client;
            // A null client clears clientId and the cache key, so getClient goes back to the DAO
            // next time.
            this.clientId = client == null ? null : client.getClientId();
            this.clientCacheKey = this.clientId;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setClientId(String clientId) {
        // The cached client stays until getClient sees the key differ.
        this.clientId = clientId;
    }


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        // Only this row is inserted; the owning client is not stored here.
        this.insert();

        this.getRelatedChanges().fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // No to-many relations to store.
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getSDKClientScopeDao() : null;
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

    public String getScope() {
        return scope;
    }

    /** To-one relationship, resolved on first access. */
    public SDKClient getClient() {
        String __key = this.clientId;
        // Reference comparison: only the exact String last cached skips the load.
        if (clientCacheKey == null || clientCacheKey != __key) {
            __throwIfDetached();
            SDKClient clientNew = session.getSDKClientDao().load(__key);
            synchronized (this) {
                client = clientNew;
            	clientCacheKey = __key;
            }
        }
        return client;
    }

    public String getDescription() {
        return description;
    }

    public String getClientId() {
        return clientId;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

}
