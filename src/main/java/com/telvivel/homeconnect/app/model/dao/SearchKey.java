/*
 * Persisted search keyword with a category, linked to a Content row through targetId. The link is
 * cached with its key and reloaded when targetId changes; there are no child lists, so
 * saveWithRelations only inserts and fires relatedChanges. attach must precede every DAO-backed
 * call, which otherwise throws DaoException.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Search keyword pointing to a Content target by targetId.
 */
public class SearchKey extends DaoEntity<SearchKey> {

    private String targetId;
    private String keyword;
    private String category;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient SearchKeyDao dao;

    private Content target;
    private transient String targetCacheKey;

    public SearchKey() {
    }

    public SearchKey(String keyword) {
        // The one-argument constructor sets the keyword, leaving targetId null.
        this.keyword = keyword;
    }

    public SearchKey(String targetId, String keyword, String category) {
        this.targetId = targetId;
        this.keyword = keyword;
        this.category = category;
    }


    public void setTarget(Content target) {
        synchronized (this) {
            this.target = target;
            // The id is taken from getContentId, and a null target clears both id and cache key.
            this.targetId = target == null ? null : target.getContentId();
            this.targetCacheKey = this.targetId;
        }
    }

    public void setTargetId(String targetId) {
        // The cached target stays until getTarget sees the key differ.
        this.targetId = targetId;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        // Only this row is inserted; the target content is not stored.
        this.insert();

        relatedChanges.fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // No to-many relations to store.
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getSearchKeyDao() : null;
    }

    private void __throwIfDetached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void insert() {
        __throwIfDetached();
        dao.insert(this);
    }

    /** To-one relationship, resolved on first access. */
    public Content getTarget() {
        String __key = this.targetId;
        // Reference comparison: an equal but distinct targetId String still loads from the Content
        // DAO.
        if (targetCacheKey == null || targetCacheKey != __key) {
            __throwIfDetached();
            Content targetNew = session.getContentDao().load(__key);
            synchronized (this) {
                target = targetNew;
            	targetCacheKey = __key;
            }
        }
        return target;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCategory() {
        return category;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

}
