/*
 * Decides which option data source combiners the washer's control grid adapter receives, based on
 * a device check against the Android context. The inherited context, resource helper and view
 * model are the ones handed to the constructor.
 */
package com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources;

import android.content.Context;

import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;
import com.telvivel.homeconnect.app.commandvalidation.text.OptionDataSourceCombiner;
import com.telvivel.homeconnect.app.appliance.options.LaundryHintSourceFactory;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;

import java.util.List;

import rx.Observable;

public class LaundryMcpDataSourceProvider extends McpControlAdapter {

    public LaundryMcpDataSourceProvider(Context context, ResourceHelper resourceHelper, DataSourceProvider viewModel, Observable<CommandGridModel> commandGridObservable) {
        super(context, resourceHelper, viewModel, commandGridObservable);
    }

    /**
     * When DeviceUtils.isDisabledByDefault is true, exactly one laundry hint combiner is returned,
     * watching the FinishInRelative and Duration option keys with an empty second key list;
     * otherwise an empty list comes back and no combiner is added.
     */
    @Override
    protected List<OptionDataSourceCombiner> getMcpDataSourceCombiners() {
        if (DeviceUtils.isDisabledByDefault(context)) {
            // The view model is cast to HomeApplianceViewModel, so this branch throws
            // ClassCastException if the provider passed in is any other kind of
            // DataSourceProvider.
            return ListUtils.listOf(
                    LaundryHintSourceFactory.create(
                            resourceHelper,
                            (HomeApplianceViewModel) viewModel,
                            ListUtils.listOf(
                                    "BSH.Common.Option.FinishInRelative",
                                    "BSH.Common.Option.Duration"
                            ),
                            ListUtils.<String>listOf()));
        } else {
            return ListUtils.<OptionDataSourceCombiner>listOf();
        }
    }
}
