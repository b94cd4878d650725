package com.telvivel.homeconnect.app.services.rest.data;

/**
 * The URL of the Amazon Dash settings page of an appliance.
 */
public class AmazonDashSettingsUrlData {

    /**
     * Null until setSettingsUrl is called; stored exactly as given.
     */
    private String settingsUrl;

    public String getSettingsUrl() {
        return settingsUrl;
    }

    public void setSettingsUrl(String settingsUrl) {
        this.settingsUrl = settingsUrl;
    }
}
