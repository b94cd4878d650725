/*
 * Stores one named enum value (enumName, enumValue) linked by definitionId to a Content row, as a
 * greenDAO-backed entity. getDefinition loads that Content lazily through the attached DaoSession
 * and reuses it while definitionKey is the same String reference as definitionId. setDefinition
 * sets object, id and key together, so no query follows. update, refresh and delete go straight to
 * the DAO and need attachDaoSession first, or DaoException is thrown.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class ENumber extends DaoEntity<ENumber> {

    private transient DaoSession daoSession;
    private transient ENumberDao dao;

    private String definitionId;

    private String enumName;

    private String enumValue;

    private transient String definitionKey;

    private Content definition;

    public ENumber() {
    }

    public ENumber(String enumName) {
        this.enumName = enumName;
    }

    public ENumber(String definitionId, String enumName, String enumValue) {
        this.definitionId = definitionId;
        this.enumName = enumName;
        this.enumValue = enumValue;
    }

    public Content getDefinition() {
        final String definitionId = this.definitionId;

        // reload the definition only when the foreign key changed since the last lookup
        String identityKey = this.definitionKey;
        // The comparison is by reference. A fresh load happens when nothing has been loaded yet or
        // when definitionId was replaced, for example by setDefinitionId.
        if ((identityKey == null) || (identityKey != definitionId)) {
            assertAttached();
            Content newidentity = daoSession.getContentDao().load(definitionId);
            synchronized (this) {
                definition = newidentity;
                definitionKey = definitionId;
            }
        }

        return definition;
    }

    public String getDefinitionId() {
        return definitionId;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public String getEnumName() {
        return enumName;
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }


    /**
     * Only this row is written. resolveRelations is empty and not called, so a Content given to
     * setDefinition is not stored here.
     */
    @Override
    public void saveWithRelations() {
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getENumberDao() : null;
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
    public void setDefinition(Content definition) {
        synchronized (this) {
            this.definition = definition;
            // The id comes from the Content's getContentId(). Passing null clears id and key, so
            // the next getDefinition goes to the DAO again.
            this.definitionId = definition == null ? null : definition.getContentId();
            this.definitionKey = this.definitionId;
        }
    }
    /**
     * Leaves definitionKey untouched, so the next getDefinition reloads.
     */
    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }
    public void setEnumValue(String enumValue) {
        this.enumValue = enumValue;
    }
    public void setEnumName(String enumName) {
        this.enumName = enumName;
    }
}
