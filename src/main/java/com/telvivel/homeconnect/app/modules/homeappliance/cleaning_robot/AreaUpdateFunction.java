/*
 * Lets an Area act as a nine-argument RxJava combiner: call casts each raw Object argument to the
 * type applyValues expects, writes all nine into the one wrapped Area and returns that same
 * mutable instance every time.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import java.util.List;

import rx.functions.Func9;

// Combines nine area values, applies them to the area and returns it.
public final class AreaUpdateFunction implements Func9 {
    public final Area area;

    public AreaUpdateFunction(Area area) {
        this.area = area;
    }

    @Override
    public final Object call(Object selectedPointIndexes, Object marked, Object groupId, Object rootFmfKey, Object areaId, Object name, Object polygon, Object type, Object available) {
        Area area = this.area;
        // A wrongly typed argument throws ClassCastException here; null arguments pass the casts.
        area.applyValues((List) selectedPointIndexes, (Boolean) marked, (String) groupId, (String) rootFmfKey, (String) areaId, (String) name, (List) polygon, (String) type, (Boolean) available);
        return area;
    }
}
