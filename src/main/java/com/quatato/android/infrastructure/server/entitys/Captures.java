package com.quatato.android.infrastructure.server.entitys;

/**
 * A capture point from the server: the view path whose value is captured under the given id.
 */
public class Captures {

    /**
     * No setters; fields absent from the data stay null.
     */
    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
