/*
 * Adapts the generic control list to coffee makers. It picks item classes for two coffee-specific
 * models and fixes positions for two options, and leaves every other case to the base class.
 */
package com.telvivel.homeconnect.app.coffeemaker.details.alerts;

import android.content.Context;

import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CleaningProgramItem;
import com.telvivel.homeconnect.app.widgets.mcp.CleaningProgramModel;
import com.telvivel.homeconnect.app.widgets.mcp.CoffeeWorldItem;
import com.telvivel.homeconnect.app.widgets.mcp.CoffeeWorldModel;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import rx.Observable;

public class CoffeeMakerItemTypes extends McpControlAdapter {
    public CoffeeMakerItemTypes(Context context,
                                ResourceHelper resourceHelper,
                                DataSourceProvider model,
                                Observable<CommandGridModel> downstream) {
        super(context, resourceHelper, model, downstream);
    }

    @Override
    protected Class<? extends ListItem> getItemType(McpItemModel model) {
        // Checks run in this order. A model matching neither type gets the base class's item type.
        if (model instanceof CoffeeWorldModel) {
            return CoffeeWorldItem.class;
        } else if (model instanceof CleaningProgramModel) {
            return CleaningProgramItem.class;
        }
        return super.getItemType(model);
    }

    @Override
    protected void modifyPriority(ListItem modelItem, String featureKey) {
        // These fixed values replace whatever position the base class would assign. BaseBeverage
        // gets 999, which is 29 above Cups at 970. Every other feature key follows the base rule.
        if ("ConsumerProducts.CoffeeMaker.Option.BaseBeverage".equals(featureKey)) {
            modelItem.setPosition(999);
        } else if ("ConsumerProducts.CoffeeMaker.Option.Cups".equals(featureKey)) {
            modelItem.setPosition(970);
        } else {
            super.modifyPriority(modelItem, featureKey);
        }
    }
}
