/*
 * Extends the appliance settings provider for fridge freezers with two object-recognition items,
 * chosen by setting key in createItem: a background-service switch and a storage-information
 * button. The switch state lives in recognitionEnabled. The constructor copies the appliance
 * data's object-recognition enabled flag into it, and later changes flow from recognitionEnabled
 * to a REST setFlag call. requestPending gates the switch's enabled state: it is cleared when a
 * request is sent and set again when a backend value arrives. The storage-information button opens
 * an ObjectRecognitionViewModel as a modal sheet through the event bus, and shutdown unbinds the
 * tracked subscriptions.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.settings.actions.ObjectRecognitionViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;

import java.util.List;
import java.util.Map;

import ma.bindings.command.FunctionCommand;
import ma.bindings.widget.CommandBinder;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.RelayProperty;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Settings view model for fridge freezers that adds the object recognition items.
 */
public class RefrigerationSettingsViewModel extends ApplianceSettingItemsViewModelProvider<FridgeFreezerViewModel> {

    private static final String BACKGROUND_SERVICE_KEY = "App.Refrigeration.Setting.ObjectRecognition.BackgroundService";

    private static final String STORAGE_INFORMATION_KEY = "App.Refrigeration.Setting.ObjectRecognition.StorageInformation";

    /**
     * Starts as null, and set skips super.set when the new value equals the current one, so a
     * repeated value never reaches the subscription that sends the REST request.
     */
    private final Value2<Boolean> recognitionEnabled = new Value2<Boolean>(null) {
        @Override
        public void set(Boolean value) {
            if (ObjectUtils.isEqual(value, get()) == false) {
                super.set(value);
            }
        }
    };

    /**
     * The switch reads through isRecognitionOn and writes straight into recognitionEnabled, and
     * its observe reports on only while both recognitionEnabled and the camera-enabled stream are
     * true.
     */
    private final RelayProperty<Boolean> recognitionSwitch = new RelayProperty<Boolean>(this::isRecognitionOn, recognitionEnabled::set) {
        @Override
        public Observable<Boolean> observe() {
            return RxUtils.andAllOf(recognitionEnabled.observe(), appliance.getCameraEnabledObservable());
        }
    };

    /**
     * Starts true, which lets the switch be enabled before any request has been sent.
     */
    private final BaseProperty<Boolean> requestPending = new Value2<>(true);

    public RefrigerationSettingsViewModel(ValueControlViewModel readabilityRelation, ResourceHelper resourceHelper, FridgeFreezerViewModel appliance, @NonNull CommandBinder bindingHost,
            Context context, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, ApplianceModuleRegistry applianceModuleRegistry, Observable<Boolean> presentationMode,
            Observable<Boolean> filterEnabled, RestClient restClient, String infoText, DatabaseManager databaseManager, HomeApplianceManager homeApplianceManager,
            HomeApplianceDiscovery homeApplianceDiscovery) {
        super(readabilityRelation, resourceHelper, appliance, bindingHost, context, eventBus, featureToggleProvider, presentationMode, filterEnabled, restClient, infoText, databaseManager,
              applianceModuleRegistry, homeApplianceManager, homeApplianceDiscovery);
        // Each backend value for the object-recognition flag goes through onRecognitionChanged,
        // which updates the switch state and re-enables it.
        bindingHost.track(observeBackgroundServiceAvailable(), this::onRecognitionChanged);
        // The first emission is skipped (skip(1)), so the initial state does not trigger a request;
        // only later changes are sent to the server.
        bindingHost.track(recognitionEnabled.observe().skip(1), enabled -> sendRecognitionState(appliance, restClient, enabled));
    }

    private SettingItemViewModel createStorageInformationItem(List<ValueControlViewModel> entries) {
        // The command wraps ObjectRecognitionAction, so pressing the button calls
        // onAdjustStorageInformation on this instance.
        FunctionCommand action = new FunctionCommand(new ObjectRecognitionAction(this));
        // The stream after the constant true combines camera enabled and background service
        // available, so it is true only when both are.
        return new SimpleSettingButtonItemViewModel(entries, Observable.just(resourceHelper.getString(R.string.app_refrigeration_setting_objectrecognition_storageinformation_title)),
                Observable.just(null), Observable.just(resourceHelper.getString(R.string.app_refrigeration_setting_objectrecognition_storageinformation_description)),
                Observable.just(true),
                RxUtils.andAllOf(appliance.getCameraEnabledObservable(), observeBackgroundServiceAvailable()), Observable.just(resourceHelper.getString(R.string.setting_item_adjust_button_title)),
                action, SettingButtonItemViewModel.ButtonType.ENUM, R.id.setting_object_recognition_storageinformation);
    }

    private Observable openObjectRecognitionSettings() {
        // A new ObjectRecognitionViewModel is built for each open, wrapped in a one-sheet
        // ModalViewSequence and posted for display.
        ObjectRecognitionViewModel viewModel = new ObjectRecognitionViewModel(context, appliance, restClient, resourceHelper);

        ModalViewSequence sheets = new ModalViewSequence(ListUtils.<ModalView>listOf(viewModel));
        eventBus.post(new OpenModalViewEvent(sheets));

        return null;
    }

    private Boolean isRecognitionOn() {
        // Boolean.TRUE.equals treats the initial null state as off, and the camera must also be
        // enabled for the switch to read as on.
        return (appliance != null) && Boolean.TRUE.equals(recognitionEnabled.get()) && appliance.isCameraEnabled();
    }

    private void onRecognitionChanged(Boolean value) {
        // requestPending is set after the value, which re-enables the switch once the backend
        // value has been applied.
        recognitionEnabled.set(value);
        requestPending.set(true);
    }

    private void sendRecognitionState(FridgeFreezerViewModel appliance, RestClient restClient, Boolean state) {
        // Cleared before the request, disabling the switch until the next backend value arrives;
        // with an empty identifier no flag is sent, but the flag stays cleared.
        requestPending.set(false);
        String ha_id = appliance.getHomeApplianceIdentifier();
        if (!TextUtils.isEmpty(ha_id)) {
            restClient.setFlag(ha_id, state);
        }
    }

    private Observable<Boolean> observeBackgroundServiceAvailable() {
        // switchMap follows only the latest settings object's enabled stream, and a null settings
        // object counts as unavailable (false).
        return appliance.getHomeApplianceData().getObjectRecognitionSettingsObservable().switchMap(data -> data != null ? data.getEnabledObservable() : Observable.just(false));
    }

    private SettingItemViewModel createBackgroundServiceItem(List<ValueControlViewModel> entries) {
        // The item is allowed when either the interior camera or the door camera property is
        // available.
        final Observable<Boolean> allowed = RxUtils.orAllOf(appliance.isPropertyAvailable("Refrigeration.Common.Status.InteriorCameraPresentRefrigerator"),
                appliance.isPropertyAvailable("Refrigeration.Common.Status.DoorCameraPresentRefrigerator"));
        // The switch is enabled only while the camera is on, requestPending is true and the
        // appliance is not a demo; the demo check is read once at creation and not observed.
        return new BooleanSettingItemViewModel(entries, Observable.just(resourceHelper.getString(R.string.app_refrigeration_setting_objectrecognition_backgroundservice_title)),
                Observable.just(null), Observable.just(resourceHelper.getString(R.string.app_refrigeration_setting_objectrecognition_backgroundservice_description)),
                RxUtils.andAllOf(appliance.getCameraEnabledObservable(), requestPending.observe(), Observable.just(!appliance.getHomeApplianceData().isDemo())), allowed, recognitionSwitch,
                R.id.setting_object_recognition_backgroundservice);
    }

    @Nullable
    @Override
    protected SettingItemViewModel createItem(Map<String, Object> settingsMap, List<ValueControlViewModel> uiWidgets) {
        // The key is read before the support check, but it is only used for supported entries.
        String key = (String) settingsMap.get("key");
        // Unsupported entries yield null whatever their key, and supported keys other than the two
        // object-recognition ones fall through to the base class.
        if (isApplianceSupported(settingsMap)) {
            if (BACKGROUND_SERVICE_KEY.equals(key)) {
                return createBackgroundServiceItem(uiWidgets);
            } else if (STORAGE_INFORMATION_KEY.equals(key)) {
                return createStorageInformationItem(uiWidgets);
            } else {
                return super.createItem(settingsMap, uiWidgets);
            }
        }

        return null;
    }

    @Override
    public void shutdown() {
        super.shutdown();

        // After the base shutdown, unbindAll releases the bindings tracked on bindingHost, which
        // ends the backend and REST subscriptions.
        bindingHost.unbindAll();
    }

    /**
     * Entry point for ObjectRecognitionAction; it ignores the result of
     * openObjectRecognitionSettings.
     */
    public Observable onAdjustStorageInformation() {
        openObjectRecognitionSettings();
        return null;
    }

}
