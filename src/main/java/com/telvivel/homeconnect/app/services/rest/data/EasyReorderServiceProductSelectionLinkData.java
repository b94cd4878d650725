package com.telvivel.homeconnect.app.services.rest.data;

/**
 * The link where the user picks the products a reordering partner delivers.
 */
public class EasyReorderServiceProductSelectionLinkData {

    /**
     * Set only in the constructor and never changed; the constructor does not reject null.
     */
    private final String productSelectionLink;

    public EasyReorderServiceProductSelectionLinkData(String productSelectionLink) {
        this.productSelectionLink = productSelectionLink;
    }

    public String getProductSelectionLink() {
        return productSelectionLink;
    }
}
