/*
 * Persisted account record with id, display name, email, region, verification flag and token, plus
 * a to-one parent link that has no key column. attach must run before insert, update, delete or
 * fetchParent, because these go through the DAO or session it sets and otherwise throw
 * DaoException. There are no child lists, so saveWithRelations only inserts this row and then
 * fires relatedChanges.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class DemoAccount extends DaoEntity<DemoAccount> {

    private String demoAccountId;
    private String displayName;
    private String email;
    private String region;
    private Boolean verified;
    private String token;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient DemoAccountDao dao;

    private DemoAccount parent;
    /**
     * True once a parent was set or fetched; fetchParent reads it to decide whether to go to the
     * DAO.
     */
    private transient boolean parentResolved;

    public DemoAccount() {
    }

    public DemoAccount(String demoAccountId) {
        this.demoAccountId = demoAccountId;
    }

    public DemoAccount(String demoAccountId, String displayName, String email, String region, Boolean verified, String token) {
        this.demoAccountId = demoAccountId;
        this.displayName = displayName;
        this.email = email;
        this.region = region;
        this.verified = verified;
        this.token = token;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDemoAccountId(String demoAccountId) {
        this.demoAccountId = demoAccountId;
    }


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        // Uses a plain insert rather than insertOrReplace, so an existing key is left to the DAO's
        // insert behaviour.
        this.insert();

        relatedChanges.fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // No to-many relations to store.
    }

    public void attach(DaoSession session) {
        this.session = session;
        // A null session detaches the entity: dao becomes null and the next DAO-backed call
        // throws.
        this.dao = session != null ? session.getDemoAccountDao() : null;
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

    public String getEmail() {
        return email;
    }

    public String getRegion() {
        return region;
    }

    /** To-one relationship without key property; hands the parent to the DAO before returning it. */
    public DemoAccount fetchParent() {
        // Goes to the DAO whenever a parent is held, or when none was ever set or fetched; only a
        // null parent after setParent(null) or an earlier fetch returns at once.
        if (parent != null || !parentResolved) {
            __throwIfDetached();
            session.getDemoAccountDao().refresh(parent);
            parentResolved = true;
        }
        return parent;
    }

    public Boolean getVerified() {
        return verified;
    }

    public String getToken() {
        return token;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDemoAccountId() {
        return demoAccountId;
    }

    public DemoAccount getParent() {
        return parent;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setParent(DemoAccount parent) {
        // Marking the link resolved here means a later fetchParent with a null parent skips the
        // DAO.
        synchronized (this) {
            this.parent = parent;
            parentResolved = true;
        }
    }
    public void setVerified(Boolean verified) {
        this.verified = verified;
    }
}
