/*
 * Lays out a cleaning robot's settings screen. getTitles returns section headings read from string
 * resources, and getGroups returns arrays of setting keys, one array per group, in a fixed order.
 * Both methods check demo mode. Only outside demo mode do they add the appliance-information title
 * and its group.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.fragments;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.demo_mode.DemoMode;
import com.telvivel.homeconnect.app.modules.homeappliance.fragments.BaseSettingsFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CleaningRobotSettingsContentFragment extends BaseSettingsFragment {

    @Override
    public String[] getTitles() {
        List<String> list = new ArrayList<>();
        list.add(resourceHelper.getString(R.string.settings_modules_generals_section_label));
        list.add(resourceHelper.getString(R.string.settings_modules_connection_section_label));
        list.add(resourceHelper.getString(R.string.settings_modules_time_section_label));
        list.add(resourceHelper.getString(R.string.settings_modules_cleaningrobot_statistics_section_label));
        list.add(resourceHelper.getString(R.string.settings_homeappliance_homeappliance_pairing_group));
        list.add(resourceHelper.getString(R.string.settings_modules_cleaningrobot_zcam_section_label));
        // In demo mode the appliance-information title is left out, giving six titles instead of
        // seven.
        if (!DemoMode.isActive()) {
            list.add(resourceHelper.getString(R.string.settings_modules_applianceinformation_section_label));
        }
        // Passing an array of the exact size lets toArray fill it instead of allocating another.
        return list.toArray(new String[list.size()]);
    }

    @Override
    public List<String[]> getGroups() {
        // Groups are appended in a fixed order: alias, backend connection, time, statistics,
        // pairing, then appliance information outside demo mode.
        List<String[]> list = ListUtils.listOf(new String[0][]);
        list.add(new String[]{
                "aliasKey"
        });
        list.add(new String[]{
                "BSH.Common.Setting.AllowBackendConnection"
        });
        list.add(new String[]{
                "BSH.Common.Setting.SynchronizeWithTimeServer",
                "BSH.ComModule.Setting.Timezone",
                "BSH.Common.Setting.ApplianceDateTime"
        });
        list.add(new String[]{
                "ConsumerProducts.CleaningRobot.Status.StatisticDrivenDistance",
                "ConsumerProducts.CleaningRobot.Status.StatisticTotalArea",
                "ConsumerProducts.CleaningRobot.Status.StatisticFinishedPrograms",
                "ConsumerProducts.CleaningRobot.Status.StatisticProgramRunningDuration"
        });
        list.add(new String[]{
                "pairHomeApplianceKey",
                "pairedHomeApplianceKey"
        });
        // This matches the demo-mode check in getTitles, so appliance information is hidden from
        // both lists together.
        if (!DemoMode.isActive()) {
            list.add(new String[]{
                    "applianceInformationKey"
            });
        }
        return list;
    }
}
