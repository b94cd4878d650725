package com.quatato.android.infrastructure.server.entitys;

/**
 * An activity type offered when creating a tracking point.
 */
public class ActivityTypeItem {

    /**
     * No setters; fields absent from the data stay null.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
