/*
 * Holds one user's profile: the ids, name, contact details, locale and country, plus consent
 * flags, with a lazily loaded to-one link to the account. Seven fields are exposed as streams that
 * start with the current value and emit the field again on each change event, without dropping
 * repeats. saveWithRelations updates the row and then fires that event. Like every other DAO call,
 * it needs attachSession first.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class User extends DaoEntity<User> {

    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private UserDao dao;

    private String userId;

    /**
     * Foreign key. setAccount keeps it in step with the cached Account; setAccountId changes only
     * the key, so the next getAccount reloads.
     */
    private String accountId;

    private String firstName;

    private String lastName;

    private String email;

    private String cellPhone;

    private String locale;

    private String country;

    private String ciamId;

    /**
     * These four flags are boxed, so null (never set) is distinct from false.
     */
    private Boolean trackingEnabled;

    private Boolean marketingOptIn;

    private Boolean emailEnabled;

    private Boolean privacyAccepted;

    private Account account;

    public User() {
    }

    public User(String userId) {
        this.userId = userId;
    }

    /**
     * accountId comes before userId; the remaining arguments follow the field order. All the
     * Strings can be swapped without a compile error.
     */
    public User(String accountId, String userId, String firstName, String lastName, String email, String cellPhone, String locale, String country, String ciamId, Boolean trackingEnabled, Boolean marketingOptIn, Boolean emailEnabled, Boolean privacyAccepted) {
        this.accountId = accountId;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.cellPhone = cellPhone;
        this.locale = locale;
        this.country = country;
        this.ciamId = ciamId;
        this.trackingEnabled = trackingEnabled;
        this.marketingOptIn = marketingOptIn;
        this.emailEnabled = emailEnabled;
        this.privacyAccepted = privacyAccepted;
    }


    /**
     * Each query method maps the change stream to one getter. With no distinctUntilChanged, a save
     * that leaves the field unchanged still emits it again.
     */
    private Observable queryCellPhone() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getCellPhone());
    }

    private Observable queryCiamId() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getCiamId());
    }

    private Observable queryCountry() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getCountry());
    }

    private Observable queryEmail() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getEmail());
    }

    private Observable queryFirstName() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getFirstName());
    }

    private Observable queryLastName() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getLastName());
    }

    private Observable queryTrackingEnabled() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getTrackingEnabled());
    }


    /**
     * Attaches the session and takes this entity's DAO from it.
     */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, so every later assertAttached call throws.
        this.dao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public static String nonNull(@NonNull String value) {
        return value;
    }

    /**
     * throws DaoException if not attached to session
     */
    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Updates this entity and notifies listeners.
     */
    @Override
    public void saveWithRelations() {
        // update throws DaoException while the entity is detached, so in that case no notification
        // is sent.
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
    }

    /**
     * Deletes this entity through its DAO.
     */
    public void delete() {
        assertAttached();
        dao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     */
    public void update() {
        assertAttached();
        dao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     */
    public void refresh() {
        assertAttached();
        dao.refresh(this);
    }

    public Observable<String> getFirstNameObservable() {
        // Each stream getter passes getOrCreate a key string and the matching query method as its
        // factory.
        return observableCache.getOrCreate("User.getFirstNameObservable", this::queryFirstName);
    }

    public Observable<String> getLastNameObservable() {
        return observableCache.getOrCreate("User.getLastNameObservable", this::queryLastName);
    }

    public Observable<String> getEmailObservable() {
        return observableCache.getOrCreate("User.getEmailObservable", this::queryEmail);
    }

    public Observable<String> getCiamIdObservable() {
        return observableCache.getOrCreate("User.getCiamIdObservable", this::queryCiamId);
    }

    public Observable<String> getCellPhoneObservable() {
        return observableCache.getOrCreate("User.getCellPhoneObservable", this::queryCellPhone);
    }

    public Observable<String> getCountryObservable() {
        return observableCache.getOrCreate("User.getCountryObservable", this::queryCountry);
    }

    public Observable<Boolean> getTrackingEnabledObservable() {
        // Emits Boolean values, which are null while trackingEnabled has never been set.
        return observableCache.getOrCreate("User.getTrackingEnabled", this::queryTrackingEnabled);
    }

    /** Key the account was last resolved for. */
    private transient String cachedAccountId;

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        final String accountId = this.accountId;
        // Loads when nothing is cached or when the key is not the same reference as the cached
        // one. For example, after setAccountId("B") the next call loads account B and caches "B".
        if (cachedAccountId == null || cachedAccountId != accountId) {
            assertAttached();
            // The load runs outside the lock. Only the pair of field writes is synchronized.
            Account account = daoSession.getAccountDao().load(accountId);
            synchronized (this) {
                this.account = account;
                this.cachedAccountId = accountId;
            }
        }
        return account;
    }

    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            // The key is taken from the account and the cache key is set to match, so the next
            // getAccount does not query. A null account clears both.
            accountId = account == null ? null : account.getAccountId();
            cachedAccountId = accountId;
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        // Leaves cachedAccountId alone; the next getAccount sees the new key and reloads.
        this.accountId = accountId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setCiamId(String ciamId) {
        this.ciamId = ciamId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return this.country;
    }

    public void setEmailEnabled(Boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public void setMarketingOptIn(Boolean marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }

    public void setTrackingEnabled(Boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    /**
     * locale, emailEnabled, marketingOptIn and privacyAccepted have no streams, so their changes
     * show only through the getters.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public Boolean getPrivacyAccepted() {
        return privacyAccepted;
    }

    public void setPrivacyAccepted(Boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public Boolean getMarketingOptIn() {
        return this.marketingOptIn;
    }

    public Boolean getTrackingEnabled() {
        return this.trackingEnabled;
    }

    public String getEmail() {
        return this.email;
    }

    public String getCellPhone() {
        return this.cellPhone;
    }

    public String getCiamId() {
        return this.ciamId;
    }

    public String getLocale() {
        return locale;
    }

    public Boolean getEmailEnabled() {
        return this.emailEnabled;
    }

    public String getUserId() {
        return userId;
    }
}
