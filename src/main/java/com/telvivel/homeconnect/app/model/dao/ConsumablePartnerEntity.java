package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

/**
 * Entity for a partner of a consumable, linked back to its ConsumableEntity through consumableId.
 */
public class ConsumablePartnerEntity extends DaoEntity<ConsumablePartnerEntity> {

	private String partnerId;
	private String consumableId;
	private String iconName;
	private String name;
	private String colorCode;

	private ConsumableEntity consumable;
	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	/**
	 * Used for active entity operations.
	 */
	private transient ConsumablePartnerDao myDao;

	/**
	 * Consumable id the cached consumable was loaded for; a mismatch with consumableId causes a
	 * reload.
	 */
	private transient String consumable__resolvedKey;

	public static String buildKey(String name, String variant) {
		// Example: name "p" and variant "1" give "ConsumablePartnerPrimary-p-1".
		return "ConsumablePartnerPrimary-" + name + "-" + variant;
	}

	private Observable fetchName() {
		// Starts with this entity's state and emits the name again on each change.
		return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((ConsumablePartnerEntity) event.getValue()).getName());
	}

	public ConsumablePartnerEntity(String partnerId) {
		this.partnerId = partnerId;
	}

	public ConsumablePartnerEntity(String consumableId, String partnerId, String iconName, String name, String colorCode) {
		this.consumableId = consumableId;
		this.partnerId = partnerId;
		this.iconName = iconName;
		this.name = name;
		this.colorCode = colorCode;
	}

	public ConsumablePartnerEntity() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPartnerId() {
		return this.partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getConsumableId() {
		return this.consumableId;
	}

	public void setConsumableId(String consumableId) {
		this.consumableId = consumableId;
	}

	public String getIconName() {
		return this.iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getColorCode() {
		return this.colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	/** To-one relationship, resolved on first access and again whenever the join key changed. */
	public ConsumableEntity getConsumable() {
		String __key = this.consumableId;
		// Reference comparison of strings, not equals.
		if (consumable__resolvedKey == null || consumable__resolvedKey != __key) {
			assertAttached();
			// A missing consumable is cached as null until the key changes.
			ConsumableEntity consumableNew = daoSession.getConsumableDao().load(__key);
			synchronized (this) {
				consumable = consumableNew;
				consumable__resolvedKey = __key;
			}
		}
		return consumable;
	}

	/** Sets the to-one relation together with its join key. */
	public void setConsumable(ConsumableEntity consumable) {
		synchronized (this) {
			this.consumable = consumable;
			// Setting the consumable replaces consumableId; null clears it.
			consumableId = consumable == null ? null : consumable.getConsumableId();
			// Marks the given object as resolved so getConsumable does not query for this id.
			consumable__resolvedKey = consumableId;
		}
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
		// A null session detaches the entity; later DAO calls throw.
		myDao = daoSession != null ? daoSession.getConsumablePartnerDao() : null;
	}

	public Observable<String> getNameObservable() {
		// The cache keeps one name observable per entity.
		return observableCache.getOrCreate("ConsumablePartner.getNameObservable", this::fetchName).distinctUntilChanged();
	}

	/**
	 * Resolves the relations, updates this entity and then notifies about the change.
	 */
	@Override
	public void saveWithRelations() {
		// resolveRelations stores nothing here, so this updates the row and notifies listeners.
		resolveRelations();
		update();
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
