package com.telvivel.homeconnect.app.utils;

/**
 * Collection of helper methods for double values
 */
public class DoubleUtils {

    private DoubleUtils(){}

    /**
     * The tolerance used by all comparisons below, roughly 1e-8.
     */
    public static final double EPSILON = 9.99999993922529e-09;

    /**
     * Checks if doubles are approximately equal in respect to epsilon
     */
    public static boolean isApproximatelyEqual(double x, double y) {
        return Math.abs(x - y) < EPSILON;
    }

    /**
     * Checks if one double value is greater than the other approximately
     */
    public static boolean isGreaterThanApprox(double v1, double v2) {
        // True only when v1 exceeds v2 by more than EPSILON, so values within tolerance never
        // count as greater.
        return v1 - EPSILON > v2 && v1 + EPSILON > v2;
    }
    /**
     * Checks if one double value is less than the other approximately
     */
    public static boolean isLessThanApprox(double v1, double v2) {
        // True only when v1 is below v2 by more than EPSILON.
        return v1 - EPSILON < v2 && v1 + EPSILON < v2;
    }
    /**
     * Converts an object to double
     */
    public static Double toDouble(Object candidate) {

        Double result = null;
        if (candidate instanceof Double) {
            result = (Double) candidate;
        } else if(candidate instanceof Integer) {
            result = ((Integer)candidate).doubleValue();
        } else if(candidate instanceof String) {
            result = Double.parseDouble((String)candidate);
        }

        return result;
    }

    /**
     * Snaps a value to multiples of the given step size, within the min, max boundaries (inclusive)
     */
    public static Double snapToStep(Double value, double min, double max, double stepsize) {
        // Rounds to the nearest step from min. For example, value 7.4, min 0 and step 2 give 4
        // steps.
        final long stepsAboveMin = Math.round((value - min) / stepsize);

        final double maxStepsAboveMin = Math.floor((max - min) / stepsize);

        // Clamps to the range [0, maxSteps], so the result never leaves [min, max]. With min 0,
        // max 9 and step 2, the top result is 8, not 9. A null value throws.
        return min + stepsize * Math.min(Math.max(stepsAboveMin, 0), maxStepsAboveMin);
    }
}
