/*
 * Holds one advice switch belonging to an object-recognition settings row, with to-one links to
 * those settings and to a content feature. Each relation is loaded lazily through the attached
 * DaoSession and cached together with the id it was loaded for. The enabled stream re-emits the
 * flag on each change event. attachSession must be called before any DAO call or relation getter.
 */
package com.telvivel.homeconnect.app.model.dao;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class ObjectRecognitionSettingsAdvice extends DaoEntity<ObjectRecognitionSettingsAdvice> {
    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private ObjectRecognitionSettingsAdviceDao dao;

    private String adviceKey;

    /**
     * Foreign key read by getSettings.
     */
    private String settingsId;

    private String featureId;

    private Boolean enabled;

    private ObjectRecognitionSettings settings;

    private Content feature;

    /**
     * This is plain concatenation with no separator: joinKeys("F1", "Door") gives "F1Door", and a
     * null part becomes the text "null".
     */
    public static String joinKeys(String featureId, String adviceName) {
        return featureId + adviceName;
    }

    public ObjectRecognitionSettingsAdvice() {
    }

    public ObjectRecognitionSettingsAdvice(String adviceKey) {
        this.adviceKey = adviceKey;
    }

    /**
     * The order is feature id, settings id, advice key, then enabled; the three Strings can be
     * swapped without a compile error.
     */
    public ObjectRecognitionSettingsAdvice(String featureId, String settingsId, String adviceKey, Boolean enabled) {
        this.featureId = featureId;
        this.settingsId = settingsId;
        this.adviceKey = adviceKey;
        this.enabled = enabled;
    }

    /**
     * Has no distinctUntilChanged of its own; getEnabledObservable adds one on each call.
     */
    private Observable queryEnabled() {
        return changes.asObservable()
                .startWith(Event2.of(this, this))
                .map((event) -> event.getValue().getEnabled());
    }

    /** Attaches the session and takes this entity's DAO from it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, so every later assertAttached call throws.
        this.dao = daoSession != null ? daoSession.getObjectRecognitionSettingsAdviceDao() : null;
    }

    /** throws DaoException if not attached to session */
    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Resolves the relations, updates this entity and notifies listeners. */
    @Override
    public void saveWithRelations() {
        // resolveRelations has an empty body here, so saving amounts to update followed by the
        // change notification.
        resolveRelations();
        update();
        // Not reached when update throws because the entity is detached.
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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Observable<Boolean> getEnabledObservable() {
        // Each call wraps the cached stream in a new distinctUntilChanged, so a subscriber sees a
        // value only when it differs from the one it saw before.
        return observableCache.getOrCreate("ObjectRecognitionSettingsAdvice.getEnabledObservable", this::queryEnabled).distinctUntilChanged();
    }

    /** Key the settings were last resolved for. */
    private transient String cachedSettingsId;

    /** To-one relationship, resolved on first access. */
    public ObjectRecognitionSettings getSettings() {
        final String settingsId = this.settingsId;
        // Loads when nothing is cached or when the key is not the same reference as the cached
        // one. For example, after setSettingsId("S2") the next call loads S2 once and then reuses
        // it.
        if (cachedSettingsId == null || cachedSettingsId != settingsId) {
            assertAttached();
            // With a null settingsId the cache key stays null, so every call repeats this load.
            ObjectRecognitionSettings settings = daoSession.getObjectRecognitionSettingsDao().load(settingsId);
            synchronized (this) {
                this.settings = settings;
                this.cachedSettingsId = settingsId;
            }
        }
        return settings;
    }

    public void setSettings(ObjectRecognitionSettings settings) {
        synchronized (this) {
            this.settings = settings;
            // The key is taken from the new settings and the cache key is set to match, so the
            // next getSettings returns this object without a query.
            settingsId = settings == null ? null : settings.getSettingsId();
            cachedSettingsId = settingsId;
        }
    }

    public String getSettingsId() {
        return settingsId;
    }

    public void setSettingsId(String settingsId) {
        // Leaves cachedSettingsId alone; the next getSettings sees the changed key and reloads.
        this.settingsId = settingsId;
    }

    public String getAdviceKey() {
        return adviceKey;
    }

    public void setAdviceKey(String adviceKey) {
        this.adviceKey = adviceKey;
    }

    /** Key the feature was last resolved for. */
    private transient String cachedFeatureId;

    /** To-one relationship, resolved on first access. */
    public Content getFeature() {
        final String featureId = this.featureId;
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
            // The key is copied from the feature's content id and the cache key is set to match. A
            // null feature clears both.
            featureId = feature == null ? null : feature.getContentId();
            cachedFeatureId = featureId;
        }
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        // Leaves the cached feature in place; the next getFeature sees the new key and reloads.
        this.featureId = featureId;
    }
}
