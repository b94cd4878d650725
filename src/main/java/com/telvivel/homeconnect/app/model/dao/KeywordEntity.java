package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for one keyword with two to-many link lists, both queried by the keyword string.
 */
public class KeywordEntity extends DaoEntity<KeywordEntity> {

	private String keyword;

	private List<ContentKeyword> categoryLinks;

	private List<FeatureAssetKeyword> keywordLinks;
	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	/**
	 * Used for active entity operations.
	 */
	private transient KeywordDao myDao;

	public KeywordEntity(String keyword) {
		this.keyword = keyword;
	}

	public KeywordEntity() {
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
		myDao = daoSession != null ? daoSession.getKeywordDao() : null;
	}

	/**
	 * Updates this entity and then notifies about the change.
	 */
	@Override
	public void saveWithRelations() {
		update();
		// Listeners are notified only after the update succeeded.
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

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetCategoryLinks() {
		categoryLinks = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<ContentKeyword> getCategoryLinks() {
		// A null list means not loaded yet, so the query runs on first access and after a reset.
		if (categoryLinks == null) {
			assertAttached();
			List<ContentKeyword> categoryLinksNew = daoSession.getContentKeywordDao()
					.queryByKeywordPk(keyword);
			synchronized (this) {
				// Checked again under the lock so a list loaded by another thread is kept and this
				// result dropped.
				if (categoryLinks == null) {
					categoryLinks = categoryLinksNew;
				}
			}
		}
		return categoryLinks;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetKeywordLinks() {
		keywordLinks = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<FeatureAssetKeyword> getKeywordLinks() {
		// Loads on first access and after resetKeywordLinks.
		if (keywordLinks == null) {
			assertAttached();
			List<FeatureAssetKeyword> keywordLinksNew = daoSession.getFeatureAssetKeywordDao()
					.queryByValueId(keyword);
			synchronized (this) {
				// A list set by another thread meanwhile is kept; this query result is dropped.
				if (keywordLinks == null) {
					keywordLinks = keywordLinksNew;
				}
			}
		}
		return keywordLinks;
	}

}
