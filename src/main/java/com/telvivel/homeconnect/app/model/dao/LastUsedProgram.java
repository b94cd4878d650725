/*
 * Stores which program an appliance last ran, per account and group, with greenDAO active-entity
 * insert, update and delete plus a lazily loaded Account. attach must be given a session before
 * insert, update, delete or getAccount, which otherwise throw a DaoException. getAccount caches
 * the loaded Account with the id it was loaded for and reloads when that id is null or is not the
 * same String as accountId; setAccount keeps object and id together. saveWithRelations writes only
 * this row.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * The last used program of an appliance
 */
public class LastUsedProgram extends DaoEntity<LastUsedProgram> {
    private String accountId;

    private String groupId;

    private String applianceId;

    private String programId;

    private Long lastUsedTime;

    /**
     * Joins the three ids with hyphens after a fixed prefix: ("a1", "g1", "p1") gives
     * "LastUsedProgram-a1-g1-p1". applianceId is not part of it, and a null argument appears as
     * the text "null".
     */
    public static String buildKey(String accountId, String groupId, String programId){
        return "LastUsedProgram-" + accountId + "-" + groupId + "-" + programId;
    }

    public void setLastUsedTime(Long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    private Account account;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LastUsedProgramDao lastUsedProgramDao;

    public LastUsedProgram() {
    }

    /**
     * Sets only programId; every other field stays null.
     */
    public LastUsedProgram(String programId) {
        this.programId = programId;
    }

    /**
     * Argument order differs from field order: programId comes second and groupId third.
     */
    public LastUsedProgram(String accountId, String programId, String groupId, String applianceId, Long lastUsedTime) {
        this.accountId = accountId;
        this.programId = programId;
        this.groupId = groupId;
        this.applianceId = applianceId;
        this.lastUsedTime = lastUsedTime;
    }

    /**
     * A null session clears both references and detaches the entity.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        lastUsedProgramDao = daoSession != null ? daoSession.getLastUsedProgramDao() : null;
    }

    public void insert() {
        checkDaoAttached();
        lastUsedProgramDao.insert(this);
    }

    public void update() {
        checkDaoAttached();
        lastUsedProgramDao.update(this);
    }

    public void delete() {
        checkDaoAttached();
        lastUsedProgramDao.delete(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Account getAccount() {
        // Example: after setAccountId("a2") with the cache still "a1", Account "a2" is loaded; a
        // null accountId leaves the cache null, so each call queries again.
        String __key = this.accountId;
        if (account__resolvedKey == null
                || account__resolvedKey != __key) {
            checkDaoAttached();
            Account accountNew = daoSession.getAccountDao().load(__key);
            synchronized (this) {
                account = accountNew;
                account__resolvedKey = __key;
            }
        }
        return account;
    }

    /**
     * Transient, so after Java deserialization the next getAccount loads again; attach is needed
     * first because daoSession is transient too.
     */
    private transient String account__resolvedKey;

    /**
     * Always inserts and never updates; notifyChanged runs only after the insert returns.
     */
    @Override
    public void saveWithRelations() {
        insert();
        notifyChanged();
    }

    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            // The id is taken from the account so both stay consistent; caching it makes the next
            // getAccount return this object without a load.
            accountId = account == null ? null : account.getAccountId();
            account__resolvedKey = accountId;
        }
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Does not touch the cached Account; getAccount reloads unless the same String object is
     * passed.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public Long getLastUsedTime() {
        return lastUsedTime;
    }

    /**
     * Nothing related is written, so saveWithRelations stores only this row.
     */
    @Override
    protected void resolveRelations() {
    }

    private void checkDaoAttached() {
        if(lastUsedProgramDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}
