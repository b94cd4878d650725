package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Product type entity whose content relation is keyed by productTypeKey.
 */
public class ProductType extends DaoEntity<ProductType> {

    private String productTypeKey;
    private String productTypeId;
    private String productTypeName;
    private Content content;
    /**
     * Used to resolve relations
     */
    private transient DaoSession dao;
    /**
     * Caches the key content was last resolved for; it is not the persisted key.
     */
    private transient String contentKey;
    /**
     * Used for active entity operations.
     */
    private transient ProductTypeDao productTypeDao;

    public ProductType() {
    }

    public ProductType(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public ProductType(String productTypeKey, String productTypeId, String productTypeName) {
        this.productTypeKey = productTypeKey;
        this.productTypeId = productTypeId;
        this.productTypeName = productTypeName;
    }

    private void checkAttached() {
        if (productTypeDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        // Updates the entity and notifies listeners; there are no relations to store first.
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {

    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.dao = daoSession;
        productTypeDao = daoSession != null ? daoSession.getProductTypeDao() : null;
    }

    /**
     * Deletes this entity; it must be attached to a DAO session.
     */
    public void deleteEntity() {
        checkAttached();
        productTypeDao.delete(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Content getContent() {
        String contentKey = this.productTypeKey;
        // Compared by identity, so an equal but separately created key string triggers a reload.
        if (this.contentKey == null || this.contentKey != contentKey) {
            checkAttached();
            ContentDao targetDao = dao.getContentDao();
            Content contentNew = targetDao.load(contentKey);
            synchronized (this) {
                content = contentNew;
                this.contentKey = contentKey;
            }
        }
        return content;
    }

    public String getProductTypeKey() {
        return productTypeKey;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    /**
     * Refreshes this entity from the database; it must be attached to a DAO session.
     */
    public void refreshEntity() {
        checkAttached();
        productTypeDao.refresh(this);
    }

    public void setContent(Content content) {
        synchronized (this) {
            this.content = content;
            // Setting content overwrites productTypeKey with the content id, so the product type
            // key changes with it.
            productTypeKey = content == null ? null : content.getContentId();
            contentKey = productTypeKey;
        }
    }

    public void setProductTypeKey(String productTypeKey) {
        this.productTypeKey = productTypeKey;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    /**
     * Updates this entity; it must be attached to a DAO session.
     */
    public void update() {
        checkAttached();
        productTypeDao.update(this);
    }
}
