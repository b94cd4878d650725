/*
 * One image hash record for a media item, keyed by its hash and carrying a variant and a
 * dimension, with greenDAO active-entity operations and a lazily loaded Media. attach must be
 * called with a session before insert, update, delete or getMedia; otherwise they throw a
 * DaoException. getMedia caches the loaded Media with the mediaId it was loaded for and reloads
 * when that id is null or not the same String object. setMedia stores object and id together.
 * saveWithRelations inserts only this row.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

public class MediaImageHash extends DaoEntity<MediaImageHash> {
    private String hash;

    private String variant;

    private String dimension;

    /**
     * Plain concatenation with no separators: ("m1", "ab", "640x480") gives "m1ab640x480".
     */
    public static String buildKey(@NonNull String mediaId, @NonNull String hash, @NonNull String dimension) {
        return mediaId + hash + dimension;
    }

    private Media media;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient MediaImageHashDao mediaImageHashDao;

    public MediaImageHash() {
    }

    public MediaImageHash(String hash) {
        this.hash = hash;
    }

    /**
     * Argument order differs from field order: dimension comes before variant.
     */
    public MediaImageHash(String mediaId, String hash, String dimension, String variant) {
        this.mediaId = mediaId;
        this.hash = hash;
        this.dimension = dimension;
        this.variant = variant;
    }

    /**
     * A null session clears both references and detaches the entity.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        mediaImageHashDao = daoSession != null ? daoSession.getMediaImageHashDao() : null;
    }

    public void insert() {
        checkDaoAttached();
        mediaImageHashDao.insert(this);
    }

    public void update() {
        checkDaoAttached();
        mediaImageHashDao.update(this);
    }

    public void delete() {
        checkDaoAttached();
        mediaImageHashDao.delete(this);
    }

    @Override
    protected void resolveRelations() {
    }

    private void checkDaoAttached() {
        if (mediaImageHashDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    private String mediaId;

    /**
     * Always inserts, then calls notifyChanged; nothing related is cascaded.
     */
    @Override
    public void saveWithRelations() {
        insert();
        notifyChanged();
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getVariant() {
        return this.variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getDimension() {
        return this.dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Media getMedia() {
        // Example: after setMediaId("m2") with mediaCache still "m1", Media "m2" is loaded; a null
        // mediaId keeps the cache null, so each call queries again.
        String __key = this.mediaId;
        if (mediaCache == null || mediaCache != __key) {
            checkDaoAttached();
            MediaDao targetDao = daoSession.getMediaDao();
            Media mediaNew = targetDao.load(__key);
            synchronized (this) {
                media = mediaNew;
                mediaCache = __key;
            }
        }
        return media;
    }

    public void setMedia(Media media) {
        synchronized (this) {
            this.media = media;
            // The id is taken from the Media so both stay consistent; caching it spares the next
            // getMedia a load.
            mediaId = media == null ? null : media.getMediaId();
            mediaCache = mediaId;
        }
    }

    /**
     * Key the cached Media belongs to; transient, so it is null again after Java deserialization.
     */
    private transient String mediaCache;
}
