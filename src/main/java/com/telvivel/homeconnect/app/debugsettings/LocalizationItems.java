/*
 * Adds the localization debug section: a header and one switch tied to the stored setting for
 * disabling the feature assets fallback. getSettingItems creates both rows on each call and emits
 * them once, header first.
 */
package com.telvivel.homeconnect.app.debugsettings;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.BindingManager;

import rx.Observable;

public class LocalizationItems implements SettingItemProvider {
    private final ResourceHelper resourceHelper;
    private final List<ValueControlViewModel> items;
    private final AppSettings settingsStore;

    public LocalizationItems(ResourceHelper resourceHelper, AppSettings settingsStore, List<ValueControlViewModel> items) {
        this.resourceHelper = resourceHelper;
        this.settingsStore = settingsStore;
        this.items = items;
    }

    /**
     * Binder that is used only by shutdown, to release its bindings.
     */
    private final BindingManager bindingContext = new LoggingBinder();

    private BooleanSettingViewModel createAssetsItem() {
        // The switch is tied to getFeatureAssetsFallbackDisabled, so its on state corresponds to
        // the fallback being disabled. Its title and description come from string resources, and
        // it uses the setting_localization_disable_feature_assets_fallback view id.
        return new BooleanSettingItemViewModel(items, Observable.just(resourceHelper.getString(R.string.settings_debug_feature_assets_label)), Observable.just(null), Observable.just(resourceHelper.getString(R.string.settings_debug_feature_assets_description)), Observable.just(true), Observable.just(true), settingsStore.getFeatureAssetsFallbackDisabled(), R.id.setting_localization_disable_feature_assets_fallback);
    }

    private SettingItemViewModel createLocalizationHeader() {
        // The header reuses the same string resource as the localization filter item that
        // DebugSettingsGroup creates.
        return new DefaultSettingItemViewModel(items, Observable.just(resourceHelper.getString(R.string.settings_debug_localization_label)), Observable.just(null), Observable.just(true));
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        SettingItemViewModel header = createLocalizationHeader();
        SettingItemViewModel assets = createAssetsItem();
        // The list is built fresh and emitted once, so a change in the stored flag is carried by
        // the switch's property, not by a new list.
        return Observable.just(ListUtils.listOf(header, assets));
    }

    @Override
    public void shutdown() {
        bindingContext.unbindAll();
    }
}
