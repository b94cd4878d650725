/*
 * Wraps the server's data object for one interaction region; Data holds that region's tracking
 * points and capture points as two arrays.
 */
package com.quatato.android.infrastructure.server.responses;

import com.quatato.android.infrastructure.server.entitys.Captures;
import com.quatato.android.infrastructure.server.entitys.TrackingPointData;

/**
 * The tracking and capture points defined for one interaction region (design time).
 */
public class InteractionRegionResponse {

    /**
     * Has no initializer, so it stays null unless set from the body, and getData must be checked
     * before its arrays are read.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private TrackingPointData[] trackingPoints;
        private Captures[] capturePoints;

        public TrackingPointData[] getTrackingPoints() {
            return trackingPoints;
        }

        public Captures[] getCapturePoints() {
            return capturePoints;
        }
    }
}
