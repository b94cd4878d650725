package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Keyed asset holding value, type and unit, with a to-one parent of the same type.
 */
public class GlobalAsset extends DaoEntity<GlobalAsset> {
    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private GlobalAssetDao dao;

    private String key;

    private String value;

    private String type;

    private String unit;

    private GlobalAsset parent;

    public GlobalAsset() {
    }

    public GlobalAsset(String key) {
        this.key = key;
    }

    public GlobalAsset(String key, String value, String type, String unit) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.unit = unit;
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so later DAO calls throw DaoException.
        this.dao = daoSession != null ? daoSession.getGlobalAssetDao() : null;
    }

    /** throws DaoException if not attached to session */
    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Updates this entity and notifies listeners. */
    @Override
    public void saveWithRelations() {
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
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

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** To-one relationship; passes the parent to the DAO while one is set or until first resolved. */
    public GlobalAsset getParent() {
        // Runs while a parent is set or before the first resolve, so with a parent set it runs on
        // every call.
        if (parent != null || !parentResolved) {
            assertAttached();
            daoSession.getGlobalAssetDao().refresh(parent);
            // Marks resolved, so with no parent later calls skip the DAO.
            parentResolved = true;
        }
        return parent;
    }

    /** Returns the parent without going through the DAO. */
    public GlobalAsset peekParent() {
        // Never touches the session, so it works while detached.
        return parent;
    }

    public void setParent(GlobalAsset parent) {
        synchronized (this) {
            this.parent = parent;
            // Marks the relation resolved, so getParent with a null parent then skips the DAO.
            parentResolved = true;
        }
    }

    /** Whether the parent relation has been resolved. */
    transient private boolean parentResolved;
}
