/*
 * Wraps the static CleaningRobotViewModel._lambda$null$22 as a stateless singleton Func1 over
 * Area, so the call runs as a side step while the same Area object continues downstream.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import rx.functions.Func1;

public final class AreaPassThroughAltFunc implements Func1 {
    public static final AreaPassThroughAltFunc instance = new AreaPassThroughAltFunc();

    private AreaPassThroughAltFunc() {
    }

    // Runs the lambda and hands the area through unchanged.
    @Override
    public Object call(Object value) {
        // A value that is not an Area throws ClassCastException here, so the lambda is never
        // reached.
        Area area = (Area) value;
        CleaningRobotViewModel._lambda$null$22(area);
        return area;
    }
}
