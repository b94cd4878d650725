/*
 * Supplies the debug settings rows for screenshot mode: a title row, a switch bound to the stored
 * screenshot mode flag, and text fields for a forename and a surname kept in the settings store.
 * Each text field edits its store property directly, and that property is passed as both of the
 * item's value arguments. getSettingItems rebuilds all four rows on each call in that order, and
 * shutdown releases the provider's bindings.
 */
package com.telvivel.homeconnect.app.debugsettings;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.BindingManager;
import ma.bindings.command.FunctionCommand;

import rx.Observable;

import static rx.Observable.empty;
import static rx.Observable.just;

public class ScreenshotModeSettings implements SettingItemProvider {
    /**
     * Bindings owned by this provider, released in shutdown.
     */
    private final BindingManager subscriptions = new LoggingBinder();
    private final ResourceHelper resources;
    private final AppSettings settingsStore;
    /**
     * List shared with each item view model created here.
     */
    private final List<ValueControlViewModel> viewModels;

    public ScreenshotModeSettings(ResourceHelper resources, AppSettings settingsStore, List<ValueControlViewModel> viewModels) {
        this.resources = resources;
        this.settingsStore = settingsStore;
        this.viewModels = viewModels;
    }

    /**
     * Text row that edits getScreenshotForeName; its send button runs fetchForename.
     */
    private EditableTextItemViewModel createForenameItem() {
        final FunctionCommand fetchCommand = new FunctionCommand(this::fetchForename);
        return new EditableTextItem(viewModels,
                just(resources.getString(R.string.settings_screenshot_mode_forename_label)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getScreenshotForeName(),
                settingsStore.getScreenshotForeName(),
                NewEditTextStyle.DEFAULT,
                just(true),
                just(resources.getString(R.string.settings_account_send_button_text)),
                fetchCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_screenshot_mode_forename);
    }

    /**
     * Title row for the section; no setting is bound to it.
     */
    private SettingItemViewModel createScreenshotHeader() {
        return new DefaultSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_screenshot_mode_header_label)),
                just(null),
                just(true));
    }

    /**
     * Switch bound to getScreenshotModeEnabled in the store.
     */
    private BooleanSettingViewModel createActivateItem() {
        return new BooleanSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_screenshot_mode_active_label)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getScreenshotModeEnabled(),
                R.id.setting_screenshot_mode_activate_screenshot_mode);
    }

    /**
     * Text row for getScreenshotSurName, built the same way as the forename row; its send button
     * runs fetchSurname.
     */
    private EditableTextItemViewModel createSurnameItem() {
        final FunctionCommand fetchCommand = new FunctionCommand(this::fetchSurname);
        return new EditableTextItem(viewModels,
                just(resources.getString(R.string.settings_screenshot_mode_surname_label)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getScreenshotSurName(),
                settingsStore.getScreenshotSurName(),
                NewEditTextStyle.DEFAULT,
                just(true),
                just(resources.getString(R.string.settings_account_send_button_text)),
                fetchCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_screenshot_mode_surname);
    }

    /**
     * The returned empty Observable completes at once without emitting.
     */
    private Observable fetchForename() {
        settingsStore.getScreenshotForeName().get();
        return empty();
    }

    /**
     * Like fetchForename, it returns an empty Observable that completes at once.
     */
    private Observable fetchSurname() {
        settingsStore.getScreenshotSurName().get();
        return empty();
    }

    /**
     * Array order is title, switch, forename, surname; each call makes new view models and
     * commands.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return just(ListUtils.listOf(new SettingItemViewModel[]{createScreenshotHeader(), createActivateItem(), createForenameItem(), createSurnameItem()}));
    }

    /**
     * Releases bindings held in subscriptions.
     */
    @Override
    public void shutdown() {
        subscriptions.unbindAll();
    }
}
