/*
 * Stores the boundary values right, left and top for a recognized object, keyed by its type
 * string, with a lazy link back to the owning ObjectRecognitionObject. The back link is loaded by
 * objectId through the attached session and held until objectId refers to a different String
 * instance. insert, update, delete and getObject all require attachDaoSession to have supplied a
 * session; otherwise they throw DaoException.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class ObjectRecognitionObjectBoundary extends DaoEntity<ObjectRecognitionObjectBoundary>
{
    /**
     * Identity mapping: the key is the type string unchanged, which is also what
     * ObjectRecognitionObject.setBoundary writes into its boundaryId.
     */
    public static String toKey(final String objectType)
    {
        return objectType;
    }

    private String objectId;
    private ObjectRecognitionObject object;
    private String type;
    private Integer right;
    private Integer left;
    private Integer top;

    public ObjectRecognitionObjectBoundary(String objectId, String type, Integer right, Integer left, Integer top)
    {
        this.objectId = objectId;
        this.type = type;
        this.right = right;
        this.left = left;
        this.top = top;
    }

    public ObjectRecognitionObjectBoundary(String type)
    {
        this.type = type;
    }

    public ObjectRecognitionObjectBoundary()
    {
    }

    public String getType()
    {
        return type;
    }

    public void setType(final String type)
    {
        this.type = type;
    }

    public Integer getRight()
    {
        return right;
    }

    public void setRight(final Integer right)
    {
        this.right = right;
    }

    public Integer getLeft()
    {
        return left;
    }

    public void setLeft(final Integer left)
    {
        this.left = left;
    }

    public Integer getTop()
    {
        return top;
    }

    public void setTop(final Integer top)
    {
        this.top = top;
    }

    public void setObject(final ObjectRecognitionObject object)
    {
        synchronized (this)
        {
            this.object = object;
            // The owner's infoListId is used as objectId, so getObject later loads the owner by
            // that value.
            objectId = object == null ? null : object.getInfoListId();
            cachedObjectId = objectId;
        }
    }

    private transient String cachedObjectId;

    public ObjectRecognitionObject getObject()
    {
        final String id = objectId;
        // A null cachedObjectId means nothing is loaded yet; an objectId that is a different
        // String instance also forces a fresh load.
        if (cachedObjectId == null || cachedObjectId != id)
        {
            assertAttached();
            final ObjectRecognitionObject value = daoSession.getObjectRecognitionObjectDao().load(id);
            synchronized (this)
            {
                object = value;
                cachedObjectId = id;
            }
        }
        return object;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(final String objectId)
    {
        this.objectId = objectId;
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
        // resolveRelations is empty, so the save inserts only this row and then fires the
        // inherited notifyChanged.
        resolveRelations();
        insert();
        notifyChanged();
    }

    @Override
    protected void resolveRelations()
    {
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

    private transient ObjectRecognitionObjectBoundaryDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getObjectRecognitionObjectBoundaryDao() : null;
    }
}
