package com.quatato.android.infrastructure.server.responses;

import java.util.List;

/**
 * The releases of the workspace that admin mode can preview.
 */
public class GetAllReleasesResponse {

    /**
     * There is no initializer, so data stays null unless the parsed body sets it.
     */
    private List<ReleaseData> data;

    public List<ReleaseData> getData() {
        return data;
    }

    /**
     * One release and where it is published.
     */
    public static class ReleaseData {
        private String id;
        /**
         * The fields have no initializers, so any the parser leaves unset stay null or false.
         */
        private boolean isRuntime;
        private boolean isLive;
        private boolean isLaunchpad;

        public String getId() {
            return id;
        }

        public boolean isRuntime() {
            return isRuntime;
        }

        public boolean isLive() {
            return isLive;
        }

        public boolean isLaunchpad() {
            return isLaunchpad;
        }
    }
}
