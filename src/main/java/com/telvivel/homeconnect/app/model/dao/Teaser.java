/*
 * Models a teaser for an account, with title, description, display order and start and end times,
 * as a greenDAO-backed entity. It links to a TeaserData source and holds a list of TeaserPlacement
 * items. Account and source are loaded lazily through the attached DaoSession and cached together
 * with key fields. Each is reloaded when its key is null or is not the same String reference as
 * the id. Items are queried once by teaserId and kept until clearItems. saveWithRelations stores
 * the source if there is one, passes the items to storeAll, then updates this row and calls
 * notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Teaser extends DaoEntity<Teaser> {

    private transient DaoSession daoSession;
    private transient TeaserDao dao;

    private String teaserId;

    private String accountId;

    private String sourceId;

    private Long displayOrder;

    private String title;

    private Long startTime;

    private Long endTime;

    private String description;

    /**
     * Id the cached source was loaded or set for; compared with sourceId in getSource.
     */
    private transient String sourceKey;

    private TeaserData source;

    private transient String accountKey;

    private Account account;

    private List<TeaserPlacement> items;

    public Teaser() {
    }

    public Teaser(String teaserId) {
        this.teaserId = teaserId;
    }

    public Teaser(String accountId, String sourceId, String teaserId, Long displayOrder, String title, Long startTime, Long endTime, String description) {
        this.accountId = accountId;
        this.sourceId = sourceId;
        this.teaserId = teaserId;
        this.displayOrder = displayOrder;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
    }

    public Account getAccount() {
        final String accountId = this.accountId;

        // reload the account only when the foreign key changed since the last lookup
        String accountKey = this.accountKey;
        // Reloads when no key is stored or when accountKey is not the same String object as
        // accountId; the load requires an attached session.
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

    public Long getEndTime() {
        return endTime;
    }

    public Long getDisplayOrder() {
        return displayOrder;
    }

    public String getTeaserId() {
        return teaserId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getAccountId() {
        return accountId;
    }

    public TeaserData getSource() {
        final String sourceId = this.sourceId;

        // reload the source only when the foreign key changed since the last lookup
        String sourceKey = this.sourceKey;
        // Same reference test for the source; a new sourceId, for example one set by setSourceId,
        // triggers a query of the TeaserData DAO.
        if ((sourceKey == null) || (sourceKey != sourceId)) {
            assertAttached();
            TeaserData newidentity = daoSession.getTeaserDataDao().load(sourceId);
            synchronized (this) {
                source = newidentity;
                this.sourceKey = sourceId;
            }
        }

        return source;
    }

    public List<TeaserPlacement> getItems() {
        // Lazy load through findByTeaserPK with teaserId. The second null check under the lock
        // keeps the first list if two threads load at once. Changing teaserId does not reload the
        // list; clearItems has to be called for that.
        if (items == null) {
            assertAttached();
            List<TeaserPlacement> itemsNew = daoSession.getTeaserPlacementDao().findByTeaserPK(teaserId);
            synchronized (this) {
                if(items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Drops the cached items so that the next getItems() call queries them again. */
    public synchronized void clearItems() {
        items = null;
    }

    /**
     * Concatenates teaser id and account id with no separator; for example "t1" and "acc2" give
     * "t1acc2". A null account throws NullPointerException.
     */
    public static String buildAccountKey(@NonNull String teaserId, @NonNull Account account) {
        return teaserId + account.getAccountId();
    }

    public String getDescription() {
        return description;
    }

    public String getSourceId() {
        return sourceId;
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


    @Override
    public void saveWithRelations() {
        // Related rows are stored before this row is updated, and notifyChanged runs only after
        // the update.
        resolveRelations();
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // The source row is stored before the items. getSource or getItems may query and throw
        // DaoException when the entity is detached.
        final TeaserData source = getSource();
        if(source != null) {
            storeSingle(daoSession.getTeaserDataDao(), source);
        }
        storeAll(daoSession.getTeaserPlacementDao(), getItems());
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getTeaserDao() : null;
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
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
    public void setDisplayOrder(Long displayOrder) {
        this.displayOrder = displayOrder;
    }
    public void setTeaserId(String teaserId) {
        this.teaserId = teaserId;
    }
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setSource(TeaserData source) {
        synchronized (this) {
            this.source = source;
            // sourceId comes from the TeaserData's getTeaserId(), and the key is set to the same
            // reference, so getSource does not reload.
            this.sourceId = source == null ? null : source.getTeaserId();
            this.sourceKey = this.sourceId;
        }
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * sourceKey is left unchanged, so the next getSource reloads.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
