package com.telvivel.homeconnect.app.services.rest.data;

/**
 * Paths of an appliance's device description (DDF) and feature mapping (FMF) files.
 */
public class DDFData {

    /**
     * Both paths stay null until set, and each can be set without the other.
     */
    private String ddfPath;
    private String fmfPath;

    public String getDdfPath() {
        return ddfPath;
    }

    public void setDdfPath(String ddfPath) {
        this.ddfPath = ddfPath;
    }

    public String getFmfPath() {
        return fmfPath;
    }

    public void setFmfPath(String fmfPath) {
        this.fmfPath = fmfPath;
    }
}
