/*
 * Adapts the command grid for washer-dryers: it decides which option data source combiners feed
 * the control panel and assigns list positions to its items. Combiners are returned only when the
 * device check on the context reports disabled-by-default; otherwise the list is empty. Positions
 * are chosen first by option key, then by item type, and only then by the inherited rule.
 */
package com.telvivel.homeconnect.app.laundry.notifications;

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
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpOptionItem;

import java.util.List;

import rx.Observable;

public class WasherDryerMcpDataSource extends McpControlAdapter {
    public WasherDryerMcpDataSource(Context context,
                             ResourceHelper resourceHelper,
                             DataSourceProvider dataSourceProvider,
                             Observable<CommandGridModel> commandGridModelObservable){
        super(context, resourceHelper, dataSourceProvider, commandGridModelObservable);
    }

    @Override
    protected List<OptionDataSourceCombiner> getMcpDataSourceCombiners() {
        // When true, one combiner from the laundry factory covers the finish-in-relative and
        // duration options, with an empty second list. viewModel is cast to
        // HomeApplianceViewModel, so it must be one.
        if (DeviceUtils.isDisabledByDefault(context)) {
            return ListUtils.listOf(
                    LaundryHintSourceFactory.create(resourceHelper, (HomeApplianceViewModel) viewModel,
                            ListUtils.listOf("BSH.Common.Option.FinishInRelative", "BSH.Common.Option.Duration"), ListUtils.listOf())
            );
        } else {
            return ListUtils.listOf();
        }
    }

    @Override
    protected void modifyPriority(ListItem listItem, String optionKey) {
        // Key checks run before the type check, so a temperature or drying target item gets 998 or
        // 997 even if it is an McpOptionItem; any other McpOptionItem gets 600.
        if ("LaundryCare.Washer.Option.Temperature".equals(optionKey)) {
            listItem.setPosition(998);
        } else if ("LaundryCare.Dryer.Option.DryingTarget".equals(optionKey)) {
            listItem.setPosition(997);
        } else if (listItem instanceof McpOptionItem) {
            listItem.setPosition(600);
        } else {
            super.modifyPriority(listItem, optionKey);
        }
    }

}
