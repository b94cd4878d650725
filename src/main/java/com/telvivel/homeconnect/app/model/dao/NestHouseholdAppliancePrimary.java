/*
 * Links an appliance id and a label to a NestHousehold row, as a greenDAO-backed entity. The
 * household is loaded lazily from householdId through the attached DaoSession. It is reused while
 * householdKey is the same String reference as householdId, and setHousehold fills object, id and
 * key together. buildKey forms a string key from household and appliance ids. Saving writes only
 * this row, because resolveRelations is empty.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class NestHouseholdAppliancePrimary extends DaoEntity<NestHouseholdAppliancePrimary> {

    private transient DaoSession daoSession;
    private transient NestHouseholdApplianceDao dao;

    private String householdId;

    private String applianceId;

    private String label;

    /**
     * Id the cached household belongs to; getHousehold compares it with householdId before reusing
     * household.
     */
    private transient String householdKey;

    private NestHousehold household;

    public NestHouseholdAppliancePrimary() {
    }

    public NestHouseholdAppliancePrimary(String applianceId) {
        this.applianceId = applianceId;
    }

    public NestHouseholdAppliancePrimary(final String householdId, final String applianceId, final String label) {
        this.householdId = householdId;
        this.applianceId = applianceId;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public NestHousehold getHousehold() {
        final String householdId = this.householdId;

        // reload the household only when the foreign key changed since the last lookup
        String identityKey = this.householdKey;
        // Queries again when no key is stored or when householdKey is not the identical String
        // object as householdId.
        if ((identityKey == null) || (identityKey != householdId)) {
            assertAttached();
            NestHousehold newidentity = daoSession.getNestHouseholdDao().load(householdId);
            synchronized (this) {
                household = newidentity;
                householdKey = householdId;
            }
        }

        return household;
    }

    public String getHouseholdId() {
        return householdId;
    }

    public String getApplianceId() {
        return applianceId;
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * A prefix and hyphens separate the parts; for example householdId "h1" and applianceId "a2"
     * give "NestHouseHoldAppliancePrimary-h1-a2". A null id becomes the text "null" through string
     * concatenation.
     */
    public static String buildKey(String householdId, String applianceId) {
        return "NestHouseHoldAppliancePrimary-" + householdId + "-" + applianceId;
    }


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
        // The DAO taken from the session is getNestHouseholdApplianceDao. Passing null detaches
        // the entity, so later calls that need the DAO throw DaoException.
        this.dao = daoSession != null ? daoSession.getNestHouseholdApplianceDao() : null;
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
    public void setLabel(String label) {
        this.label = label;
    }
    public void setHousehold(NestHousehold household) {
        synchronized (this) {
            this.household = household;
            // The id comes from the household's getHouseholdId(), and the key is set to the same
            // reference, so no reload follows.
            this.householdId = household == null ? null : household.getHouseholdId();
            this.householdKey = this.householdId;
        }
    }
    /**
     * householdKey is left unchanged, so getHousehold reloads.
     */
    public void setHouseholdId(String householdId) {
        this.householdId = householdId;
    }
    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }
}
