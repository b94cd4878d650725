/*
 * String constants for the two humidity states, humid and dry.
 */
package com.telvivel.homeconnect.app.model.object_recognition;

public final class HumidityState {

    public static final String HUMID = "humid";
    public static final String DRY = "dry";

}
