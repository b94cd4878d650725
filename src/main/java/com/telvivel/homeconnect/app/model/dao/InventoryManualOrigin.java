/*
 * Plain manual-origin record holding a manual id and an origin code, with no session or DAO of its
 * own.
 */
package com.telvivel.homeconnect.app.model.dao;

public class InventoryManualOrigin extends DaoEntity<InventoryManualOrigin> {
    private String manualId;
    private String originCode;

    public InventoryManualOrigin() {
    }

    public InventoryManualOrigin(String originCode2) {
        super();

        originCode = originCode2;
    }

    public InventoryManualOrigin(String str, String str2) {
        super();
        manualId = str;
        originCode = str2;
    }

    /**
     * Example: formatPrimaryKey("m1") returns "InventoryManualOriginPrimary-m1".
     */
    public static String formatPrimaryKey(String str) {
        return String.format("InventoryManualOriginPrimary-%s", new Object[]{str});
    }

    @Override
    protected void resolveRelations() { }

    /**
     * Saving writes no row here; it only calls notifyChanged.
     */
    @Override
    public void saveWithRelations() {
        notifyChanged();
    }

    public String getManualId() {
        return manualId;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setManualId(String str) {
        manualId = str;
    }

    public void setOriginCode(String str) {
        originCode = str;
    }
}
