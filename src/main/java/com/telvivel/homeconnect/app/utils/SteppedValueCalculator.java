/*
 * Snaps a value down to minimum plus a whole number of steps, clamped to that grid; with min 0,
 * max 10 and step 3, value 8 gives 6 and value 20 gives 9.
 */
package com.telvivel.homeconnect.app.utils;

public class SteppedValueCalculator {

    public static Integer computeSteppedValue(Integer value, Integer minimumValue, Integer maximumValue, Integer stepSize) {
        int numberOfSteps = (maximumValue - minimumValue) / stepSize;
        int steps = (value - minimumValue) / stepSize;
        steps = Math.max(steps, 0);
        steps = Math.min(steps, numberOfSteps);
        return minimumValue + (steps * stepSize);
    }
}
