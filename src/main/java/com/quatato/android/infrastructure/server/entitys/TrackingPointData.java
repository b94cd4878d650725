package com.quatato.android.infrastructure.server.entitys;

/**
 * A tracking point of an interaction region; a null path with type ON_LOAD tracks the screen.
 */
public class TrackingPointData {

    private String path;
    /**
     * Read as a type name such as ON_LOAD.
     */
    private String trackingPointType;

    public String getPath() {
        return path;
    }

    public String getTrackingPointType() {
        return trackingPointType;
    }
}
