/*
 * Maps one keyword in one language to a content row by contentId and loads that Content lazily
 * through the attached session. DAO operations, and getContent when it has to load, require
 * attachSession first or throw DaoException. setContent fills object, id and cache together, while
 * setContentId changes only the id and leaves the next getContent to query.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Join entity for mapping of keywords to contents.
 */
public class RelatedKeyword extends DaoEntity<RelatedKeyword> {

    private String contentId;
    private String keyword;

    private String language;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RelatedKeywordDao relatedKeywordDao;

    private transient String contentCache;

    private Content content;

    private void checkAttached() {
        if (relatedKeywordDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        // Listeners are notified only after the row is saved. A detached entity throws
        // DaoException before that.
        checkAttached();
        relatedKeywordDao.insertOrReplace(this);
        notifyChanged();

    }

    public void insert() {
        checkAttached();
        relatedKeywordDao.insert(this);
    }

    public void setContent(Content content) {
        synchronized (this) {
            this.content = content;
            contentId = content == null ? null : content.getContentId();
            contentCache = contentId;
        }
    }

    /**
     * Leaves content and contentCache untouched; getContent notices the new id because it compares
     * keys by reference.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** Attaches this entity to a session and its DAO. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: the DAO becomes null, and later DAO calls throw
        // DaoException.
        relatedKeywordDao = daoSession != null ? daoSession.getRelatedKeywordDao() : null;
    }

    public RelatedKeyword() {
    }

    public void delete() {
        checkAttached();
        relatedKeywordDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public Content getContent() {
        String __key = this.contentId;
        // With contentId null, the cache is reset to null after the load, so every call queries
        // again. Otherwise the stored Content is reused until contentId is replaced by a different
        // String instance.
        if (contentCache == null || contentCache != __key) {
            checkAttached();
            DaoSession daoSession = this.daoSession;
            ContentDao targetDao = daoSession.getContentDao();
            Content contentNew = targetDao.load(__key);
            synchronized (this) {
                content = contentNew;
                contentCache = __key;
            }
        }
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getLanguage() {
        return language;
    }

    public String getKeyword() {
        return keyword;
    }

    public void update() {
        checkAttached();
        relatedKeywordDao.update(this);
    }

    @Override
    protected void resolveRelations() {
    }

    /**
     * Sets only keyword; contentId and language stay null until set.
     */
    public RelatedKeyword(String keyword) {
        this.keyword = keyword;
    }


    public RelatedKeyword(String contentId, String keyword, String language) {
        this.contentId = contentId;
        this.keyword = keyword;
        this.language = language;
    }

}
