package com.quatato.android.infrastructure.server.entitys;

/**
 * The parsed content of an optimization asset.
 */
public class Content {

    private String webOneTagUrl;

    public String getWebOneTagUrl() {
        return webOneTagUrl;
    }
}
