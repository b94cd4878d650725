/*
 * Persisted link between a Nest feature and a home appliance, keyed by feature id plus appliance
 * id, carrying a model, Nest id and a watchable active flag. Two to-one links, to NestFeature
 * through featureId and to HomeApplianceData through applianceId, are each cached with their own
 * key and reloaded when that key changes. There are no child lists, so saveWithRelations only
 * inserts and fires relatedChanges; attach must precede every DAO-backed call.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class NestHomeAppliance extends DaoEntity<NestHomeAppliance> {

    
    private String featureId;
    private String applianceId;
    private String nestId;
    private String model;
    private Boolean active;
    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active record style operations. */
    private transient NestHomeApplianceDao dao;

    private NestFeature feature;
    /**
     * Each to-one link keeps its own cache key, so changing featureId reloads only the feature and
     * changing applianceId only the appliance.
     */
    private transient String featureCacheKey;
    private HomeApplianceData appliance;
    private transient String applianceCacheKey;

    /** Builds the primary key from the feature id and the appliance id. */
    public static String buildPrimaryKey(String featureId, String applianceId) {
        // Example: buildPrimaryKey("f7", "a3") gives "NestHomeAppliancePrimary-f7-a3".
        return "NestHomeAppliancePrimary" + "-" + featureId + "-" + applianceId;
    }

    private Observable<Boolean> observeActive(){
        // Current active value on subscribe, then one value per changes event fired by
        // notifyChanged or a dirty flushChanges.
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map(event -> event.getValue().getActive());
    }

    public void setActive(Boolean active) {
        // Does not touch the dirty flag, so observers see this value only after a changes event.
        this.active = active;
    }

    public void setAppliance(HomeApplianceData appliance) {
        synchronized (this) {
            this.appliance = appliance;
            // A null appliance clears both id and cache key, so the next getAppliance goes back to
            // the DAO.
            this.applianceId = appliance == null ? null : appliance.getApplianceId();
            this.applianceCacheKey = this.applianceId;
        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setApplianceId(String applianceId) {
        // The cached appliance stays until getAppliance sees the key differ from
        // applianceCacheKey.
        this.applianceId = applianceId;
    }

    public void setFeature(NestFeature feature) {
        synchronized (this) {
            this.feature = feature;
            this.featureId = feature == null ? null : feature.getFeatureId();
            this.featureCacheKey = this.featureId;
        }
    }
    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }
    public void setNestId(String nestId) {
        this.nestId = nestId;
    }


    public NestHomeAppliance() {
    }

    public NestHomeAppliance(String nestId) {
        // The one-argument constructor sets nestId, not either part of the primary key.
        this.nestId = nestId;
    }

    public NestHomeAppliance(String featureId, String applianceId, String nestId, String model, Boolean active) {
        this.featureId = featureId;
        this.applianceId = applianceId;
        this.nestId = nestId;
        this.model = model;
        this.active = active;
    }


    public void delete() {
        __throwIfDetached();
        dao.delete(this);    
    }

    @Override
    public void saveWithRelations() {
        // Nothing below this row is stored, so appliance and feature rows must be saved
        // separately.
        this.insert();

        relatedChanges.fireWithValue(this, this);
    }

    @Override
    protected void resolveRelations() {
        // No to-many relations to store.
    }

    public void attach(DaoSession session) {
        this.session = session;
        this.dao = session != null ? session.getNestHomeApplianceDao() : null;
    }

    private void __throwIfDetached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void insert() {
        __throwIfDetached();
        dao.insert(this);
    }

    public Boolean getActive() {
        return active;
    }

    public Observable<Boolean> getActiveObservable() {
        return observableCache.getOrCreate("NestHomeAppliance.getActiveObservable", this::observeActive);
    }

    /** To-one relationship, resolved on first access. */
    public HomeApplianceData getAppliance() {
        String __key = this.applianceId;
        // Reference comparison: only the exact String instance last cached skips the load.
        if (applianceCacheKey == null || applianceCacheKey != __key) {
            __throwIfDetached();
            HomeApplianceData applianceNew = session.getHomeApplianceDataDao().load(__key);
            synchronized (this) {
                appliance = applianceNew;
            	applianceCacheKey = __key;
            }
        }
        return appliance;
    }

    public String getModel() {
        return model;
    }

    public String getApplianceId() {
        return applianceId;
    }

    /** To-one relationship, resolved on first access. */
    public NestFeature getFeature() {
        String __key = this.featureId;
        if (featureCacheKey == null || featureCacheKey != __key) {
            __throwIfDetached();
            // Loads the feature by featureId, the same id used as its to-one key here.
            NestFeature featureNew = session.getNestFeatureDao().load(__key);
            synchronized (this) {
                feature = featureNew;
            	featureCacheKey = __key;
            }
        }
        return feature;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getNestId() {
        return nestId;
    }

    public void update() {
        __throwIfDetached();
        dao.update(this);    
    }

}
