/*
 * Media entry of an account, stored through greenDAO, with lazy links to its Account, to a
 * MediaImageHash and to a list of MediaMetaData rows. attach supplies the session and MediaDao;
 * without it insert, update, delete and the three relation getters throw a DaoException. The
 * to-one getters cache the loaded object with the key it was loaded for and reload when that key
 * is null or not the same String object. The list is loaded once and kept until clearMediaImages.
 * saveWithRelations first writes the image list and any image hash through resolveRelations, then
 * inserts this row, then calls notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Media extends DaoEntity<Media> {
    private String mediaId;

    private String accountId;

    private String imageHashId;

    private String mimeType;

    private String url;

    private Long size;

    private String name;

    private String type;

    private String path;

    private Long timestamp;

    private String checksum;


    /**
     * Appends the account's OAuth key directly to the media id without a separator, so the key
     * depends on both the media and the account.
     */
    public static String buildKey(@NonNull String mediaId, @NonNull Account account){
        return mediaId+account.getOauthKey();
    }

    public Long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    private Account account;

    /**
     * Sets the id from the account and caches it, so getAccount returns this object without a
     * load; null clears the object, the id and the cache.
     */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            accountId = account == null ? null : account.getAccountId();
            accountCache = accountId;
        }
    }

    /**
     * Held in memory only; imageHashId is the stored link and imageHashCache records which key
     * this object belongs to.
     */
    private MediaImageHash imageHash;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Key the cached Account belongs to; null means nothing is cached.
     */
    private transient String accountCache;

    /**
     * Used for active entity operations.
     */
    private transient MediaDao mediaDao;

    public Media() {
    }

    public Media(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Argument order differs from field order: accountId and imageHashId come before mediaId.
     */
    public Media(String accountId, String imageHashId, String mediaId, String mimeType, String url, Long size, String name, String type, String path, Long timestamp, String checksum) {
        this.accountId = accountId;
        this.imageHashId = imageHashId;
        this.mediaId = mediaId;
        this.mimeType = mimeType;
        this.url = url;
        this.size = size;
        this.name = name;
        this.type = type;
        this.path = path;
        this.timestamp = timestamp;
        this.checksum = checksum;
    }

    /**
     * A null session clears both references.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        mediaDao = daoSession != null ? daoSession.getMediaDao() : null;
    }

    public void insert() {
        checkDaoAttached();
        mediaDao.insert(this);
    }

    public void update() {
        checkDaoAttached();
        mediaDao.update(this);
    }

    public void delete() {
        checkDaoAttached();
        mediaDao.delete(this);
    }

    /**
     * Key the cached MediaImageHash belongs to; null means nothing is cached.
     */
    private transient String imageHashCache;

    /**
     * Related rows are written before this row. resolveRelations loads the image list if it is not
     * cached yet, so the entity has to be attached; notifyChanged runs only if both steps return.
     */
    @Override
    public void saveWithRelations() {
        resolveRelations();
        insert();
        notifyChanged();
    }
    

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Does not clear mediaImages; a list already loaded for the old id stays until
     * clearMediaImages.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<MediaMetaData> getMediaImages() {
        // The query runs outside the lock; the second null check inside it keeps a list another
        // thread stored first, so later callers share that one instance.
        if (mediaImages == null) {
            checkDaoAttached();
            // Once a non-null list is stored, no further query runs until clearMediaImages.
            List<MediaMetaData> mediaImagesNew = daoSession.getMediaMetaDataDao()
                    .findByMediaPk(mediaId);
            synchronized (this) {
                if (mediaImages == null) {
                    mediaImages = mediaImagesNew;
                }
            }
        }
        return mediaImages;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void clearMediaImages() {
        mediaImages = null;
    }

    /**
     * null means not loaded yet; set by getMediaImages and reset by clearMediaImages.
     */
    private List<MediaMetaData> mediaImages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    protected void resolveRelations() {
        // getImageHash loads the hash row by imageHashId if it is not cached; storeSingle runs
        // only when a hash was found or set.
        storeAll(daoSession.getMediaMetaDataDao(), getMediaImages());
        MediaImageHash referencedImageHash = getImageHash();
        if (referencedImageHash != null) {
            storeSingle(daoSession.getMediaImageHashDao(), referencedImageHash);
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Account getAccount() {
        String __key = this.accountId;
        // Example: with "a1" already cached for accountId "a1" (same String), no query runs; after
        // setAccountId("a2") the next call loads Account "a2".
        if (accountCache == null || accountCache != __key) {
            checkDaoAttached();
            Account accountNew = daoSession.getAccountDao().load(__key);
            synchronized (this) {
                account = accountNew;
                accountCache = __key;
            }
        }
        return account;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }


    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MediaImageHash getImageHash() {
        String __key = this.imageHashId;
        if (imageHashCache == null || imageHashCache != __key) {
            checkDaoAttached();
            MediaImageHashDao targetDao = daoSession.getMediaImageHashDao();
            MediaImageHash imageHashNew = targetDao.load(__key);
            synchronized (this) {
                imageHash = imageHashNew;
                imageHashCache = __key;
            }
        }
        return imageHash;
    }

    public void setImageHash(MediaImageHash imageHash) {
        synchronized (this) {
            this.imageHash = imageHash;
            // The link uses the hash string as key, so imageHashId equals the hash's getHash
            // value.
            imageHashId = imageHash == null ? null : imageHash.getHash();
            imageHashCache = imageHashId;
        }
    }

    public String getImageHashId() {
        return this.imageHashId;
    }

    /**
     * Leaves the cached MediaImageHash; getImageHash reloads on its next call unless the same
     * String object is passed.
     */
    public void setImageHashId(String imageHashId) {
        this.imageHashId = imageHashId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getChecksum() {
        return this.checksum;
    }

    /**
     * Only the DAO reference is tested; attach sets it together with daoSession.
     */
    private void checkDaoAttached() {
        if (mediaDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
