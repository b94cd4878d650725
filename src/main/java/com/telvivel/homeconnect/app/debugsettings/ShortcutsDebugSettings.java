/*
 * Supplies debug settings rows for shortcuts: a title row and a switch bound to the stored
 * short-setup-checks flag, with a description string shown under the switch's title.
 * getSettingItems builds both rows fresh on each call from the shared resources, store and view
 * model list, and shutdown releases the provider's bindings.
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

import static rx.Observable.just;

public class ShortcutsDebugSettings implements SettingItemProvider {
    private final BindingManager subscriptions = new LoggingBinder();
    private final ResourceHelper resources;
    private final AppSettings settingsStore;
    /**
     * List shared with each item view model created here.
     */
    private final List<ValueControlViewModel> viewModels;

    public ShortcutsDebugSettings(ResourceHelper resources, AppSettings settingsStore, List<ValueControlViewModel> viewModels) {
        this.resources = resources;
        this.settingsStore = settingsStore;
        this.viewModels = viewModels;
    }

    /**
     * Title row for the section; no setting is bound to it.
     */
    private SettingItemViewModel createShortcutsHeader() {
        return new DefaultSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_shortcuts_label)),
                just(null),
                just(true)
        );
    }

    /**
     * Switch bound to getShortSetupChecks; the item reads and writes that stored property
     * directly.
     */
    private BooleanSettingViewModel createShortSetupItem() {
        return new BooleanSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_short_setup_process_title)),
                just(null),
                just(resources.getString(R.string.settings_debug_short_setup_process_description)),
                just(true),
                just(true),
                settingsStore.getShortSetupChecks(),
                R.id.setting_short_setup_process);
    }

    /**
     * Emits one list, title first and then the switch; no stored values are read here, only
     * properties handed to the items.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return just(ListUtils.listOf(new SettingItemViewModel[]{createShortcutsHeader(), createShortSetupItem()}));
    }

    /**
     * Releases bindings held in subscriptions.
     */
    @Override
    public void shutdown() {
        subscriptions.unbindAll();
    }
}
