package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Named value attached to one feature, keyed by name.
 */
public class FeatureKey extends DaoEntity<FeatureKey> {
    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private FeatureKeyDao dao;

    private String name;

    private String featureId;

    private String value;

    private Content feature;

    public FeatureKey() {
    }

    public FeatureKey(String name) {
        this.name = name;
    }

    /**
     * featureId comes first, then name, then value.
     */
    public FeatureKey(String featureId, String name, String value) {
        this.featureId = featureId;
        this.name = name;
        this.value = value;
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so later DAO calls throw DaoException.
        this.dao = daoSession != null ? daoSession.getFeatureKeyDao() : null;
    }

    /** throws DaoException if not attached to session */
    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Updates this entity and notifies listeners. */
    @Override
    public void saveWithRelations() {
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
    }

    /** Deletes this entity through its DAO. */
    public void delete() {
        assertAttached();
        dao.delete(this);
    }

    /** Updates this entity through its DAO. */
    public void update() {
        assertAttached();
        dao.update(this);
    }

    /** Reloads this entity through its DAO. */
    public void refresh() {
        assertAttached();
        dao.refresh(this);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Key the feature was last resolved for. */
    private transient String cachedFeatureId;

    /** To-one relationship, resolved on first access. */
    public Content getFeature() {
        final String featureId = this.featureId;
        // Reloads when nothing is cached yet or the featureId reference changed since the last
        // load.
        if (cachedFeatureId == null || cachedFeatureId != featureId) {
            assertAttached();
            Content feature = daoSession.getContentDao().load(featureId);
            synchronized (this) {
                this.feature = feature;
                this.cachedFeatureId = featureId;
            }
        }
        return feature;
    }

    public void setFeature(Content feature) {
        synchronized (this) {
            this.feature = feature;
            // A null feature clears featureId as well.
            featureId = feature == null ? null : feature.getContentId();
            cachedFeatureId = featureId;
        }
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        // Leaves the cached feature in place until getFeature sees a different id reference.
        this.featureId = featureId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
