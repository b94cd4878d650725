/*
 * Defines the first basic settings for a cleaning robot. It has no section titles and one group
 * holding the time-server sync, timezone, appliance date-time and pairing keys.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.fragments;

import android.os.Bundle;

import com.telvivel.homeconnect.app.modules.homeappliance.fragments.BaseSettingsContentFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class CleaningRobotFirstBasicSettingsContentFragment extends BaseSettingsContentFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String[] getTitles() {
        return new String[0];
    }

    @Override
    public List<String[]> getGroups() {
        // Starts from an empty list and appends the single group, so the list always has exactly
        // one entry.
        List<String[]> list = ListUtils.listOf(new String[0][]);
        list.add(new String[]{
                "BSH.Common.Setting.SynchronizeWithTimeServer",
                "BSH.ComModule.Setting.Timezone",
                "BSH.Common.Setting.ApplianceDateTime",
                "pairHomeApplianceKey"
        });

        return list;
    }
}
