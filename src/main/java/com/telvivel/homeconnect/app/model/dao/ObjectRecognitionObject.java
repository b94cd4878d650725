/*
 * Models one recognized object that links a type record, a boundary record and a list of info
 * rows, all loaded lazily through the attached DaoSession. The type and boundary are single
 * references cached against their id fields; the info list is fetched by infoListId and kept until
 * clearInfoList. Two observables built from the inherited changes stream re-read the boundary or
 * the info list on each change event and are shared per key through observableCache.
 * saveWithRelations first stores the info list, then inserts this row, then signals the change, so
 * attachDaoSession must come before it.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ObjectRecognitionObject extends DaoEntity<ObjectRecognitionObject>
{
    public static String buildKey(final String typeId, final String boundaryId)
    {
        // Joins both ids with a dash.
        return typeId + "-" + boundaryId;
    }

    private String infoListId;
    private String typeId;
    private ObjectRecognitionData objectType;
    private String boundaryId;
    private String title;
    private ObjectRecognitionObjectBoundary boundary;
    private List<ObjectRecognitionObjectInfo> infoList;

    public ObjectRecognitionObject(String typeId, String boundaryId, String infoListId, String title)
    {
        this.typeId = typeId;
        this.boundaryId = boundaryId;
        this.infoListId = infoListId;
        this.title = title;
    }

    public ObjectRecognitionObject(String infoListId)
    {
        this.infoListId = infoListId;
    }

    public ObjectRecognitionObject()
    {
    }

    public void setObjectType(final ObjectRecognitionData objectType)
    {
        synchronized (this)
        {
            this.objectType = objectType;
            // typeId comes from the data record's getDataId, and cachedTypeId is synced so
            // getObjectType skips the query until typeId changes.
            typeId = objectType == null ? null : objectType.getDataId();
            cachedTypeId = typeId;
        }
    }

    private transient String cachedTypeId;

    public ObjectRecognitionData getObjectType()
    {
        final String id = typeId;
        // Compares String identity: a new instance set through setTypeId, even with equal text,
        // triggers a fresh load.
        if (cachedTypeId == null || cachedTypeId != id)
        {
            assertAttached();
            final ObjectRecognitionData value = daoSession.getObjectRecognitionDataDao().load(id);
            synchronized (this)
            {
                objectType = value;
                cachedTypeId = id;
            }
        }
        return objectType;
    }

    public String getTypeId()
    {
        return typeId;
    }

    public void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setBoundary(final ObjectRecognitionObjectBoundary boundary)
    {
        synchronized (this)
        {
            this.boundary = boundary;
            // The boundary's type string serves as boundaryId, matching
            // ObjectRecognitionObjectBoundary.toKey, which returns the type unchanged.
            boundaryId = boundary == null ? null : boundary.getType();
            cachedBoundaryId = boundaryId;
        }
    }

    private transient String cachedBoundaryId;

    public ObjectRecognitionObjectBoundary getBoundary()
    {
        final String id = boundaryId;
        if (cachedBoundaryId == null || cachedBoundaryId != id)
        {
            assertAttached();
            final ObjectRecognitionObjectBoundary value = daoSession.getObjectRecognitionObjectBoundaryDao().load(id);
            synchronized (this)
            {
                boundary = value;
                cachedBoundaryId = id;
            }
        }
        return boundary;
    }

    public Observable<ObjectRecognitionObjectBoundary> getBoundaryObservable()
    {
        // Created once per key through observableCache.getOrCreate, with boundaryObservable
        // supplying it when none exists yet.
        return observableCache.getOrCreate("ObjectRecognitionObject.getObjectRecognitionObjectBoundaryObservable", this::boundaryObservable);
    }

    private Observable boundaryObservable()
    {
        // startWith seeds an event carrying this object, so a subscriber receives the current
        // boundary at once and again on each change event; getBoundary may query the database
        // inside map.
        return changes.asObservable().startWith(Event2.of(this, this))
            .map(event -> ((ObjectRecognitionObject) event.getValue()).getBoundary());
    }

    public String getBoundaryId()
    {
        return boundaryId;
    }

    public void setBoundaryId(String boundaryId)
    {
        this.boundaryId = boundaryId;
    }

    public List<ObjectRecognitionObjectInfo> getInfoList()
    {
        if (infoList == null)
        {
            assertAttached();
            // Queried outside the lock; the recheck keeps whichever list was stored first if two
            // threads race.
            List<ObjectRecognitionObjectInfo> newEntity = daoSession.getObjectRecognitionObjectInfoDao().queryByValue(infoListId);
            synchronized (this)
            {
                if (infoList == null)
                {
                    infoList = newEntity;
                }
            }
        }
        return infoList;
    }

    /**
     * The next getInfoList call, or the next info-list observable emission, queries again by
     * infoListId.
     */
    public synchronized void clearInfoList()
    {
        infoList = null;
    }

    public Observable<List<ObjectRecognitionObjectInfo>> getInfoListObservable()
    {
        return observableCache.getOrCreate("ObjectRecognitionObject.getObjectRecognitionObjectInfoListObservable", this::infoListObservable);
    }

    private Observable infoListObservable()
    {
        return changes.asObservable().startWith(Event2.of(this, this))
            .map(event -> ((ObjectRecognitionObject) event.getValue()).getInfoList());
    }

    public String getInfoListId()
    {
        return infoListId;
    }

    public void setInfoListId(String infoListId)
    {
        this.infoListId = infoListId;
    }

    private void assertAttached()
    {
        if (dao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations()
    {
        resolveRelations();
        insert();
        notifyChanged();
    }

    @Override
    protected void resolveRelations()
    {
        // getInfoList loads the list if needed, so this also throws DaoException when detached;
        // the whole list is handed to storeAll on the info DAO before the object row itself is
        // inserted.
        storeAll(daoSession.getObjectRecognitionObjectInfoDao(), getInfoList());
    }

    public void insert()
    {
        assertAttached();
        dao.insert(this);
    }

    public void update()
    {
        assertAttached();
        dao.update(this);
    }

    public void delete()
    {
        assertAttached();
        dao.delete(this);
    }

    /*
     * Internal fields and methods for keeping DAO and session reference.
     */

    private transient DaoSession daoSession;

    private transient ObjectRecognitionObjectDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getObjectRecognitionObjectDao() : null;
    }
}
