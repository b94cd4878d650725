package com.telvivel.homeconnect.hcpservice;

/**
 * Switches the logging of the native core on and off.
 */
public class LogManager extends LibraryCommunicator {

    /**
     * Passes the core's long result through unchanged.
     */
    public static long startCoreLogging() {
        return LibraryCommunicator.startCoreLogging();
    }

    public static long stopCoreLogging() {
        return LibraryCommunicator.stopCoreLogging();
    }
}
