/*
 * Persistable camera image record that holds its image fields plus two lazily resolved to-one
 * relations: a header keyed by headerId and object recognition data keyed by
 * objectRecognitionDataId. attachSession must run first, because it supplies the session that the
 * relation getters use and the dao that insert, update and delete use. Each of those calls throws
 * DaoException through checkAttached while the entity is detached. Relation setters store the
 * object and copy its key into both the key field and its cached copy, so the next getter returns
 * that object without a load. Observable getters turn the inherited change stream into
 * per-property value streams, seeded with the current entity.
 */
package com.telvivel.homeconnect.app.model.dao;

import com.telvivel.homeconnect.app.utils.ListUtils;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class CameraImage extends DaoEntity<CameraImage> {
    private String headerId;
    private String objectRecognitionDataId;
    private String imageName;
    private String imageUrl;
    private String thumbnailPath;
    private String imagePath;
    private Long timestamp;
    private String recognitionState;
    private String imageFormat;
    private Boolean recommendationsEnabled;
    private transient DaoSession session;
    private transient CameraImageDao dao;
    private CameraImageHeader cameraImageHeader;
    /**
     * Key reference that the held cameraImageHeader was resolved for. getCameraImageHeader reloads
     * whenever this is null or is not the same String instance as headerId.
     */
    private transient String cachedHeaderId;
    private ObjectRecognitionData objectRecognitionData;
    private transient String cachedObjectRecognitionDataId;

    public CameraImage() {
    }

    public CameraImage(String imageName) {
        super();
        this.imageName = imageName;
    }

    public CameraImage(String headerId, String objectRecognitionDataId, String imageName, String imageUrl, String thumbnailPath, String imagePath, Long timestamp, String recognitionState, String imageFormat, Boolean recommendationsEnabled) {
        super();
        this.headerId = headerId;
        this.objectRecognitionDataId = objectRecognitionDataId;
        this.imageName = imageName;
        this.imageUrl = imageUrl;
        this.thumbnailPath = thumbnailPath;
        this.imagePath = imagePath;
        this.timestamp = timestamp;
        this.recognitionState = recognitionState;
        this.imageFormat = imageFormat;
        this.recommendationsEnabled = recommendationsEnabled;
    }

    /**
     * startWith prepends one event built from this entity, so a subscriber receives a value at
     * once and then one value per event from changes. Each value comes from the relation getter,
     * which may query the database and needs an attached session.
     */
    private Observable loadObjectRecognitionData() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((CameraImage) event.getValue()).getObjectRecognitionData());
    }

    private Observable loadRecognitionState() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((CameraImage) event.getValue()).getImageFormat());
    }

    private Observable loadRecommendationsEnabled() {
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((CameraImage) event.getValue()).getRecommendationsEnabled());
    }

    /**
     * dao is non-null only after attachSession received a non-null session, and
     * attachSession(null) detaches the entity again.
     */
    private void checkAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * distinctUntilChanged drops any emission equal to the one before it, so change events
     * carrying true, true, false reach the subscriber as true, false.
     */
    public Observable<Boolean> getRecommendationsEnabledObservable() {
        return observableCache.getOrCreate("CameraImage.getRecommendationsEnabled", () -> loadRecommendationsEnabled()).distinctUntilChanged();
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void delete() {
        checkAttached();
        dao.delete(this);
    }

    /**
     * The key and the cached key are set together under the lock to the header's session id, so a
     * following getCameraImageHeader returns this object without loading. Passing null clears
     * both, and the next get then attempts a load, which throws DaoException if the entity is
     * detached.
     */
    public void setCameraImageHeader(CameraImageHeader cameraImageHeader2) {
        synchronized (this) {
            this.cameraImageHeader = cameraImageHeader2;
            String sessionId;
            if (cameraImageHeader2 == null) {
                sessionId = null;
            } else {
                sessionId = cameraImageHeader2.getSessionId();
            }
            this.headerId = sessionId;
            this.cachedHeaderId = sessionId;
        }
    }

    /**
     * Changes only the key. The held header is replaced on the next getCameraImageHeader once
     * headerId and cachedHeaderId are different String instances.
     */
    public void setHeaderId(String str) {
        headerId = str;
    }

    public void setImagePath(String str) {
        imagePath = str;
    }

    public void setImageUrl(String str) {
        imageUrl = str;
    }

    public void setObjectRecognitionData(ObjectRecognitionData objectRecognitionData2) {
        synchronized (this) {
            this.objectRecognitionData = objectRecognitionData2;
            String dataId;
            if (objectRecognitionData2 == null) {
                dataId = null;
            } else {
                dataId = objectRecognitionData2.getDataId();
            }
            this.objectRecognitionDataId = dataId;
            this.cachedObjectRecognitionDataId = dataId;
        }
    }

    public void setObjectRecognitionDataId(String str) {
        objectRecognitionDataId = str;
    }

    public void setThumbnailPath(String str) {
        thumbnailPath = str;
    }

    public void setImageName(String str) {
        imageName = str;
    }

    public void setRecognitionState(String str) {
        recognitionState = str;
    }

    public void setImageFormat(String str) {
        imageFormat = str;
    }

    public void setRecommendationsEnabled(Boolean bool) {
        recommendationsEnabled = bool;
    }

    public void setTimestamp(Long l) {
        timestamp = l;
    }

    public void update() {
        checkAttached();
        dao.update(this);
    }

    /**
     * Calls insert and then notifyChanged; resolveRelations is not invoked here.
     */
    @Override
    public void saveWithRelations() {
        insert();
        notifyChanged();
    }

    /**
     * Resolves the recognition data through its getter, which needs an attached session. A
     * one-element list goes to storeAll only when the getter returns an object.
     */
    @Override
    protected void resolveRelations() {
        ObjectRecognitionData objectRecognitionData2 = getObjectRecognitionData();
        if (objectRecognitionData2 != null) {
            storeAll(session.getObjectRecognitionDataDao(), ListUtils.listOf(new ObjectRecognitionData[]{objectRecognitionData2}));
        }
    }

    /**
     * Both fields follow the argument, so a null session also clears dao.
     */
    public void attachSession(DaoSession daoSession) {
        session = daoSession;
        dao = daoSession != null ? daoSession.getCameraImageDao() : null;
    }

    public void insert() {
        checkAttached();
        dao.insert(this);
    }

    /**
     * The key and the cached key are read without the lock and compared by reference, not equals,
     * so an equal but distinct String still triggers a reload. The load runs outside the lock, so
     * concurrent callers may each load, and the last assignment wins.
     */
    public CameraImageHeader getCameraImageHeader() {
        String str = headerId;
        String str2 = cachedHeaderId;
        if (str2 == null || str2 != str) {
            checkAttached();
            CameraImageHeader loaded = session.getCameraImageHeaderDao().load(str);
            synchronized (this) {
                cameraImageHeader = loaded;
                cachedHeaderId = str;
            }
        }
        return cameraImageHeader;
    }

    public String getHeaderId() {
        return headerId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Same lazy scheme as getCameraImageHeader, keyed by objectRecognitionDataId and loaded
     * through the object recognition data DAO.
     */
    public ObjectRecognitionData getObjectRecognitionData() {
        String str = objectRecognitionDataId;
        String str2 = cachedObjectRecognitionDataId;
        if (str2 == null || str2 != str) {
            checkAttached();
            ObjectRecognitionData loaded = session.getObjectRecognitionDataDao().load(str);
            synchronized (this) {
                objectRecognitionData = loaded;
                cachedObjectRecognitionDataId = str;
            }
        }
        return objectRecognitionData;
    }

    public Observable<ObjectRecognitionData> getObjectRecognitionDataObservable() {
        // This returns the cached stream without applying distinctUntilChanged, unlike the other observable getters
        // in this class.
        return observableCache.getOrCreate("CameraImage.getObjectRecognitionDataObservable", () -> loadObjectRecognitionData());
    }

    public String getObjectRecognitionDataId() {
        return objectRecognitionDataId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImageName() {
        return imageName;
    }

    public String getRecognitionState() {
        return recognitionState;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public Observable<String> getRecognitionStateObservable() {
        return observableCache.getOrCreate("CameraImage.getRecognitionState", () -> loadRecognitionState()).distinctUntilChanged();
    }

    public Boolean getRecommendationsEnabled() {
        return recommendationsEnabled;
    }
}
