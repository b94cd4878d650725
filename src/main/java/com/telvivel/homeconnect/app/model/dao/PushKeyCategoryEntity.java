package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for one label and value pair, with a to-one link to a PushConfiguration through
 * pushKeyId.
 */
public class PushKeyCategoryEntity extends DaoEntity<PushKeyCategoryEntity> {

    private String label;
    private String value;

    private PushConfiguration pushKey;

    /**
     * Key the cached pushKey was last loaded for; compared to pushKeyId so a changed id forces a
     * reload.
     */
    private transient String pushKey__resolvedKey;

    private String pushKeyId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PushKeyDao myDao;

    public PushKeyCategoryEntity(String value) {
        this.value = value;
    }

    public PushKeyCategoryEntity(String pushKeyId, String value, String label) {
        this.pushKeyId = pushKeyId;
        this.value = value;
        this.label = label;
    }

    /**
    * To-one relationship, resolved on first access and again whenever the join key changed.
    */
    public PushConfiguration getPushKey() {
        String __key = this.pushKeyId;
        // Compares by reference, so an equal id held in a different String object also triggers a
        // reload.
        if (pushKey__resolvedKey == null || pushKey__resolvedKey != __key) {
            // Throws DaoException when no DAO is attached, before daoSession is used.
            assertAttached();
            PushConfiguration pushKeyNew = daoSession.getPushConfigurationDao().load(__key);
            // The lookup runs outside the lock, and only the object and its key are swapped
            // together under it.
            synchronized (this) {
                pushKey = pushKeyNew;
            	pushKey__resolvedKey = __key;
            }
        }
        return pushKey;
    }

    /** Sets the to-one relation together with its join key. */
    public void setPushKey(PushConfiguration pushKey) {
        synchronized (this) {
            this.pushKey = pushKey;
            // A null relation also clears the join key, so the next getPushKey looks up a null
            // key.
            pushKeyId = pushKey == null ? null : pushKey.getConfigurationId();
            // Marks the given object as already resolved, so the getter does not query again for
            // this id.
            pushKey__resolvedKey = pushKeyId;
        }
    }

	public String getPushKeyId() {
		return pushKeyId;
	}

	public void setPushKeyId(String pushKeyId) {
		this.pushKeyId = pushKeyId;
	}

    /** Nothing to store for this entity. */
    @Override
    protected void resolveRelations() {
    }

    /**
     * Passes this entity to its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        assertAttached();
        // Requires an attached DAO; a detached entity throws DaoException instead.
        myDao.update(this);
    }

    /**
     * Passes this entity to its DAO.
     * Entity must be attached to an entity context.
     */
    public void insertOrReplace() {
        assertAttached();
        myDao.insertOrReplace(this);
    }

    /**
    * Sets daoSession for this object
    */
    public void attachDaoSession(final DaoSession daoSession) {
	    this.daoSession = daoSession;
    	// A null session detaches the entity, so later DAO calls throw DaoException.
    	myDao = daoSession != null ? daoSession.getPushKeyDao() : null;
    }

    /**
     * Updates this entity and then notifies about the change.
     */
    @Override
    public void saveWithRelations() {
        update();
        // The notification is sent only after update returns; an exception in update skips it.
        relatedChanges.fireWithValue(this, this);
    }

    /**
     * Passes this entity to its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        assertAttached();
        myDao.delete(this);
    }

	private void assertAttached() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
	}

    public PushKeyCategoryEntity() {
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
