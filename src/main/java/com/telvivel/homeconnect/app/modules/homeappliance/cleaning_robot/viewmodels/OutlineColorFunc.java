/*
 * Func2 singleton that takes a CleaningRobotMapViewModelImpl.Size2D and a String, passes both to
 * CleaningRobotMapViewModelImpl._lambda$getOutlineBackgroundColor$71 and emits only the String, so
 * the size drops out of the result.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func2;

public final class OutlineColorFunc implements Func2 {
    public static final OutlineColorFunc instance = new OutlineColorFunc();

    private OutlineColorFunc() {
    }

    // Runs the lambda and hands the string through unchanged.
    @Override
    public Object call(Object size, Object color) {
        // Either cast throws ClassCastException on a wrong argument type, so the lambda never sees
        // one.
        CleaningRobotMapViewModelImpl.Size2D mapSize = (CleaningRobotMapViewModelImpl.Size2D) size;
        String colorValue = (String) color;
        CleaningRobotMapViewModelImpl._lambda$getOutlineBackgroundColor$71(mapSize, colorValue);
        return colorValue;
    }
}
