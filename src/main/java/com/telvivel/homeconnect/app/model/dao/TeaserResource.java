/*
 * Stores one downloadable resource of a teaser, with its type, URL, checksum and language, and
 * loads the owning TeaserData lazily from teaserId. TeaserData.getResources finds these rows by
 * teaser id, and getTeaser links back, caching the loaded teaser until teaserId refers to a
 * different String instance. Database access goes through the session set by attachDaoSession and
 * throws DaoException without it.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

public class TeaserResource extends DaoEntity<TeaserResource>
{
    public static String buildKey(@NonNull final String teaserId, @NonNull final String type, @NonNull final String url, @NonNull final String checksum)
    {
        // Concatenates the four parts directly, e.g. "t1", "img", "u" and "c9" give "t1imguc9".
        return teaserId + type + url + checksum;
    }

    private String teaserId;
    private TeaserData teaser;
    private String type;
    private String url;
    private String checksum;
    private String language;

    public TeaserResource(String teaserId, String type, String url, String checksum, String language)
    {
        this.teaserId = teaserId;
        this.type = type;
        this.url = url;
        this.checksum = checksum;
        this.language = language;
    }

    /**
     * Sets type only; teaserId stays null until setTeaser or setTeaserId assigns it.
     */
    public TeaserResource(String type)
    {
        this.type = type;
    }

    public TeaserResource()
    {
    }

    public String getType()
    {
        return type;
    }

    public void setType(final String type)
    {
        this.type = type;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(final String url)
    {
        this.url = url;
    }

    public String getChecksum()
    {
        return checksum;
    }

    public void setChecksum(final String checksum)
    {
        this.checksum = checksum;
    }

    public void setTeaser(final TeaserData teaser)
    {
        synchronized (this)
        {
            this.teaser = teaser;
            // teaserId mirrors the teaser's own id, and the cache update lets getTeaser return
            // this object without querying.
            teaserId = teaser == null ? null : teaser.getTeaserId();
            cachedTeaserId = teaserId;
        }
    }

    private transient String cachedTeaserId;

    public TeaserData getTeaser()
    {
        final String id = teaserId;
        // Reloads when nothing is cached, or when teaserId is not the cached String instance.
        if (cachedTeaserId == null || cachedTeaserId != id)
        {
            assertAttached();
            final TeaserData value = daoSession.getTeaserDataDao().load(id);
            synchronized (this)
            {
                teaser = value;
                cachedTeaserId = id;
            }
        }
        return teaser;
    }

    public String getTeaserId()
    {
        return teaserId;
    }

    public void setTeaserId(final String teaserId)
    {
        this.teaserId = teaserId;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(final String language)
    {
        this.language = language;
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
        // There are no child rows to store; the save inserts this resource and then calls
        // notifyChanged.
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

    private transient TeaserResourceDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getTeaserResourceDao() : null;
    }
}
