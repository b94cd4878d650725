/*
 * Holds one numbered advice (title and text) tied by the Long relatedObjectId to an
 * ObjectRecognitionObjectInfo row, as a greenDAO-backed entity. getRelatedObject loads that row
 * lazily through the attached DaoSession and keeps it while relatedObjectKey equals
 * relatedObjectId. setRelatedObject sets object, id and key in one locked step. saveWithRelations
 * calls the empty resolveRelations, then update and notifyChanged. update, refresh and delete
 * throw DaoException until attachDaoSession has supplied a DAO.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class ObjectRecognitionAdvice extends DaoEntity<ObjectRecognitionAdvice> {

    private transient DaoSession daoSession;
    private transient ObjectRecognitionAdviceDao dao;

    private Long relatedObjectId;

    private Long adviceNumber;

    private String title;

    private String text;

    /**
     * Long id the cached relatedObject was loaded or set for.
     */
    private transient Long relatedObjectKey;

    private ObjectRecognitionObjectInfo relatedObject;

    public ObjectRecognitionAdvice() {
    }


    public ObjectRecognitionAdvice(Long adviceNumber) {
        this.adviceNumber = adviceNumber;
    }

    public ObjectRecognitionAdvice(Long relatedObjectId, Long adviceNumber, String title, String text) {
        this.relatedObjectId = relatedObjectId;
        this.adviceNumber = adviceNumber;
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Long getAdviceNumber() {
        return adviceNumber;
    }

    public ObjectRecognitionObjectInfo getRelatedObject() {
        final Long relatedObjectId = this.relatedObjectId;

        // reload the related object only when the foreign key changed since the last lookup
        Long identityKey = this.relatedObjectKey;
        // This check uses equals, unlike the reference test in the String-keyed getters. Two
        // distinct Long objects with the same value, for example 42L, count as a match, so no
        // reload happens.
        if ((identityKey == null) || !((Long) identityKey).equals(relatedObjectId)) {
            assertAttached();
            // The result is stored even when the lookup finds nothing. The key is then updated, so
            // the same id is not queried again.
            ObjectRecognitionObjectInfo newidentity = daoSession.getObjectRecognitionObjectInfoDao().load(relatedObjectId);
            synchronized (this) {
                relatedObject = newidentity;
                relatedObjectKey = relatedObjectId;
            }
        }

        return relatedObject;
    }

    public Long getRelatedObjectId() {
        return relatedObjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setAdviceNumber(Long adviceNumber) {
        this.adviceNumber = adviceNumber;
    }
    public void setRelatedObject(ObjectRecognitionObjectInfo relatedObject) {
        synchronized (this) {
            this.relatedObject = relatedObject;
            // The id comes from getRecordId() of the related object. Passing null clears id and
            // key, so the next getter loads again.
            this.relatedObjectId = relatedObject == null ? null : relatedObject.getRecordId();
            this.relatedObjectKey = this.relatedObjectId;
        }
    }
    /**
     * relatedObjectKey stays as it is. A different value makes the next getRelatedObject reload;
     * an equal value does not.
     */
    public void setRelatedObjectId(Long relatedObjectId) {
        this.relatedObjectId = relatedObjectId;
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        resolveRelations();
        // resolveRelations does nothing here, so the call order only matters if that method gains
        // work; update needs an attached DAO.
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {}

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getObjectRecognitionAdviceDao() : null;
    }
    public void update() {
        assertAttached();
        dao.update(this);
    }
    public void refresh() {
        assertAttached();
        dao.refresh(this);
    }
    public void delete() {
        assertAttached();
        dao.delete(this);
    }
}
