package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import java.util.List;

import rx.functions.Func9;

// Combines nine area values, applies them to the area and returns it.
public final class AreaUpdateFunction implements Func9 {
    public final Area area;

    /**
     * Holds the area that every combined emission will update.
     */
    public AreaUpdateFunction(Area area) {
        this.area = area;
    }

    /**
     * Casts the nine values positionally, so the order of the combined sources must match the
     * applyValues parameters; a mismatch throws ClassCastException.
     */
    @Override
    public final Object call(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9) {
        Area area = this.area;
        area.applyValues((List) obj, (Boolean) obj2, (String) obj3, (String) obj4, (String) obj5, (String) obj6, (List) obj7, (String) obj8, (Boolean) obj9);
        // Returns the same area instance every time, mutated in place.
        return area;
    }
}
