/*
 * Adds a UI debugging section to the debug settings: a title row and a button row that opens the
 * control library screen. Pressing the button posts a StartActivityEvent on the EventBus instead
 * of starting the activity directly, so this provider needs only the application context. Unlike
 * the other providers in this package, it keeps no bindings and no settings store.
 */
package com.telvivel.homeconnect.app.debugsettings;

import android.content.Intent;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.control_library.ControlLibraryListActivity;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import ma.bindings.command.FunctionCommand;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import static rx.Observable.empty;
import static rx.Observable.just;

public class UiDebuggingSettings implements SettingItemProvider {
    private final ResourceHelper resources;
    private final List<ValueControlViewModel> viewModels;
    /**
     * Bus that carries the activity start request to the UI layer.
     */
    private final EventBus eventBus;

    public UiDebuggingSettings(ResourceHelper resources, List<ValueControlViewModel> viewModels, EventBus eventBus) {
        this.resources = resources;
        this.viewModels = viewModels;
        this.eventBus = eventBus;
    }

    /**
     * Button row showing the control library button text; pressing it runs openControlLibrary.
     */
    private SettingButtonItemViewModel createControlLibraryItem() {
        FunctionCommand openCommand = new FunctionCommand(this::openControlLibrary);
        return new SimpleSettingButtonItemViewModel(viewModels,
                just(""),
                just(null),
                just(null),
                just(true),
                just(true),
                just(resources.getString(R.string.settings_debug_control_library_button)),
                openCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_ui_debugging_show_control_library
        );
    }

    private SettingItemViewModel createUiDebuggingHeader() {
        return new DefaultSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_ui_debugging_title)),
                just(null),
                just(true));
    }

    /**
     * Builds an explicit intent for ControlLibraryListActivity from the application context and
     * hands it to whatever handles StartActivityEvent. Returns an empty Observable that completes
     * without emitting.
     */
    private Observable openControlLibrary() {
        Intent intent = new Intent(HomeConnectApplication.getContext(), ControlLibraryListActivity.class);
        eventBus.post(new StartActivityEvent(intent));
        return empty();
    }

    /**
     * Emits one list, title first and button second, with new view models on each call.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return just(ListUtils.listOf(new SettingItemViewModel[]{createUiDebuggingHeader(), createControlLibraryItem()}));
    }

    /**
     * This class holds no bindings, so there is nothing to release.
     */
    @Override
    public void shutdown() {

    }
}
