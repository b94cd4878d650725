package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItemData;

import rx.functions.Func5;

/**
 * Builds McpProgramsItemData from five combined values. The casts require the argument order
 * String, Drawable, Boolean, Boolean, Integer, otherwise a ClassCastException is thrown.
 */
public final class StatusItemCombiner implements Func5 {
    public static final StatusItemCombiner instance = new StatusItemCombiner();

    private StatusItemCombiner() {
    }

    @Override
    public final Object call(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return new McpProgramsItemData((java.lang.String) p1, (Drawable) p2, (java.lang.Boolean) p3, (java.lang.Boolean) p4, (java.lang.Integer) p5);
    }
}
