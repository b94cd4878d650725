/*
 * Describes where a teaser category is shown, by name and location, persisted through
 * TeaserPlacementDao with the Teaser category resolved lazily from categoryId. setCategory and
 * getCategory share cachedCategoryId under the object's lock, and every database call requires a
 * prior attachDaoSession or throws DaoException.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

public class TeaserPlacement extends DaoEntity<TeaserPlacement>
{
    public static String buildKey(@NonNull final String name, @NonNull final String location)
    {
        // Plain concatenation with no separator, e.g. name "home" and location "top" give
        // "hometop".
        return name + location;
    }

    private String categoryId;
    private Teaser category;
    private String name;
    private String location;

    public TeaserPlacement(String categoryId, String name, String location)
    {
        this.categoryId = categoryId;
        this.name = name;
        this.location = location;
    }

    public TeaserPlacement(String name)
    {
        this.name = name;
    }

    public TeaserPlacement()
    {
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(final String location)
    {
        this.location = location;
    }

    public String getName()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public void setCategory(final Teaser category)
    {
        synchronized (this)
        {
            this.category = category;
            // categoryId is the category's teaser id; syncing the cache lets getCategory skip its
            // query.
            categoryId = category == null ? null : category.getTeaserId();
            cachedCategoryId = categoryId;
        }
    }

    private transient String cachedCategoryId;

    public Teaser getCategory()
    {
        final String id = categoryId;
        // A null cache, or a categoryId set through setCategoryId as a new String instance, leads
        // to a load through the session's TeaserDao.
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

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(final String categoryId)
    {
        this.categoryId = categoryId;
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
        // resolveRelations has nothing to store here; the row is inserted and the change
        // signalled.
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

    private transient TeaserPlacementDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getTeaserPlacementDao() : null;
    }
}
