/*
 * Builds the setting items for a generic appliance: an item for the power property comes first,
 * followed by items for the other properties sorted by a fixed key ranking. The ranking matches
 * each property key against SORT_ORDER_KEYS by substring, and the base class's createItems turns
 * the properties into items.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GenericApplianceSettingsViewModel<T extends HomeApplianceViewModel> extends ApplianceSettingsBaseViewModel<T> {

    /**
     * Entry order is the ranking, and a key takes the first entry it contains, so "ColorPreset" is
     * listed before "Color": a key containing "ColorPreset" ranks 2 rather than 3.
     */
    private static final String SORT_ORDER_KEYS[] = new String[] { "Power", "Brightness", "ColorPreset", "Color", "Scene", "Trigger", "SwitchOffAfter","DayStartTime",  "DayEndtime", "ScheduledDays" };
    private final List<GenericProperty<?>> properties;
    private final GenericProperty<Boolean> powerProperty;

    public GenericApplianceSettingsViewModel(ResourceHelper resourceHelper, T appliance, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, final List<GenericProperty<?>> properties, GenericProperty<Boolean> powerProperty, DatabaseManager databaseManager) {
        super(resourceHelper, appliance, eventBus, featureToggleProvider, databaseManager);
        this.properties = properties;
        this.powerProperty = powerProperty;
    }

    @NonNull
    @Override
    protected List<SettingItemViewModel> createItemList() {
        // The power item is created separately and added first, so it stays at the top however the
        // other properties sort.
        List<SettingItemViewModel> settings = createItems(ListUtils.listOf(powerProperty));

        // compares by the position of the first SORT_ORDER_KEYS entry each key contains
        Collections.sort(properties, (o1, o2) -> {
            String key1 = o1.getKey();
            String key2 = o2.getKey();

            // -1 marks a key with no match, and such properties sort before all ranked ones; for
            // example "Light.Power" gets 0, "Light.Scene" gets 4 and an unmatched key gets -1.
            int index1 = -1;
            int index2 = -1;

            for (int i = 0; i < SORT_ORDER_KEYS.length; i++) {
                String key = SORT_ORDER_KEYS[i];

                if (key1.contains(key) && (index1 == -1)) {
                    index1 = i;
                }
                if (key2.contains(key) && (index2 == -1)) {
                    index2 = i;
                }
            }

            //noinspection UnnecessaryLocalVariable
            int result = index1 - index2;
            // Because both indexes lie between -1 and 9, the subtraction cannot overflow; 0 minus
            // 4 gives -4, which puts Power before Scene.
            return result;
        });

        // The remaining properties are appended after the power item in their sorted order.
        settings.addAll(createItems(properties));

        return settings;
    }

}
