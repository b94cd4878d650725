package com.quatato.android.infrastructure.server.entitys;

/**
 * A tracking point from the server: the view path that sends an interaction when used.
 */
public class Trackers {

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
