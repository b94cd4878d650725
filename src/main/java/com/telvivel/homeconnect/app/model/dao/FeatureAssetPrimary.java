/*
 * Stores one asset's display texts and URL under an appliance group, persisted through
 * FeatureAssetDao from the attached session. Two relations are loaded on demand: the owning
 * HomeApplianceData by groupId, and the FeatureAssetKeyword list queried by assetId. Both loaders
 * need attachDaoSession to have run first and throw DaoException otherwise. The group object and
 * the keyword list are held in fields, replaced by setGroup or reset by clearItems, and written
 * under this object's monitor.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FeatureAssetPrimary extends DaoEntity<FeatureAssetPrimary>
{
    /**
     * Joins with dashes, e.g. group "g1" and asset "a7" give "FeatureAssetPrimary-g1-a7"; a null
     * part appears as the text "null".
     */
    public static String buildKey(final String groupId, final String assetId)
    {
        return "FeatureAssetPrimary-" + groupId + "-" + assetId;
    }

    private String groupId;
    private HomeApplianceData group;
    private String assetId;
    private String url;
    private String title;
    private String subtitle;
    private String description;
    private String copyright;
    private String caption;
    private String altText;
    private List<FeatureAssetKeyword> items;

    public FeatureAssetPrimary(String groupId, String assetId, String url, String title, String subtitle, String description, String copyright, String caption, String altText)
    {
        this.groupId = groupId;
        this.assetId = assetId;
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.copyright = copyright;
        this.caption = caption;
        this.altText = altText;
    }

    public FeatureAssetPrimary(String assetId)
    {
        this.assetId = assetId;
    }

    public FeatureAssetPrimary()
    {
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public String getAssetId()
    {
        return assetId;
    }

    public void setAssetId(String assetId)
    {
        this.assetId = assetId;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setCopyright(String copyright)
    {
        this.copyright = copyright;
    }

    public String getCopyright()
    {
        return copyright;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public String getCaption()
    {
        return caption;
    }

    public void setAltText(String altText)
    {
        this.altText = altText;
    }

    public String getAltText()
    {
        return altText;
    }

    public void setGroup(final HomeApplianceData group)
    {
        synchronized (this)
        {
            this.group = group;
            // groupId is taken from the appliance id, and cachedGroupId is set to it, so the next
            // getGroup returns this object without a query.
            groupId = group == null ? null : group.getApplianceId();
            cachedGroupId = groupId;
        }
    }

    private transient String cachedGroupId;

    public HomeApplianceData getGroup()
    {
        final String id = groupId;
        // Reloads when nothing is cached or when cachedGroupId is not the same String instance as
        // groupId, e.g. after setGroupId.
        if (cachedGroupId == null || cachedGroupId != id)
        {
            assertAttached();
            final HomeApplianceData value = daoSession.getHomeApplianceDataDao().load(id);
            synchronized (this)
            {
                group = value;
                cachedGroupId = id;
            }
        }
        return group;
    }

    public List<FeatureAssetKeyword> getItems()
    {
        if (items == null)
        {
            assertAttached();
            // Queried before the lock is taken, so two threads may both query; the second null
            // check below keeps whichever list was stored first.
            final List<FeatureAssetKeyword> itemsNew = daoSession.getFeatureAssetKeywordDao().queryByAssetId(assetId);
            synchronized (this)
            {
                if (items == null)
                {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /**
     * Forces the next getItems call to query the keyword DAO again.
     */
    public synchronized void clearItems()
    {
        items = null;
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
        // resolveRelations is not called here, so the keyword list is not written; only this row
        // is inserted before notifyChanged.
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

    private transient FeatureAssetDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getFeatureAssetDao() : null;
    }
}
