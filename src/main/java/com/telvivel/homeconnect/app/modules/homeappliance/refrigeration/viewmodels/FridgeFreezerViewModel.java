/*
 * Builds the screen model for a fridge-freezer appliance on top of HomeApplianceViewModel. It
 * turns the appliance's refrigeration settings into option controls, merges temperature,
 * vacation-mode and connection streams into overview text and icons, and picks which of three
 * sections (fridge contents, inventory, manual) opens first. Lookups go through an alias table:
 * when the appliance lacks a "Refrigeration.Common" key, the overridden lookups retry with the
 * matching "Refrigeration.FridgeFreezer" key. That lets the rest of the class use only the common
 * names. The inventory controller is created lazily on first request, and shutdown releases it so
 * a later request builds a fresh one.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliancecontrol.StatusDisplay;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.common.FridgeFreezerNotifications;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.common.RefrigerationHintsPresenter;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BooleanOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EmptyOptionsViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.TemperatureHumidityViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CompartmentsItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.SelectorOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.NumericPropertyViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.FilterableViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.SelectableOptionsViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.OptionDescriptions;
import com.telvivel.homeconnect.app.utils.OtherAssetUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.PairUtils;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.ProgramGroupModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Also acts as a FilterableViewModel: getOptionFilterKeywords supplies the compartment labels, and
 * buildFilterWidget wraps the chosen filter options in a compartments item.
 */
public class FridgeFreezerViewModel extends HomeApplianceViewModel implements FilterableViewModel {
    /**
     * Has no entry in the alias table, so setDispenserEnabled finds the dispenser switch only
     * under this exact key.
     */
    private static final String DISPENSER_ENABLED_KEY = "Refrigeration.Common.Setting.Dispenser.Enabled";

    /**
     * Section ids shared by getSections and initSectionId. The manual section uses an inline id
     * instead of a constant.
     */
    public static final String SECTION_FRIDGE_CONTENTS = "Section.Id.FridgeContents";
    public static final String SECTION_INVENTORY = "Section.Id.Inventory";

    /**
     * Order here sets the order of controls in createControlOptions. Keys the appliance lacks,
     * even after alias lookup, are skipped. Celsius and Fahrenheit variants are both listed, so an
     * appliance exposing both gets a control for each.
     */
    private final List<String> settingKeys = ListUtils.listOf(
            "Refrigeration.Common.Setting.Refrigerator.SetpointTemperature",
            "Refrigeration.Common.Setting.Refrigerator.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.Freezer.SetpointTemperature",
            "Refrigeration.Common.Setting.Freezer.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.VacationMode",
            "Refrigeration.Common.Setting.EcoMode",
            "Refrigeration.Common.Setting.FreshMode",
            "Refrigeration.Common.Setting.SilentMode",
            "Refrigeration.Common.Setting.Dispenser.Function",
            "Refrigeration.Common.Setting.Dispenser.PartyMode",
            "Refrigeration.Common.Setting.SabbathMode",
            "Refrigeration.Common.Setting.ChillerLeft.Preset",
            "Refrigeration.Common.Setting.ChillerLeft.SetpointTemperature",
            "Refrigeration.Common.Setting.ChillerLeft.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.ChillerLeft.Humidity",
            "Refrigeration.Common.Setting.ChillerRight.Preset",
            "Refrigeration.Common.Setting.ChillerRight.SetpointTemperature",
            "Refrigeration.Common.Setting.ChillerRight.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.ChillerRight.Humidity",
            "Refrigeration.Common.Setting.ChillerCommon.Preset",
            "Refrigeration.Common.Setting.ChillerCommon.SetpointTemperature",
            "Refrigeration.Common.Setting.ChillerCommon.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.ChillerCommon.Humidity",
            "Refrigeration.Common.Setting.BottleCooler.Preset",
            "Refrigeration.Common.Setting.BottleCooler.SetpointTemperature",
            "Refrigeration.Common.Setting.BottleCooler.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.WineCompartment.SetpointTemperature",
            "Refrigeration.Common.Setting.WineCompartment.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperature",
            "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperatureFahrenheit",
            "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperature",
            "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperatureFahrenheit"
    );

    /**
     * Shut down and cleared in shutdown whenever it is set.
     */
    private CameraImageViewModel subscriptions;
    /**
     * Created on first call to getSettingsController and cleared in shutdown, so the getter
     * rebuilds it after a shutdown.
     */
    private RefrigerationViewModel settingsController;

    /**
     * Starts at 0. getSelectedTimedEntry looks this value up among the scaled timestamps from
     * getTimedValues, so it selects an entry only when it equals one of them exactly. Example:
     * entries stamped 10 and 20 scale to 10000 and 20000, so a value of 20000 selects the second
     * entry and the initial 0 selects none.
     */
    private final BaseProperty<Long> updateCounter = Value2.<Long>create(0L);

    /**
     * Starts as an empty list. getTimedValues and getSelectedTimedEntry both read it, and each
     * list index pairs a timestamp with its image pair.
     */
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public BaseProperty<List<Pair<CameraImage, CameraImage>>> timedEntries =
            Value2.create(ListUtils.listOf());

    /**
     * Read once from the appliance data. getLegalNotesLink, isInventoryAvailable and
     * getInventoryVisible depend on it.
     */
    private final Account account;
    private final NotificationActionRouter actionHandler;

    /**
     * Every dependency except actionHandler goes straight to the base class. actionHandler is kept
     * only so getSettingsController can hand it to the inventory controller.
     */
    public FridgeFreezerViewModel(HomeAppliance appliance, HomeApplianceData applianceData,
                                  ApplianceUnitConverter unitConverter,
                                  DatabaseManager dao, ResourceHelper resourceHelper,
                                  Context context, FileManager fileManager, RestClient restClient,
                                  TrackingManager trackingManager,
                                  HomeApplianceController applianceController,
                                  EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider,
                                  @NonNull AppSettings userSettings, ScopedNotificationFeed notificationFeed,
                                  NotificationActionRouter actionHandler) {
        super(appliance, applianceData, unitConverter, dao, resourceHelper,
                userSettings, context, fileManager, restClient, trackingManager,
                applianceController, eventBus, featureToggleProvider, notificationFeed);

        account = applianceData.getAccount();
        this.actionHandler = actionHandler;
    }

    /**
     * Maps the connection flag to the status shown for the appliance. True yields the status-bar
     * icon for the appliance's group with empty text. False or null yields null, which means no
     * status display.
     */
    private StatusDisplay createHomeApplianceStatus(Boolean aBoolean) {
        return aBoolean != null && aBoolean ? new StatusDisplay(resourceHelper.getStatusBarIcon(homeApplianceData.getApplianceGroupKey()), "") : null;
    }

    /**
     * Vacation mode takes precedence: a non-null vacation pair becomes the only entry. Otherwise
     * the list holds up to two (text, icon) pairs, one for the refrigerator and one for the
     * freezer. Each icon is looked up under the common setpoint key, which getFeatureKeyIcon
     * resolves through the alias table when needed. Example: vacation off, texts "4 °C" and "-18
     * °C" give two pairs in that order.
     */
    private List createIconStatuses(Pair vacation, String refrigeratorStatus, String freezerStatus) {
        List result = new ArrayList<>();
        if (vacation != null) {
            result.add(vacation);
        } else {
            if (refrigeratorStatus != null) {
                result.add(new Pair<>(Observable.just(refrigeratorStatus), getFeatureKeyIcon("Refrigeration.Common.Setting.Refrigerator.SetpointTemperature")));
            }
            if (freezerStatus != null) {
                result.add(new Pair<>(Observable.just(freezerStatus), getFeatureKeyIcon("Refrigeration.Common.Setting.Freezer.SetpointTemperature")));
            }
        }
        return result;
    }

    /**
     * Replaces the operation status with the no-connection label whenever the appliance is
     * offline; online, the text passes through unchanged.
     */
    private String connectionAwareStatusText(String statusText, Boolean connected) {
        if (!connected) {
            return resourceHelper.getString(R.string.overview_no_connection_to_the_appliance_label);
        } else {
            return statusText;
        }
    }

    /**
     * Picks the first non-null of the two formatted texts, Celsius key before Fahrenheit key. If
     * both are null it falls back to the not-available label. Example: Celsius property absent
     * (its stream emits null) and Fahrenheit "39 °F" gives "39 °F".
     */
    private String firstAvailableText(String fridgeTemp, String actualRefrigerator) {
        if (fridgeTemp != null) {
            return fridgeTemp;
        } else if (actualRefrigerator != null) {
            return actualRefrigerator;
        } else {
            return resourceHelper.getString(R.string.appliances_value_not_available);
        }
    }

    /**
     * True yields the vacation-mode title and icon. False yields null, which createIconStatuses
     * reads as "vacation mode off". Callers pass values from isVacationModeActive, which has
     * already turned null into false.
     */
    private Pair buildVacationModeStatus(Boolean aBoolean) {
        if (aBoolean) {
            return new Pair<>(Observable.just(getFeatureKeyTitle("Refrigeration.Common.Setting.VacationMode")), getFeatureKeyIcon("Refrigeration.Common.Setting.VacationMode"));
        }
        return null;
    }

    /**
     * Returns null when the appliance lacks the key. The wine-compartment branches call it only
     * after checking that the humidity key exists.
     */
    private SelectorOptionViewModel createEnumControl(String key) {
        SelectorOptionViewModel result = null;
        if (hasProperty(key)) {
            result = new SelectorOptionViewModel(resourceHelper, trackingManager, this, OptionDescriptions.optionDescriptionFor(getGenericProperty(key)));
        }
        return result;
    }

    /**
     * Maps each key to a toggle and drops the nulls for absent keys, so the result may be an empty
     * list but is never null.
     */
    private List<BooleanOptionViewModel> createBooleanControls(List<String> enabledKeys) {
        return ListUtils.filterToList(ListUtils.mapToList(enabledKeys, this::createBooleanControl), ObjectUtils::isNotNull);
    }

    /**
     * Chooses the control wrapper by compartment. The cases include "FridgeFreezer" names because
     * the alias-aware getGenericProperty can return the older property, whose getKey() is the
     * older name.
     */
    private BaseOptionViewModel createTemperatureControl(GenericProperty temperature) {
        String propertyKey = temperature.getKey();
        NumericPropertyViewModel<Double> result;
        switch (propertyKey) {
            case "Refrigeration.FridgeFreezer.Setting.SetpointImperialTemperatureRefrigerator":
            case "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureRefrigerator":
            case "Refrigeration.Common.Setting.Refrigerator.SetpointTemperature":
            case "Refrigeration.Common.Setting.Refrigerator.SetpointTemperatureFahrenheit":
                // Refrigerator setpoints carry the refrigerator super-mode toggle, and freezer
                // setpoints carry the freezer one. The toggle list is empty when the appliance has
                // no super mode.
                result = new SelectableOptionsViewModel(resourceHelper, trackingManager, this, temperature,
                        createRefrigeratorSuperModeControls());
                break;
            case "Refrigeration.Common.Setting.Freezer.SetpointTemperature":
            case "Refrigeration.FridgeFreezer.Setting.SetpointImperialTemperatureFreezer":
            case "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureFreezer":
            case "Refrigeration.Common.Setting.Freezer.SetpointTemperatureFahrenheit":
                result = new SelectableOptionsViewModel(resourceHelper, trackingManager, this, temperature,
                        createFreezerSuperModeControls());
                break;
            // A wine compartment gets a combined temperature-and-humidity control only when its
            // own humidity setting exists. Otherwise it falls through to the plain control below.
            case "Refrigeration.Common.Setting.WineCompartment.SetpointTemperatureFahrenheit":
            case "Refrigeration.Common.Setting.WineCompartment.SetpointTemperature":
                if (hasProperty("Refrigeration.Common.Setting.WineCompartment.Humidity")) {
                    result = new TemperatureHumidityViewModel(resourceHelper, trackingManager, this, temperature,
                            createEnumControl("Refrigeration.Common.Setting.WineCompartment.Humidity"));
                } else {
                    result = null;
                }
                break;
            case "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperature":
            case "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperatureFahrenheit":
                if (hasProperty("Refrigeration.Common.Setting.WineCompartment2.Humidity")) {
                    result = new TemperatureHumidityViewModel(resourceHelper, trackingManager, this, temperature,
                            createEnumControl("Refrigeration.Common.Setting.WineCompartment2.Humidity"));
                } else {
                    result = null;
                }
                break;
            case "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperature":
            case "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperatureFahrenheit":
                if (hasProperty("Refrigeration.Common.Setting.WineCompartment3.Humidity")) {
                    result = new TemperatureHumidityViewModel(resourceHelper, trackingManager, this, temperature,
                            createEnumControl("Refrigeration.Common.Setting.WineCompartment3.Humidity"));
                } else {
                    result = null;
                }
                break;
            default:
                result = null;
        }

        // Covers the default case and wine compartments without humidity: a plain selectable
        // control with no extra toggles.
        if (result == null) {
            result = new SelectableOptionsViewModel(resourceHelper, trackingManager, this, temperature, null);
        }

        // Applied to every result, whichever branch produced it.
        result.setHeaderVisible(true);
        return result;
    }

    /**
     * The super-mode key has an alias, so appliances that expose only the older FridgeFreezer
     * super-mode key still get the toggle.
     */
    private List<BooleanOptionViewModel> createFreezerSuperModeControls() {
        List<String> enabledKeys = ListUtils.listOf(
                "Refrigeration.Common.Setting.Freezer.SuperMode"
        );
        return createBooleanControls(enabledKeys);
    }

    private List<BooleanOptionViewModel> createRefrigeratorSuperModeControls() {
        List<String> enabledKeys = ListUtils.listOf(
                "Refrigeration.Common.Setting.Refrigerator.SuperMode"
        );
        return createBooleanControls(enabledKeys);
    }

    /**
     * Walks settingKeys in order. Both hasProperty and getGenericProperty are alias-aware, so a
     * key present only under its FridgeFreezer name contributes the older property object.
     */
    private List<GenericProperty> getSettingProperties() {
        List<GenericProperty> result = new ArrayList<>();
        for (String key : settingKeys) {
            if (hasProperty(key)) {
                result.add(getGenericProperty(key));
            }
        }
        return result;
    }

    /**
     * Maps each common key to the older FridgeFreezer key, in one direction only; the older keys
     * are not themselves map keys. A new map is built on every call.
     */
    private static Map<String, String> getFeatureKeyAliases() {
        Map<String, String> result = MapUtils.mapOf();
        result.put("Refrigeration.Common.Status.Door.Freezer", "Refrigeration.FridgeFreezer.Status.DoorFreezer");
        result.put("Refrigeration.Common.Status.Door.Refrigerator", "Refrigeration.FridgeFreezer.Status.DoorRefrigerator");
        result.put("Refrigeration.Common.Status.TemperatureAmbient", "Refrigeration.FridgeFreezer.Status.TemperatureAmbient");
        result.put("Refrigeration.Common.Status.Freezer.MemoryTemperature", "Refrigeration.FridgeFreezer.Status.MemoryTemperatureFreezer");
        result.put("Refrigeration.Common.Status.Freezer.Defrost", "Refrigeration.FridgeFreezer.Status.DefrostFreezer");
        result.put("Refrigeration.Common.Status.InteriorCameraPresentRefrigerator", "Refrigeration.FridgeFreezer.Status.InteriorCameraPresentRefrigerator");
        result.put("Refrigeration.Common.Status.DoorCameraPresentRefrigerator", "Refrigeration.FridgeFreezer.Status.DoorCameraPresentRefrigerator");
        result.put("Refrigeration.Common.Status.ImageUploadStatus", "Refrigeration.FridgeFreezer.Status.ImageUploadStatus");
        result.put("Refrigeration.Common.Setting.Freezer.SetpointTemperature", "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureFreezer");
        result.put("Refrigeration.Common.Setting.Refrigerator.SetpointTemperature", "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureRefrigerator");
        result.put("Refrigeration.Common.Setting.ChillerLeft.SetpointTemperature", "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureChiller");
        result.put("Refrigeration.Common.Setting.Freezer.SetpointTemperatureFahrenheit", "Refrigeration.FridgeFreezer.Setting.SetpointImperialTemperatureFreezer");
        result.put("Refrigeration.Common.Setting.Refrigerator.SetpointTemperatureFahrenheit", "Refrigeration.FridgeFreezer.Setting.SetpointImperialTemperatureRefrigerator");
        result.put("Refrigeration.Common.Setting.Freezer.SuperMode", "Refrigeration.FridgeFreezer.Setting.SuperModeFreezer");
        result.put("Refrigeration.Common.Setting.Refrigerator.SuperMode", "Refrigeration.FridgeFreezer.Setting.SuperModeRefrigerator");
        result.put("Refrigeration.Common.Setting.EcoMode", "Refrigeration.FridgeFreezer.Setting.EcoMode");
        result.put("Refrigeration.Common.Setting.VacationMode", "Refrigeration.FridgeFreezer.Setting.VacationMode");
        result.put("Refrigeration.Common.Setting.SabbathMode", "Refrigeration.FridgeFreezer.Setting.SabbathMode");
        result.put("Refrigeration.Common.Setting.SabbathModeDuration", "Refrigeration.FridgeFreezer.Setting.SabbathModeDuration");
        result.put("Refrigeration.Common.Setting.FreshMode", "Refrigeration.FridgeFreezer.Setting.FreshMode");
        result.put("Refrigeration.Common.Setting.EnableCameras", "Refrigeration.FridgeFreezer.Setting.EnableCameras");
        result.put("Refrigeration.Common.Setting.DoorAssistant", "Refrigeration.FridgeFreezer.Setting.DoorAssistant");
        result.put("Refrigeration.Common.Setting.DoorAssistantTrigger", "Refrigeration.FridgeFreezer.Setting.DoorAssistantTrigger");
        result.put("Refrigeration.Common.Setting.DoorAssistantForce", "Refrigeration.FridgeFreezer.Setting.DoorAssistantForce");
        result.put("Refrigeration.Common.Setting.DoorAssistantTimeout", "Refrigeration.FridgeFreezer.Setting.DoorAssistantTimeout");
        result.put("Refrigeration.Common.Event.Door.AlarmFreezer", "Refrigeration.FridgeFreezer.Event.DoorAlarmFreezer");
        result.put("Refrigeration.Common.Event.Door.AlarmRefrigerator", "Refrigeration.FridgeFreezer.Event.DoorAlarmRefrigerator");
        result.put("Refrigeration.Common.Event.Freezer.TemperatureAlarm", "Refrigeration.FridgeFreezer.Event.TemperatureAlarmFreezer");
        result.put("Refrigeration.Common.Event.Refrigerator.TemperatureAlarm", "Refrigeration.FridgeFreezer.Event.TemperatureAlarmRefrigerator");
        result.put("Refrigeration.Common.Event.ApplianceError", "Refrigeration.FridgeFreezer.Event.ApplianceError");
        result.put("Refrigeration.Common.Event.LowVoltageHint", "Refrigeration.FridgeFreezer.Event.LowVoltageHint");
        return result;
    }

    /**
     * The dispenser function key is checked before the value type, so it always gets the
     * party-mode control, whatever its type. Value types other than boolean, enumeration and the
     * two temperature types fall through with null, and createControlOptions drops them.
     */
    @Nullable
    private McpItemModel createControl(GenericProperty property) {
        McpItemModel result = null;
        ValueType type = property.getValueType();
        if ("Refrigeration.Common.Setting.Dispenser.Function".equals(property.getKey())) {
            result = new DispenserPartyModeViewModel(resourceHelper, trackingManager, this, OptionDescriptions.optionDescriptionFor(property));
        } else {
            switch (type) {
                case BOOLEAN:
                    result = new BooleanOptionViewModel(resourceHelper, trackingManager, this, property);
                    break;
                case ENUMERATION:
                    result = new SelectorOptionViewModel(resourceHelper, trackingManager, this, OptionDescriptions.optionDescriptionFor(property));
                    break;
                case TEMPERATURE_CELSIUS:
                case TEMPERATURE_FAHRENHEIT:
                    // The check uses the resolved property's key. Example: an appliance exposing
                    // only the older chiller setpoint resolves ChillerLeft.SetpointTemperature to
                    // "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureChiller". That name
                    // is not in the set, so it reaches createTemperatureControl and gets the plain
                    // default control.
                    if (getSearchKeywords().contains(property.getKey())) {
                        // Properties that serve as search keywords get an empty control.
                        result = new EmptyOptionsViewModel(resourceHelper, trackingManager, this, property);
                    } else {
                        result = createTemperatureControl(property);
                    }

                    break;
            }
        }

        return result;
    }

    /**
     * Returns null for an absent key so createBooleanControls can filter it out.
     */
    private BooleanOptionViewModel createBooleanControl(String key) {
        BooleanOptionViewModel result = null;
        if (hasProperty(key)) {
            result = new BooleanOptionViewModel(resourceHelper, trackingManager, this, getGenericProperty(key));
        }
        return result;
    }

    /**
     * Returns a new set on each call, covering chiller, bottle cooler and wine-compartment
     * setpoints, presets and chiller humidity. Within this class it is consulted only in
     * createControl, and only for temperature-typed properties.
     */
    @Override
    public Set<String> getSearchKeywords() {
        Set<String> keywords = new HashSet<>();
        keywords.add("Refrigeration.Common.Setting.ChillerLeft.SetpointTemperature");
        keywords.add("Refrigeration.Common.Setting.ChillerLeft.SetpointTemperatureFahrenheit");
        keywords.add("Refrigeration.Common.Setting.ChillerRight.SetpointTemperature");
        keywords.add("Refrigeration.Common.Setting.ChillerRight.SetpointTemperatureFahrenheit");
        keywords.add("Refrigeration.Common.Setting.ChillerCommon.SetpointTemperature");
        keywords.add("Refrigeration.Common.Setting.ChillerCommon.SetpointTemperatureFahrenheit");
        keywords.add("Refrigeration.Common.Setting.BottleCooler.Preset");
        keywords.add("Refrigeration.Common.Setting.ChillerLeft.Preset");
        keywords.add("Refrigeration.Common.Setting.ChillerRight.Preset");
        keywords.add("Refrigeration.Common.Setting.ChillerCommon.Preset");
        keywords.add("Refrigeration.Common.Setting.BottleCooler.SetpointTemperature");
        keywords.add("Refrigeration.Common.Setting.BottleCooler.SetpointTemperatureFahrenheit");
        keywords.add("Refrigeration.Common.Setting.WineCompartment.SetpointTemperature");
        keywords.add("Refrigeration.Common.Setting.WineCompartment.SetpointTemperatureFahrenheit");
        keywords.add("Refrigeration.Common.Setting.WineCompartment2.SetpointTemperature");
        keywords.add("Refrigeration.Common.Setting.WineCompartment2.SetpointTemperatureFahrenheit");
        keywords.add("Refrigeration.Common.Setting.WineCompartment3.SetpointTemperature");
        keywords.add("Refrigeration.Common.Setting.WineCompartment3.SetpointTemperatureFahrenheit");
        keywords.add("Refrigeration.Common.Setting.ChillerLeft.Humidity");
        keywords.add("Refrigeration.Common.Setting.ChillerRight.Humidity");
        keywords.add("Refrigeration.Common.Setting.ChillerCommon.Humidity");
        return keywords;
    }

    /**
     * Exposes the selection value that getSelectedTimedEntry matches against getTimedValues.
     */
    public BaseProperty<Long> getUpdateCounter() {
        return updateCounter;
    }

    /**
     * Sends a change only when the current value is known and differs from the request. Example:
     * current true with request false calls changeProperty; current true with request true, or a
     * null current value, sends nothing. An absent property is a no-op.
     */
    public void setDispenserEnabled(boolean isEnabled) {
        GenericProperty dispenserEnabledProperty = getGenericProperty(DISPENSER_ENABLED_KEY);
        if (dispenserEnabledProperty != null) {
            Boolean value = (Boolean) dispenserEnabledProperty.value().get();

            if (value != null && !value.equals(isEnabled)) {
                changeProperty(DISPENSER_ENABLED_KEY, isEnabled);
            }
        }
    }

    /**
     * Delegates to the REST client's inventory sync; nothing appliance-specific is passed.
     */
    public void refreshAppliance() {
        restClient.syncInventory();
    }

    @NonNull
    @Override
    public ProgramGroupModel buildFilterWidget(List<ListItem<? extends McpItemModel>> filterOptions) {
        // The compartments item receives this model along with the options, so it can reach back
        // into it.
        return new CompartmentsItemViewModel(resourceHelper, this, filterOptions);
    }

    /**
     * Synchronous snapshot of the camera setting. An absent property or a null value both count as
     * disabled.
     */
    public boolean isCameraEnabled() {
        if (hasProperty("Refrigeration.Common.Setting.EnableCameras")) {
            Boolean cameraEnabled = (Boolean) getGenericProperty("Refrigeration.Common.Setting.EnableCameras").value().get();
            return cameraEnabled != null && cameraEnabled;
        }
        return false;
    }

    /**
     * Live stream of the camera setting. When the appliance lacks the setting it emits a single
     * false and completes. Otherwise values pass through unchanged, nulls included.
     */
    public Observable<Boolean> getCameraEnabledObservable() {
        if (hasProperty("Refrigeration.Common.Setting.EnableCameras")) {
            return this.<Boolean>getValueObservable("Refrigeration.Common.Setting.EnableCameras");
        } else {
            return Observable.just(false);
        }
    }

    /**
     * Inverse of the enabled stream, except that null maps to false. With the setting absent, both
     * this and getCameraEnabledObservable emit false, so neither state is reported.
     */
    public Observable<Boolean> getCameraDisabledObservable() {
        if (hasProperty("Refrigeration.Common.Setting.EnableCameras")) {
            return this.<Boolean>getValueObservable("Refrigeration.Common.Setting.EnableCameras").map((b) -> b != null && !b);
        } else {
            return Observable.just(false);
        }
    }

    /**
     * Program changes are always allowed for this appliance type.
     */
    @Override
    public Observable<Boolean> canChangeProgram() {
        return Observable.just(true);
    }

    /**
     * The list is built once, at call time, from the properties present then. Wrapping it in a
     * BehaviorSubject replays that same list to every subscriber without rebuilding it.
     */
    @Override
    protected Observable<List<McpItemModel>> createControlOptions() {
        List<McpItemModel> result = new ArrayList<>();
        for (GenericProperty property : getSettingProperties()) {
            McpItemModel control = createControl(property);
            if (control != null) {
                result.add(control);
            }
        }
        return BehaviorSubject.create(result);
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        // Both the notification source and the hint presenter receive this model, so their key
        // lookups get the same alias handling.
        return new FridgeFreezerNotifications(resourceHelper, this);
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        return new RefrigerationHintsPresenter(resourceHelper, this);
    }

    /**
     * Reads the camera image header for this appliance from the database on each call.
     */
    @Deprecated
    public CameraImageHeader getApplianceRecord() {
        return FeatureAssets.findCameraImageHeader(homeApplianceData, dao);
    }

    @Deprecated
    public List<Long> getTimedValues() {
        // Scales each pair's first-image timestamp by 1000, in the same order as timedEntries.
        // Example: stamps 12 and 30 give 12000 and 30000.
        return ListUtils.mapToList(timedEntries.get(), r -> r.first.getTimestamp() * 1000L);
    }

    @Override
    protected Observable<CommandGridModel> getCommandsViewModel() {
        // No command grid: emits a single null.
        return Observable.just(null);
    }

    @Override
    public String getFeatureKeyDescription(String key) {
        // Tests the base hasProperty rather than the alias-aware override, so the alias is used
        // only when the common key itself is absent. Example: an appliance with only
        // "Refrigeration.FridgeFreezer.Setting.VacationMode" answers for the common vacation key
        // with the older key's description.
        if (!super.hasProperty(key)) {
            if (FridgeFreezerViewModel.getFeatureKeyAliases().containsKey(key)) {
                return super.getFeatureKeyDescription(FridgeFreezerViewModel.getFeatureKeyAliases().get(key));
            }
        }
        return super.getFeatureKeyDescription(key);
    }

    @Override
    public Observable<Drawable> getFeatureKeyIcon(String key) {
        // Same alias rule as getFeatureKeyDescription: the older key is tried only when the base
        // class lacks the common one and an alias exists.
        if (!super.hasProperty(key)) {
            if (FridgeFreezerViewModel.getFeatureKeyAliases().containsKey(key)) {
                return super.getFeatureKeyIcon(FridgeFreezerViewModel.getFeatureKeyAliases().get(key));
            }
        }
        return super.getFeatureKeyIcon(key);
    }

    @Override
    public String getFeatureKeyTitle(String key) {
        // Same alias rule; createIconStatuses and buildVacationModeStatus rely on it to label the
        // common keys.
        if (!super.hasProperty(key)) {
            if (FridgeFreezerViewModel.getFeatureKeyAliases().containsKey(key)) {
                return super.getFeatureKeyTitle(FridgeFreezerViewModel.getFeatureKeyAliases().get(key));
            }
        }
        return super.getFeatureKeyTitle(key);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T> GenericProperty<T> getGenericProperty(String key) {
        // Falls back on a null result rather than a hasProperty check. Returns null when neither
        // the key nor its alias resolves.
        GenericProperty<T> result = super.getGenericProperty(key);
        if (result == null && getFeatureKeyAliases().containsKey(key)) {
            result = super.getGenericProperty(FridgeFreezerViewModel.getFeatureKeyAliases().get(key));
        }
        return result;
    }

    @Override
    public Observable<StatusDisplay> getHomeApplianceStatus() {
        // Re-evaluated on every connection change; each emission is either the group icon or null.
        return isConnected().map(this::createHomeApplianceStatus);
    }

    @Override
    public Observable<List<Pair>> getIconStatuses() {
        // combineLatest emits only after each of the three sources has emitted at least once, then
        // again whenever any of them changes.
        return Observable.combineLatest(
                getVacationIconStatus(),
                getRefrigeratorStatusText(),
                getFreezerStatusText(),
                this::createIconStatuses);
    }

    @Override
    public Map<String, String> getOptionFilterKeywords() {
        // Maps each localized compartment label to a compartment identifier. A new map is built
        // per call, so labels follow the current resources.
        Map<String, String> result = MapUtils.mapOf();
        result.put(resourceHelper.getString(R.string.refrigeration_compartment_filter_bottlecooler), "BottleCooler");
        result.put(resourceHelper.getString(R.string.refrigeration_compartment_filter_hyperfreshleft), "HyperFreshLeft");
        result.put(resourceHelper.getString(R.string.refrigeration_compartment_filter_hyperfreshright), "HyperFreshRight");
        result.put(resourceHelper.getString(R.string.refrigeration_compartment_filter_vitafreshleft), "VitaFreshLeft");
        result.put(resourceHelper.getString(R.string.refrigeration_compartment_filter_vitafreshright), "VitaFreshRight");
        return result;
    }

    @Override
    public Observable<Boolean> getOverviewStatusLabelVisible() {
        // The status label and the program view (isOverviewProgramViewVisible) are both driven by
        // vacation mode.
        return isVacationModeActive();
    }

    @Override
    public Observable<String> getOverviewStatusText() {
        // The combined text is the operation status while connected and the no-connection label
        // while offline.
        return Observable.combineLatest(
                getOperationStatusText(),
                isConnected(),
                this::connectionAwareStatusText);
    }

    @Override
    protected Observable<McpItem> getProgramsViewModel() {
        // No programs view: emits a single null.
        return Observable.just(null);
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // The fridge-contents tab shows when either camera-present status is available.
        // isPropertyAvailable is alias-aware, so the older FridgeFreezer camera keys count too.
        Observable<Boolean> cameraVisible = RxUtils.orAllOf(
                isPropertyAvailable("Refrigeration.Common.Status.InteriorCameraPresentRefrigerator"),
                isPropertyAvailable("Refrigeration.Common.Status.DoorCameraPresentRefrigerator"));
        // Returns three sections in this order: contents, inventory, manual. The manual section
        // uses the shorter constructor.
        return ListUtils.listOf(
                new ValueControlViewModel(SECTION_FRIDGE_CONTENTS,
                        resourceHelper.getString(R.string.content_fridgefreezer_tabbar_content),
                        Observable.just(true),
                        cameraVisible),

                new ValueControlViewModel(SECTION_INVENTORY,
                        resourceHelper.getString(R.string.content_fridgefreezer_tabbar_inventory),
                        Observable.just(true),
                        getInventoryVisible()),

                new ValueControlViewModel("Section.Id.Manual",
                        resourceHelper.getString(R.string.content_fridgefreezer_tabbar_usage))
        );
    }

    @NonNull
    @Override
    public <T> Observable<T> getValueObservable(String key) {
        // Resolves through the base lookup first; only a null there, together with an existing
        // alias, redirects to the older key's stream.
        GenericProperty<T> result = super.getGenericProperty(key);
        if (result == null && getFeatureKeyAliases().containsKey(key)) {
            return super.getValueObservable(getFeatureKeyAliases().get(key));
        } else {
            return super.getValueObservable(key);
        }
    }

    protected Observable<String> getFreezerStatusText() {
        // Feeds the freezer half of getIconStatuses.
        return getCombinedStatusText("Refrigeration.Common.Setting.Freezer.SetpointTemperature", "Refrigeration.Common.Setting.Freezer.SetpointTemperatureFahrenheit");
    }

    @Override
    public boolean hasProperty(String key) {
        // Alias-aware presence check. Every setting and control method in this class goes through
        // it, so absent common keys are tested under their older names.
        boolean result = super.hasProperty(key);
        if (!result && getFeatureKeyAliases().containsKey(key)) {
            result = super.hasProperty(getFeatureKeyAliases().get(key));
        }
        return result;
    }

    /**
     * Returns the data of the legal-notes asset attached to the account. Falls back to an empty
     * string when there is no account or no such asset.
     */
    public String getLegalNotesLink() {
        if (account != null) {
            OtherAsset asset = OtherAssetUtils.findOtherAsset("InventoryList.Expiration.Legal.Notes.Link", account);

            if (asset != null) {
                return asset.getData();
            }
        }
        return "";
    }

    /**
     * Selects the section shown first.
     */
    @Override
    protected void initSectionId() {
        // Reads camera presence once, through the alias-aware lookup, so the choice does not
        // follow later availability changes. The same two keys drive the contents tab's visibility
        // in getSections.
        GenericProperty<Boolean> interiorCameraPresent = getGenericProperty("Refrigeration.Common.Status.InteriorCameraPresentRefrigerator");
        GenericProperty<Boolean> doorCameraPresent = getGenericProperty("Refrigeration.Common.Status.DoorCameraPresentRefrigerator");

        // Default: show fridge contents when a camera is present
        if ((interiorCameraPresent != null && interiorCameraPresent.available().get()) ||
                (doorCameraPresent != null && doorCameraPresent.available().get())) {
            _selectedSectionId.set(SECTION_FRIDGE_CONTENTS);
        }
        // otherwise check inventory
        else if (isInventoryAvailable()) {
            _selectedSectionId.set(SECTION_INVENTORY);
        }
        // if inventory isn't available show manual of fridge
        else {
            _selectedSectionId.set("Section.Id.Manual");
        }
    }

    @Override
    public Observable<Boolean> isAdjustable() {
        // Not adjustable, and the overview program button is always hidden.
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isOverviewProgramViewButtonVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isOverviewProgramViewVisible() {
        // The program view shows only while vacation mode is on.
        return isVacationModeActive();
    }

    @NonNull
    @Override
    public Observable<Boolean> isPropertyAvailable(String key) {
        // Same alias rule as getValueObservable: redirect only when the base lookup yields null
        // and an alias exists.
        GenericProperty<Object> result = super.getGenericProperty(key);
        if (result == null && getFeatureKeyAliases().containsKey(key)) {
            return super.isPropertyAvailable(getFeatureKeyAliases().get(key));
        } else {
            return super.isPropertyAvailable(key);
        }
    }

    public RefrigerationViewModel getSettingsController() {
        // Built and initialized once per lifetime. Later calls return the same instance until
        // shutdown clears it. The method reference lets the controller pull tracking context from
        // this model when it needs it.
        if (settingsController == null) {
            settingsController = new InventoryListViewModel(dao, resourceHelper, context, "", eventBus,
                    featureToggleProvider, userSettings, trackingManager, restClient, actionHandler, homeApplianceData,
                    this::getContextDataForTracking);
            settingsController.initialize();
        }
        return settingsController;
    }

    @Deprecated
    public Pair<CameraImage, CameraImage> getCurrentEntryPair() {
        // Takes the first image pair from the stored camera header.
        return PairUtils.firstPair(getApplianceRecord());
    }

    protected Observable<String> getRefrigeratorStatusText() {
        // Feeds the refrigerator half of getIconStatuses.
        return getCombinedStatusText("Refrigeration.Common.Setting.Refrigerator.SetpointTemperature", "Refrigeration.Common.Setting.Refrigerator.SetpointTemperatureFahrenheit");
    }

    @Deprecated
    public Pair<CameraImage, CameraImage> getSelectedTimedEntry() {
        Pair<CameraImage, CameraImage> result = null;
        // Works on a copy, so a change to timedEntries during the lookup cannot affect the indexed
        // list.
        List<Pair<CameraImage, CameraImage>> timedValues = ListUtils.cloneToList(timedEntries.get());
        if (timedValues != null) {
            int index = getTimedValues().indexOf(updateCounter.get());
            // getTimedValues reads timedEntries separately from the copy, so the index is
            // bounds-checked against the copy before use.
            if (index != -1 && index < timedValues.size()) {
                result = timedValues.get(index);
            }
        }
        return result;
    }

    protected Observable<String> getCombinedStatusText(String keyActual, String keyFahrenheit) {
        // For each key, a present property's value stream is formatted with that property's own
        // value type; an absent one becomes a single null. firstAvailableText then prefers the
        // first key's text. Example: Celsius setpoint absent, Fahrenheit 39 gives the formatted
        // Fahrenheit text.
        GenericProperty<Object> refTemp = getGenericProperty(keyActual);
        Observable<String> observableRefTemp = refTemp != null ? homeApplianceModuleUnitContext.formatObservable(getValueObservable(keyActual), refTemp.getValueType(), false) : Observable.just(null);
        GenericProperty<Object> refTempFahrenheit = getGenericProperty(keyFahrenheit);
        Observable<String> observableRefTempFahrenheit = refTempFahrenheit != null ? homeApplianceModuleUnitContext.formatObservable(getValueObservable(keyFahrenheit), refTempFahrenheit.getValueType(), false) : Observable.just(null);

        return Observable.combineLatest(
                observableRefTemp,
                observableRefTempFahrenheit,
                this::firstAvailableText);
    }

    protected Observable<Pair> getVacationIconStatus() {
        // Emits the vacation pair while vacation mode is on and null otherwise.
        return isVacationModeActive().map(this::buildVacationModeStatus);
    }

    protected Observable<Boolean> isVacationModeActive() {
        // A null or absent value counts as off.
        return this.<Boolean>getValueObservable("Refrigeration.Common.Setting.VacationMode").map(b -> b != null && b);
    }

    public boolean isInventoryAvailable() {
        // Snapshot check: the account must offer the inventory list and the appliance must not be
        // a demo. initSectionId uses it to pick the starting section.
        return account.hasRefrigerationInventoryList() && !homeApplianceData.isDemo();
    }

    public Observable<Boolean> getInventoryVisible() {
        // Live counterpart for the inventory tab: visible only while the account's inventory list
        // is enabled and the appliance is not a demo.
        return RxUtils.andAllOf(account.isInventoryListEnabledObservable(), Observable.just(!homeApplianceData.isDemo()));
    }

    @Override
    public void shutdown() {
        // Base resources are released first. Each sub-model is then shut down and its field
        // cleared, so getSettingsController builds a new controller if called afterwards.
        super.shutdown();
        if (subscriptions != null) {
            subscriptions.shutdown();
            subscriptions = null;
        }
        if (settingsController != null) {
            settingsController.shutdown();
            settingsController = null;
        }
    }

    @Override
    public Observable<Drawable> getFeatureKeyIcon(String featureKey, boolean lookupFallbackIcon) {
        // Same alias rule as the one-argument overload, with the fallback-icon flag passed through
        // to the base call unchanged.
        if (!super.hasProperty(featureKey)) {
            if (FridgeFreezerViewModel.getFeatureKeyAliases().containsKey(featureKey)) {
                return super.getFeatureKeyIcon(FridgeFreezerViewModel.getFeatureKeyAliases().get(featureKey), lookupFallbackIcon);
            }
        }
        return super.getFeatureKeyIcon(featureKey, lookupFallbackIcon);
    }
}
