package com.telvivel.homeconnect.app.services.rest.data;

/**
 * The answer to an ADRS pairing request: the URL where the user authorizes the reordering service.
 */
public class ADRSPairingData {

    /**
     * Stays null until the setter runs; the value is stored as given, with no check that it is a
     * URL.
     */
    private String adrsAuthUrl;

    public String getAdrsAuthUrl() {
        return adrsAuthUrl;
    }

    public void setAdrsAuthUrl(String adrsAuthUrl) {
        this.adrsAuthUrl = adrsAuthUrl;
    }
}
