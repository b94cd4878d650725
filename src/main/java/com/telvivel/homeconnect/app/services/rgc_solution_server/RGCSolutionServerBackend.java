/*
 * Names the two solution-server back ends, each pairing a display label with a base URL fixed when
 * the enum loads.
 */
package com.telvivel.homeconnect.app.services.rgc_solution_server;

public enum RGCSolutionServerBackend {
    VALIDATION("Validation", "https://solution-validation.cloud-cn.example"),
    PRODUCTION("Production", "https://solution.cloud-cn.example");

    private final String backendUrl;
    private final String name;

    RGCSolutionServerBackend(String name, String url) {
        this.name = name;
        this.backendUrl = url;
    }

    public String getBackendUrl() {
        return backendUrl;
    }

    /**
     * Returns the label given to the constructor, such as "Validation", not the constant's name()
     * "VALIDATION".
     */
    public String getName() {
        return name;
    }
}
