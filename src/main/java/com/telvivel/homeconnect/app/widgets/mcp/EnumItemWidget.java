/*
 * Concrete enum item widget that binds the shared enum views to McpEnumItemModel and sets its
 * inherited position to 970.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;

import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class EnumItemWidget extends EnumItemWidgetBase<McpEnumItemModel> {

    public EnumItemWidget(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
        position = 970;
    }

}
