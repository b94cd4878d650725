/*
 * Persistable push configuration keyed by configurationId, holding a token, a lazily resolved
 * appliance and a lazily loaded list of push key category entities. attachSession must come first.
 * saveWithRelations stores the item list, then inserts this row and notifies observers.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class PushConfiguration extends DaoEntity<PushConfiguration> {
    private String applianceId;
    private String configurationId;
    private String token;
    private transient DaoSession session;
    private transient PushConfigurationDao dao;
    private HomeApplianceData appliance;
    private transient String cachedApplianceId;
    private List<PushKeyCategoryEntity> items;

    public PushConfiguration() {
    }

    public PushConfiguration(String str) {
        super();

        configurationId = str;
    }

    public PushConfiguration(String str, String str2, String str3) {
        super();
        applianceId = str;
        configurationId = str2;
        token = str3;
    }

    private void checkAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        resolveRelations();
        insert();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // When no list is held, getItems first runs the query by configurationId, so this needs an
        // attached session.
        storeAll(this.session.getPushKeyDao(), getItems());
    }

    public void attachSession(DaoSession daoSession) {
        session = daoSession;
        dao = daoSession != null ? daoSession.getPushConfigurationDao() : null;
    }

    public void insert() {
        checkAttached();
        dao.insert(this);
    }

    public String getToken() {
        return token;
    }

    /**
     * Reloads when cachedApplianceId is null or is not the same String instance as applianceId,
     * and throws DaoException if the entity is detached at that point.
     */
    public HomeApplianceData getAppliance() {
        String str = applianceId;
        String str2 = cachedApplianceId;
        if (str2 == null || str2 != str) {
            checkAttached();
            HomeApplianceData loaded = session.getHomeApplianceDataDao().load(str);
            synchronized (this) {
                appliance = loaded;
                cachedApplianceId = str;
            }
        }
        return appliance;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public String getConfigurationId() {
        return configurationId;
    }

    /**
     * Loads once and keeps the first list stored, because the null check inside the lock stops a
     * concurrent loader from replacing it. Changing configurationId alone does not reload the
     * list; only clearItems resets it.
     */
    public List<PushKeyCategoryEntity> getItems() {
        List<PushKeyCategoryEntity> list = items;
        if (list == null) {
            checkAttached();
            List<PushKeyCategoryEntity> loaded = session.getPushKeyDao().findByPushConfigurationPk(configurationId);
            synchronized (this) {
                if (items == null) {
                    items = loaded;
                }
            }
        }
        return items;
    }

    public void delete() {
        checkAttached();
        dao.delete(this);
    }

    /**
     * Drops the held list so the next getItems queries again, for instance after configurationId
     * changes.
     */
    public synchronized void clearItems() {
        items = null;
    }

    public void setToken(String str) {
        token = str;
    }

    /**
     * Sets appliance, applianceId and cachedApplianceId together, so getAppliance returns this
     * object without a load. Passing null clears both keys.
     */
    public void setAppliance(HomeApplianceData homeApplianceData) {
        synchronized (this) {
            appliance = homeApplianceData;
            String applianceId2;
            if (homeApplianceData == null) {
                applianceId2 = null;
            } else {
                applianceId2 = homeApplianceData.getApplianceId();
            }
            applianceId = applianceId2;
            cachedApplianceId = applianceId2;
        }
    }

    public void setApplianceId(String str) {
        applianceId = str;
    }

    public void setConfigurationId(String str) {
        configurationId = str;
    }

    public void update() {
        checkAttached();
        dao.update(this);
    }
}
