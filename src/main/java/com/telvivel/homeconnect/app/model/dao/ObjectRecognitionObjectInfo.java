/*
 * Records one scored, optionally visible piece of text about a recognized object, identified by
 * recordId and linked to three other rows: a Content asset, the owning ObjectRecognitionObject and
 * an ObjectRecognitionAdvice info type. Each link is resolved on first access through the attached
 * DaoSession and cached against its id. Each setter that takes a linked object rewrites the
 * matching id and cache together under the object's lock. Any lookup, insert, update or delete
 * before attachDaoSession throws DaoException.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class ObjectRecognitionObjectInfo extends DaoEntity<ObjectRecognitionObjectInfo>
{
    private String assetId;
    private Content asset;
    private String objectId;
    private ObjectRecognitionObject object;
    private Long infoTypeId;
    private ObjectRecognitionAdvice infoType;
    private Long recordId;
    private Float score;
    private String text;
    private Boolean visible;

    public ObjectRecognitionObjectInfo(String assetId, String objectId, Long infoTypeId, Long recordId, Float score, String text, Boolean visible)
    {
        this.assetId = assetId;
        this.objectId = objectId;
        this.infoTypeId = infoTypeId;
        this.recordId = recordId;
        this.score = score;
        this.text = text;
        this.visible = visible;
    }

    public ObjectRecognitionObjectInfo(Long recordId)
    {
        this.recordId = recordId;
    }

    public ObjectRecognitionObjectInfo()
    {
    }

    public Long getRecordId()
    {
        return recordId;
    }

    public void setRecordId(final Long recordId)
    {
        this.recordId = recordId;
    }

    public Float getScore()
    {
        return score;
    }

    public void setScore(final Float score)
    {
        this.score = score;
    }

    public String getText()
    {
        return text;
    }

    public void setText(final String text)
    {
        this.text = text;
    }

    public Boolean getVisible()
    {
        return visible;
    }

    public void setVisible(final Boolean visible)
    {
        this.visible = visible;
    }

    public void setInfoType(final ObjectRecognitionAdvice infoType)
    {
        synchronized (this)
        {
            this.infoType = infoType;
            // infoTypeId is the advice number; storing it as the cache too lets getInfoType return
            // this object directly.
            infoTypeId = infoType == null ? null : infoType.getAdviceNumber();
            cachedInfoTypeId = infoTypeId;
        }
    }

    private transient Long cachedInfoTypeId;

    public ObjectRecognitionAdvice getInfoType()
    {
        final Long id = infoTypeId;
        // Unlike the String-keyed links, the Long id is compared with equals, so a new Long of the
        // same value, e.g. 5L passed to setInfoTypeId, still reuses the cached advice.
        if (cachedInfoTypeId == null || !cachedInfoTypeId.equals(id))
        {
            assertAttached();
            // With a null infoTypeId the cache stays null after this, so every call repeats the
            // load.
            final ObjectRecognitionAdvice value = daoSession.getObjectRecognitionAdviceDao().load(id);
            synchronized (this)
            {
                infoType = value;
                cachedInfoTypeId = id;
            }
        }
        return infoType;
    }

    public Long getInfoTypeId()
    {
        return infoTypeId;
    }

    public void setInfoTypeId(final Long infoTypeId)
    {
        this.infoTypeId = infoTypeId;
    }

    public void setObject(final ObjectRecognitionObject object)
    {
        synchronized (this)
        {
            this.object = object;
            // Links by the owner's infoListId, the same field ObjectRecognitionObject passes when
            // querying its info list.
            objectId = object == null ? null : object.getInfoListId();
            cachedObjectId = objectId;
        }
    }

    private transient String cachedObjectId;

    public ObjectRecognitionObject getObject()
    {
        final String id = objectId;
        // Reloads on a null cache, or when objectId is a different String instance from the cached
        // one.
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

    public void setAsset(final Content asset)
    {
        synchronized (this)
        {
            this.asset = asset;
            // assetId comes from the content's getContentId; getAsset reloads by that id once the
            // cache no longer holds the same instance.
            assetId = asset == null ? null : asset.getContentId();
            cachedAssetId = assetId;
        }
    }

    private transient String cachedAssetId;

    public Content getAsset()
    {
        final String id = assetId;
        if (cachedAssetId == null || cachedAssetId != id)
        {
            assertAttached();
            final Content value = daoSession.getContentDao().load(id);
            synchronized (this)
            {
                asset = value;
                cachedAssetId = id;
            }
        }
        return asset;
    }

    public String getAssetId()
    {
        return assetId;
    }

    public void setAssetId(final String assetId)
    {
        this.assetId = assetId;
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
        // No related rows are stored first; the row is inserted and then the change is signalled.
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

    private transient ObjectRecognitionObjectInfoDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getObjectRecognitionObjectInfoDao() : null;
    }
}
