/*
 * Oven-specific view model for the appliance control panel. It builds on the shared cooking view
 * model and adds the oven's cavity (zone) keys, its program sections, the option view models for
 * each option key, cavity lights, overview text and core-temperature progress text. Most outputs
 * are RxJava observables built from appliance property values. Zones, remaining time and start-in
 * time are cached in observableCache, so callers share one chain. initialize must run first: it
 * keeps zoneCount current for sendProgram and fills lightPowerKeys, which drive the light dialog,
 * the light toggle and the light-state streams. addCrossDependencies ties option view models
 * together each time the option list is rebuilt.
 */
package com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.OvenCavityLightDialog;
import com.telvivel.homeconnect.app.cooking.controls.OvenTimeOptionViewModel;
import com.telvivel.homeconnect.app.cooking.controls.OvenZoneViewModel;
import com.telvivel.homeconnect.app.cooking.controls.OvenStateForwarder;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.WidgetDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.IntegerUnitValueViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DoubleOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BooleanOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.MeatProbeViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.OvenCustomProgramViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.GenericOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DurationPickerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramInfo;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramViewModelBase;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.McpEnumOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DoubleNumberOptionViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.oven.presentation.hints.OvenHints;
import com.telvivel.homeconnect.app.oven.presentation.hints.OvenNotifications;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.widgets.ProgressView;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.CheckBoxViewModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.PropertyBinding;
import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Zones of this view model are OvenZoneViewModel instances made by createZone; all shared program,
 * option and connection logic comes from the base class.
 */
public class OvenProgramViewModel extends CookingCommonViewModel<OvenZoneViewModel> {
    private static final TagLogger logger2 = LoggerKt.getLoggerForClass(OvenProgramViewModel.class);
    /**
     * A light power key is cavitySettingPrefix + zone id + powerSuffix, so a zone id X gives
     * "Cooking.Oven.Setting.Light.Cavity.X.Power"; updateLightKeys builds one such key per zone.
     */
    private final static String cavitySettingPrefix = "Cooking.Oven.Setting.Light.Cavity.";
    private static final String powerSuffix = ".Power";

    /**
     * Used by getFeatureSequence as the maximum accepted input length (40 characters).
     */
    private final static int maxImageSize = 40;

    /**
     * Feature key whose icon getLightingIcon exposes.
     */
    private final static String lightingSettingKey = "Cooking.Common.Setting.Lighting";


    /**
     * Bindings created by the latest addCrossDependencies call. Each call unbinds and removes them
     * before creating new ones, so rebuilding the option list does not stack duplicate links
     * between widgets.
     */
    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    /**
     * Sorted light power keys, one per zone; the list starts empty. updateLightKeys replaces it
     * only when the zone list is not empty, so an empty zone emission keeps the previous keys.
     */
    private final BaseProperty<List<String>> lightPowerKeys = new Value2<List<String>>(ListUtils.listOf());

    /**
     * Latest value from getZoneCountObservable, written by the subscription in initialize; it
     * stays null until that stream emits. sendProgram unboxes it with zoneCount > 1.
     */
    private Integer zoneCount;
    /**
     * Created on first use by selectSectionViewModel and reused afterwards, so the custom programs
     * section keeps one view model instance.
     */
    private ProgramViewModelBase<OvenProgramViewModel> customProgramsViewModel;

    /**
     * The fourth argument to the base constructor is the negation of the appliance description's
     * getFullSelectedProgramOptionSet flag; every other argument is passed through unchanged.
     */
    public OvenProgramViewModel(HomeAppliance homeAppliance, HomeApplianceData homeApplianceData, ApplianceUnitConverter converter, DatabaseManager dao, ResourceHelper resourceHelper, Context applicationContext, FileManager fileManager, RestClient restClient, TrackingManager trackingManager, HomeApplianceController homeApplianceController, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings appSettings, ScopedNotificationFeed feed, HomeApplianceModel model) {
        super(homeAppliance, homeApplianceData, converter, !homeAppliance.getHomeApplianceDescription().getFullSelectedProgramOptionSet(), dao, resourceHelper, applicationContext, fileManager, restClient, trackingManager, homeApplianceController, eventBus, featureToggleProvider, appSettings, feed, model);
    }

    /**
     * Both keys are returned by the zone overrides below: the status-list key from
     * getZoneEntityPrefix and the per-cavity prefix from getZoneKey.
     */
    private static final String cavityStatusListKey = "Cooking.Oven.StatusList.Cavity";
    private static final String cavityStatusPrefix = "Cooking.Oven.Status.Cavity.";

    @Override
    protected String getZoneEntityPrefix() {
        return cavityStatusListKey;
    }

    @Override
    public String getZoneKey() {
        return cavityStatusPrefix;
    }

    @Override
    public String getZoneFeatureKey() {
        return "Cooking.Oven.Option.CavitySelector";
    }

    /**
     * The base class reads these two cavity size status keys, LengthX as numerator and LengthY as
     * denominator.
     */
    @Override
    protected String getNumeratorKey() {
        return "Cooking.Oven.Status.Size.LengthX";
    }

    @Override
    protected String getDenominatorKey() {
        return "Cooking.Oven.Status.Size.LengthY";
    }

    /**
     * ANDs one readability stream per key together with the connection stream. The result is true
     * only while every listed key is readable and the appliance is connected, and it re-evaluates
     * whenever any input changes.
     */
    private Observable readableAndConnected(List<String> propertyList) {
        List<Observable<Boolean>> observables = ListUtils.listOf();
        for (String key : propertyList) {
            observables.add(isPropertyReadable(key));
        }

        return RxUtils.andAllOf(RxUtils.andAll(observables),
                isConnected());
    }

    /**
     * Same as readableAndConnected but ANDs writability only, with no connection check.
     */
    private Observable allWritable(List<String> propertyList) {
        List<Observable<Boolean>> observables = ListUtils.listOf();
        for (String key : propertyList) {
            observables.add(isPropertyWritable(key));
        }
        return RxUtils.andAll(observables);
    }


    /**
     * Calls the base sendProgram directly. The deferred pipe in the override uses it after the
     * user confirms a zone, so the zone-selection prompt is not raised a second time.
     */
    private Promise sendProgramBase(Map<String, Object> zoneProperties) {
        return super.sendProgram(zoneProperties);
    }

    /**
     * True only when the appliance returns a non-null, non-empty program list for the group key;
     * getSectionIds uses it to hide groups with no programs.
     */
    private Boolean hasProgramGroup(String pg) {
        return homeAppliance.getPrograms(pg) != null && homeAppliance.getPrograms(pg).size() > 0;
    }

    /**
     * Produces text only while the operation state is Run or Pause, the probe property is readable
     * (READ or READWRITE) and a temperature value exists. The unit label is Celsius only for
     * TEMPERATURE_CELSIUS; any other value type gets the Fahrenheit label. In every other case it
     * returns null, which lets getSuperiorProgressText fall back to the other unit.
     */
    private String formatCoreTemperature(ValueType valueType, String operationState, Access access, Double coreTemp) {
        if (("BSH.Common.EnumType.OperationState.Run".equals(operationState) ||
                "BSH.Common.EnumType.OperationState.Pause".equals(operationState)) &&
                (access == Access.READ || access == Access.READWRITE) &&
                coreTemp != null) {
            return resourceHelper.formatResString(R.string.multicontrolpanel_temperature_core_progress_text,
                    coreTemp,
                    resourceHelper.getString(
                            valueType == ValueType.TEMPERATURE_CELSIUS
                                    ? R.string.multicontrolpanel_temperature_unit_celsius
                                    : R.string.multicontrolpanel_temperature_unit_fahrenheit));

        }

        return null;
    }

    /**
     * Works on the lights that are writable right now. With two or more, it posts a cavity light
     * dialog on the event bus for the user to choose. With exactly one, it writes the inverse of
     * its current value, skipping the write if the value is unknown. With none, it does nothing.
     * It always returns null.
     */
    private Observable toggleLightOrSelectZone(Object anything) {
        List<String> allLights = getEnabledLightKeys();

        if (allLights.size() > 1) {
            OvenCavityLightDialog dialog = new OvenCavityLightDialog(this, resourceHelper, eventBus, featureToggleProvider);
            eventBus.post(new ControlDialogEvent(dialog));
        } else if (allLights.size() == 1) {
            String lightGenericKey = allLights.get(0);
            if (lightGenericKey != null) {
                GenericProperty<Boolean> light = getGenericProperty(lightGenericKey);
                if (light != null) {
                    Boolean isOn = light.value().get();
                    if (isOn != null) {
                        changeProperty(light.getKey(), !isOn);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gathers every program of the dish, cleaning and microwave groups under both the Group and
     * ProgramGroup key schemes. If the chosen program is among them, the overview text is replaced
     * by its localized title. A pyrolysis program keeps existing text and gets the title only when
     * the text is null. A null program always yields null. The membership test relies on
     * ProgramDescription equality.
     */
    private String resolveProgramName(String defaultText, ProgramDescription program) {
        if (program != null) {
            List<ProgramDescription> adjustedFMF = ListUtils.cloneToList(homeAppliance.getPrograms("Cooking.Oven.Group.Dishes"));
            adjustedFMF.addAll(homeAppliance.getPrograms("Cooking.Oven.Group.Cleaning"));
            adjustedFMF.addAll(homeAppliance.getPrograms("Cooking.Oven.Group.Microwave"));
            adjustedFMF.addAll(homeAppliance.getPrograms("Cooking.Oven.ProgramGroup.Dishes"));
            adjustedFMF.addAll(homeAppliance.getPrograms("Cooking.Oven.ProgramGroup.Cleaning"));
            adjustedFMF.addAll(homeAppliance.getPrograms("Cooking.Oven.ProgramGroup.Microwave"));

            // Example: Pyrolysis with text "200 °C" keeps "200 °C"; Pyrolysis with null text, or
            // any other listed program, gets its title.
            if (defaultText == null || (!program.getKey().equals("Cooking.Oven.Program.Cleaning.Pyrolysis"))) {
                if (adjustedFMF.contains(program)) {
                    defaultText = resourceHelper.getFmfTitleFor(program.getKey(), homeApplianceData);
                }
            }

        } else {
            defaultText = null;
        }
        return defaultText;
    }

    /**
     * Only the custom programs section swaps in the oven custom-program view model; every other
     * section keeps the view model supplied by the base class.
     */
    private McpItem selectSectionViewModel(String sectionId, McpItem defaultViewModel) {
        if ("Cooking.Oven.Group.CustomPrograms".equals(sectionId)) {
            if (customProgramsViewModel == null)
                customProgramsViewModel = new OvenCustomProgramViewModel(resourceHelper, eventBus, this);

            return customProgramsViewModel;
        }

        return defaultViewModel;
    }


    /**
     * Feeds operation state, the base remaining-time stream, the auto-counting flag and the
     * distinct chosen program into the four-argument getRemainingProgramTime overload. The result
     * is delivered on the Android main thread. It is built once and cached by
     * getRemainingProgramTime.
     */
    private Observable remainingProgramTimeObservable() {
        return getRemainingProgramTime(
                operationStateProp.observe(),
                super.getRemainingProgramTime(),
                getValueObservable("BSH.Common.Option.RemainingProgramTime.AutoCounting"),
                chosenProgram().observe().distinctUntilChanged()
        ).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Three cases, each using -1 for "no value". If the appliance has StartInRelative, its value
     * is used directly. If it has FinishInRelative and Duration instead, the value is derived as a
     * per-second countdown. Otherwise the stream is just -1.
     */
    private Observable startInRelativeObservable() {
        if (homeAppliance.hasProperty("BSH.Common.Option.StartInRelative")) {
            return getValueObservable("BSH.Common.Option.StartInRelative").map(integer -> integer != null ? integer : -1);
        } else if (homeAppliance.hasProperty("BSH.Common.Option.FinishInRelative") && homeAppliance.hasProperty("BSH.Common.Option.Duration")) {
            // counts down every second from the finish time minus the program duration
            return Observable.switchOnNext(Observable.combineLatest(this.<Integer>getValueObservable("BSH.Common.Option.FinishInRelative"), this.<Integer>getValueObservable("BSH.Common.Option.Duration"), (finishInRelative, duration) -> {
                // If either input is missing, the countdown is replaced by a single -1.
                if (finishInRelative == null || duration == null) {
                    return Observable.just(-1);
                } else {
                    // Example: FinishInRelative 3600 and Duration 1800 emit 1800 at once, then
                    // 1799, 1798 and so on each second. switchOnNext drops the running timer and
                    // starts a new one whenever either input changes.
                    return Observable.timer(0L, 1L, TimeUnit.SECONDS).map(value -> finishInRelative - duration - value.intValue());
                }
            }));
        }

        return Observable.just(-1);
    }

    /**
     * Picks one display value in this order: setpoint temperature, level, meat probe temperature,
     * pyrolysis level. A value counts only when it is non-null and the chosen program declares
     * that option. Temperatures are formatted with "#.#", so 180.0 becomes "180" and 62.5 stays
     * "62.5". Level and pyrolysis values use their localized titles.
     */
    private String buildOverviewText(Integer remainingProgramTime, Double setpointTemp, String level, Double meatprobeTemp, String pyrolysisLevel, ProgramDescription chosenProgram) {
        DecimalFormat formatter = new DecimalFormat("#.#");

        String valueTemp = "";
        boolean isTemperature = false;
        if (chosenProgram != null) {
            if (setpointTemp != null && chosenProgram.getOptions().containsKey("Cooking.Oven.Option.SetpointTemperature")) {
                valueTemp = formatter.format(setpointTemp);
                isTemperature = true;
            } else if (level != null && chosenProgram.getOptions().containsKey("Cooking.Oven.Option.Level")) {
                valueTemp = resourceHelper.getFmfTitleFor(level, homeApplianceData);
            } else if (meatprobeTemp != null && chosenProgram.getOptions().containsKey("Cooking.Oven.Option.MeatProbeTemperature")) {
                valueTemp = formatter.format(meatprobeTemp);
                isTemperature = true;
            } else if (pyrolysisLevel != null && chosenProgram.getOptions().containsKey("Cooking.Oven.Option.PyrolysisLevel")) {
                valueTemp = resourceHelper.getFmfTitleFor(pyrolysisLevel, homeApplianceData);
            }
        }
        // The template depends on the time value. Null time gives null text. A time above zero
        // uses the label with a formatted time span, and zero or less uses the label without time.
        // Each has a temperature variant when the displayed value is a temperature.
        String text = null;
        if (remainingProgramTime != null) {
            if (remainingProgramTime > 0) {
                int resId = isTemperature ? R.string.overview_temperature_time_label : R.string.appliance_overview_program_time_label;
                String s = resourceHelper.getString(resId);
                if (s != null) {
                    text = resourceHelper.format(s, valueTemp, homeApplianceModuleUnitContext.formatTimeSpan(remainingProgramTime, false));
                }
            } else {
                int resId = isTemperature ? R.string.overview_temperature_label : R.string.appliance_overview_program_label;
                String s = resourceHelper.getString(resId);
                if (s != null) {
                    text = resourceHelper.format(s, valueTemp);
                }
            }
        }
        return text;
    }

    /**
     * A property counts as writable only if it exists and its access is READWRITE or WRITE. A null
     * key or an unknown property gives false.
     */
    private Boolean isWritable(String propertyKey) {
        if (propertyKey != null) {
            GenericProperty lightSetting = getGenericProperty(propertyKey);
            return lightSetting != null && (lightSetting.access().get() == Access.READWRITE ||
                    lightSetting.access().get() == Access.WRITE);
        }
        return Boolean.FALSE;
    }

    /**
     * For each zone, its pose stream maps to the zone itself, or to null when the start position
     * lies outside 0..1 on either axis. zipList waits for one pose from every zone and the nulls
     * are then filtered out. Example: a zone at x = 1.2 is dropped. After the zipped stream
     * completes, an empty list is appended. switchMap drops the previous chain whenever the base
     * zone list changes.
     */
    private Observable createZoneList() {
        return super.getZones().switchMap(zoneViewModels -> {
            // keep only zones whose start position lies inside the unit square
            Observable<List<OvenZoneViewModel>> zones = RxUtils.zipList(ListUtils.mapToList(zoneViewModels, zoneViewModel -> zoneViewModel.getPose().map(startPosition -> {
                Double x = startPosition.getX();
                Double y = startPosition.getY();
                if (x < 0 || x > 1 || y < 0 || y > 1)
                    return null;
                else
                    return zoneViewModel;

            })), listOvenZoneViewModel -> ListUtils.filterToList(listOvenZoneViewModel, ovenZoneViewModel -> ovenZoneViewModel != null));
            return zones.concatWith(Observable.just(
                    ListUtils.listOf()));
        });
    }

    /**
     * A missing property yields a single null instead of an empty stream, so the combineLatest in
     * getSuperiorProgressText still emits when only one unit exists.
     */
    @NonNull
    private Observable<String> temperatureTextObservable(GenericProperty<Double> tempProperties, ValueType valueType) {
        if (tempProperties != null) {
            return Observable.combineLatest(
                    operationState().observe(),
                    tempProperties.access().observe(),
                    tempProperties.value().observe(),
                    (operationState, access, coreTemp) -> formatCoreTemperature(valueType, operationState, access, coreTemp));
        } else {
            return Observable.just(null);
        }
    }

    private void applyOptionsUpdated(Boolean startOnChange) {
        programOptionsUpdated(startOnChange);
    }

    private void setZoneCount(Integer zoneCount) {
        this.zoneCount = zoneCount;
    }


    /**
     * The Duration option is what buildOverviewText receives as remaining program time.
     * combineLatest emits only after all six inputs have produced a value, and again on each
     * change.
     */
    private Observable<String> overviewTextObservable() {
        return Observable.combineLatest(
                this.<Integer>getValueObservable("BSH.Common.Option.Duration"),
                this.<Double>getValueObservable("Cooking.Oven.Option.SetpointTemperature"),
                this.<String>getValueObservable("Cooking.Oven.Option.Level"),
                this.<Double>getValueObservable("Cooking.Oven.Option.MeatProbeTemperature"),
                this.<String>getValueObservable("Cooking.Oven.Option.PyrolysisLevel"),
                chosenProgram().observe(),
                (remainingProgramTime,
                 setpointTemp,
                 level,
                 meatprobeTemp,
                 pyrolysisLevel,
                 chosenProgram) -> buildOverviewText(remainingProgramTime, setpointTemp, level, meatprobeTemp, pyrolysisLevel, chosenProgram));

    }

    /**
     * A snapshot taken at call time, not a stream: it filters the current light keys by
     * isWritable.
     */
    private List<String> getEnabledLightKeys() {
        return ListUtils.filterToList(lightPowerKeys.get(), propertyKey -> isWritable(propertyKey));
    }

    /**
     * Keys are sorted as strings so the light order does not depend on zone order. Example: zones
     * with ids 2 then 1 give the "...Cavity.1.Power" key before "...Cavity.2.Power". An empty zone
     * list, such as the one createZoneList appends, leaves the stored keys unchanged.
     */
    private void updateLightKeys(List<OvenZoneViewModel> zones) {
        if (!zones.isEmpty()) {
            List<String> result = ListUtils.listOf();
            for (OvenZoneViewModel cavity : zones)
                result.add(cavitySettingPrefix + cavity.getZoneId() + powerSuffix);

            Collections.sort(result);
            lightPowerKeys.set(result);
        }
    }


    /**
     * Only keys with an existing property contribute a value stream. The combined result is true
     * if any latest value is Boolean TRUE; null or false values count as off.
     */
    private Observable anyLightOn(List<String> lightPowerKeys) {
        List<Observable<Boolean>> lightSettings = ListUtils.listOf();
        for (String lightPowerKey : lightPowerKeys) {
            GenericProperty<Boolean> light = getGenericProperty(lightPowerKey);
            if (light != null)
                lightSettings.add(getValueObservable(lightPowerKey));
        }
        return Observable.combineLatest(lightSettings, args -> {
                Boolean anyOn = false;
                if (args != null)
                    for (Object arg : args)
                        if (Boolean.TRUE.equals(arg))
                            anyOn = true;
                return anyOn;
                }
        );
    }

    /**
     * Cached under a fixed key so every subscriber, including initialize, shares one filtered zone
     * chain.
     */
    @Override
    public Observable<List<OvenZoneViewModel>> getZones() {
        return observableCache.getOrCreate("OvenViewModel.getZoneList", this::createZoneList);
    }

    /**
     * Null or empty names are ignored. Otherwise the value is written into the ProgramName option
     * model, and only when that model exists and is a BaseOptionViewModel.
     */
    public void setProgramName(String setProgramName) {
        if (!TextUtils.isEmpty(setProgramName)) {
            McpItemModel model = ListUtils.findFirst(controlOptions.get(), controlOption -> "Cooking.Oven.Option.ProgramName".equals(controlOption.getPropertyKey()));
            if (model != null && model instanceof BaseOptionViewModel) {
                ((BaseOptionViewModel) model).setValue(setProgramName);
            }
        }
    }

    /**
     * Fixed display order covering both the Group and ProgramGroup key schemes. The
     * subsequent-modes group is appended last only when its feature toggle is on. Groups for which
     * the appliance has no programs are removed at the end.
     */
    @Override
    protected List<String> getSectionIds() {
        List<String> result = ListUtils.listOf(
                "Cooking.Oven.Group.HeatingModes",
                "Cooking.Oven.Group.Microwave",
                "Cooking.Oven.Group.SteamModes",
                "Cooking.Oven.Group.MicroCombiModes",
                "Cooking.Oven.Group.Dishes",
                "Cooking.Oven.Group.Cleaning",
                "Cooking.Oven.ProgramGroup.HeatingModes",
                "Cooking.Oven.ProgramGroup.Microwave",
                "Cooking.Oven.ProgramGroup.SteamModes",
                "Cooking.Oven.ProgramGroup.MicroCombiModes",
                "Cooking.Oven.ProgramGroup.Dishes",
                "Cooking.Oven.ProgramGroup.Cleaning",
                "Cooking.Oven.Group.CustomPrograms",
                "Cooking.Oven.ProgramGroup.EcoChef"
        );

        if (featureToggleProvider.getToggleProperty("FeatureToggle.Subsequent.Modes.Programs").get())
            result.add("Cooking.Oven.ProgramGroup.SubsequentModes");

        return ListUtils.filterToList(result, section -> hasProgramGroup(section));
    }

    /**
     * Re-reads each BaseOptionViewModel from its backing property; option models of other types
     * are left as they are.
     */
    @Override
    protected void refreshSections() {
        List<McpItemModel> optionModels = controlOptions.get();
        for (McpItemModel optionModel : optionModels) {
            if (optionModel instanceof BaseOptionViewModel) {
                ((BaseOptionViewModel) optionModel).syncFromProperty();
            }
        }
    }

    @Override
    protected void addCrossDependencies(List<McpItemModel> optionViewModels) {
        // Iterates over a copy because the loop removes entries from subscriptions while walking
        // it.
        for (Subscription subscription : ListUtils.cloneToList(subscriptions)) {
            binder.unbind(subscription);
            subscriptions.remove(subscription);
        }

        //synchronize between time counter widget and duration options picker
        OvenTimeOptionViewModel timeViewModel = (OvenTimeOptionViewModel) ListUtils.findFirst(optionViewModels, m -> m instanceof OvenTimeOptionViewModel);
        // The duration picker, if present, is linked to the time widget: its current value is
        // pushed once directly. skip(1) then ignores the first emission of the value stream, so
        // only later changes are forwarded.
        DurationPickerViewModel durationPickerViewModel = (DurationPickerViewModel) ListUtils.findFirst(optionViewModels, m -> m instanceof DurationPickerViewModel);
        if (timeViewModel != null && durationPickerViewModel != null) {
            timeViewModel.pushRemainingTime(durationPickerViewModel.getCurrentValue());
            subscriptions.add(binder.track(durationPickerViewModel.getValue().skip(1), value -> {
                timeViewModel.onRemainingTimeChanged(value);
            }));
        }

        // The remaining links are created only when the view model is not synchronous.
        if (!isSynchronous()) {
            //fast preheat and added steam exclude each other
            McpEnumOptionViewModel addedSteamLevelViewModel = (McpEnumOptionViewModel) ListUtils.findFirst(optionViewModels, m -> m instanceof McpEnumItemModel && "Cooking.Oven.Option.SteamAssistLevel".equals(m.getPropertyKey()));
            BooleanOptionViewModel fastPreHeatViewModel = (BooleanOptionViewModel) ListUtils.findFirst(optionViewModels, m -> m instanceof CheckBoxViewModel && "Cooking.Oven.Option.FastPreHeat".equals(m.getPropertyKey()));

            if (addedSteamLevelViewModel != null && fastPreHeatViewModel != null) {
                // Fast preheat checked disables added steam. Added steam set to anything but the
                // Off value, including null, disables fast preheat.
                subscriptions.add(binder.track(fastPreHeatViewModel.checkedObservable().observeOn(AndroidSchedulers.mainThread()), checked -> addedSteamLevelViewModel.uiEnabledProperty.set(!checked)));
                subscriptions.add(binder.track(addedSteamLevelViewModel.getValue().observeOn(AndroidSchedulers.mainThread()), addedSteamSetting -> fastPreHeatViewModel.uiEnabledProperty.set(addedSteamSetting != null && addedSteamSetting.equals("Cooking.Oven.EnumType.AddedSteam.Off"))));
            }

            //synchronize between meat probe temperature and setpoint temperature
            MeatProbeViewModel meatProbeViewModel = (MeatProbeViewModel) ListUtils.findFirst(optionViewModels, m -> m instanceof MeatProbeViewModel);
            // The setpoint model is the first DoubleNumberOptionViewModel in the list;
            // createOptionViewModel makes that type only for the Celsius and Fahrenheit setpoint
            // keys.
            DoubleNumberOptionViewModel setpointViewModel = (DoubleNumberOptionViewModel) ListUtils.findFirst(optionViewModels, m -> m instanceof DoubleNumberOptionViewModel);

            if (meatProbeViewModel != null && setpointViewModel != null) {
                Observable<Double> meatProbeValue = meatProbeViewModel.getValue().distinctUntilChanged();
                Observable<Double> setpointValue = setpointViewModel.getValue().distinctUntilChanged();
                // Both availability streams come from the same source; each lambda below requires
                // both to be true.
                Observable<Boolean> isMeatProbeAvailable = meatProbeViewModel.isAvailable().distinctUntilChanged();
                Observable<Boolean> isMeatProbeAvailable2 = meatProbeViewModel.isAvailable().distinctUntilChanged();

                // The Fahrenheit gap is used only when both setpoint and probe keys are
                // Fahrenheit; any mix uses the Celsius gap.
                Boolean isFahrenheit = ("Cooking.Oven.Option.SetpointTemperatureFahrenheit".equals(setpointViewModel.getPropertyKey()))
                        && ("Cooking.Oven.Option.MeatProbeTemperatureFahrenheit".equals(meatProbeViewModel.getPropertyKey()));

                // Minimum gap kept between setpoint and meat probe temperature: 20 in Fahrenheit,
                // 10 in Celsius.
                Double deltaTemperature = isFahrenheit ? 20d : 10d;
                // Setpoint change: if setpoint ≤ probe + gap, the probe is lowered to setpoint −
                // gap. Example in Celsius: setpoint 70, probe 65, 70 ≤ 75, so the probe becomes
                // 60. A null result means no change.
                subscriptions.add(binder.track(Observable.combineLatest(setpointValue, isMeatProbeAvailable2, isMeatProbeAvailable, meatProbeValue, (s, availabla2, av1, mp) -> {
                    if (s != null && availabla2 != null && av1 != null && av1 && availabla2) {
                        if (s <= mp + deltaTemperature)
                            return s - deltaTemperature;
                    }
                    return null;
                }), value -> {
                    if (value != null) {
                        meatProbeViewModel.setValue(value);
                    }
                }));

                // Probe change: if probe ≥ setpoint − gap, the setpoint is raised to probe + gap.
                // Example: setpoint 180, probe 175, 175 ≥ 170, so the setpoint becomes 185. After
                // the first rule sets the probe to 60 with setpoint 70, this rule yields 70 again.
                // distinctUntilChanged on the setpoint stream suppresses a repeat of an unchanged
                // value.
                subscriptions.add(binder.track(Observable.combineLatest(meatProbeValue, isMeatProbeAvailable2, setpointValue, isMeatProbeAvailable, (mp, available2, s, availabla1) -> {
                    if (mp != null && available2 != null && availabla1 != null && available2 && availabla1) {
                        if (mp >= s - deltaTemperature)
                            return mp + deltaTemperature;
                    }
                    return null;
                }), value -> {
                    if (value != null) {
                        setpointViewModel.setValue(value);
                    }
                }));
            }
        }
    }


    /**
     * Base alarm clock keys come first, followed by one
     * "Cooking.Oven.Setting.Cavity.<zoneId>.AlarmClock" key per zone, sorted as strings.
     */
    @Override
    protected List<String> alarmClockKeys() {
        List<String> list = new ArrayList<>(super.alarmClockKeys());
        List<String> zoneAlarmClockKeys = ListUtils.mapToList(getZoneIds(), zoneId -> "Cooking.Oven.Setting.Cavity." + zoneId + ".AlarmClock");
        Collections.sort(zoneAlarmClockKeys);
        list.addAll(zoneAlarmClockKeys);
        return list;
    }

    /**
     * Follows the enabled state of the ProgramName option model and switches whenever the option
     * list changes. It is false while the list is null or empty or has no such option.
     */
    public Observable<Boolean> isProgramNameEnabled() {
        return controlOptions.observe().switchMap(controlOptions -> {
            if (!ListUtils.isNullOrEmpty(controlOptions)) {
                McpItemModel model = ListUtils.findFirst(controlOptions, controlOption -> "Cooking.Oven.Option.ProgramName".equals(controlOption.getPropertyKey()));
                if (model != null)
                    return model.isUiEnabled();
            }
            return Observable.just(false);
        });
    }


    /**
     * Recomputed whenever the light key list changes; switchMap drops the stream for the previous
     * keys.
     */
    public Observable<Boolean> getReadableLightKeysState() {
        return lightPowerKeys.observe().switchMap(lights -> readableAndConnected(lights));
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        return new OvenNotifications(resourceHelper, this);
    }

    /**
     * Chooses the option view model class by the referenced property key. Celsius and Fahrenheit
     * variants share one class, which is how addCrossDependencies finds them by type. Keys not
     * listed fall back to the base class.
     */
    @Override
    protected BaseOptionViewModel createOptionViewModel(OptionDescription optionDescription) {
        switch (optionDescription.getReferencedProperty().getKey()) {
            case "Cooking.Oven.Option.WeightPounds": {
                return new DoubleOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            }
            case "Cooking.Oven.Option.Weight": {
                return new IntegerUnitValueViewModel(resourceHelper, trackingManager, this, optionDescription);
            }

            case "Cooking.Oven.Option.MeatProbeTemperatureV2": {
                return new PropertyIconViewModel(resourceHelper, trackingManager, this, optionDescription);
            }
            case "Cooking.Oven.Option.MeatProbeTemperature":
            case "Cooking.Oven.Option.MeatProbeTemperatureFahrenheit":
                return new MeatProbeViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "Cooking.Oven.Option.SetpointTemperature":
            case "Cooking.Oven.Option.SetpointTemperatureFahrenheit":
                return new DoubleNumberOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "Cooking.Oven.Option.SubsequentCookingDuration":
            case "BSH.Common.Option.Duration":
                return new DurationPickerViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "BSH.Common.Option.FinishInRelative":
            case "BSH.Common.Option.StartInRelative":
                return new OvenTimeOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "Cooking.Oven.Option.Level":
            case "Cooking.Oven.Option.PyrolysisLevel":
                return new McpEnumOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "Cooking.Oven.Option.CavitySelector":
            case "BSH.Common.Option.RemainingProgramTime.AutoCounting":
            case "BSH.Common.Option.RemainingProgramTimeIsEstimated":
                return new GenericOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "Cooking.Oven.Option.Save":
            case "Cooking.Oven.Option.Saved":
                return new GenericOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            default:
                return super.createOptionViewModel(optionDescription);
        }
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        return new OvenHints(resourceHelper, this);
    }


    /**
     * In the custom programs section, only programs whose Saved option has a default value of TRUE
     * are kept. A program without the option or a value description is dropped. Other sections
     * pass the base list through.
     */
    @Override
    protected Observable<List<ProgramInfo>> createProgramsObservable() {
        return Observable.combineLatest(selectedSectionId().observe(), super.createProgramsObservable(), (programGroup, list) ->
                "Cooking.Oven.Group.CustomPrograms".equals(programGroup) ? ListUtils.filterToList(list, programViewModel -> {
                    if (programViewModel != null) {
                        ProgramDescription programDescription = programViewModel.getProgramDescription();
                        if (programDescription != null) {
                            OptionDescription optionDescription = programDescription.getOption("Cooking.Oven.Option.Saved");
                            if (optionDescription != null) {
                                GenericValueDescription valueDescription = optionDescription.getValueDescription();
                                return (valueDescription != null && Boolean.TRUE.equals(valueDescription.defaultValue().get()));
                            }
                        }
                    }
                    return Boolean.FALSE;
                }) : list);
    }


    /**
     * Like getReadableLightKeysState, but true only while every light key is writable.
     */
    public Observable<Boolean> getWritableLightKeysState() {
        return lightPowerKeys.observe().switchMap(lights -> allWritable(lights));
    }

    public Observable<List<String>> getLightKeysObservable() {
        return lightPowerKeys.observe();
    }

    /**
     * Uses the ProgramGroup key when the appliance has programs under it; otherwise the Group key.
     */
    @Override
    protected String getDefaultSectionId() {
        return !homeAppliance.hasPrograms("Cooking.Oven.ProgramGroup.HeatingModes") ? "Cooking.Oven.Group.HeatingModes" : "Cooking.Oven.ProgramGroup.HeatingModes";
    }


    /**
     * Each zone view model gets the computation scheduler for its background work.
     */
    @Override
    protected OvenZoneViewModel createZone(String cavity) {
        return new OvenZoneViewModel(cavity, homeAppliance, resourceHelper, Schedulers.computation(), applianceModel, homeApplianceData, dao);
    }

    /**
     * With more than one zone, the progress view is always unavailable; otherwise the base state
     * passes through.
     */
    @Override
    public Observable<ProgressView.State> getHAControlProgressViewState() {
        return Observable.combineLatest(super.getHAControlProgressViewState(), getZoneCountObservable(), (progressState, zoneCount) -> {
            if (zoneCount > 1)
                return ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE;
            else
                return progressState;
        });
    }

    /**
     * The overview text is combined with the chosen program so resolveProgramName can swap in a
     * program title.
     */
    @Override
    public Observable<String> getOverviewProgramViewText() {
        return Observable.combineLatest(overviewTextObservable(), chosenProgram().observe(), (defaultText, p) -> resolveProgramName(defaultText, p));
    }

    /**
     * Dish, cleaning and custom program sections get no preselected program. Any other section
     * returns its first available program in list order, or null if none is available.
     */
    @Override
    protected ProgramDescription getPreselectedProgram(String sectionId) {
        // A separate copy is needed because sectionId is reassigned below and the lambda can only
        // capture an effectively final variable.
        String groupId = sectionId;
        boolean isCorrectGroup = ListUtils.anyMatch(ListUtils.listOf("Cooking.Oven.Group.Dishes", "Cooking.Oven.ProgramGroup.Dishes",
                "Cooking.Oven.Group.Cleaning", "Cooking.Oven.ProgramGroup.Cleaning", "Cooking.Oven.Group.CustomPrograms"), groupName -> groupName.equals(groupId));
        if (isCorrectGroup)
            sectionId = null;

        if (sectionId != null) {
            List<ProgramDescription> availableProgram = homeAppliance.getPrograms(sectionId);
            for (ProgramDescription programDescription : availableProgram) {
                if (programDescription.available().get()) {
                    return programDescription;
                }
            }
        }
        return null;
    }

    @Override
    protected Observable<McpItem> getProgramsViewModel() {
        return Observable.combineLatest(
                selectedSectionId().observe(),
                super.getProgramsViewModel(),
                (programGroup, sectionViewModel) -> selectSectionViewModel(programGroup, sectionViewModel));
    }

    /**
     * Cached so every subscriber shares the single remaining-time chain built by
     * remainingProgramTimeObservable.
     */
    @Override
    public Observable<Integer> getRemainingProgramTime() {
        return observableCache.getOrCreate("OvenViewModel.getRemainingProgramTime", this::remainingProgramTimeObservable).asObservable();
    }

    /**
     * Emits the selected program only while the operation state is Ready. In every other state, or
     * with no selection, the value maps to null and is filtered out, so nothing is emitted.
     */
    @Override
    protected Observable<ProgramDescription> getSelectedProgramChangedObservable() {
        return Observable.combineLatest(this.<ProgramDescription>getValueObservable("BSH.Common.Root.SelectedProgram"), getValueObservable("BSH.Common.Status.OperationState"), (selectedProgram, operationState) -> !"BSH.Common.EnumType.OperationState.Ready".equals(operationState) || selectedProgram == null ? null : selectedProgram).filter(program -> program != null);
    }

    /**
     * Cached like the remaining time, and delivered on the Android main thread.
     */
    @Override
    public Observable<Integer> getStartInRelative() {
        return observableCache.getOrCreate("OvenViewModel.getStartInRelative", this::startInRelativeObservable).observeOn(AndroidSchedulers.mainThread()).asObservable();
    }


    /**
     * Shows the Celsius core-temperature text when it exists; otherwise the Fahrenheit text, which
     * may itself be null.
     */
    @Override
    public Observable<String> getSuperiorProgressText() {
        GenericProperty<Double> propertyCelsius = getGenericProperty("Cooking.Oven.Status.CurrentMeatprobeTemperature");
        GenericProperty<Double> propertyFahrenheit = getGenericProperty("Cooking.Oven.Status.CurrentMeatprobeTemperatureFahrenheit");

        Observable<String> textCelsius = temperatureTextObservable(propertyCelsius, ValueType.TEMPERATURE_CELSIUS);
        Observable<String> textFahrenheit = temperatureTextObservable(propertyFahrenheit, ValueType.TEMPERATURE_FAHRENHEIT);

        return Observable.combineLatest(textCelsius, textFahrenheit, (cecius, fahrenheit) -> {
            if (cecius != null)
                return cecius;
            else
                return fahrenheit;
        });
    }

    /**
     * Same key-scheme choice as getDefaultSectionId, applied to the dishes group.
     */
    @Override
    protected String getSectionKey() {
        return !homeAppliance.hasPrograms("Cooking.Oven.ProgramGroup.Dishes") ? "Cooking.Oven.Group.Dishes" : "Cooking.Oven.ProgramGroup.Dishes";
    }

    /**
     * Wraps the value in a binding checked by these rules: a value is required, at most
     * maxImageSize (40) characters long, limited to valid characters, and without leading or
     * trailing whitespace.
     */
    public PropertyBinding<String> getFeatureSequence(ObservableValue<String> featureSequence) {
        ObservableValue<String> notNullOven = featureSequence;

        return PropertyBinding.create(notNullOven, BindingValidators.required(), BindingValidators.maxLength(maxImageSize), InputValidators.validCharacters(), InputValidators.noLeadingWhitespace(), InputValidators.noTrailingWhitespace());
    }


    public Observable<Drawable> getLightingIcon() {
        return getFeatureKeyIcon(lightingSettingKey);
    }

    /**
     * After base setup, three subscriptions are added: option-update handling, zone count tracking
     * and light key refresh.
     */
    @Override
    public void initialize() {
        super.initialize();
        if (!isSynchronous()) {
            // Computes the startOnChange flag passed to programOptionsUpdated. Monitoring with a
            // dirty program gives false. Monitoring with a clean program gives true. Not
            // monitoring always gives false.
            binder.track(Observable.combineLatest(isMonitoring().observe(),
                    isProgramDirty(),
                    (monitoring,
                     dirty) -> Boolean.TRUE.equals(dirty) && monitoring ? false : monitoring), v -> applyOptionsUpdated(v));
        }
        // Keeps zoneCount in a field so sendProgram can read it synchronously.
        binder.track(getZoneCountObservable(), st -> {
            setZoneCount(st);
        });


        // Each new zone list rebuilds the light power keys.
        binder.track(getZones(), ovenZones -> {
            updateLightKeys(ovenZones);
        });
    }

    /**
     * The panel is visible when observeActive reports false, or when the appliance is operable and
     * a state is present; distinctUntilChanged keeps repeated results from re-emitting.
     */
    @Override
    public Observable<Boolean> isMcpVisible() {
        return Observable.combineLatest(super.isApplianceOperable(),
                observeActive(),
                getState(),
                (isOperable, isPaired, state) -> {
                    return Boolean.FALSE.equals(isPaired) ||
                            (Boolean.TRUE.equals(isOperable) && state != null);
                }).distinctUntilChanged();
    }

    /**
     * Each call creates a new command that forwards through an OvenStateForwarder bound to this
     * view model.
     */
    public Command createDataBinding() {
        return new FunctionCommand(new OvenStateForwarder(this));
    }

    /**
     * Reads the default value of the chosen program's ProgramName option, cast to String. It
     * returns "" if there is no chosen program, option or value description.
     */
    public String getProgramName() {
        ProgramDescription desc = chosenProgram().get();
        if (desc != null) {
            OptionDescription optionDescription = desc.getOption("Cooking.Oven.Option.ProgramName");
            if (optionDescription != null) {
                GenericValueDescription valueDescription = optionDescription.getValueDescription();
                if (valueDescription != null) {
                    return (String) valueDescription.defaultValue().get();
                }
            }
        }
        return "";
    }

    /**
     * Re-evaluated whenever the light key list changes; see anyLightOn.
     */
    public Observable<Boolean> getLightOnObservable() {
        return lightPowerKeys.observe().switchMap(lightPowerKeys -> anyLightOn(lightPowerKeys));
    }

    /**
     * In the custom programs section with a chosen program, this follows the default value of its
     * Saved option and is true only for Boolean TRUE. Otherwise it is false. switchOnNext drops
     * the previous inner stream on each change of section or program.
     */
    public Observable<Boolean> isCustomProgramSaved() {
        return Observable.switchOnNext(Observable.combineLatest(selectedSectionId().observe(), chosenProgram().observe(), (sectionId, chosenProgramDescription) -> {
            if ("Cooking.Oven.Group.CustomPrograms".equals(sectionId) && chosenProgramDescription != null) {
                OptionDescription optionDescription = chosenProgramDescription.getOption("Cooking.Oven.Option.Saved");
                if (optionDescription != null) {
                    GenericValueDescription<?> valueDescription = optionDescription.getValueDescription();
                    if (valueDescription != null)
                        return valueDescription.defaultValue().observe().map(o -> Boolean.TRUE.equals(o));
                }
            }
            return Observable.just(Boolean.FALSE);
        }));
    }

    /**
     * With more than one zone, the user first sees a zone-selection dialog. Confirming resolves
     * the deferred with the same property map, which is then sent through the base implementation.
     * Cancelling rejects it with null, and the returned promise fails after logging. With one zone
     * or none, the map is sent directly.
     */
    @Override
    public Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgram(Map prop) {

        if (zoneCount > 1) {
            // ask the user to pick a zone before the program is sent
            DeferredObject deferred = new DeferredObject<>();
            WidgetDialogViewModel dialog = new WidgetDialogViewModel(eventBus, resourceHelper,
                    Observable.just(resourceHelper.getString(R.string.oven_select_zone_title)),
                    Observable.just(resourceHelper.getString(R.string.oven_select_zone_message)), this,
                    () -> deferred.resolve(prop),
                    () -> deferred.reject(null));
            eventBus.post(new ControlDialogEvent(dialog));
            return deferred.then((DonePipe<Map, Object, Object, Object>) d -> sendProgramBase(d)).fail(errorIgnore -> {
                logger2.info("The user cancelled sending program values.");
            });
        } else {
            return super.sendProgram(prop);
        }
    }

    /**
     * The argument is passed through but not used by toggleLightOrSelectZone, and the result is
     * always null.
     */
    public Observable onLightToggleRequested(Object anything) {
        return toggleLightOrSelectZone(anything);

    }
}
