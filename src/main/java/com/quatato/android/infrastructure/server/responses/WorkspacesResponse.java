package com.quatato.android.infrastructure.server.responses;

import java.util.List;

/**
 * The workspaces a site key belongs to (design time).
 */
public class WorkspacesResponse {

    /**
     * There is no default list, so getData returns null when the body has no data.
     */
    private List<Workspace> data;

    public List<Workspace> getData() {
        return data;
    }

    public static class Workspace {
        private String id;

        public String getId() {
            return id;
        }
    }
}
