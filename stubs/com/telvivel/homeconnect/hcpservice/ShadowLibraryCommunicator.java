package com.telvivel.homeconnect.hcpservice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN (not part of the app) for the native library HCPService, which the JNI classes load in
 * LibraryCommunicator's static block: a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties, so no library is loaded and the core's logging is a
 * flag.
 */
@Implements(LibraryCommunicator.class)
public class ShadowLibraryCommunicator {

    static volatile boolean coreLogging;

    @Implementation
    protected static void __staticInitializer__() {
        // the stand-in core is Java: nothing to load
    }

    @Implementation
    protected static long startCoreLogging() {
        coreLogging = true;
        return 0;
    }

    @Implementation
    protected static long stopCoreLogging() {
        coreLogging = false;
        return 0;
    }

    @Resetter
    public static void reset() {
        coreLogging = false;
    }
}
