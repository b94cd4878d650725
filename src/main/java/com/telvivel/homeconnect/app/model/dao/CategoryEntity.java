package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for a named category with an icon, linked to its content through categoryId.
 */
public class CategoryEntity extends DaoEntity<CategoryEntity> {

	private String name;

	private String iconName;

	private String categoryId;

	private Content feature;

	private transient String feature__resolvedKey;

	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	/**
	 * Used for active entity operations.
	 */
	private transient CategoryDao myDao;

	/**
	 * Plain concatenation with no separator, so featureId "ab" with name "c" gives the same key as
	 * "a" with "bc".
	 */
	public static String buildKey(String featureId, String name) {
		return featureId + name;
	}

	public CategoryEntity(String name) {
		this.name = name;
	}

	public CategoryEntity(String categoryId, String name, String iconName) {
		this.categoryId = categoryId;
		this.name = name;
		this.iconName = iconName;
	}

	/** Nothing to store for this entity. */
	@Override
	protected void resolveRelations() {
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
		myDao = daoSession != null ? daoSession.getCategoryDao() : null;
	}

	/**
	 * Resolves the relations, updates this entity and then notifies about the change.
	 */
	@Override
	public void saveWithRelations() {
		// Relations are handled first, then this row is updated, then listeners are told.
		resolveRelations();
		update();
		relatedChanges.fireWithValue(this, this);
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

	public CategoryEntity() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** To-one relationship, resolved on first access and again whenever the join key changed. */
	public Content getFeature() {
		String __key = this.categoryId;
		// Reference comparison: a different String instance with the same text still causes a new
		// lookup.
		if (feature__resolvedKey == null || feature__resolvedKey != __key) {
			assertAttached();
			// The feature is looked up by categoryId, which setFeature fills with the content id.
			Content featureNew = daoSession.getContentDao().load(__key);
			synchronized (this) {
				feature = featureNew;
				feature__resolvedKey = __key;
			}
		}
		return feature;
	}

	/** Sets the to-one relation together with its join key. */
	public void setFeature(Content feature) {
		synchronized (this) {
			this.feature = feature;
			// Setting the feature overwrites categoryId; passing null clears it.
			categoryId = feature == null ? null : feature.getContentId();
			// Records the key as resolved so getFeature returns this object without a query.
			feature__resolvedKey = categoryId;
		}
	}

	/**
	 * Changing the id leaves the cached feature in place until the next getFeature detects the new
	 * key.
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryId() {
		return this.categoryId;
	}

	public String getIconName() {
		return this.iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

}
