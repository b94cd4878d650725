package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity keyed by key with two to-many lists, both queried by that same key.
 */
public class Vibration extends DaoEntity<Vibration> {

    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private VibDao dao;

    private String key;

    private List<ContentVib> featureItems;

    private List<ProgramInstructionVib> assetItems;

    public Vibration() {
    }

    public Vibration(String key) {
        this.key = key;
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so later DAO calls throw DaoException.
        this.dao = daoSession != null ? daoSession.getVibDao() : null;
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
        // The item lists are not stored here; only this row is updated before notifying.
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
        // Changing the key does not reset already loaded lists; call the reset methods to requery.
        this.key = key;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ContentVib> getFeatureItems() {
        if (featureItems == null) {
            assertAttached();
            // Queried outside the lock; the inner check keeps the first stored list if two threads
            // race.
            List<ContentVib> list = daoSession.getContentVibDao().queryByVibPk(key);
            synchronized (this) {
                if (featureItems == null) {
                    featureItems = list;
                }
            }
        }
        return featureItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFeatureItems() {
        featureItems = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ProgramInstructionVib> getAssetItems() {
        if (assetItems == null) {
            assertAttached();
            // Same race handling as getFeatureItems.
            List<ProgramInstructionVib> list = daoSession.getProgramInstructionVibDao().queryByVibPK(key);
            synchronized (this) {
                if (assetItems == null) {
                    assetItems = list;
                }
            }
        }
        return assetItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAssetItems() {
        assetItems = null;
    }
}
