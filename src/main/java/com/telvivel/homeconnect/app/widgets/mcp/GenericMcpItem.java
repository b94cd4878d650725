/*
 * Program item for plain McpItem models, adding nothing to the inherited McpProgramsItem
 * behaviour.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;

import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * A generic McpItem
 */

public class GenericMcpItem extends McpProgramsItem<McpItem> {
    public GenericMcpItem(Context context, ResourceHelper resources) {
        super(context, resources);
    }
}
