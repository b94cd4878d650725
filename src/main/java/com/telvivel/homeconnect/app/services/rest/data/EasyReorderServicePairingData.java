package com.telvivel.homeconnect.app.services.rest.data;

/**
 * The link where the user pairs the appliance with a reordering partner.
 */
public class EasyReorderServicePairingData {

    /**
     * Final and set once by the constructor; null is accepted as passed.
     */
    private final String paringLink;

    public EasyReorderServicePairingData(String paringLink) {
        this.paringLink = paringLink;
    }

    public String getParingLink() {
        return paringLink;
    }
}
