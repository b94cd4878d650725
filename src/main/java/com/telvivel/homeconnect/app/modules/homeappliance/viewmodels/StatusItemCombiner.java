/*
 * A stateless singleton Func5 that casts five combined values into one McpProgramsItemData. The
 * order is text, icon, selected, enabled, id, and the sources must be passed in that order or the
 * casts fail.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItemData;

import rx.functions.Func5;

public final class StatusItemCombiner implements Func5 {
    public static final StatusItemCombiner instance = new StatusItemCombiner();

    private StatusItemCombiner() {
    }

    @Override
    public final Object call(Object text, Object icon, Object selected, Object enabled, Object id) {
        return new McpProgramsItemData((java.lang.String) text, (Drawable) icon, (java.lang.Boolean) selected, (java.lang.Boolean) enabled, (java.lang.Integer) id);
    }
}
