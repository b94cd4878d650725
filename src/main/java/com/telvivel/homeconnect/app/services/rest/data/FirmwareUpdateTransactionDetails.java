package com.telvivel.homeconnect.app.services.rest.data;

/**
 * Release notes (html), size and version of a firmware update offered for an appliance.
 */
public class FirmwareUpdateTransactionDetails {

    private String html;
    /**
     * A primitive int, so an unset size reads as 0, not null, and values above Integer.MAX_VALUE
     * cannot be held.
     */
    private int size;
    private String version;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
