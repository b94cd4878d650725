/*
 * Func2 singleton that takes a CleaningRobotMapViewModelImpl.Size2D and a String map name, passes
 * both to CleaningRobotMapViewModelImpl._lambda$getCurrentMapName$60 and emits only the name, so
 * the size drops out of the result.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func2;

public final class CurrentMapNameFunc implements Func2 {
    public static final CurrentMapNameFunc instance = new CurrentMapNameFunc();

    private CurrentMapNameFunc() {
    }

    // Runs the lambda and hands the string through unchanged.
    @Override
    public Object call(Object size, Object name) {
        // Either cast throws ClassCastException on a wrong argument type, before the lambda is
        // called.
        CleaningRobotMapViewModelImpl.Size2D mapSize = (CleaningRobotMapViewModelImpl.Size2D) size;
        String mapName = (String) name;
        CleaningRobotMapViewModelImpl._lambda$getCurrentMapName$60(mapSize, mapName);
        return mapName;
    }
}
