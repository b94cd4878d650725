/*
 * Describes a smart device belonging to an account as a greenDAO-backed entity keyed by deviceId,
 * with model, instance name, serial number, firmware version, vendor and a connection flag.
 * getAccount loads the Account for accountId lazily through the attached DaoSession. It reuses
 * that Account while accountKey is the same String reference as accountId.
 * getInstanceNameObservable offers the instance name as a stream that starts with the current
 * value and maps each later change event. update, refresh and delete work only after
 * attachDaoSession has set a DAO. saveWithRelations writes only this row and then calls
 * notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class SmartDevice extends DaoEntity<SmartDevice> {

    private transient DaoSession daoSession;
    private transient SmartDeviceDao dao;

    private String deviceId;

    private String accountId;

    private String modelName;

    private String instanceName;

    private String serialNumber;

    private String firmwareVersion;

    private String vendorName;

    private Boolean connected;

    /**
     * Id the cached account was loaded or set for; compared by reference with accountId in
     * getAccount.
     */
    private transient String accountKey;

    private Account account;

    public SmartDevice() {
    }

    public SmartDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public SmartDevice(String accountId,
                       String deviceId,
                       String modelName,
                       String instanceName,
                       String serialNumber,
                       String firmwareVersion,
                       String vendorName,
                       Boolean connected) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.modelName = modelName;
        this.instanceName = instanceName;
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
        this.vendorName = vendorName;
        this.connected = connected;
    }

    public Account getAccount() {
        String accountId = this.accountId;
        String accountKey = this.accountKey;
        // reload the account only when the foreign key changed since the last lookup
        if ((accountKey == null) || (accountKey != accountId)) {
            // Needs a session, so a detached entity throws DaoException rather than reaching
            // daoSession.
            assertAttached();
            // The result is stored even if it is null, and the key is updated either way, so a
            // non-null id with no matching account is not queried again until the id changes. A
            // null accountId keeps the key null, so that case queries on every call.
            Account newidentity = daoSession.getAccountDao().load(accountId);
            synchronized (this) {
                account = newidentity;
                this.accountKey = accountId;
            }
        }
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public Observable<String> getInstanceNameObservable() {
        // Asks the inherited observableCache for the stream under this fixed key, passing
        // buildInstanceNameObservable as the builder.
        return observableCache.getOrCreate("SmartDevice.getInstanceNameObservable", this::buildInstanceNameObservable);
    }

    private Observable buildInstanceNameObservable() {
        // Both slots of the seed event hold this, so the first emission is the current instance
        // name. Later events are cast back to SmartDevice and read the same way.
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(it -> ((SmartDevice) it.getValue()).getInstanceName());
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public Boolean getConnected() {
        return connected;
    }

    public String getVendorName() {
        return vendorName;
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


    @Override
    public void saveWithRelations() {
        // resolveRelations is empty and not called, so only this row is written before
        // notifyChanged.
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {}

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; after that every method that calls assertAttached
        // throws DaoException.
        this.dao = daoSession != null ? daoSession.getSmartDeviceDao() : null;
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
    /**
     * Sets account, id and key together under the lock, so the next getAccount returns this object
     * without a query.
     */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            this.accountId = account == null ? null : account.getAccountId();
            this.accountKey = this.accountId;
        }
    }
    /**
     * accountKey is not touched, so the next getAccount reloads for the new id.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
    public void setConnected(Boolean connected) {
        this.connected = connected;
    }
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
