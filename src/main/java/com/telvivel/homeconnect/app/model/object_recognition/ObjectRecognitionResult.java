/*
 * String constants for the four possible outcomes of an object recognition check.
 */
package com.telvivel.homeconnect.app.model.object_recognition;

public final class ObjectRecognitionResult {

    public static final String RESULT_OK = "ok";
    public static final String RESULT_OUTSIDE = "outside";
    public static final String RESULT_MOVE_TO_COMPARTMENT = "movetocompartment";
    public static final String RESULT_NONE = "none";

}
