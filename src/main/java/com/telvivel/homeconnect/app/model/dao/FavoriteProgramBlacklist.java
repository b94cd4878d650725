/*
 * Persists one blacklisted program id for an account as a greenDAO-backed entity, with a lazily
 * loaded link to its Account row. attachDaoSession must run before any getAccount, insert, update
 * or delete call, since each of these checks the DAO reference first and throws DaoException when
 * it is absent. getAccount and setAccount share cachedAccountId under this object's lock to decide
 * when the Account must be reloaded, and saveWithRelations inserts the row and then calls the
 * inherited notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

public class FavoriteProgramBlacklist extends DaoEntity<FavoriteProgramBlacklist>
{
    @NonNull
    public static String buildKey(@NonNull final Account account)
    {
        return "FavoriteProgramBlacklist-" + account.getOauthKey();
    }

    private String blacklistKey;
    private String accountId;
    private Account account;
    private String programId;

    public FavoriteProgramBlacklist(String accountId, String blacklistKey, String programId)
    {
        this.accountId = accountId;
        this.blacklistKey = blacklistKey;
        this.programId = programId;
    }

    public FavoriteProgramBlacklist(String blacklistKey)
    {
        this.blacklistKey = blacklistKey;
    }

    public FavoriteProgramBlacklist()
    {
    }

    public Account getAccount()
    {
        final String id = accountId;
        // Reuses the held Account only while cachedAccountId is the same String instance as
        // accountId; on first use, or after setAccountId stores a new instance, the row is fetched
        // again by id.
        if (cachedAccountId == null || cachedAccountId != id)
        {
            assertAttached();
            final Account value = daoSession.getAccountDao().load(id);
            // The fetch runs outside the lock; only the two assignments are guarded, so account
            // and cachedAccountId change together.
            synchronized (this)
            {
                account = value;
                cachedAccountId = id;
            }
        }
        return account;
    }

    public String getAccountId()
    {
        return accountId;
    }

    public void setAccount(final Account account)
    {
        synchronized (this)
        {
            this.account = account;
            // Keeps the foreign key in step with the object, and a null account clears both the id
            // and the cache.
            accountId = account == null ? null : account.getAccountId();
            cachedAccountId = accountId;
        }
    }

    private transient String cachedAccountId;

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getBlacklistKey()
    {
        return blacklistKey;
    }

    public void setBlacklistKey(String blacklistKey)
    {
        this.blacklistKey = blacklistKey;
    }

    public String getProgramId()
    {
        return programId;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    private void assertAttached()
    {
        if (dao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations()
    {
        resolveRelations();
        insert();
        notifyChanged();
    }

    @Override
    protected void resolveRelations()
    {
    }

    public void insert()
    {
        assertAttached();
        dao.insert(this);
    }

    public void update()
    {
        assertAttached();
        dao.update(this);
    }

    public void delete()
    {
        assertAttached();
        dao.delete(this);
    }

    /*
     * Internal fields and methods for keeping DAO and session reference.
     */

    private transient DaoSession daoSession;

    private transient FavoriteProgramBlacklistDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getFavoriteProgramBlacklistDao() : null;
    }
}
