/*
 * Builds a settings button that runs one appliance command, identified by its key. The constructor
 * derives the row title from a few known keys. The row's visibility is whether the appliance can
 * execute the command, and its enabled state combines command availability with the connection.
 * Each getAction call builds a fresh command gated by the enabled observable. Pressing it posts an
 * alert-dialog event whose confirm callback executes the command, except for cooking sensor
 * pairing, which executes at once. Alert title and text come from string resources for known keys
 * and from the appliance's feature-key title and description otherwise.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.CommandDescription;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * A command bound button to execute commands.
 * Apart from the cooking sensor pairing, a confirmation alert is shown before the command is executed.
 *
 */
public class CommandSettingButtonItemViewModel extends BaseSettingDetailItemViewModel implements SettingButtonItemViewModel {

    protected final ResourceHelper resources;
    private final HomeApplianceViewModel appliance;
    private final CommandDescription<?> command;
    private final EventBus eventBus;
    @NonNull
    private final FeatureToggleProvider lifecycle;

    public CommandSettingButtonItemViewModel(final List<ValueControlViewModel> widgets, final ResourceHelper resources, final HomeApplianceViewModel appliance,
                                             final CommandDescription<?> command, final EventBus eventBus, @NonNull final FeatureToggleProvider lifecycle) {
        // Runs before any field is assigned, so only static helpers and constructor arguments can
        // be used. Icon and caption are single null emissions. The fifth argument (executability)
        // becomes visibility and the sixth (availability plus connection) becomes the enabled
        // state.
        super(widgets,
                getCommandTitle(resources, command),
                Observable.just(null),
                Observable.just(null),
                isExecutable(appliance, command.getKey()),
                isAvailable(appliance, command.getKey()),
                resources.getStringIdForKey(command.getKey()));
        this.resources = resources;
        this.appliance = appliance;
        this.command = command;
        this.eventBus = eventBus;
        this.lifecycle = lifecycle;
    }

    /**
     * Maps known command keys to a fixed confirmation message. Every other key falls back to the
     * appliance's feature-key description, so a new command still gets some alert text without a
     * new case here.
     */
    private static String getAlertText(final ResourceHelper resources, final HomeApplianceViewModel appliance, final CommandDescription<?> command) {
        switch (command.getKey()) {
        case "BSH.Common.Command.DeactivateRemoteControl":
            return resources.getString(R.string.settings_modules_deactivate_remotecontrol_alert_text);
        case "BSH.Common.Command.DeactivateRemoteControlStart":
            return resources.getString(R.string.settings_modules_deactivate_remotestart_alert_text);
        case "BSH.Common.Command.DeactivateWiFi":
            return resources.getString(R.string.settings_modules_deactivate_wifi_alert_text);
        case "Cooking.Common.Command.Hood.GreaseFilterReset":
            return resources.getString(R.string.settings_modules_greasefilter_reset_alert_text);
        case "Cooking.Common.Command.Hood.CarbonFilterReset":
            return resources.getString(R.string.settings_modules_carbonfilter_reset_alert_text);
        case "Cooking.Common.Command.Hood.RegenerativeCarbonFilterReset":
            return resources.getString(R.string.settings_modules_regenerativecarbonfilter_reset_alert_text);
        case "ConsumerProducts.CoffeeMaker.Command.DeleteAllProfiles":
            return resources.getString(R.string.settings_modules_deleteallprofiles_alert_text);
        case "BSH.Common.Command.ApplyFactoryReset":
            return resources.getString(R.string.settings_modules_applyfactoryreset_alert_text);
        case "BSH.Common.Command.DepairCustomerEnergyManager":
            return resources.getString(R.string.settings_modules_depairenergymanager_alert_text);
        case "BSH.Common.Command.ApplyNetworkReset":
            return resources.getString(R.string.settings_modules_applynetworkreset_alert_text);
        case "Refrigeration.Common.Command.Dispenser.WaterFilterReset":
            return resources.getString(R.string.settings_modules_refrigeration_fridgefreezer_waterfilter_reset_alert_text);
        // Listed next to default, so this key deliberately shares the appliance-provided text
        // instead of a dedicated string.
        case "Cooking.Common.Command.Hood.RegenerativeCarbonFilterLifeTimeReset":
        default:
            return appliance.getFeatureKeyDescription(command.getKey());
        }
    }

    /**
     * Same key mapping as getAlertText, but for the dialog heading, with the appliance's
     * feature-key title as the fallback.
     */
    private static String getAlertTitle(final ResourceHelper resources, final HomeApplianceViewModel appliance, final CommandDescription<?> command) {
        switch (command.getKey()) {
        case "BSH.Common.Command.DeactivateRemoteControl":
            return resources.getString(R.string.settings_modules_deactivate_remotecontrol_alert_title);
        case "BSH.Common.Command.DeactivateRemoteControlStart":
            return resources.getString(R.string.settings_modules_deactivate_remotestart_alert_title);
        case "BSH.Common.Command.DeactivateWiFi":
            return resources.getString(R.string.settings_modules_deactivate_wifi_alert_title);
        case "Cooking.Common.Command.Hood.GreaseFilterReset":
            return resources.getString(R.string.settings_modules_greasefilter_reset_alert_title);
        case "Cooking.Common.Command.Hood.CarbonFilterReset":
            return resources.getString(R.string.settings_modules_carbonfilter_reset_alert_title);
        case "Cooking.Common.Command.Hood.RegenerativeCarbonFilterReset":
            return resources.getString(R.string.settings_modules_regenerativecarbonfilter_reset_alert_title);
        case "ConsumerProducts.CoffeeMaker.Command.DeleteAllProfiles":
            return resources.getString(R.string.settings_modules_deleteallprofiles_alert_title);
        case "BSH.Common.Command.ApplyFactoryReset":
            return resources.getString(R.string.settings_modules_applyfactoryreset_alert_title);
        case "BSH.Common.Command.DepairCustomerEnergyManager":
            return resources.getString(R.string.settings_modules_depairenergymanager_alert_title);
        case "BSH.Common.Command.ApplyNetworkReset":
            return resources.getString(R.string.settings_modules_applynetworkreset_alert_title);
        case "Refrigeration.Common.Command.Dispenser.WaterFilterReset":
            return resources.getString(R.string.settings_modules_refrigeration_fridgefreezer_waterfilter_reset_alert_title);
        // Shares the default branch, so its title comes from the appliance like any unlisted key.
        case "Cooking.Common.Command.Hood.RegenerativeCarbonFilterLifeTimeReset":
        default:
            return appliance.getFeatureKeyTitle(command.getKey());
        }
    }

    /**
     * Builds the command without running anything; the lambda runs only when the command is
     * executed. The enabled observable is passed to FunctionCommand as its second argument, and
     * getAction supplies this item's isEnabled() there.
     */
    @NonNull
    static Command createCommand(final ResourceHelper resources, final EventBus eventBus, @NonNull final FeatureToggleProvider lifecycle, final CommandDescription command, final HomeApplianceViewModel appliance, final Observable<Boolean> observableEnabled) {
        return new FunctionCommand(() -> {
            // Sensor pairing skips the confirmation dialog and executes directly; every other key
            // goes through the alert.
            if ("Cooking.Hob.Command.StartCookingSensorPairing".equals(command.getKey())) {
                appliance.executeCommandDescription(command.getKey(), true);
            } else {
                // Title and text are resolved each time the command runs, not when the item is
                // built. Confirm executes the command; reject is a no-op, so dismissing leaves the
                // appliance untouched.
                CustomAlertDialogData dialogData = new CustomAlertDialogData(getAlertTitle(resources, appliance, command),
                        getAlertText(resources, appliance, command),
                        resources.getString(R.string.settings_modules_deactivate_confirm_button),
                        () -> appliance.executeCommandDescription(command.getKey(), true),
                        resources.getString(R.string.settings_modules_deactivate_reject_button), () -> {});
                // On this path the command is executed only from the confirm callback, after
                // whatever subscribes to ShowAlertDialogEvent on this bus shows the dialog.
                eventBus.post(new ShowAlertDialogEvent(dialogData));
            }
            // Both branches return an empty observable, so the command completes without emitting,
            // and nothing from executeCommandDescription reaches the caller.
            return Observable.empty();
        }, observableEnabled);
    }

    /**
     * Only three keys get a row title. Every other key, and a null command, yields an empty title.
     * Example: DeactivateWiFi maps to the Wi-Fi status label, not a "deactivate" wording.
     */
    private static Observable<String> getCommandTitle(final ResourceHelper resources, final CommandDescription<?> command) {
        String title = "";
        switch (command != null ? command.getKey() : "") {
        case "BSH.Common.Command.DeactivateWiFi":
            title = resources.getString(R.string.settings_modules_wifistatus);
            break;
        case "Cooking.Hob.Command.StartCookingSensorPairing":
            title = resources.getString(R.string.settings_modules_startcookingsensorpairing_title);
            break;
        case "BSH.Common.Command.DepairCustomerEnergyManager":
            title = resources.getString(R.string.settings_modules_energy_manager_label);
            break;
        default:
            break;
        }
        return Observable.just(title);
    }

    /**
     * Package-visible so it can be shared; the constructor uses its result as the row's
     * visibility.
     */
    static Observable<Boolean> isExecutable(final HomeApplianceViewModel appliance, final String key) {
        return appliance.isCommandExecutable(key);
    }

    /**
     * Combines command availability with the appliance connection state through RxUtils.andAllOf;
     * the result becomes the row's enabled state.
     */
    private static Observable<Boolean> isAvailable(final HomeApplianceViewModel appliance, final String key) {
        return RxUtils.andAllOf(appliance.isCommandAvailable(key), appliance.isConnected());
    }

    @Override
    public Command getAction() {
        // Creates a new Command on every call rather than caching one, so each caller gets a
        // distinct instance.
        return createCommand(resources, eventBus, lifecycle, command, appliance, this.isEnabled());
    }

    @Override
    public Observable<String> getButtonTitle() {
        // Reads the appliance title once, at call time, and wraps it. Later changes are not
        // emitted through this observable.
        return Observable.just(appliance.getFeatureKeyTitle(command.getKey()));
    }

    @Override
    public ButtonType getButtonType() {
        // Command buttons always use the transparent template.
        return ButtonType.TRANSPARENT;
    }

    @NonNull
    @Override
    public Observable<CharSequence> getDescription() {
        // Same call-time snapshot as getButtonTitle, but with the key's description, widened to
        // CharSequence.
        return Observable.just(appliance.getFeatureKeyDescription(command.getKey()));
    }
}
