/*
 * Adds a debug section for the guided recipe URL: a fixed English header followed by one editable
 * text row fed from the settings store. getSettingItems builds both rows anew on each call and
 * emits them once as a two-item list. The resourceHelper passed to the constructor is not kept.
 */
package com.telvivel.homeconnect.app.debugsettings;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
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

public class GuidedRecipeItems implements SettingItemProvider {
    private final List<ValueControlViewModel> items;
    private AppSettings settingsStore;
    public GuidedRecipeItems(ResourceHelper resourceHelper, AppSettings settingsStore, List<ValueControlViewModel> view) {
        items = view;
        this.settingsStore = settingsStore;
    }

    private final BindingManager bindingContext = new LoggingBinder();

    private SettingItemViewModel createGuidedRecipeHeader() {
        return new DefaultSettingItemViewModel(items, Observable.just("Guided Recipe"), Observable.just(null), Observable.just(true));
    }

    private EditableTextItemViewModel createUrlItem() {
        // The OK button's command just returns an empty Observable, so running it completes at
        // once and does no work of its own.
        FunctionCommand command = new FunctionCommand(Observable::empty);

        // The stored guided recipe URL is passed as two separate arguments. The row uses the
        // setting_guided_recipe_url view id, a default edit-text style and a transparent button
        // labelled OK.
        return new EditableTextItem(items, Observable.just("Url"), Observable.just(null), Observable.just((String) null), Observable.just(true), Observable.just(true),
                settingsStore.getGuidedRecipeUrl(), settingsStore.getGuidedRecipeUrl(), NewEditTextStyle.DEFAULT, Observable.just(true), Observable.just("OK"),
                command, SettingButtonItemViewModel.ButtonType.TRANSPARENT, R.id.setting_guided_recipe_url);
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        SettingItemViewModel header = createGuidedRecipeHeader();
        SettingItemViewModel url = createUrlItem();
        // The header comes first, then the URL row; the list is emitted once and the stream
        // completes.
        return Observable.just(ListUtils.listOf(header, url));
    }

    @Override
    public void shutdown() {
        // Releases whatever bindings this provider's binder holds.
        bindingContext.unbindAll();
    }
}
