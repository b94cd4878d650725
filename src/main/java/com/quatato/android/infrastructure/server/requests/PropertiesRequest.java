package com.quatato.android.infrastructure.server.requests;

/**
 * Same body as BaseRequest; its own type keeps the Retrofit calls that send it apart.
 */
public class PropertiesRequest extends BaseRequest {

    /**
     * Takes only the uri and hands it to BaseRequest unchanged.
     */
    public PropertiesRequest(String uri) {
        super(uri);
    }
}
