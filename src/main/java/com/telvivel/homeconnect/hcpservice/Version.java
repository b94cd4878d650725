package com.telvivel.homeconnect.hcpservice;

/**
 * This class contains version information about this particular version of the wrapper and the core dependency
 */
public class Version {

    /**
     * Version of the core that this wrapper requires
     *
     * @return core's version
     */
    public static String getCoreRequiredVersion() {
        // Core version prefix this wrapper needs; it ends with a dot.
        return "16.0.";
    }

    /**
     * Version of the wrapper
     *
     * @return version
     */
    public static String getWrapperversion() {
        // Full version string of this wrapper.
        return "16.0.0-LP4.4";
    }
}
