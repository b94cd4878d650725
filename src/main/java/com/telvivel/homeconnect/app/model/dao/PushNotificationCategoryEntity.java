package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for a per-account notification category with an enabled flag, linked to its Account.
 */
public class PushNotificationCategoryEntity extends DaoEntity<PushNotificationCategoryEntity> {

	private String name;
	private String iconName;
	private Boolean enabled;

	private String accountId;
	private Account account;

	/**
	 * Account id the cached account was loaded for; a mismatch with accountId causes a reload.
	 */
	private transient String account__resolvedKey;

	@NonNull
	public static String buildKey(@NonNull String accountId, @NonNull String name) {
		// Example: account "a1" and name "news" give "PushNotificationCategory-a1-news".
		return "PushNotificationCategory-" + accountId + "-" + name;
	}

	public PushNotificationCategoryEntity(String name) {
		this.name = name;
	}

	public PushNotificationCategoryEntity(String accountId, String name, String iconName, Boolean enabled) {
		this.accountId = accountId;
		this.name = name;
		this.iconName = iconName;
		this.enabled = enabled;
	}

	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	/**
	 * Used for active entity operations.
	 */
	private transient PushNotificationCategoryDao myDao;

	public PushNotificationCategoryEntity() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconName() {
		return this.iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/** To-one relationship, resolved on first access and again whenever the join key changed. */
	public Account getAccount() {
		String __key = this.accountId;
		// Reference comparison of the two strings, not equals, so an equal but distinct id
		// reloads.
		if (account__resolvedKey == null || account__resolvedKey != __key) {
			// A detached entity throws here rather than when the session is used.
			assertAttached();
			Account accountNew = daoSession.getAccountDao().load(__key);
			// Object and key are replaced together under the lock so readers never see one without
			// the other.
			synchronized (this) {
				account = accountNew;
				account__resolvedKey = __key;
			}
		}
		return account;
	}

	/** Sets the to-one relation together with its join key. */
	public void setAccount(Account account) {
		synchronized (this) {
			this.account = account;
			// Clearing the account also clears accountId.
			accountId = account == null ? null : account.getAccountId();
			account__resolvedKey = accountId;
		}
	}

	public String getAccountId() {
		return this.accountId;
	}

	/**
	 * Does not touch the cached account; getAccount sees the changed key and reloads.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Passes this entity to its DAO.
	 * Entity must be attached to an entity context.
	 */
	public void update() {
		assertAttached();
		myDao.update(this);
	}

	/**
	 * Passes this entity to its DAO.
	 * Entity must be attached to an entity context.
	 */
	public void insertOrReplace() {
		assertAttached();
		myDao.insertOrReplace(this);
	}

	/**
	 * Sets daoSession for this object
	 */
	public void attachDaoSession(final DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity from its DAO.
		myDao = daoSession != null ? daoSession.getPushNotificationCategoryDao() : null;
	}

	/**
	 * Updates this entity and then notifies about the change.
	 */
	@Override
	public void saveWithRelations() {
		update();
		// Listeners are notified only after the update succeeded.
		getRelatedChanges().fireWithValue(this, this);
	}

	/**
	 * Passes this entity to its DAO.
	 * Entity must be attached to an entity context.
	 */
	public void delete() {
		assertAttached();
		myDao.delete(this);
	}

	private void assertAttached() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
	}

	/** Nothing to store for this entity. */
	@Override
	protected void resolveRelations() {
	}
}
