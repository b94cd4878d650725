/*
 * Same shape as AreaPassThroughAltFunc but calls CleaningRobotViewModel._lambda$null$26, feeding
 * it each Area and emitting that same Area object.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import rx.functions.Func1;

public final class AreaPassThroughFunc implements Func1 {
    public static final AreaPassThroughFunc instance = new AreaPassThroughFunc();

    private AreaPassThroughFunc() {
    }

    // Runs the lambda and hands the area through unchanged.
    @Override
    public Object call(Object value) {
        // A wrong type fails this cast with ClassCastException; null passes through to the lambda.
        Area area = (Area) value;
        CleaningRobotViewModel._lambda$null$26(area);
        return area;
    }
}
