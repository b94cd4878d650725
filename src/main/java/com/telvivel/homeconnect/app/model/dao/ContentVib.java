/*
 * Links one content row to one vibration row by their string ids and loads either side lazily
 * through the attached DaoSession. attachSession has to run before insert, update, delete or
 * saveWithRelations, and before any relation getter that must load, because each goes through
 * checkAttached and otherwise throws DaoException. Each to-one relation keeps the loaded object
 * together with the key it was loaded for. setContent and setVib fill object, id and cache at
 * once, so no load follows, while setContentId and setVibId change only the id.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Join entity mapping vibs to content.
 */
public class ContentVib extends DaoEntity<ContentVib> {

    private String contentId;
    private String vibId;

    private Long id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContentVibDao contentVibDao;

    /**
     * Key that content was last loaded or set for; while it is null, the next getContent always
     * queries.
     */
    private transient String contentCache;

    private Content content;

    private transient String vibCache;

    private Vibration vib;

    public ContentVib(Long id) {
        this.id = id;
    }

    public ContentVib(String contentId, String vibId, Long id) {
        this.contentId = contentId;
        this.vibId = vibId;
        this.id = id;
    }

    private void checkAttached() {
        if (contentVibDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        // resolveRelations is empty in this class and is not called. Listeners are notified only
        // after the row is saved; a detached entity throws DaoException first.
        checkAttached();
        contentVibDao.insertOrReplace(this);
        notifyChanged();

    }

    /**
     * Plain insert does not call notifyChanged, unlike saveWithRelations.
     */
    public void insert() {
        checkAttached();
        contentVibDao.insert(this);
    }

    public void setContent(Content content) {
        synchronized (this) {
            this.content = content;
            contentId = content == null ? null : content.getContentId();
            contentCache = contentId;
        }
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setVib(Vibration vib) {
        synchronized (this) {
            this.vib = vib;
            vibId = vib == null ? null : vib.getKey();
            vibCache = vibId;
        }
    }

    public void setVibId(String vibId) {
        this.vibId = vibId;
    }

    /** Attaches this entity to a session and its DAO. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: the DAO becomes null and the next DAO operation throws
        // DaoException.
        contentVibDao = daoSession != null ? daoSession.getContentVibDao() : null;
    }

    public ContentVib() {
    }

    public void delete() {
        checkAttached();
        contentVibDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public Content getContent() {
        String __key = this.contentId;
        // The key test compares by reference, so an id set through setContentId reloads even when
        // it equals the cached one. With contentId null, the cache is set back to null after the
        // load, so every call queries again.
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

    public Long getId() {
        return id;
    }

    /** To-one relationship, resolved on first access. */
    public Vibration getVib() {
        String __key = this.vibId;
        if (vibCache == null || vibCache != __key) {
            checkAttached();
            DaoSession daoSession = this.daoSession;
            VibDao targetDao = daoSession.getVibDao();
            Vibration vibNew = targetDao.load(__key);
            synchronized (this) {
                vib = vibNew;
                vibCache = __key;
            }
        }
        return vib;
    }

    public String getVibId() {
        return vibId;
    }

    public void update() {
        checkAttached();
        contentVibDao.update(this);
    }

    @Override
    protected void resolveRelations() {
    }

}
