/*
 * Immutable pair of a settings link and the access token that goes with it; both are fixed in the
 * constructor and only read afterwards through the getters.
 */
package com.telvivel.homeconnect.app.services.rest.data;

public class EasyReorderServiceSettingsLinkData {

    private final String settingsLink;
    private final String accessToken;

    public EasyReorderServiceSettingsLinkData(String settingsLink, String accessToken) {
        this.settingsLink = settingsLink;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSettingsLink() {
        return settingsLink;
    }

}
