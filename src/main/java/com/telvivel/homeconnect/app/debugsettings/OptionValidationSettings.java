/*
 * Supplies two debug settings rows for option validation: a title row and a switch bound to the
 * stored option-validation-disabled flag. getSettingItems builds both rows fresh from the shared
 * resources, store and view model list, and shutdown releases the provider's bindings.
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

public class OptionValidationSettings implements SettingItemProvider {
    private final BindingManager subscriptions = new LoggingBinder();
    private final ResourceHelper resources;
    private final AppSettings settingsStore;
    /**
     * List shared with each item view model created here.
     */
    private final List<ValueControlViewModel> viewModels;

    public OptionValidationSettings(ResourceHelper resources, AppSettings settingsStore, List<ValueControlViewModel> viewModels) {
        this.resources = resources;
        this.settingsStore = settingsStore;
        this.viewModels = viewModels;
    }

    /**
     * Title row that uses the same title string as the switch below it; no setting is bound to it.
     */
    private SettingItemViewModel createValidationHeader() {
        return new DefaultSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_option_validation_title)),
                just(null),
                just(true)
        );
    }

    /**
     * The switch's value is the disabled flag from getOptionValidationDisabled, so turning it on
     * records validation as disabled, not enabled. The description string appears under the title.
     */
    private BooleanSettingViewModel createValidationItem() {
        return new BooleanSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_option_validation_title)),
                just(null),
                just(resources.getString(R.string.settings_debug_option_validation_description)),
                just(true),
                just(true),
                settingsStore.getOptionValidationDisabled(),
                R.id.setting_option_validation);
    }

    /**
     * Emits one list with the title first and the switch second; each call creates new view
     * models.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return just(ListUtils.listOf(new SettingItemViewModel[]{createValidationHeader(), createValidationItem()}));
    }

    /**
     * Releases any bindings held in subscriptions.
     */
    @Override
    public void shutdown() {
        subscriptions.unbindAll();
    }
}
