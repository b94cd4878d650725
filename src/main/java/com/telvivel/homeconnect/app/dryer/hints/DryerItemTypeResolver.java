/*
 * Adjusts how dryer controls are laid out in the MCP widget list. A read-only wrinkle-guard value
 * is drawn as a horizontal wheel instead of the default widget type, and wrinkle guard, drying
 * target and other option items get fixed positions. Everything else is left to McpControlAdapter.
 */
package com.telvivel.homeconnect.app.dryer.hints;

import android.content.Context;

import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.HorizontalWheelItemWidget;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpOptionItem;
import com.telvivel.homeconnect.app.widgets.mcp.ReadOnlyTextViewModel;

import rx.Observable;

public class DryerItemTypeResolver extends McpControlAdapter {

    public DryerItemTypeResolver(Context context, ResourceHelper resourceHelper, DataSourceProvider dataSourceProvider, Observable<CommandGridModel> commandGridObservable) {
        super(context, resourceHelper, dataSourceProvider, commandGridObservable);
    }

    @Override
    protected Class<? extends ListItem> getItemType(McpItemModel item) {
        // The wheel is chosen only when the item is read-only text and its identifier is wrinkle
        // guard; any other read-only item falls through to the superclass.
        if (item instanceof ReadOnlyTextViewModel) {
            String id = item.getIdentifier();
            switch (id) {
                case "LaundryCare.Dryer.Option.WrinkleGuard": return HorizontalWheelItemWidget.class;
            }
        }

        return super.getItemType(item);
    }

    @Override
    protected void modifyPriority(ListItem item, String key) {
        // The two key checks come first, so wrinkle guard (997) and drying target (998) keep their
        // own positions even when the item is an McpOptionItem, which would otherwise get 600.
        if ("LaundryCare.Dryer.Option.WrinkleGuard".equals(key)) {
            item.setPosition(997);
        } else if ("LaundryCare.Dryer.Option.DryingTarget".equals(key)) {
            item.setPosition(998);
        } else if (item instanceof McpOptionItem){
            item.setPosition(600);
        } else {
            // Items that are not option items and match neither key keep the priority the
            // superclass assigns.
            super.modifyPriority(item, key);
        }
    }
}
