package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for one playlist; its entries are a to-many relation loaded lazily through the attached
 * session and written back on save.
 */
public class Playlist extends DaoEntity<Playlist> {


    public Playlist() {
    }

    @Override
    protected void resolveRelations() {
        // Stores every entry, so calling this on a detached playlist throws from getEntries() when
        // the list is not yet loaded.
        storeAll(daoSession.getPlaylistEntryDao(), getEntries());
    }

    private Long playlistId;
    private String applianceId;

    private HomeApplianceData appliance;

    private List<PlaylistEntry> entries;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PlaylistDao myDao;

    /**
     * Holds the applianceId the cached appliance was loaded for; null means nothing has been
     * resolved yet.
     */
    private transient String applianceId__resolvedKey;

    /**
     * Passing null detaches the entity, after which insert, update, delete and lazy loads throw
     * DaoException.
     */
    public void attachSession(DaoSession session) {
        daoSession = session;
        myDao = daoSession != null ? daoSession.getPlaylistDao() : null;
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void insert() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.insert(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public HomeApplianceData getAppliance() {
        String __key = this.applianceId;
        // The key is compared by reference, not equals(), so an equal but distinct String forces a
        // fresh lookup.
        if (applianceId__resolvedKey == null
                || applianceId__resolvedKey != __key) {
            // The check is on myDao, but daoSession is the one used next; both are set together in
            // attachSession.
            if (myDao == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            HomeApplianceDataDao targetDao = daoSession.getHomeApplianceDataDao();
            // The query runs outside the lock, so two threads may both load; the last writer wins.
            HomeApplianceData applianceNew = targetDao.load(__key);
            synchronized (this) {
                appliance = applianceNew;
                applianceId__resolvedKey = __key;
            }
        }
        return appliance;

    }

    public String getApplianceId() {
        return this.applianceId;
    }

    public Long getPlaylistId() {
        return this.playlistId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<PlaylistEntry> getEntries() {
        // A null list means not loaded; an empty list from the query is kept and not reloaded.
        if (entries == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaylistEntryDao targetDao = daoSession.getPlaylistEntryDao();
            List<PlaylistEntry> entriesNew = targetDao
                    .queryByPlaylistPK(playlistId);
            synchronized (this) {
                // Checked again under the lock so a list set by another thread is not replaced by
                // this one.
                if (entries == null) {
                    entries = entriesNew;
                }
            }
        }
        return entries;

    }

    /**
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEntries() {
        // Next getEntries() call re-queries by playlistId; entries already handed out are not
        // affected.
        entries = null;
    }

    /**
     * To-one relationship setter; also updates the foreign key.
     * Use {@link #getAppliance()} to resolve the target entity.
     */
    public void setAppliance(HomeApplianceData appliance) {
        synchronized (this) {
            this.appliance = appliance;
            // A null appliance clears the foreign key, and the resolved key becomes null, so the
            // next get reloads.
            applianceId = appliance == null ? null : appliance.getApplianceId();
            applianceId__resolvedKey = applianceId;
        }
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void saveWithRelations() {
        // Entries are stored before the playlist itself is inserted, and listeners are told only
        // after both.
        resolveRelations();
        insert();
        notifyChanged();
    }

    public Playlist(Long playlistId) {
        this.playlistId = playlistId;
    }

    public Playlist(String applianceId, Long playlistId) {
        this.applianceId = applianceId;
        this.playlistId = playlistId;
    }
}
