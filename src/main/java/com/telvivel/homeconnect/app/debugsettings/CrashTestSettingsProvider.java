/*
 * Supplies two debug settings rows: a header and a button that, after confirmation in an alert
 * dialog, posts an EmptyEvent on the event bus. The button's command only posts a sticky
 * ShowAlertDialogEvent; the confirm action then posts the event, while cancel does nothing. No
 * subscriptions are held, so shutdown has nothing to release.
 */
package com.telvivel.homeconnect.app.debugsettings;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.EmptyEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class CrashTestSettingsProvider implements SettingItemProvider {

    private final List<ValueControlViewModel> filters;
    private final EventBus eventBus;

    public CrashTestSettingsProvider(List<ValueControlViewModel> filters, EventBus eventBus) {
        this.filters = filters;
        this.eventBus = eventBus;
    }

    /**
     * Transparent button row with fixed, non-localized texts; its command opens the confirmation
     * dialog.
     */
    private SettingButtonItemViewModel createCrashButtonItem() {
        FunctionCommand buttonCommand = new FunctionCommand(this::createCrashDialogObservable);
        return new SimpleSettingButtonItemViewModel(
                filters,
                Observable.just("Generate crash\uD83D\uDCA5"),
                Observable.just(null),
                Observable.just("This will crash the App and generate a new crash report in App Center after restarting the App. It is intended for testing purposes."),
                Observable.just(true),
                Observable.just(true),
                Observable.just("crash"),
                buttonCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_appcenter_crash
        );
    }

    private SettingItemViewModel createAppCenterItem() {
        return new DefaultSettingItemViewModel(filters, Observable.just("App Center"), Observable.just(null), Observable.just(true));
    }

    /**
     * Posted sticky so that a subscriber registering after the post still receives the dialog
     * request. Returns an empty Observable so the command completes immediately.
     */
    private Observable createCrashDialogObservable() {
        CustomAlertDialogData alertData = new CustomAlertDialogData(
                "\uD83D\uDE31",
                "Are you sure you want to crash the App? A poor developer will have to analyse the crash report tomorrow... \uD83E\uDD2F",
                "Do it!",
                this::crashApp,
                "Cancel",
                () -> {
                }
        );
        eventBus.postSticky(new ShowAlertDialogEvent(alertData));
        return Observable.empty();
    }

    /**
     * Runs only from the dialog's confirm button; what happens next depends on whichever
     * subscriber handles EmptyEvent.
     */
    private void crashApp() {
        eventBus.post(new EmptyEvent());
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Header first, then the button; a new list and new rows are built on each call.
        return Observable.just(
                ListUtils.listOf(
                        createAppCenterItem(),
                        createCrashButtonItem()
                )
        );
    }

    @Override
    public void shutdown() {
    }
}
