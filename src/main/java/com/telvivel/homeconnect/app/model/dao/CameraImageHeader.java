/*
 * Persistable camera image header, keyed by sessionId, with a lazily resolved account and a lazily
 * loaded list of the camera images whose headerId matches its sessionId. attachSession must
 * precede any DAO use. saveWithRelations stores the image list before inserting the header and
 * then notifies observers.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CameraImageHeader extends DaoEntity<CameraImageHeader> {
    private String accountId;
    private String sessionId;
    private String label;
    private transient DaoSession session;
    private transient CameraImageHeaderDao dao;
    private Account account;
    private transient String cachedAccountId;
    private List<CameraImage> cameraImages;

    public CameraImageHeader() {
    }

    public CameraImageHeader(String str) {
        super();

        sessionId = str;
    }

    public CameraImageHeader(String accountId2, String sessionId2, String label2) {
        super();
        accountId = accountId2;
        sessionId = sessionId2;
        label = label2;
    }

    private void checkAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        resolveRelations();
        insert();
        notifyChanged();
    }

    /**
     * getCameraImages may run the query first, so this needs an attached session.
     */
    @Override
    protected void resolveRelations() {
        storeAll(this.session.getCameraImageDao(), getCameraImages());
    }

    public void attachSession(DaoSession daoSession) {
        session = daoSession;
        dao = daoSession != null ? daoSession.getCameraImageHeaderDao() : null;
    }

    public void insert() {
        checkAttached();
        dao.insert(this);
    }

    /**
     * Reloads when cachedAccountId is null or is not the same String instance as accountId, and a
     * reload requires an attached session.
     */
    public Account getAccount() {
        String str = accountId;
        String str2 = cachedAccountId;
        if (str2 == null || str2 != str) {
            checkAttached();
            Account loaded = session.getAccountDao().load(str);
            synchronized (this) {
                account = loaded;
                cachedAccountId = str;
            }
        }
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * The list is loaded once and then kept. The check inside the lock keeps the first stored list
     * if two threads load at once, and only clearCameraImages makes the next call query again.
     * Changing sessionId afterwards does not reload the list.
     */
    public List<CameraImage> getCameraImages() {
        List<CameraImage> list = cameraImages;
        if (list == null) {
            checkAttached();
            List<CameraImage> loaded = session.getCameraImageDao().queryByHeaderId(sessionId);
            synchronized (this) {
                if (cameraImages == null) {
                    cameraImages = loaded;
                }
            }
        }
        return cameraImages;
    }

    public String getLabel() {
        return label;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void delete() {
        checkAttached();
        dao.delete(this);
    }

    /**
     * Forces the next getCameraImages to run the headerId query again.
     */
    public synchronized void clearCameraImages() {
        cameraImages = null;
    }

    public void setAccount(Account account2) {
        synchronized (this) {
            account = account2;
            String key;
            if (account2 == null) {
                key = null;
            } else {
                key = account2.getAccountId();
            }
            accountId = key;
            cachedAccountId = key;
        }
    }

    public void setAccountId(String str) {
        accountId = str;
    }

    public void setLabel(String str) {
        label = str;
    }

    public void setSessionId(String str) {
        sessionId = str;
    }

    public void update() {
        checkAttached();
        dao.update(this);
    }
}
