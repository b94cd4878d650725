/*
 * Constants naming the two kinds of detection error as string values.
 */
package com.telvivel.homeconnect.app.model.object_recognition;

public final class DetectionErrorType {

    private DetectionErrorType() {}

    public static final String WRONG_DETECTION = "WrongDetection";
    public static final String MISSING_DETECTION = "MissingDetection";

}
