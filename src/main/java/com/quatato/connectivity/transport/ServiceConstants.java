package com.quatato.connectivity.transport;

import java.util.concurrent.TimeUnit;

/**
 * Constants shared by the HTTP clients.
 */
public final class ServiceConstants {

    /** Unit of the connect and read timeouts. */
    public static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Private so that this holder of constants cannot be instantiated.
     */
    private ServiceConstants() {
    }
}
