/*
 * Stores one metadata entry of a media item as key, value and type strings, and links it back to
 * its Media through mediaId, which is loaded lazily through the attached session. The DAO
 * operations, and a getMedia call that must load, need attachSession first; otherwise
 * checkAttached throws DaoException. setMedia fills object, id and cache together so no load
 * follows, while setMediaId changes only the id.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

public class MediaMetaData extends DaoEntity<MediaMetaData> {

    private String mediaId;
    private String metaKey;
    private String metaValue;
    private String metaType;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient MediaMetaDataDao mediaMetaDataDao;

    private transient String mediaCache;

    private Media media;

    /**
     * Only metaKey is set; the other fields stay null until set, and no DAO call works before
     * attachSession.
     */
    public MediaMetaData(String metaKey) {
        this.metaKey = metaKey;
    }

    public MediaMetaData(String mediaId, String metaKey, String metaValue, String metaType) {
        this.mediaId = mediaId;
        this.metaKey = metaKey;
        this.metaValue = metaValue;
        this.metaType = metaType;
    }

    public static String combineKeys(@NonNull String key, @NonNull String metaKey) {
        return key + metaKey;
    }

    private void checkAttached() {
        if (mediaMetaDataDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        // resolveRelations is empty here, so only the insert-or-replace and then the notification
        // take effect, in that order.
        resolveRelations();
        checkAttached();
        mediaMetaDataDao.insertOrReplace(this);
        notifyChanged();

    }

    public void insert() {
        checkAttached();
        mediaMetaDataDao.insert(this);
    }

    public void delete() {
        checkAttached();
        mediaMetaDataDao.delete(this);
    }

    public void update() {
        checkAttached();
        mediaMetaDataDao.update(this);
    }

    public String getMetaValue() {
        return metaValue;
    }

    public void setMetaValue(String metaValue) {
        this.metaValue = metaValue;
    }

    @Override
    protected void resolveRelations() {
    }


    /**
     * Attaches this entity to a session and its DAO.
     */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. Only this method assigns daoSession and the DAO,
        // always as a pair, so a non-null DAO means getMedia has a session to load from.
        mediaMetaDataDao = daoSession != null ? daoSession.getMediaMetaDataDao() : null;
    }

    public MediaMetaData() {
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Media getMedia() {
        String __key = this.mediaId;
        // A reload happens when no key is cached or the cached key is a different String instance
        // from mediaId. A null mediaId sets the cache back to null, so each call queries again.
        if (mediaCache == null || mediaCache != __key) {
            checkAttached();
            DaoSession daoSession = this.daoSession;
            MediaDao targetDao = daoSession.getMediaDao();
            Media mediaNew = targetDao.load(__key);
            synchronized (this) {
                media = mediaNew;
                mediaCache = __key;
            }
        }
        return media;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMetaKey() {
        return metaKey;
    }

    public void setMetaKey(String metaKey) {
        this.metaKey = metaKey;
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public void setMedia(Media media) {
        synchronized (this) {
            this.media = media;
            mediaId = media == null ? null : media.getMediaId();
            mediaCache = mediaId;
        }
    }

}
