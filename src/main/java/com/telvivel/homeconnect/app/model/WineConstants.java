/*
 * Holds the single WINE string constant; the private constructor blocks instances.
 */
package com.telvivel.homeconnect.app.model;

public class WineConstants {

    public static final String WINE = "wine";

    private WineConstants() {
        // static constant class
    }
}
