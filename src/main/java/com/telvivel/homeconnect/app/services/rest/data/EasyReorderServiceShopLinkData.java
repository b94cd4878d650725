/*
 * Immutable pair of a shop link and its access token; both are set once in the constructor and are
 * only exposed through getters.
 */
package com.telvivel.homeconnect.app.services.rest.data;

public class EasyReorderServiceShopLinkData {

    private final String shopLink;
    private final String accessToken;

    public EasyReorderServiceShopLinkData(String shopLink, String accessToken) {
        this.shopLink = shopLink;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getShopLink() {
        return shopLink;
    }

}
