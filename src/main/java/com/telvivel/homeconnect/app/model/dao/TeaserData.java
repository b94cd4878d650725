/*
 * Holds one localized teaser, with headline, texts, image and link URLs, under a Teaser category,
 * plus two child lists, placements and resources, both found by teaserId. The category is a single
 * lazily loaded reference cached against categoryId, while each list is fetched once and kept
 * until its clear method runs. saveWithRelations stores both lists through their own DAOs, then
 * inserts this row and signals the change. Every path that touches the database needs
 * attachDaoSession first and throws DaoException otherwise.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TeaserData extends DaoEntity<TeaserData>
{
    private String teaserId;
    private String categoryId;
    private Teaser category;
    private String locale;
    private List<TeaserAction> placements;
    private List<TeaserResource> resources;
    private String headline;
    private String linkUrl;
    private String description;
    private String imageUrl;
    private String footer;

    /**
     * Argument order differs from field order: categoryId comes first and teaserId second, while
     * the one-argument constructor takes only teaserId.
     */
    public TeaserData(String categoryId, String teaserId, String locale, String headline, String imageUrl, String linkUrl, String description, String footer)
    {
        this.categoryId = categoryId;
        this.teaserId = teaserId;
        this.locale = locale;
        this.headline = headline;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.description = description;
        this.footer = footer;
    }

    public TeaserData(String teaserId)
    {
        this.teaserId = teaserId;
    }

    public TeaserData()
    {
    }

    public String getHeadline()
    {
        return headline;
    }

    public void setHeadline(final String headline)
    {
        this.headline = headline;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(final String locale)
    {
        this.locale = locale;
    }

    public String getTeaserId()
    {
        return teaserId;
    }

    public void setTeaserId(final String teaserId)
    {
        this.teaserId = teaserId;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setLinkUrl(final String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public void setCategory(final Teaser category)
    {
        synchronized (this)
        {
            this.category = category;
            // categoryId is taken from the Teaser's getTeaserId, so a category is addressed by its
            // own teaser id.
            categoryId = category == null ? null : category.getTeaserId();
            cachedCategoryId = categoryId;
        }
    }

    private transient String cachedCategoryId;

    public Teaser getCategory()
    {
        final String id = categoryId;
        // Identity test: the cached category is reused only while categoryId is the very String
        // instance last loaded or set.
        if (cachedCategoryId == null || cachedCategoryId != id)
        {
            assertAttached();
            final Teaser value = daoSession.getTeaserDao().load(id);
            synchronized (this)
            {
                category = value;
                cachedCategoryId = id;
            }
        }
        return category;
    }

    public List<TeaserAction> getPlacements()
    {
        if (placements == null)
        {
            assertAttached();
            // Placements are TeaserAction rows found by this teaser's id; the query runs before
            // the lock, and the recheck keeps the first stored list.
            List<TeaserAction> newEntity = daoSession.getTeaserActionDao().findByTeaserPK(teaserId);
            synchronized (this)
            {
                if (placements == null)
                {
                    placements = newEntity;
                }
            }
        }
        return placements;
    }

    /**
     * Drops the list so the next getPlacements queries again, e.g. after teaserId changes.
     */
    public synchronized void clearPlacements()
    {
        placements = null;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(final String categoryId)
    {
        this.categoryId = categoryId;
    }

    public List<TeaserResource> getResources()
    {
        if (resources == null)
        {
            assertAttached();
            // Resources follow the same lazy pattern; changing teaserId does not reset an already
            // loaded list until clearResources runs.
            List<TeaserResource> newEntity = daoSession.getTeaserResourceDao().findByTeaserPK(teaserId);
            synchronized (this)
            {
                if (resources == null)
                {
                    resources = newEntity;
                }
            }
        }
        return resources;
    }

    public synchronized void clearResources()
    {
        resources = null;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getFooter()
    {
        return footer;
    }

    public void setFooter(final String footer)
    {
        this.footer = footer;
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
        // Both getters may query first, so the lists written are whatever is held in the fields or
        // freshly loaded; placements go before resources, and both before this row's insert.
        storeAll(daoSession.getTeaserActionDao(), getPlacements());
        storeAll(daoSession.getTeaserResourceDao(), getResources());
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

    private transient TeaserDataDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getTeaserDataDao() : null;
    }
}
