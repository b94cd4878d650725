/*
 * Keeps a local boolean toggle state in step with a device property and turns user flips into
 * value-change requests. Values from observable() are mirrored into booleanState. Distinct changes
 * of booleanState then go to requestValueChange. That method acts only when the new value differs
 * from the property's current value and the appliance is connected. For a few keys, switching
 * toward a specific value first posts a confirmation dialog. Rejecting resets the toggle, and
 * confirming applies the value; for the backend-connection setting on demo appliances, it also
 * sends a wake-on-LAN.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.wakeup.WakeOnLanKt;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

/**
 * A toggle that is automatically bound to a property. If the state changes that an alert dialog is opened asking for
 * a final confirmation.
 */
public class ConfirmableToggleViewModel extends GenericPropertySettingViewModel<Boolean> implements BooleanSettingViewModel {
    /**
     * Strings are resolved once at construction. expectedValue is the target state that needs
     * confirmation, and buttonLabels holds the reject label at index 0 and confirm at index 1,
     * which requestValueChange relies on.
     */
    private static class AlertConfig {
        final String[] buttonLabels;
        final String title;
        final String message;
        final boolean expectedValue;

        private AlertConfig(@NonNull final ResourceHelper translator, final boolean expectedValue, @StringRes final int title, @StringRes final int message, @StringRes final int rejectButton, @StringRes final int confirmButton) {
            this.expectedValue = expectedValue;
            this.title = translator.getString(title);
            this.message = translator.getString(message);
            this.buttonLabels = new String[]{translator.getString(rejectButton), translator.getString(confirmButton)};
        }
    }

    private final EventBus eventBus;
    @NonNull
    private final FeatureToggleProvider lifecycle;
    private final BaseProperty<Boolean> booleanState;
    private final AlertConfig alertConfig;
    public ConfirmableToggleViewModel(final List<ValueControlViewModel> widgets, final HomeApplianceViewModel homeAppliance,
                                      final GenericProperty<Boolean> property, final ResourceHelper translator, final EventBus eventBus,
                                      @NonNull final FeatureToggleProvider featureToggleProvider) {
        super(widgets, homeAppliance, property, translator);
        booleanState = Value2.create();
        this.eventBus = eventBus;
        this.lifecycle = featureToggleProvider;
        // Tracked in disposables; pushes each emitted value into the toggle so it shows the
        // current setting.
        disposables.track(observable(), booleanState::set);
        // Assigned before the change subscription below is tracked, because onPropertyChanged
        // reads it. Moving it later could let an early emission see a null config and apply
        // without a dialog.
        alertConfig = createAlertConfig(property.getKey());
        // distinctUntilChanged drops repeated equal values, so one flip produces at most one
        // request.
        disposables.track(booleanState.observe().distinctUntilChanged(),
        v -> onPropertyChanged(property, v));
    }

    /**
     * Reject path: puts the toggle back to getValue(), so the switch no longer shows the value the
     * user declined.
     */
    private void resetValue() {
        booleanState.set(getValue());
    }

    private void onPropertyChanged(final GenericProperty<Boolean> property, final Boolean v) {
        requestValueChange(property.getKey(), v);
    }

    @Nullable
    private AlertConfig createAlertConfig(@NonNull final String propertyKey) {
        switch (propertyKey) {
        case "BSH.Common.Setting.AllowBackendConnection":
            return new AlertConfig(translator, false, R.string.settings_modules_deactivate_allowbackendconnection_alert_title,
                    R.string.settings_modules_deactivate_allowbackendconnection_alert,
                    R.string.settings_modules_deactivate_reject_button,
                    R.string.settings_modules_deactivate_confirm_button);
        case "Refrigeration.Common.Setting.EnableCameras":
        case "Refrigeration.FridgeFreezer.Setting.EnableCameras":
            return new AlertConfig(translator, false, R.string.settings_fridgefreezer_switch_off_camera_alert_title,
                    R.string.settings_fridgefreezer_switch_off_camera_alert_message,
                    R.string.settings_fridgefreezer_switch_off_camera_alert_abort,
                    R.string.settings_fridgefreezer_switch_off_camera_alert_confirm);
        case "Refrigeration.Common.Setting.ContentReader.Enabled":
            return new AlertConfig(translator, true, R.string.settings_refrigeration_common_setting_contentreader_enabling_title,
                    R.string.settings_refrigeration_common_setting_contentreader_enabling_message,
                    R.string.settings_refrigeration_common_setting_contentreader_enabling_cancel,
                    R.string.settings_refrigeration_common_setting_contentreader_enabling_confirm);
        default:
            return null;
        }
    }

    /**
     * Example: the property is true and the user flips AllowBackendConnection to false while
     * connected. false equals expectedValue, so a dialog is posted. Flipping it to true instead
     * applies directly. A null value, a value equal to the property's current one, or a
     * disconnected appliance produces no request, and the toggle keeps its new position.
     */
    private void requestValueChange(@NonNull final String propertyKey, @Nullable final Boolean confirmationRequired) {
        final Boolean previousConfirm = property.value().get();
        if (confirmationRequired != null && !confirmationRequired.equals(previousConfirm) && connected) {
            if (alertConfig != null && alertConfig.expectedValue == confirmationRequired) {
                final CustomAlertDialogData dialogData = new CustomAlertDialogData(alertConfig.title, alertConfig.message,
                    alertConfig.buttonLabels[1], () -> applyConfirmedValue(confirmationRequired, propertyKey),
                    alertConfig.buttonLabels[0], () -> resetValue());
                eventBus.post(new ShowAlertDialogEvent(dialogData));
            } else {
                setValue(confirmationRequired);
            }
        }
    }

    /**
     * Called only from the confirm button. After the value is set, a demo appliance whose backend
     * connection was switched off is sent a wake-on-LAN to its MAC address.
     */
    private void applyConfirmedValue(final Boolean confirmationRequired, final String propertyKey) {
        setValue(confirmationRequired);
        if (propertyKey.equals("BSH.Common.Setting.AllowBackendConnection")) {
            if (!confirmationRequired && appliance.getHomeApplianceData().isDemoFlag()) {
                WakeOnLanKt.wakeUp(ConfirmableToggleViewModel.class, appliance.getMac());
            }
        }
    }

    @Override
    public BaseProperty<Boolean> getBooleanState() {
        return booleanState;
    }
}
