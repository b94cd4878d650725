/*
 * Groups object recognition results under a dataId for an account and a CameraImage, as a
 * greenDAO-backed entity. It has two lazy to-one relations (Account and CameraImage) and a lazy
 * list of ObjectRecognitionObject rows queried by dataId. The relations are cached with key fields
 * and reloaded when the key is missing or is not the same String reference as the id. The list is
 * loaded once and kept until clearObjects. getObjectRecognitionObjectsObservable emits the list at
 * subscription and on each change event. saveWithRelations passes the list to storeAll, updates
 * this row, then calls notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ObjectRecognitionData extends DaoEntity<ObjectRecognitionData> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(ObjectRecognitionData.class);
    private transient DaoSession daoSession;
    private transient ObjectRecognitionDataDao dao;

    private String dataId;

    private String accountId;

    private String applianceId;

    private String label;

    /**
     * Id the cached appliance was loaded or set for.
     */
    private transient String applianceKey;

    private CameraImage appliance;

    private transient String accountKey;

    private Account account;

    private List<ObjectRecognitionObject> objects;

    public ObjectRecognitionData() {
    }

    public ObjectRecognitionData(String dataId) {
        this.dataId = dataId;
    }

    public ObjectRecognitionData(String accountId, String applianceId, String dataId, String label) {
        this.accountId = accountId;
        this.applianceId = applianceId;
        this.dataId = dataId;
        this.label = label;
    }

    public Account getAccount() {
        final String accountId = this.accountId;

        // reload the account only when the foreign key changed since the last lookup
        String accountKey = this.accountKey;
        // Reloads when no key is stored or when accountKey is not the same String object as
        // accountId.
        if ((accountKey == null) || (accountKey != accountId)) {
            assertAttached();
            Account target = daoSession.getAccountDao().load(accountId);
            synchronized (this) {
                account = target;
                this.accountKey = accountId;
            }
        }

        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public CameraImage getAppliance() {
        final String applianceId = this.applianceId;

        // reload the appliance only when the foreign key changed since the last lookup
        String applianceKey = this.applianceKey;
        if ((applianceKey == null) || (applianceKey != applianceId)) {
            assertAttached();
            // The appliance relation is backed by CameraImageDao and is looked up by applianceId.
            CameraImage newidentity = daoSession.getCameraImageDao().load(applianceId);
            synchronized (this) {
                appliance = newidentity;
                this.applianceKey = applianceId;
            }
        }

        return appliance;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public Observable<List<ObjectRecognitionObject>> getObjectRecognitionObjectsObservable() {
        return observableCache.getOrCreate("ObjectRecognitionData.getObjectRecognitionObjectsObservable", this::buildObjectsObservable);
    }

    /**
     * Seeded with Event2.of(this, this), so subscribers get the list at once. Each later change
     * event is mapped through loadObjectsOrEmpty.
     */
    private Observable buildObjectsObservable() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(this::loadObjectsOrEmpty);
    }

    /**
     * Decides on each event. With a DAO it returns the list from getObjects, which may be cached.
     * Without a DAO it returns the logged empty list, so the stream does not fail with
     * DaoException while the entity is not attached.
     */
    private List loadObjectsOrEmpty(Event2 it) {
        return dao != null
                ? getObjects()
                : complain();
    }

    private List complain() {
        logger.error("Accessed the ObjectRecognitionObjectsObservable method before the ObjectRecognitionData was saved to the DB.");
        // Returns an empty list built from a zero-length array, cast to the raw List the caller
        // returns.
        return (List) ListUtils.listOf(new ObjectRecognitionObject[]{});
    }

    public List<ObjectRecognitionObject> getObjects() {
        // Loads only once. While objects is null, this needs an attached session and queries the
        // ObjectRecognitionObject DAO by dataId. The null check is repeated under the lock, so
        // when two threads race, the first stored list is kept and the other result is dropped.
        if (objects == null) {
            assertAttached();
            List<ObjectRecognitionObject> objectsNew = daoSession.getObjectRecognitionObjectDao().queryByValue(dataId);
            synchronized (this) {
                if(objects == null) {
                    objects = objectsNew;
                }
            }
        }
        return objects;
    }

    /** Drops the cached objects so that the next getObjects() call queries them again. */
    public synchronized void clearObjects() {
        objects = null;
    }

    /**
     * The key is dataId unchanged; for example "d1" gives "d1".
     */
    public static String toKey(String dataId) {
        return dataId;
    }

    public String getDataId() {
        return dataId;
    }

    public String getLabel() {
        return label;
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


    @Override
    public void saveWithRelations() {
        resolveRelations();
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // getObjects may query first. A detached entity with no cached list throws DaoException
        // here, before update runs.
        storeAll(daoSession.getObjectRecognitionObjectDao(), getObjects());
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getObjectRecognitionDataDao() : null;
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
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            this.accountId = account == null ? null : account.getAccountId();
            this.accountKey = this.accountId;
        }
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setAppliance(CameraImage appliance) {
        synchronized (this) {
            this.appliance = appliance;
            // The id is taken from the image's getImageName(), and the key is set to the same
            // reference, so getAppliance does not reload.
            this.applianceId = appliance == null ? null : appliance.getImageName();
            this.applianceKey = this.applianceId;
        }
    }
    /**
     * applianceKey is left as is, so the next getAppliance reloads.
     */
    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
