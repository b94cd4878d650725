/*
 * Supplies McpControlAdapter with the hood's combined control setup. Its only combiner merges the
 * venting level (required) with the intensive level and boost (optional) into one
 * HoodVentingOptionViewModel. Construction just forwards context, resources, data source provider
 * and command grid to the base class.
 */
package com.telvivel.homeconnect.app.appliances.types.hood.providers;

import android.content.Context;

import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;
import com.telvivel.homeconnect.app.commandvalidation.text.OptionDataSourceCombiner;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;

import java.util.List;

import rx.Observable;

public class HoodMcpDataSourceProvider extends McpControlAdapter {

    public HoodMcpDataSourceProvider(Context context, ResourceHelper resourceHelper, DataSourceProvider dataSourceProvider,
                                     Observable<CommandGridModel> commandGrid) {
        super(context, resourceHelper, dataSourceProvider, commandGrid);
    }

    /**
     * viewModel is an inherited field cast to HomeApplianceViewModel, and a new single-element
     * list is built on each call. Venting level is required because the combined view model uses
     * it without a null check.
     */
    @Override
    protected List<OptionDataSourceCombiner> getMcpDataSourceCombiners() {
        return ListUtils.listOf(
                HoodMcpDataSourceCombiner.create(resourceHelper, (HomeApplianceViewModel) viewModel,
                        ListUtils.listOf("Cooking.Common.Option.Hood.VentingLevel"),
                        ListUtils.listOf("Cooking.Common.Option.Hood.IntensiveLevel",
                                "Cooking.Common.Option.Hood.Boost")
                )
        );
    }
}
