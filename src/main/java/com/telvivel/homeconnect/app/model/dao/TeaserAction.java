/*
 * Stores one action offered by a teaser (label, description, image URL) keyed by actionKey and
 * linked by sourceId to a TeaserData row, as a greenDAO-backed entity. getSource loads that row
 * lazily through the attached DaoSession. It reuses the row while sourceKey is the same String
 * reference as sourceId. setSource sets object, id and key together. saveWithRelations calls the
 * empty resolveRelations, so only this row is updated before notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

public class TeaserAction extends DaoEntity<TeaserAction> {

    private transient DaoSession daoSession;
    private transient TeaserActionDao dao;

    private String actionKey;

    private String sourceId;

    private String label;

    private String description;

    private String imageUrl;

    /**
     * Id the cached source was loaded or set for.
     */
    private transient String sourceKey;

    private TeaserData source;

    public TeaserAction() {
    }

    public TeaserAction(String actionKey) {
        this.actionKey = actionKey;
    }

    public TeaserAction(String sourceId, String actionKey, String label, String description, String imageUrl) {
        this.sourceId = sourceId;
        this.actionKey = actionKey;
        this.label = label;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getActionKey() {
        return actionKey;
    }

    public String getSourceId() {
        return sourceId;
    }

    public TeaserData getSource() {
        final String sourceId = this.sourceId;

        // reload the source only when the foreign key changed since the last lookup
        String sourceKey = this.sourceKey;
        // Reloads when no key is stored or when sourceKey is not the identical String object as
        // sourceId; the load needs an attached session.
        if ((sourceKey == null) || (sourceKey != sourceId)) {
            assertAttached();
            TeaserData newidentity = daoSession.getTeaserDataDao().load(sourceId);
            synchronized (this) {
                source = newidentity;
                this.sourceKey = sourceId;
            }
        }

        return source;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Joins the four parts in order with no separator; for example "s", "o", "d" and "i" give
     * "sodi".
     */
    public static String buildKey(@NonNull String sourceID, @NonNull String objectID, @NonNull String description, @NonNull String intent) {
        return sourceID + objectID + description + intent;
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


    @Override
    public void saveWithRelations() {
        resolveRelations();
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, so update, refresh, delete and a source reload then
        // throw DaoException.
        this.dao = daoSession != null ? daoSession.getTeaserActionDao() : null;
    }
    public void update() {
        assertAttached();
        dao.update(this);
    }
    public void refresh() {
        assertAttached();
        dao.refresh(this);
    }
    public void delete() {
        assertAttached();
        dao.delete(this);
    }
    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }
    public void setSourceId(String sourceId) {
        // sourceKey is not changed, so the next getSource loads for the new id.
        this.sourceId = sourceId;
    }
    public void setSource(TeaserData source) {
        synchronized (this) {
            this.source = source;
            // sourceId comes from the TeaserData's getTeaserId(). Passing null clears id and key,
            // so the next getSource queries again.
            this.sourceId = source == null ? null : source.getTeaserId();
            this.sourceKey = this.sourceId;
        }
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
