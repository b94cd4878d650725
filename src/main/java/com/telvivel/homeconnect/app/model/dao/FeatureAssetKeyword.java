package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Link entity joining a feature asset (assetId) and a keyword (valueId), keyed by a numeric id.
 */
public class FeatureAssetKeyword extends DaoEntity<FeatureAssetKeyword> {
    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private FeatureAssetKeywordDao dao;

    private Long id;

    private String assetId;

    private String valueId;

    private FeatureAssetPrimary featureAsset;

    private KeywordEntity featureValue;

    public FeatureAssetKeyword() {
    }

    public FeatureAssetKeyword(Long id) {
        this.id = id;
    }

    /**
     * The id is the last argument, after both foreign keys.
     */
    public FeatureAssetKeyword(String assetId, String valueId, Long id) {
        this.assetId = assetId;
        this.valueId = valueId;
        this.id = id;
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so later DAO calls throw DaoException.
        this.dao = daoSession != null ? daoSession.getFeatureAssetKeywordDao() : null;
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Key the feature asset was last resolved for. */
    private transient String cachedAssetId;

    /** To-one relationship, resolved on first access. */
    public FeatureAssetPrimary getFeatureAsset() {
        final String assetId = this.assetId;
        // Reloads when nothing is cached yet or the assetId reference changed since the last load.
        if (cachedAssetId == null || cachedAssetId != assetId) {
            assertAttached();
            // The feature asset is loaded through getFeatureAssetDao with assetId as key.
            FeatureAssetPrimary featureAsset = daoSession.getFeatureAssetDao().load(assetId);
            synchronized (this) {
                this.featureAsset = featureAsset;
                this.cachedAssetId = assetId;
            }
        }
        return featureAsset;
    }

    public void setFeatureAsset(FeatureAssetPrimary featureAsset) {
        synchronized (this) {
            this.featureAsset = featureAsset;
            assetId = featureAsset == null ? null : featureAsset.getAssetId();
            cachedAssetId = assetId;
        }
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /** Key the feature value was last resolved for. */
    private transient String cachedValueId;

    /** To-one relationship, resolved on first access. */
    public KeywordEntity getFeatureValue() {
        final String valueId = this.valueId;
        // Same reload rule as getFeatureAsset, keyed on the valueId reference.
        if (cachedValueId == null || cachedValueId != valueId) {
            assertAttached();
            KeywordEntity featureValue = daoSession.getKeywordDao().load(valueId);
            synchronized (this) {
                this.featureValue = featureValue;
                this.cachedValueId = valueId;
            }
        }
        return featureValue;
    }

    public void setFeatureValue(KeywordEntity featureValue) {
        synchronized (this) {
            this.featureValue = featureValue;
            // The foreign key is taken from the keyword's getKeyword, so valueId holds the keyword
            // string.
            valueId = featureValue == null ? null : featureValue.getKeyword();
            cachedValueId = valueId;
        }
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }
}
