/*
 * Tailors the shared MCP control adapter to the dishwasher. It adds one data-source combiner,
 * covering the FlexSpray option keys. After the base class has built the options-item map, it
 * moves the options-group item to position 990.
 */
package com.telvivel.homeconnect.app.easystart.dishwasher.ui;

import static com.telvivel.homeconnect.app.utils.ListUtils.listOf;

import android.content.Context;

import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;
import com.telvivel.homeconnect.app.commandvalidation.text.OptionDataSourceCombiner;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.ComplexOptionsItem;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class DishwasherMcpControlAdapter extends McpControlAdapter {

    public DishwasherMcpControlAdapter(Context context, ResourceHelper resourceHelper, DataSourceProvider viewModel, Observable<CommandGridModel> commandGridModelObservable) {
        super(context, resourceHelper, viewModel, commandGridModelObservable);
    }

    @Override
    protected List<OptionDataSourceCombiner> getMcpDataSourceCombiners() {
        // The constructor accepts any DataSourceProvider, so this cast throws ClassCastException
        // when the provider is not a HomeApplianceViewModel. The five keys are the same ones
        // DishwasherFeature adds under the FlexSpray toggle, and the second list passed is empty.
        return listOf(
                new FlexSprayMcpOptionProvider(resourceHelper, (HomeApplianceViewModel) viewModel,
                        listOf(
                                "Dishcare.Dishwasher.Option.FlexSpray.BackLeft",
                                "Dishcare.Dishwasher.Option.FlexSpray.BackRight",
                                "Dishcare.Dishwasher.Option.FlexSpray.FrontLeft",
                                "Dishcare.Dishwasher.Option.FlexSpray.FrontRight",
                                "Dishcare.Dishwasher.Option.FlexSpray.Type"
                        ), listOf()
                )
        );
    }

    @Override
    protected Map<String, ComplexOptionsItem> getOptionsItemMap(List<ListItem<? extends McpItemModel>> newListItems) {
        // Lets the base class build the full map first, so only the position of one existing entry
        // is changed here.
        Map<String, ComplexOptionsItem> optionsItemMap = super.getOptionsItemMap(newListItems);
        ComplexOptionsItem complexOptionsItem = optionsItemMap.get("HomeApplianceMcpControlAdapterImpl.options_group_key");
        // When the options-group key is absent the map is returned as the base class built it.
        if (complexOptionsItem != null) {
            complexOptionsItem.setPosition(990);
        }
        return optionsItemMap;
    }
}
