/*
 * Stores one track of a playlist (its media URI, title, artist, track id and position) as a
 * greenDAO entity linked to its Playlist by playlistId. The playlist is loaded lazily through the
 * attached DaoSession and cached with the id it was loaded for. insert, update and delete need
 * attachSession to have been called first. saveWithRelations inserts the row and then notifies
 * listeners.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class PlaylistEntry extends DaoEntity<PlaylistEntry> {

    private String mediaUri;
    private String mediaTitle;
    private String mediaArtist;

    /**
     * Primitive, so a new entry starts at position 0 unless it is set.
     */
    private long position;

    private Long playlistId;

    private Long trackId;

    private Playlist playlist;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PlaylistEntryDao myDao;

    /**
     * playlistId value the cached playlist belongs to; null until the playlist is first resolved.
     */
    private transient Long playlist__resolvedKey;

    public PlaylistEntry() {
    }

    @Override
    protected void resolveRelations() {
        // no one to many
    }


    /**
     * attach to a specific greenDao session
     */
    public void attachSession(final DaoSession session) {
        this.daoSession = session;
        myDao = session != null ? session.getPlaylistEntryDao() : null;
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

    public String getMediaTitle() {
        return this.mediaTitle;
    }

    public Long getTrackId() {
        return this.trackId;
    }

    public String getMediaUri() {
        return this.mediaUri;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Playlist getPlaylist() {
        Long __key = this.playlistId;
        // Compares ids by value: an entry resolved for id 7 is not reloaded while playlistId is
        // still 7, but changing it to 8 loads again; a null playlistId stays unresolved, so each
        // call reloads.
        if (playlist__resolvedKey == null
                || !playlist__resolvedKey.equals(__key)) {
            if (myDao == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            // daoSession is checked only indirectly through myDao; both come from attachSession.
            PlaylistDao targetDao = daoSession.getPlaylistDao();
            Playlist playlistNew = targetDao.load(__key);
            synchronized (this) {
                playlist = playlistNew;
                playlist__resolvedKey = __key;
            }
        }
        return playlist;
    }

    public Long getPlaylistId() {
        return this.playlistId;
    }

    public String getMediaArtist() {
        return this.mediaArtist;
    }

    public long getPosition() {
        return this.position;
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

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    /**
     * To-one relationship setter; also updates the foreign key.
     * Use {@link #getPlaylist()} to resolve the target entity.
     */
    public void setPlaylist(Playlist playlist) {
        synchronized (this) {
            this.playlist = playlist;
            // A null playlist clears playlistId as well.
            playlistId = playlist == null ? null : playlist.getPlaylistId();
            // Marks the given playlist as resolved, so getPlaylist returns it without querying.
            playlist__resolvedKey = playlistId;
        }
    }

    public void setPlaylistId(Long playlistId) {
        // Leaves the cached playlist in place; getPlaylist reloads on its next call if the new id
        // differs.
        this.playlistId = playlistId;
    }

    public void setMediaArtist(String mediaArtist) {
        this.mediaArtist = mediaArtist;
    }

    public void setPosition(long position) {
        this.position = position;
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
        // resolveRelations does nothing here, so this is an insert followed by a change
        // notification, which is skipped if insert throws.
        resolveRelations();
        insert();
        notifyChanged();
    }

    /**
     * Only trackId is set; playlistId stays null and position stays 0.
     */
    public PlaylistEntry(Long trackId) {
        this.trackId = trackId;
    }

    public PlaylistEntry(Long playlistId, Long trackId, long position, String mediaUri, String mediaTitle, String mediaArtist) {
        this.playlistId = playlistId;
        this.trackId = trackId;
        this.position = position;
        this.mediaUri = mediaUri;
        this.mediaTitle = mediaTitle;
        this.mediaArtist = mediaArtist;
    }
}
