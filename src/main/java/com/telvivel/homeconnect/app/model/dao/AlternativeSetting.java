/*
 * Stores one alternative value for a setting as a greenDAO-backed entity and links it to a
 * RecipeStep through primarySettingKey. The link is loaded lazily through the attached DaoSession
 * and cached together with the key it was loaded for. insert, update and delete go through the
 * entity's own DAO, so attachSession must be called first. getTextObservable turns the entity's
 * change events into a stream of its current settingValue.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class AlternativeSetting extends DaoEntity<AlternativeSetting> {

	private RecipeStep primarySetting;

	private String settingId;

	private String primarySettingKey;

	private String settingValue;
	private String settingType;

	/**
	 * Used for active entity operations.
	 */
	private transient AlternativeSettingDao myDao;
	/**
	 * Key the cached primarySetting was loaded for; it is compared against primarySettingKey to
	 * decide whether the cache is stale.
	 */
	private transient String primarySetting__resolvedKey;

	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	public AlternativeSetting() {
	}

	public AlternativeSetting(final String primarySettingKey, final String settingId, final String settingValue, final String settingType) {
		this.primarySettingKey = primarySettingKey;
		this.settingId = settingId;
		this.settingValue = settingValue;
		this.settingType = settingType;
	}

	public AlternativeSetting(final String settingId) {
		this.settingId = settingId;
	}

	public String getSettingId() {
		return settingId;
	}

	public void setSettingId(final String settingId) {
		this.settingId = settingId;
	}

	public String getPrimarySettingKey() {
		return primarySettingKey;
	}

	public void setPrimarySettingKey(final String primarySettingKey) {
		this.primarySettingKey = primarySettingKey;
	}

	public RecipeStep getPrimarySetting() {
		String key = primarySettingKey;
		String currentKey = this.primarySetting__resolvedKey;
		// Loads again when nothing has been resolved yet or the key field was reassigned since the
		// last load; a null key leaves the resolved key null, so every call reloads.
		if (currentKey == null || currentKey != key) {
			assertAttached();
			RecipeStep primarySetting = daoSession.getRecipeStepDao().load(key);
			synchronized (this) {
				this.primarySetting = primarySetting;
				this.primarySetting__resolvedKey = key;
			}
		}
		return primarySetting;
	}

	public void setPrimarySetting(RecipeStep primarySetting) {
		synchronized (this) {
			this.primarySetting = primarySetting;
			// Keeps the foreign key and the cache in step, so the next getPrimarySetting returns
			// this object without a database load.
			primarySettingKey = primarySetting == null ? null : primarySetting.getProgramInstructionsKey();
			this.primarySetting__resolvedKey = primarySettingKey;
		}
	}

	public String getSettingType() {
		return settingType;
	}

	public void setSettingType(final String settingType) {
		this.settingType = settingType;
	}

	public String getSettingValue() {
		return settingValue;
	}

	public void setSettingValue(final String settingValue) {
		this.settingValue = settingValue;
	}

	/**
	 * Entity must be attached to an entity context.
	 */
	public void update() {
		assertAttached();
		myDao.update(this);
	}

	/**
	 * Entity must be attached to an entity context.
	 */
	public void delete() {
		assertAttached();
		myDao.delete(this);
	}

	@Override
	protected void resolveRelations() {
	}

	@Override
	public void saveWithRelations() {
		// insert throws when the entity is detached, so listeners are notified only after a
		// successful insert.
		insert();
		notifyChanged();
	}

	/** Entity must be attached to an entity context. */
	public void insert() {
		assertAttached();
		myDao.insert(this);
	}

	public Observable<String> getTextObservable() {
		// Cached under a fixed key, so repeated calls share one observable per entity.
		return observableCache.getOrCreate("AlternativeSetting.getTextObservable", this::createValueObservable);
	}

	private Observable<String> createValueObservable() {
		// startWith emits the current value right away; later values follow each change event.
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(this::extractValue);
	}

	private String extractValue(Event2 event) {
		// The event is ignored; the value is read from this entity when the event is emitted.
		return getSettingValue();
	}

	private void assertAttached() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
	}

	public static String primaryKeyFor(String alternativeId) {
		// For example, an id "42" gives "AlternativeSettingPrimary-42".
		return PRIMARY_SETTING_PREFIX + alternativeId;
	}

	private static final String PRIMARY_SETTING_PREFIX = "AlternativeSettingPrimary-";

	/** attach to a specific greenDao session */
	public void attachSession(final DaoSession session) {
		this.daoSession = session;
		// Passing null detaches the entity, after which insert, update, delete and
		// getPrimarySetting throw DaoException.
		myDao = session != null ? session.getAlternativeSettingDao() : null;
	}
}
