/*
 * Row linking one content id to one keyword id, with greenDAO active-entity operations and lazy
 * lookup of both ends. attach supplies the session and this table's DAO; insert, update, delete
 * and both relation getters throw a DaoException until it has been called with a non-null session.
 * Each getter keeps the loaded object together with the key it was loaded for, and reloads only
 * when that remembered key is null or is not the same String object as the current id. The setters
 * store an object and its id together, so no load is needed afterwards.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Many-to-many between contents & keywords
 */
public class ContentKeyword extends DaoEntity<ContentKeyword> {
    private Long rowId;

    private String contentId;

    private String keywordId;

    private Content content;

    private KeywordEntity keyword;

    private transient DaoSession daoSession;


    public ContentKeyword() {
    }

    public ContentKeyword(Long rowId) {
        this.rowId = rowId;
    }

    public ContentKeyword(String contentId, String keywordId, Long rowId) {
        this.contentId = contentId;
        this.keywordId = keywordId;
        this.rowId = rowId;
    }

    /**
     * Passing null detaches the row: both references become null and later DAO calls fail in
     * checkDaoAttached.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        contentKeywordDao = daoSession != null ? daoSession.getContentKeywordDao() : null;
    }

    public void insert() {
        checkDaoAttached();
        contentKeywordDao.insert(this);
    }

    public void update() {
        checkDaoAttached();
        contentKeywordDao.update(this);
    }

    public void delete() {
        checkDaoAttached();
        contentKeywordDao.delete(this);
    }

    /**
     * Set only by attach; being transient, it is null after Java deserialization until attach runs
     * again.
     */
    private transient ContentKeywordDao contentKeywordDao;

    /**
     * Always inserts and never updates; notifyChanged from DaoEntity runs only if the insert
     * returns without throwing.
     */
    @Override
    public void saveWithRelations() {
        insert();
        notifyChanged();
    }

    /**
     * No related rows are written by this entity, so saveWithRelations has nothing to cascade.
     */
    @Override
    protected void resolveRelations() {
    }


    public String getContentId() {
        return this.contentId;
    }

    /**
     * Leaves the loaded Content in place; getContent sees a key that is not the cached String
     * object and loads again.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Long getRowId() {
        return this.rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getKeywordId() {
        return this.keywordId;
    }

    public void setKeywordId(String keywordId) {
        this.keywordId = keywordId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Content getContent() {
        // Example: after setContentId("c2") with contentCache still "c1", the check fails and
        // Content "c2" is loaded; with a null id the cache stays null, so every call queries
        // again.
        String __key = this.contentId;
        if (contentCache == null || contentCache != __key) {
            checkDaoAttached();
            ContentDao targetDao = daoSession.getContentDao();
            Content contentNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are written under it,
            // the same lock the setter uses.
            synchronized (this) {
                content = contentNew;
                contentCache = __key;
            }
        }
        return content;
    }

    public void setContent(Content content) {
        synchronized (this) {
            this.content = content;
            // The key is taken from the object so content and contentId stay consistent, and
            // caching it lets the next getContent return this object without a load.
            contentId = content == null ? null : content.getContentId();
            contentCache = contentId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public KeywordEntity getKeyword() {
        String __key = this.keywordId;
        if (keywordCache == null || keywordCache != __key) {
            checkDaoAttached();
            KeywordEntity keywordNew = daoSession.getKeywordDao().load(__key);
            synchronized (this) {
                keyword = keywordNew;
                keywordCache = __key;
            }
        }
        return keyword;
    }

    public void setKeyword(KeywordEntity keyword) {
        synchronized (this) {
            this.keyword = keyword;
            // keywordId comes from the keyword entity's getKeyword value.
            keywordId = keyword == null ? null : keyword.getKeyword();
            keywordCache = keywordId;
        }
    }

    /**
     * Only the DAO reference is tested; attach sets it together with daoSession.
     */
    private void checkDaoAttached() {
        if (contentKeywordDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Key each cached relation object was loaded or set for; null means nothing is cached.
     */
    private transient String contentCache;
    private transient String keywordCache;
}
