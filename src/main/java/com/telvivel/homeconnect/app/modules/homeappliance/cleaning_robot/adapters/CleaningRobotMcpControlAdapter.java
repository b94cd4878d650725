/*
 * Assigns fixed display positions to the cleaning robot task options in the control list and
 * leaves every other key to McpControlAdapter. Construction only forwards its arguments to the
 * base class.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters;

import android.content.Context;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;

import rx.Observable;

public class CleaningRobotMcpControlAdapter extends McpControlAdapter {
    public CleaningRobotMcpControlAdapter(Context context, ResourceHelper resourceHelper,
                                          DataSourceProvider dataSourceProvider,
                                          Observable<CommandGridModel> commandGridModelObservable) {
        super(context, resourceHelper, dataSourceProvider, commandGridModelObservable);
    }

    @Override
    protected void modifyPriority(ListItem listItem, String key) {
        // Keys are matched by exact string. Scheduled days get 990, start time 992, cleaning mode
        // 994, target areas 996 and target map 998, so in ascending position they run days, start
        // time, mode, areas, map. Any other key, including a misspelled one, falls through to the
        // base rule.
        switch (key) {
            case "ConsumerProducts.CleaningRobot.Option.TaskTargetAreas":
                listItem.setPosition(996);
                break;
            case "ConsumerProducts.CleaningRobot.Option.TaskScheduledDays":
                listItem.setPosition(990);
                break;
            case "ConsumerProducts.CleaningRobot.Option.TaskStartTime":
                listItem.setPosition(992);
                break;
            case "ConsumerProducts.CleaningRobot.Option.TaskCleaningMode":
                listItem.setPosition(994);
                break;
            case "ConsumerProducts.CleaningRobot.Option.TaskTargetMap":
                listItem.setPosition(998);
                break;

            default:
                super.modifyPriority(listItem, key);
        }
    }
}
