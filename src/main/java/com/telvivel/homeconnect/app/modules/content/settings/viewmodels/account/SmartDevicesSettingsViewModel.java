/*
 * Builds the smart-device part of the account settings as a stream of setting items.
 * getSettingItems maps each emission of the account's smart-device list through buildItems, which
 * puts a header item first, one detail item per device, and a logout-all button item last. The
 * header and button items are created once in the constructor and reused in every emitted list,
 * while device items are rebuilt on each emission. The button posts a confirmation dialog on the
 * event bus, and only the dialog's confirm action calls the REST logout endpoint. Without an
 * account, the stream emits one empty list.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.SmartDevice;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;

import java.util.List;

import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action0;

public class SmartDevicesSettingsViewModel implements SettingItemProvider {

    private final static TagLogger LOG = LoggerKt.getLoggerForClass(SmartDevicesSettingsViewModel.class);

    private final ResourceHelper resources;
    @Nullable
    private final Account account;
    private final RestClient restClient;
    private final List<ValueControlViewModel> viewModels;
    private final Observable<Boolean> enabled;
    private final SettingItemViewModel devicesItem;
    private final SettingItemViewModel logoutAllItem;

    private final EventBus eventBus;

    public SmartDevicesSettingsViewModel(ResourceHelper resourceHelper, @Nullable Account account, RestClient restClient, EventBus eventBus, List<ValueControlViewModel> viewModels, Observable<Boolean> enabled) {
        this.resources = resourceHelper;
        this.account = account;
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.viewModels = viewModels;
        this.enabled = enabled;

        // Both shared items are built after every field they read (resources, viewModels, enabled,
        // account) has been assigned; calling these factories earlier would hand them null fields.
        devicesItem = createDevicesItem();
        logoutAllItem = createLogoutAllItem();

    }

    private SettingItemViewModel createDevicesItem() {
        // The header item's visibility follows hasDevices, so it shows only while the account's
        // device list is non-null and non-empty.
        final Observable<Boolean> visible = hasDevices();
        return new DefaultSettingItemViewModel(viewModels, Observable.just(resources.getString(R.string.settings_devices_title_label)), Observable.just(null), visible);
    }

    private SettingItemViewModel createLogoutAllItem() {
        final Action0 cancelFn = () -> LOG.verbose("Logout all end devices cancelled");
        final Action0 confirmFn = () -> logoutAllEndDevices();
        // The command only shows the dialog and does no logout itself; the logout happens through
        // confirmFn when the user confirms, and cancelling only writes a log line.
        final  FunctionCommand actionCommand = new FunctionCommand(() -> showLogoutAllConfirmation(confirmFn, cancelFn));
        return new SimpleSettingButtonItemViewModel(
                viewModels,
                Observable.just(resources.getString(R.string.settings_devices_logoutall_title)),
                Observable.just(null),
                Observable.just(resources.getString(R.string.settings_devices_logoutall_description)),
                enabled,
                Observable.just(true),
                Observable.just(resources.getString(R.string.settings_devices_logoutall_button)),
                actionCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0
        );
    }

    private List<SettingItemViewModel> buildItems(List<SmartDevice> smartDevices) {
        // show an entry for each end device
        final List<SettingItemViewModel> settingItems = ListUtils.listOf();

        // The order is header, then devices, then the logout button; with two devices the returned
        // list holds four items.
        settingItems.add(devicesItem);

        settingItems.addAll(
                ListUtils.mapToList(smartDevices, (device) ->
                        createDeviceItem(device)
                )
        );

        settingItems.add(logoutAllItem);

        return settingItems;
    }

    private Observable<Boolean> hasDevices() {
        if (account != null) {
            // A null list and an empty list both map to false and hide the header.
            return account.getSmartDevicesObservable().map(list -> (list != null) && (!list.isEmpty()));
        } else {
            // without an account the devices header stays hidden
            return Observable.just(false);
        }
    }

    private void logoutAllEndDevices() {
        LOG.verbose("Logout all end devices confirmed, calling endpoint");
        restClient.logoutAllSmartDevices();
    }

    /**
     * Returns Observable.empty() so the command finishes as soon as the dialog is posted; the
     * user's answer arrives later through confirmFn or cancelFn.
     */
    private  Observable showLogoutAllConfirmation(Action0 confirmFn, Action0 cancelFn) {
        final CustomAlertDialogData details = new CustomAlertDialogData(
            resources.getString(R.string.settings_devices_logoutall_confirm_alert_title),
                resources.getString(R.string.settings_devices_logoutall_confirm_alert_description),
                resources.getString(R.string.settings_devices_logoutall_confirm_alert_confirm_button),
                confirmFn,
                resources.getString(R.string.settings_devices_logoutall_confirm_alert_cancel_button),
                cancelFn
        );

        eventBus.post(new ShowAlertDialogEvent(details));
        return Observable.empty();
    }

    private SettingItemViewModel createDeviceItem(SmartDevice smartDevice) {
        // Each device row takes its title from the device's instance-name observable and shares
        // the section-wide enabled stream.
        return new BaseSettingDetailItemViewModel(viewModels,
                smartDevice.getInstanceNameObservable(),
                Observable.just(null),
                Observable.just(null),
                enabled,
                Observable.just(true),
                R.id.setting_smart_device
        );
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        if (account != null) {
            // Every new device-list emission produces a fresh list, but devicesItem and
            // logoutAllItem are the same instances in each one.
            return account.getSmartDevicesObservable().map(this::buildItems);
        } else {
            return Observable.just(ListUtils.listOf());
        }
    }

    @Override
    public void shutdown() {
    }

}
