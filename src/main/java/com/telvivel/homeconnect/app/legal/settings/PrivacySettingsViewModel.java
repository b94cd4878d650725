/*
 * Builds the privacy rows: a group header, a usage-tracking switch and a presentation-mode switch.
 * Each switch is backed by a local property. trackingEnabled mirrors the latest account's tracking
 * flag and posts a change to the server only when it differs from the user's stored value.
 * presentationMode mirrors AppSettings; a differing change opens a PIN dialog through the event
 * bus, and the dialog's result writes to AppSettings or resets the switch from it. getSettingItems
 * creates all bindings, and shutdown releases them.
 */
package com.telvivel.homeconnect.app.legal.settings;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.EditTextAlertDialogData;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action0;

public class PrivacySettingsViewModel implements SettingItemProvider {
    private final CommandBinder bindings = new LoggingBinder();
    private final BaseProperty<Account> accountObservable;
    private final List<ValueControlViewModel> widgets;

    /**
     * UI-facing switch value; it can differ from the stored setting while a PIN dialog is open.
     */
    private final BaseProperty<Boolean> presentationMode = Value2.create(false);
    /**
     * Stays false until the account stream provides a value.
     */
    private final BaseProperty<Boolean> trackingEnabled = Value2.create(false);
    private final ResourceHelper resources;
    private final RestClient restClient;
    @NonNull
    private final AppSettings settingsStore;
    @NonNull
    private final TrackingManager trackingService;
    private final EventBus eventBus;

    public PrivacySettingsViewModel(ResourceHelper resources, EventBus eventBus, RestClient restClient, BaseProperty<Account> accountObservable, List<ValueControlViewModel> widgets, @NonNull TrackingManager trackingService, @NonNull AppSettings settingsStore) {
        this.resources = resources;
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.accountObservable = accountObservable;
        this.widgets = widgets;
        this.trackingService = trackingService;
        this.settingsStore = settingsStore;
    }

    private Observable<String> loadString(@StringRes int id) {
        return Observable.just(resources.getString(id));
    }

    private SettingItemViewModel buildPrivacyGroup(Observable<Boolean> isAnyItemVisible) {
        return new DefaultSettingItemViewModel(
                widgets,
                loadString(R.string.settings_app_settings_privacygroup_label),
                Observable.empty(),
                isAnyItemVisible);
    }

    private SettingItemViewModel buildPresentationModeItem() {
        // The stored flag flows into presentationMode, and every value of presentationMode,
        // including ones coming from the store, reaches onPresentationModeChanged.
        this.bindings.bindOneWay(settingsStore.getPresentationModeEnabled(), presentationMode);
        this.bindings.track(presentationMode.observe(), this::onPresentationModeChanged);
        return new BooleanSettingItemViewModel(
                widgets,
                loadString(R.string.settings_presentationmode_title),
                Observable.empty(),
                loadString(R.string.settings_presentationmode_description),
                Observable.just(true),
                Observable.just(true),
                presentationMode,
                R.id.setting_privacy_and_usage_data_turn_on_presentation_mode);
    }

    private SettingItemViewModel buildTrackingItem() {
        // Follows the latest account's tracking flag; with no account the switch is forced to
        // false.
        bindings.track(accountObservable.observe().switchMap(account -> account != null
                ? account.isUserTrackingEnabledObservable()
                : Observable.just(false)), trackingEnabled::set);
        // Values pushed from the account also reach onTrackingChanged, which filters them out when
        // they match the user's current flag.
        bindings.track(trackingEnabled.observe(), this::onTrackingChanged);

        // The tracking row is visible only while an account is present.
        return new BooleanSettingItemViewModel(
                widgets,
                loadString(R.string.settings_information_dataprivacy_app_tracking_title),
                Observable.empty(),
                loadString(R.string.settings_information_dataprivacy_app_tracking_description),
                Observable.just(true),
                accountObservable.observe().map(ObjectUtils::isNotNull),
                trackingEnabled,
                R.id.setting_privacy_and_usage_data_allow_tracking_of_usage_data);
    }

    /**
     * An equal value means the change came from the store itself, so nothing happens. Otherwise a
     * stored TRUE means the user is turning the mode off, which needs PIN confirmation. Any other
     * stored value, FALSE or null, opens the enable dialog. For example, stored false with the
     * switch turned on opens showEnablePinDialog.
     */
    private void onPresentationModeChanged(Boolean enabled) {
        if (!ObjectUtils.isEqual(enabled, this.settingsStore.getPresentationModeEnabled().get())) {
            if (Boolean.TRUE.equals(this.settingsStore.getPresentationModeEnabled().get())) {
                showDisablePinDialog();
            } else {
                showEnablePinDialog();
            }
        }
    }

    /**
     * Requires a loaded user. The server is called only on a real difference, and an explicit
     * opt-out is also reported as a tracking action.
     */
    private void onTrackingChanged(Boolean trackingEnabled) {
        Account account = accountObservable.get();
        User user = account != null ? account.getUser() : null;
        if (user != null && !ObjectUtils.isEqual(trackingEnabled, user.getTrackingEnabled())) {
            restClient.postFormData(new Pair<>("trackingEnabled", trackingEnabled));
            if (Boolean.FALSE.equals(trackingEnabled)) {
                trackingService.trackActionByName("Tap.Tracking.OptOut");
            }
        }
    }

    /**
     * Reverts the switch to the stored value, undoing a toggle the dialog did not confirm.
     */
    private void syncPresentationMode() {
        presentationMode.set(this.settingsStore.getPresentationModeEnabled().get());
    }
    
    /**
     * A matching PIN turns the stored flag off, and the binding then updates the switch. A wrong
     * PIN leaves the store enabled and flips the switch back to match it.
     */
    private void onDisablePinConfirmed(final String pin) {
        if (TextUtils.equals(pin, this.settingsStore.getPresentationModePin())) {
            this.settingsStore.getPresentationModeEnabled().set(false);
        } else {
            emptyAction().call();
        }
    }

    /**
     * Enabling accepts any entered PIN, saves it as the new presentation-mode PIN, and only then
     * turns the stored flag on.
     */
    private void onEnablePinConfirmed(final String pin) {
        this.settingsStore.setPresentationModePin(pin);
        this.settingsStore.getPresentationModeEnabled().set(true);
    }

    /**
     * Returns a fresh action that resyncs the switch from the store; both dialogs use it for
     * cancel and for their last callback.
     */
    private Action0 emptyAction() {
        return this::syncPresentationMode;
    }

    private void showDisablePinDialog() {
        // Confirm routes the entered text to onDisablePinConfirmed, while cancel and the last
        // callback revert the switch.
        final EditTextAlertDialogData alertData = new EditTextAlertDialogData(resources.getString(R.string.presentation_mode_pin_title),
                resources.getString(R.string.settings_presentationmodedisablealert_message),
                0,
                resources.getString(R.string.presentation_mode_confirm_pin_label),
                1, null, null,
                resources.getString(R.string.settings_appliances_confirmation_confirm_button),
                this::onDisablePinConfirmed,
                resources.getString(R.string.settings_appliances_confirmation_cancel_button),
                emptyAction(),
                emptyAction());
        // The dialog is shown by whoever handles ShowAlertDialogEvent; this method returns without
        // waiting for the user.
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    private void showEnablePinDialog() {
        // Same dialog layout as the disable flow, but confirm stores the entered PIN via
        // onEnablePinConfirmed.
        final EditTextAlertDialogData alertData = new EditTextAlertDialogData(resources.getString(R.string.presentation_mode_pin_title),
                resources.getString(R.string.settings_presentationmodeenablealert_message),
                0,
                resources.getString(R.string.presentation_mode_enter_pin_label),
                1, null, null,
                resources.getString(R.string.settings_appliances_confirmation_confirm_button),
                this::onEnablePinConfirmed,
                resources.getString(R.string.settings_appliances_confirmation_cancel_button),
                emptyAction(),
                emptyAction());
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Building each item registers its bindings, so this method must run before those switches
        // react to anything.
        final SettingItemViewModel trackingItem = buildTrackingItem();
        final SettingItemViewModel presentationModeItem = buildPresentationModeItem();
        // The group header's visibility is derived from both rows' visibility streams combined.
        final SettingItemViewModel group = buildPrivacyGroup(RxUtils.orAllOf(trackingItem.isVisible(), presentationModeItem.isVisible()));

        return Observable.just(ListUtils.listOf(
                group,
                trackingItem,
                presentationModeItem
        ));
    }

    @Override
    public void shutdown() {
        // Stops the store and account mirroring and the change handlers registered by the
        // builders.
        bindings.unbindAll();
    }
}
