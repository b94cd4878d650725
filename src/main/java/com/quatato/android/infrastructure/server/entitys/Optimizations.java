package com.quatato.android.infrastructure.server.entitys;

/**
 * An optimization from the server; data holds the Base64 encoded actions JSON.
 */
public class Optimizations {

    private String path;
    private String dataMimeType;
    /**
     * Base64 text, to be decoded before it is parsed as OptimizationActions.
     */
    private String data;

    public String getPath() {
        return path;
    }

    public String getDataMimeType() {
        return dataMimeType;
    }

    public String getData() {
        return data;
    }
}
