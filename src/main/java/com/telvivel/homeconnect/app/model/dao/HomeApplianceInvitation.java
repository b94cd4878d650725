/*
 * Holds one appliance invitation as a greenDAO-style entity: key, appliance id, inviter and
 * recipient ids, creation date and confirmation flag. The persistence calls store, update, delete
 * and getAppliance need attach with a session first, which sets both daoSession and the DAO;
 * without it they throw DaoException. The related HomeApplianceData is loaded lazily and cached
 * together with the id it was loaded for, and setAppliance fills both at once. Creation date and
 * recipient id are also exposed as observables built from the inherited changes stream.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class HomeApplianceInvitation extends DaoEntity<HomeApplianceInvitation> {

    /**
     * Session used to reach other DAOs, such as the appliance DAO; attach sets it together with
     * dao.
     */
    private transient DaoSession daoSession;

    private transient HomeApplianceInvitationDao dao;
    private Boolean confirmed;
    private String applianceId;
    private String recipientId;
    private long creationDate;
    private String invitationKey;
    private HomeApplianceData appliance;
    /**
     * Appliance id that the cached appliance object belongs to; null means nothing is cached, so
     * getAppliance goes to the database.
     */
    private transient String cachedApplianceId;
    private String inviterId;

    /**
     * Guards every persistence call: dao stays null until attach gets a non-null session, and
     * becomes null again after attach(null).
     */
    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public HomeApplianceInvitation() {
    }

    /**
     * Joins the parts behind a fixed prefix, e.g. ("a1", "k9") gives
     * "HomeApplianceInvitationPrimary-a1-k9"; a null part is appended as the text null.
     */
    public static String buildPrimaryKey(final String _applianceId, final String _invitationKey) {
        final StringBuilder buf = new StringBuilder();
        buf.append("HomeApplianceInvitationPrimary-");
        buf.append(_applianceId);
        buf.append("-");
        buf.append(_invitationKey);
        return buf.toString();
    }

    public void delete() {
        assertAttached();
        dao.delete(this);
    }

    public void setCreationDate(final long creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Sets object, id and cache key under the same lock that getAppliance uses, so a reader never
     * sees the new object paired with an old cache key; a null argument clears all three.
     */
    public void setAppliance(final HomeApplianceData _changed) {
        synchronized (this) {
            appliance = _changed;
            applianceId = _changed == null ? null : _changed.getApplianceId();
            cachedApplianceId = applianceId;
        }
    }

    /**
     * Leaves cachedApplianceId alone, so unless the same String reference is passed, the next
     * getAppliance reloads from the database.
     */
    public void setApplianceId(final String applianceId) {
        this.applianceId = applianceId;
    }

    public void setInviterId(final String inviterId) {
        this.inviterId = inviterId;
    }

    public void setInvitationKey(final String invitationKey) {
        this.invitationKey = invitationKey;
    }

    public void setRecipientId(final String recipientId) {
        this.recipientId = recipientId;
    }

    public void setConfirmed(final Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void update() {
        assertAttached();
        dao.update(this);
    }

    @Override
    public void saveWithRelations() {
        // The order matters: relations are resolved, the row is written with insertOrReplace, and
        // only then are related-change listeners told, with this entity as the value.
        resolveRelations();
        store();
        getRelatedChanges().fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
    }

    /**
     * A null session detaches: dao becomes null, and later store, update, delete and relation
     * loads throw DaoException.
     */
    public void attach(final DaoSession session) {
        daoSession = session;
        dao = session != null ? session.getHomeApplianceInvitationDao() : null;
    }

    public void store() {
        assertAttached();
        dao.insertOrReplace(this);
    }

    public long getCreationDate() {
        return creationDate;
    }

    /**
     * Emits the current creation date at once, because startWith wraps this entity in an event,
     * then the date read from each later change event.
     */
    private Observable observeCreationDate() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(event -> ((HomeApplianceInvitation) event.getValue()).getCreationDate());
    }

    public Observable<Long> getCreationDateObservable() {
        // The key string identifies this observable in the inherited cache; observeCreationDate is
        // passed only as the factory.
        return observableCache.getOrCreate("HomeApplianceInvitation.getCreationDateObservable", () -> observeCreationDate());
    }

    /**
     * Copies both fields to locals first, so the check uses one consistent pair. It reloads when
     * no key is cached or the cached key is not the same reference as applianceId, then stores the
     * loaded object and its key under the lock.
     */
    public HomeApplianceData getAppliance() {
        final String applianceId = this.applianceId;
        final String cached = cachedApplianceId;
        if (cached == null || cached != applianceId) {
            assertAttached();
            HomeApplianceData related = daoSession.getHomeApplianceDataDao().load(applianceId);
            synchronized (this) {
                appliance = related;
                cachedApplianceId = applianceId;
            }
        }
        return appliance;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public String getInviterId() {
        return inviterId;
    }

    public String getInvitationKey() {
        return invitationKey;
    }

    public String getRecipientId() {
        return recipientId;
    }

    /**
     * Same pattern as observeCreationDate, mapping each event to the recipient id instead.
     */
    private Observable observeRecipientId() {
        return changes.asObservable().startWith(Event2.of(this, this))
                .map(event -> ((HomeApplianceInvitation) event.getValue()).getRecipientId());
    }

    public Observable<String> getRecipientIdObservable() {
        return observableCache.getOrCreate("HomeApplianceInvitation.getRecipientIdObservable", () -> observeRecipientId());
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    /**
     * Sets only the key; every other field keeps its default, null or 0 for creationDate.
     */
    public HomeApplianceInvitation(final String invitationKey) {
        this.invitationKey = invitationKey;
    }

    public HomeApplianceInvitation(final String applianceId, final String invitationKey, final String inviterId, final String recipientId, final long creationDate, final Boolean confirmed) {
        this.applianceId = applianceId;
        this.invitationKey = invitationKey;
        this.inviterId = inviterId;
        this.recipientId = recipientId;
        this.creationDate = creationDate;
        this.confirmed = confirmed;
    }

}
