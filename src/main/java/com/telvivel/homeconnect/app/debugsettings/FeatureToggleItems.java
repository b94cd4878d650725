/*
 * Lists every registered feature toggle as a switch under a header. The constructor takes the
 * toggle registry map and sorts its keys with LocaleNameComparator. getSettingItems then builds
 * the header plus one boolean item per key in that sorted order. Each item is bound to a state
 * property fetched with the context, and the whole list is emitted once.
 */
package com.telvivel.homeconnect.app.debugsettings;

import android.content.Context;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggle;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.utils.LocaleNameComparator;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ma.bindings.BindingManager;
import ma.bindings.property.BaseProperty;

import rx.Observable;

public class FeatureToggleItems implements SettingItemProvider {
    private final List<ValueControlViewModel> items;
    private final Context context;
    private final Map<String, FeatureToggle> featureSettings;
    private final ResourceHelper resourceHelper;
    private final BindingManager bindingContext = new LoggingBinder();
    /**
     * State properties appended by buildFeatureToggles, one per sorted key on each build,
     * including keys whose map value turns out to be null.
     */
    private final List<BaseProperty<Boolean>> featureToggleStates = ListUtils.listOf();
    private final List<String> sortedKeys;

    public FeatureToggleItems(Context context, ResourceHelper resourceHelper, List<ValueControlViewModel> items) {
        this.context = context;

        this.resourceHelper = resourceHelper;
        this.items = items;
        featureSettings = FeatureToggles.getFeatureToggleInfos();
        // The registry map's iteration order is not relied on. Copying its entries into a list and
        // sorting them gives the order LocaleNameComparator defines, and only the keys are kept
        // for later lookups.
        List<Map.Entry<String, FeatureToggle>> sortedFeatureSettings = new ArrayList<>(featureSettings.entrySet());
        Collections.sort(sortedFeatureSettings, new LocaleNameComparator());
        sortedKeys = ListUtils.mapToList(sortedFeatureSettings, Map.Entry::getKey);
    }

    private List<BooleanSettingViewModel> buildFeatureToggles() {
        List<BooleanSettingViewModel> toggles = ListUtils.listOf();
        for (int i = 0; i < sortedKeys.size(); i++) {
            String key = sortedKeys.get(i);
            featureToggleStates.add(FeatureToggles.getFeatureToggle(key, context));
            FeatureToggle toggle = featureSettings.get(key);
            // A key whose map value is null gets no switch, although a state property was still
            // added for it just above.
            if (toggle != null) {
                // The title and description text come from the toggle itself, the state property
                // is the one fetched for this key, and the toggle's id is passed as the last
                // argument.
                BooleanSettingViewModel model = new BooleanSettingItemViewModel(items, Observable.just(toggle.getTitle()), Observable.just(null), Observable.just(toggle.getToggleDescription()), Observable.just(true), Observable.just(true), featureToggleStates.get(i), toggle.getId());
                toggles.add(model);
            }
        }
        return toggles;
    }

    private SettingItemViewModel createFeatureTogglesHeader() {
        return new DefaultSettingItemViewModel(items, Observable.just(resourceHelper.getString(R.string.settings_debug_feature_toggle)), Observable.just(null), Observable.just(true));
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        List<SettingItemViewModel> settingItems = ListUtils.listOf();
        // The header is added first so the switches appear beneath it in the merged debug list.
        settingItems.add(createFeatureTogglesHeader());
        settingItems.addAll(buildFeatureToggles());

        return Observable.just(settingItems);
    }

    @Override
    public void shutdown() {
        // Releases whatever bindings this provider's binder holds.
        bindingContext.unbindAll();
    }
}
