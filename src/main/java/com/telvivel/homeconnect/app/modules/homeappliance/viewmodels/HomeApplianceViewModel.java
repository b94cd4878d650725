/*
 * Binds one connected appliance's description and live property values to observable state for its
 * control screens. That state covers program lists and search, option controls, power state, alarm
 * clocks, flex start, key visuals and overview texts. initialize() wires the reactive pipelines:
 * the operation state decides whether the view model is monitoring, monitoring decides whether
 * chosenProgram follows the appliance's active or its selected program, and every chosen program
 * rebuilds the option view models. Programs reach the appliance in three ways: through
 * chosenProgram.set in synchronous mode, through the start and send commands, or through
 * sendProgram, which type-corrects a command map, asks for confirmation while a program runs and
 * then selects the program on a background executor. Many derived observables are memoised in
 * observableCache or created lazily under their own locks, and shutdown() releases the option,
 * program and notification objects created this way.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.app_review.HappyMomentType;
import com.telvivel.homeconnect.app.appliancecontrol.CommandStringHandler;
import com.telvivel.homeconnect.app.appliancecontrol.CommandValidator;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliancecontrol.StatusDisplay;
import com.telvivel.homeconnect.app.commandvalidation.text.HomeApplianceNotificationProvider;
import com.telvivel.homeconnect.app.programs.ProgramSender;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.event_bus.PublishHappyMomentEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetKeyword;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary;
import com.telvivel.homeconnect.app.model.dao.KeywordEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceComInformation;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.notifications.NotificationSource;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.LocalNotificationProvider;
import com.telvivel.homeconnect.app.notifications.feed.NotificationProvider;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.hints.HintProvider;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingEvent;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DoubleUtils;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.FileUtils;
import com.telvivel.homeconnect.app.utils.GsonUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.OtherAssetUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ValueTypeClassMapper;
import com.telvivel.homeconnect.app.widgets.ProgressView;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.ProgramGroupModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.StopWatchViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.COMBasicInfo;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.ConnectionType;
import com.telvivel.homeconnect.hcpservice.EntityList;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.Event;
import com.telvivel.homeconnect.hcpservice.EventState;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDescription;
import com.telvivel.homeconnect.hcpservice.HomeApplianceErrorListener;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.NetworkDetails;
import com.telvivel.homeconnect.hcpservice.NumericValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.PairableHomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.PairedHomeAppliance;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ProgramExecution;
import com.telvivel.homeconnect.hcpservice.ServiceState;
import com.telvivel.homeconnect.hcpservice.StringValueDescription;
import com.telvivel.homeconnect.hcpservice.SynchronizationState;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.WifiSettings;
import com.google.gson.Gson;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.RelayProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Abstract base: subclasses supply getSections, initSectionId, createProgramHintDataSource and
 * createDetailNotificationDataSource. They may also override hooks such as createOptionViewModel,
 * getChosenProgramOptionSortKeys, addCrossDependencies and getProgramsGroup. Call initialize()
 * before using powerState, the alarm clock timers or the program and option lists, because those
 * are created or bound there.
 */
@Deprecated
public abstract class HomeApplianceViewModel extends BaseViewModel implements OverviewSource,
        DataSourceProvider, McpVisibilityProvider, HomeApplianceStatusSource, ProgramSender {

    /**
     * Program keys with this prefix mark favourites. createProgramsObservable appends them to
     * every group's list, while filteredProgramsObservable always removes them from the filtered
     * list.
     */
    public static final String HA_FAVORITE_PROGRAM_PREFIX = "BSH.Common.Program.Favorite.";
    public static final String SECTION_ID_EASY_START = "Section.Id.EasyStart";
    public static final String SECTION_ID_MANUAL = "Section.Id.Manual";
    public static final String SECTION_ID_CONNECTED_DRY = "Section.Id.ConnectedDry";
    /**
     * Passed as the timeout to the appliance's changeProperty, selectProgram and startProgram
     * calls; its unit is whatever those HomeAppliance methods expect.
     */
    public static final int STANDARD_NOTIFY_TIMEOUT = 5000;
    /**
     * Visual state names returned by keyVisualImageState and keyVisualVideoState;
     * getOtherAssetsKey inserts them as the middle part of the living-image asset key.
     */
    public static final String KEY_VISUAL_DEFAULT = "Default";
    public static final String KEY_VISUAL_STATE_RUNNING = "Running";
    public static final String KEY_VISUAL_STATE_FINISHED = "Finished";
    public static final String KEY_VISUAL_STATE_READY = "Ready";
    private static final TagLogger log = LoggerKt.getLoggerForClass(HomeApplianceViewModel.class);
    /**
     * Operation states in which the view model counts as monitoring a program;
     * createMonitoringObservable derives isMonitoring from this list. It is wider than the four
     * states that trigger the confirmation dialog in sendProgram(Map), because it also includes
     * Aborting and Finished.
     */
    protected static final List<String> MONITORING_OPERATION_STATES = ListUtils.listOf(
                "BSH.Common.EnumType.OperationState.Run",
                "BSH.Common.EnumType.OperationState.DelayedStart",
                "BSH.Common.EnumType.OperationState.Pause",
                "BSH.Common.EnumType.OperationState.ActionRequired",
                "BSH.Common.EnumType.OperationState.Aborting",
                "BSH.Common.EnumType.OperationState.Finished");
    /**
     * Used as the programGroups key whenever getProgramsGroup emits null, so the models of the
     * null group are cached under a fixed name.
     */
    private static final String DEFAULT_PROGRAM_GROUP_KEY = "DEFAULT_PROGRAM_GROUP_KEY";
    /**
     * Holds the lazily created ambient light view model, or the reference itself once the factory
     * has returned null; getAmbientLightViewModel also uses it as its lock.
     */
    private final AtomicReference<Object> ambientLightViewModel = new AtomicReference<>();
    /**
     * Indicates that the program list is filtered by either text or program key.
     */
    private boolean isProgramListFiltered = false;
    protected final HomeAppliance homeAppliance;

    protected final FileManager fileManager;
    protected final RestClient restClient;
    protected final HomeApplianceController<HomeApplianceViewModel> homeApplianceModule;
    /**
     * Created lazily by getCommandStringHandler on its first call.
     */
    protected CommandStringHandler commandStringHandler;
    protected final TrackingManager trackingManager;
    /**
     * When true (the default of the shortest constructor), choosing a different program while not
     * monitoring sends the selection to the appliance instead of only storing it locally; see
     * chosenProgram.set.
     */
    private final boolean synchronous;
    /**
     * When true and the appliance has an ActiveProgram root key, choosing a different program
     * stores it and starts it at once. The two shorter constructors pass false.
     */
    private final boolean forceStart;
    protected final @NonNull FeatureToggleProvider featureToggleProvider;
    protected final EventBus eventBus;

    /**
     * Created on the first getLocalNotificationManager call and cleared in shutdown. The section
     * setter and shutdown check it for null, so they never create a manager just to remove a
     * source from it.
     */
    @Nullable
    private NotificationProvider localNotificationManager;
    /**
     * Guards creation in getLocalNotificationManager, which takes the detail-source lock while
     * holding this one, so any code that needs both locks must take them in that same order.
     */
    private final Object localNotificationManagerLock = new Object();
    /**
     * Built once by the subclass through createProgramHintDataSource and reused for every later
     * call.
     */
    private HintProvider programHintDataSource;
    private final Object programHintDataSourceLock = new Object();
    private NotificationsSource homeApplianceDetailNotificationDataSource;
    private final Object homeApplianceDetailNotificationDataSourceLock = new Object();
    /**
     * Event notification source built in the constructor through onEventDataSourceCreate, added to
     * the global feed there and removed from it again in shutdown.
     */
    private final HomeApplianceNotificationProvider homeApplianceEventDataSource;
    /**
     * Created lazily by getEasyStartViewModel; it is attached to the local notification manager
     * only while the easy-start section is selected.
     */
    @Nullable
    private EasyStartViewModel easyStartViewModel;
    private final Object easyStartViewModelLock = new Object();
    /**
     * Shut down and cleared in shutdown when present.
     */
    private StopWatchViewModel stopWatchViewModel;
    /**
     * Auto-start subscription kept by programOptionsUpdated; it is unbound before a new one is
     * made, so that method keeps at most one active.
     */
    private Subscription programUpdateSubscription;
    /**
     * Program view models cached per program group. createProgramsObservable builds each group's
     * list once and shutdown shuts the models down. Entries are not rebuilt, so later availability
     * changes only re-filter the cached models.
     */
    private final Map<String, List<ProgramInfo>> programGroups = MapUtils.mapOf();
    /**
     * Keyword maps per section id. When a section found in this map is selected, its map replaces
     * possibleFilterKeyWordKeys; other sections leave the previous keywords in place.
     */
    protected final Map<String, Map<String, String>> filterKeywordsPerSection = MapUtils.mapOf();
    /**
     * Empty until initialize builds one timer per existing alarm clock key;
     * hasAtLeastOneAlarmClockTicking reads the list as it is at call time.
     */
    private List<AlarmClockTimer> alarmClockModels = ListUtils.listOf();
    /**
     * Plain values until initialize replaces both fields. Observables taken from these fields
     * before initialize keep watching the replaced objects, so callers should read them only after
     * initialization.
     */
    private BaseProperty<Boolean> powerState = Value2.create();
    private BaseProperty<Boolean> powerStateByUser = Value2.create();
    /**
     * The appliance's PowerState setting, looked up once in the constructor; it is null when the
     * appliance has no such key, and a key added to the description later is not picked up.
     */
    private final GenericProperty<String> _powerState;

    /**
     * Raw section store. Setting it never triggers default-program selection, which is why
     * updateSectionToProgram writes here directly and the public selectedSectionId relay does not.
     */
    protected final BaseProperty<String> _selectedSectionId = new Value2<String>() {

        @Override
        public void set(String value) {
            super.set(value);
            // Switches the keyword filter to the new section's keywords, if any were registered
            // for that section.
            if (filterKeywordsPerSection.containsKey(value))
                possibleFilterKeyWordKeys.set(filterKeywordsPerSection.get(value));
            // The easy-start view model contributes notifications only while its section is
            // selected; both getters create the manager and the view model on demand here.
            if (SECTION_ID_EASY_START.equals(value)) {
                getLocalNotificationManager().addSource(getEasyStartViewModel());
            } else {
                // The null check avoids creating the manager only to remove a source from it.
                if (localNotificationManager != null) {
                    localNotificationManager.removeSource(easyStartViewModel);
                }
            }
        }
    };
    /**
     * Public section property. Reads and observation delegate to _selectedSectionId, but a set
     * that actually changes the id also picks a default program for the new section. Example:
     * switching from S1 to S2 while the chosen program is unavailable lets getPreselectedProgram
     * choose the first available program.
     */
    private final BaseProperty<String> selectedSectionId = new RelayProperty<String>(_selectedSectionId::get, sectionId -> {
        // Setting the id it already holds is ignored, so the chosen program is not reset.
        if (!ObjectUtils.isEqual(sectionId, _selectedSectionId.get())) {
            _selectedSectionId.set(sectionId);
            setDefaultProgram(sectionId);
        }
    }) {

        // Observation comes from the underlying store, so observers also see writes made directly
        // to _selectedSectionId, such as those from updateSectionToProgram.
        @Override
        public Observable<String> observe() {
            return _selectedSectionId.observe().asObservable();
        }

    };
    /**
     * The program the screen currently shows. set() ignores every value when the appliance lacks
     * the SelectedProgram root key, and ignores values equal to the current one. Otherwise it
     * stores null as given, or, for a program, either stores it, stores and starts it
     * (forceStart), or only sends a selection to the appliance and stores the program later, when
     * the appliance reports it back.
     */
    final BaseProperty<ProgramDescription> chosenProgram = new Value2<ProgramDescription>() {

        @Override
        public void set(ProgramDescription value) {
            // Without a SelectedProgram root key nothing is stored at all, including null.
            if (hasProperty("BSH.Common.Root.SelectedProgram")) {
                if (value == null) {
                    super.set(null);
                    log.debug("Set chosen program to value: null");
                } else {
                    boolean setChosenProgram;

                    // An equal program, as judged by ProgramDescription.equals, is ignored
                    // entirely.
                    if (value.equals(this.get())) {
                        setChosenProgram = false;
                    } else {
                        setChosenProgram = true;
                    }
                    if (setChosenProgram) {
                        // forceStart path: the value is stored first so that
                        // startCurrentChosenProgram reads the new program, which is then started
                        // unless the appliance's active program already equals it.
                        if (forceStart && homeAppliance.hasProperty("BSH.Common.Root.ActiveProgram")) {
                            super.set(value);
                            log.debug("Set chosen program to value: {}", value.getKey());
                            GenericProperty prop = getGenericProperty("BSH.Common.Root.ActiveProgram");
                            if (prop != null) {
                                Object currentValue = prop.value().get();
                                if (!value.equals(currentValue)) {
                                    startCurrentChosenProgram();
                                }
                            }
                        } else {
                            GenericProperty prop = getGenericProperty("BSH.Common.Root.SelectedProgram");
                            // Synchronous and not monitoring: a program that differs from the
                            // appliance's selection is sent to the appliance but not stored.
                            // Example: stored Cotton, user picks Eco, so only selectProgram(Eco)
                            // is sent. When the appliance reports Eco, initialize passes it back
                            // here, where it now equals the appliance's value and is stored.
                            if (Boolean.FALSE.equals(isMonitoring.get()) && synchronous && prop != null) {
                                Object currentValue = prop.value().get();
                                if (!value.equals(currentValue)) {
                                    String key = null;
                                    if (this.get() != null) {
                                        key = this.get().getKey();

                                    }
                                    log.debug("Select new program on HomeAppliance. oldValue: {} newvalue: {}", key, value.getKey());
                                    // The selection is sent without an option map.
                                    homeAppliance.selectProgram(value.getKey(), null, STANDARD_NOTIFY_TIMEOUT);
                                } else {
                                    super.set(value);
                                    log.debug("Set chosen program to value: {}", value.getKey());
                                }
                            } else {
                                super.set(value);
                                log.debug("Set chosen program to value: {}", value.getKey());
                            }
                        }

                    }
                }

            }
        }

    };
    /**
     * FALSE until initialize binds it to createMonitoringObservable. It decides whether
     * chosenProgram follows the appliance's active program (TRUE) or its selected program (FALSE).
     */
    private final BaseProperty<Boolean> isMonitoring = Value2.create(Boolean.FALSE);
    /**
     * Current operation state key. initialize fills it from the appliance's OperationState status,
     * mapping null to the empty string, or derives Ready or Inactive from the connection when that
     * status is absent.
     */
    protected final BaseProperty<String> operationStateProp = Value2.create();
    /**
     * Available program view models of the current group, as set from createProgramsObservable.
     * filteredPrograms holds the same list after favourites, key filter and search have been
     * applied.
     */
    private final BaseProperty<List<ProgramInfo>> programs = Value2.create(ListUtils.listOf());
    private final BaseProperty<List<ProgramInfo>> filteredPrograms = Value2.create(ListUtils.listOf());
    /**
     * Created lazily by getCommandsViewModel and shut down in shutdown.
     */
    protected DefaultCommandsItem commandsViewModel;

    protected ProgramViewModelBase programsViewModel;
    /**
     * Option view models for the chosen program. set() shuts down each old BaseOptionViewModel
     * that the new list does not contain before storing that list. Models kept across an update
     * stay alive and dropped ones are shut down.
     */
    public final BaseProperty<List<McpItemModel>> controlOptions = new Value2<List<McpItemModel>>(new ArrayList<>()) {

        @Override
        public void set(List<McpItemModel> newModels) {
            List<McpItemModel> oldModels = super.get();
            for (McpItemModel model : oldModels) {
                if (model instanceof BaseOptionViewModel) {
                    if (!newModels.contains(model)) {
                        model.shutdown();
                    }
                }
            }
            super.set(newModels);
        }

    };
    /**
     * Filter key chosen in the program list; the value RESET_SPINNER_TOKEN turns key filtering off
     * in filteredProgramsObservable.
     */
    private final BaseProperty<String> filteredProgramKey = Value2.create(null);

    /**
     * Free-text program search. Observers receive at most one value per 200 ms window, the last
     * one written in it, because observe() applies throttleLast.
     */
    private final BaseProperty<String> searchTerm = new Value2<String>(null) {
        @Override
        public Observable<String> observe() {
            return super.observe().throttleLast(200L, TimeUnit.MILLISECONDS);
        }

    };
    /**
     * Keyword map of the selected section, keyed by filter key. programSearchFilter keeps the keys
     * that match at least one program, and filteredProgramsObservable looks up here the keyword of
     * the chosen filter key.
     */
    private final BaseProperty<Map<String, String>> possibleFilterKeyWordKeys = Value2.create(MapUtils.mapOf());

    /**
     * Fired with this view model when the operation state becomes DelayedStart, Run or
     * ActionRequired.
     */
    private final EventSource mcpCloseEvent = EventSource.create();

    /**
     * Hold the cached forecast observables, or the reference itself as a marker of a null result,
     * in the same way as ambientLightViewModel.
     */
    private final AtomicReference<Object> energyForecast = new AtomicReference<>();
    private final AtomicReference<Object> waterForecast = new AtomicReference<>();

    protected final HomeApplianceData homeApplianceData;
    protected final ApplianceUnitConverter homeApplianceModuleUnitContext;

    /**
     * Shared notification feed. This view model's event source is added in the constructor and
     * removed in shutdown, and the local notification manager is created on top of this feed.
     */
    private final ScopedNotificationFeed globalNotificationManager;

    /**
     * Selects programs synchronously by default.
     */
    protected HomeApplianceViewModel(HomeAppliance homeAppliance, HomeApplianceData homeApplianceData,
                                     ApplianceUnitConverter homeApplianceModuleUnitContext, DatabaseManager databaseManager,
                                     ResourceHelper resourceHelper, AppSettings userSettings, Context applicationContext,
                                     FileManager fileManager, RestClient restClient, TrackingManager trackingManager, HomeApplianceController homeApplianceModule, EventBus eventBus,
                                     @NonNull FeatureToggleProvider featureToggleProvider, ScopedNotificationFeed globalNotificationManager) {
        this(homeAppliance, homeApplianceData, homeApplianceModuleUnitContext, true, databaseManager, resourceHelper, userSettings, applicationContext, fileManager, restClient, trackingManager, homeApplianceModule, eventBus, featureToggleProvider, globalNotificationManager);
    }

    /**
     * forceStart defaults to false here.
     */
    protected HomeApplianceViewModel(HomeAppliance homeAppliance, HomeApplianceData homeApplianceData,
                                     ApplianceUnitConverter homeApplianceModuleUnitContext, boolean synchronous,
                                     DatabaseManager databaseManager, ResourceHelper resourceHelper, AppSettings userSettings,
                                     Context applicationContext, FileManager fileManager, RestClient restClient, TrackingManager trackingManager, HomeApplianceController homeApplianceModule, EventBus eventBus,
                                     @NonNull FeatureToggleProvider featureToggleProvider, ScopedNotificationFeed globalNotificationManager) {
        this(homeAppliance, homeApplianceData, homeApplianceModuleUnitContext, synchronous, false, databaseManager, resourceHelper, userSettings, applicationContext, fileManager, restClient, trackingManager, homeApplianceModule, eventBus, featureToggleProvider, globalNotificationManager);
    }

    protected HomeApplianceViewModel(HomeAppliance homeAppliance, HomeApplianceData homeApplianceData,
                                     ApplianceUnitConverter homeApplianceModuleUnitContext, boolean synchronous, boolean forceStart,
                                     DatabaseManager databaseManager, ResourceHelper resourceHelper, AppSettings userSettings,
                                     Context applicationContext, FileManager fileManager, RestClient restClient, TrackingManager trackingManager, HomeApplianceController homeApplianceModule, EventBus eventBus,
                                     @NonNull FeatureToggleProvider featureToggleProvider, ScopedNotificationFeed globalNotificationManager) {
        super(databaseManager, resourceHelper, userSettings, applicationContext);
        this.homeAppliance = homeAppliance;
        this.homeApplianceData = homeApplianceData;
        this.homeApplianceModuleUnitContext = homeApplianceModuleUnitContext;
        this.fileManager = fileManager;
        this.restClient = restClient;
        this.trackingManager = trackingManager;
        this.homeApplianceModule = homeApplianceModule;
        this.synchronous = synchronous;
        this.forceStart = forceStart;
        this.eventBus = eventBus;
        this.featureToggleProvider = featureToggleProvider;
        // onEventDataSourceCreate is overridable and runs inside this constructor, so an override
        // executes before the subclass's own field initialisers and constructor body have run.
        this.homeApplianceEventDataSource = onEventDataSourceCreate();

        this.globalNotificationManager = globalNotificationManager;
        // Registered at construction, before initialize, so the appliance's event notifications
        // reach the global feed as soon as the object exists.
        globalNotificationManager.addSource(homeApplianceEventDataSource);
        this._powerState = getGenericProperty("BSH.Common.Setting.PowerState");
    }

    public String getMcpOptionsAddIndicator() {
        return resourceHelper.getString(R.string.multicontrolpanel_options_simpleview_add_label);
    }

    @Override
    public ProgramGroupModel getMcpOptionsDataSource(List<ListItem<? extends McpItemModel>> list) {
        // Each call builds a new OptionsViewModel over the given list.
        return new OptionsViewModel(resourceHelper, this, list);
    }

    public String getMcpOptionsSimpleTitle() {
        return resourceHelper.getString(R.string.multicontrolpanel_options_simpleview_header_label);
    }

    public HomeApplianceGroup getHomeApplianceGroup() {
        return homeApplianceData.getHomeApplianceGroup();
    }

    /**
     * Hook for subclasses. Because it is called from the constructor, an override must not depend
     * on subclass fields.
     */
    protected HomeApplianceNotificationProvider onEventDataSourceCreate() {
        return new HomeApplianceNotificationProvider(resourceHelper, this);
    }

    public ScopedNotificationFeed getGlobalNotificationManager() {
        return globalNotificationManager;
    }

    private String alarmClockKey() {
        return "BSH.Common.Setting.AlarmClock";
    }

    /**
     * Alarm clock keys this appliance type may have; the list is overridable.
     * existingAlarmClockKeys keeps only those the appliance actually has.
     */
    protected List<String> alarmClockKeys() {
        return Collections.singletonList("BSH.Common.Setting.AlarmClock");
    }

    private List<String> existingAlarmClockKeys() {
        return ListUtils.filterToList(alarmClockKeys(), this::hasProperty);
    }

    private List<AlarmClockConfiguration> getAllAlarmClockConfigurations() {
        return alarmClockConfigurationsFrom(existingAlarmClockKeys());
    }

    /**
     * Builds one configuration per key. Minimum, increment and maximum are live observables, the
     * title comes from the feature-asset texts, and the appliance type and identifier are
     * attached.
     */
    private List<AlarmClockConfiguration> alarmClockConfigurationsFrom(List<String> fmfKeys) {
        return ListUtils.mapIndexedToList(fmfKeys, (index, fmfKey) -> {
            String title = "" + resourceHelper.getFmfTitleFor(fmfKey, homeApplianceData);
            return new AlarmClockConfiguration(
                    getAlarmClockMinimum(fmfKey),
                    getAlarmClockIncrement(fmfKey),
                    getAlarmClockMaximum(fmfKey),
                    title,
                    fmfKey,
                    getHomeApplianceType(),
                    getHomeApplianceIdentifier());
        });
    }


    /**
     * True when at least one alarm clock key exists on the appliance; initialize builds timers
     * only in that case.
     */
    public boolean supportsAlarmClock() {
        return !existingAlarmClockKeys().isEmpty();
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    /**
     * Created once under its own lock through the subclass factory and reused afterwards.
     */
    public HintProvider getHomeApplianceProgramHintDataSource() {
        synchronized (programHintDataSourceLock) {
            if (programHintDataSource == null) {
                programHintDataSource = createProgramHintDataSource();
            }
        }
        return programHintDataSource;
    }

    protected abstract ApplianceHintProvider createProgramHintDataSource();

    protected abstract NotificationsSource createDetailNotificationDataSource();

    private NotificationsSource getDetailNotificationDataSource() {

        synchronized (homeApplianceDetailNotificationDataSourceLock) {
            if (homeApplianceDetailNotificationDataSource == null) {
                homeApplianceDetailNotificationDataSource = createDetailNotificationDataSource();
            }
        }
        return homeApplianceDetailNotificationDataSource;

    }

    /**
     * Created once, on top of the global feed and scoped to this appliance's type and identifier,
     * with the detail notification source attached at creation. The easy-start and alarm clock
     * sources are added later by the section setter and by initialize.
     */
    public NotificationProvider getLocalNotificationManager() {
        synchronized (localNotificationManagerLock) {
            if (localNotificationManager == null) {
                localNotificationManager = LocalNotificationProvider.create(globalNotificationManager,
                        NotificationSource.HOME_APPLIANCE, getHomeApplianceType(), getHomeApplianceIdentifier());
                localNotificationManager.addSource(getDetailNotificationDataSource());
            }
        }
        return localNotificationManager;
    }

    public List<PairableHomeApplianceGroup> getPairableHomeApplianceGroups() {
        return homeAppliance.getHomeApplianceDescription().getPairableHomeApplianceGroups();
    }

    public boolean updateWifiSettings(WifiSettings wifiSettings) {
        return homeAppliance.updateWifiSettings(wifiSettings);
    }

    public ObservableValue<List<WifiSettings>> wifiSettings() {
        return homeAppliance.getHomeApplianceDescription().wifiSettings();
    }

    public ObservableValue<List<NetworkDetails>> networkDetails() {
        return homeAppliance.getHomeApplianceDescription().networkDetails();
    }

    public ObservableValue<List<String>> getPairableHomeApplianceIdentifiers() {
        return homeAppliance.getHomeApplianceDescription().pairableHomeApplianceIdentifiers();
    }

    public ObservableValue<List<PairedHomeAppliance>> pairedHomeAppliances() {
        return homeAppliance.getHomeApplianceDescription().pairedHomeAppliances();
    }

    public boolean deregisterPairedHomeAppliance(String haId) {
        return homeAppliance.deregisterPairedHomeAppliance(haId);
    }

    public ObservableValue<String> operationState() {
        return operationStateProp;
    }

    public ObservableValue<ServiceState> serviceState() {
        return homeAppliance.serviceState();
    }

    public ObservableValue<COMBasicInfo> comBasicInfo() {
        return homeAppliance.comInfo();
    }

    /**
     * Finds the view model with the same key among the currently available programs; the result is
     * null when the program is unavailable or not in the current group.
     */
    @Nullable
    public ProgramInfo getProgramsItemViewModel(ProgramDescription programDescription) {
        return ListUtils.findFirst(programs.get(), programsItemViewModel -> TextUtils.equals(programsItemViewModel.getKey(), programDescription.getKey()));
    }

    /**
     * Parses the JSON command string into a map, corrects the numeric option types and hands the
     * map to the controller. Any exception while parsing or correcting becomes an already rejected
     * promise with INVALID_OR_MISSING_COMMAND_STRING, and the controller is then not called. That
     * includes the ClassCastException rethrown by correctlyTypeOptionsList.
     */
    @Override
    public Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgram(String commandString) {
        Map commandDescription = null;
        Promise promise;
        try {
            commandDescription = GsonUtils.createGson(Map.class).fromJson(commandString, Map.class);
            correctlyTypeOptionsList(commandDescription);
            promise = null;
        } catch (Exception e) {
            log.error("Correctly typing the option values before sending the command string failed due to following error: {}",
                    e.getMessage());
            promise = new DeferredObject<>().reject(com.telvivel.homeconnect.app.services.error.Error.of(
                    InternalErrorCode.INVALID_OR_MISSING_COMMAND_STRING, resourceHelper));
        }
        return promise == null ? homeApplianceModule.sendProgram(commandDescription) : promise;
    }

    /**
     * While the operation state is Run, DelayedStart, Pause or ActionRequired, a confirmation
     * dialog is posted on the event bus and the promise waits for the user. Accept continues with
     * the configuration and decline rejects with SEND_DATA_TO_HA_FAILED. In any other state,
     * including null, the configuration passes on at once. The done pipe then runs
     * handleCommandString, and a rejection skips it and reaches the caller unchanged.
     */
    @Override
    public Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgram(Map selectProgramConfiguration) {
        DeferredObject result = new DeferredObject<>();
        String operationState = operationStateProp.get();
        if (operationState != null && ListUtils.anyMatch(ListUtils.listOf(
                "BSH.Common.EnumType.OperationState.Run",
                "BSH.Common.EnumType.OperationState.DelayedStart",
                "BSH.Common.EnumType.OperationState.Pause",
                "BSH.Common.EnumType.OperationState.ActionRequired"), state -> operationState.equals(state))) {
            CustomAlertDialogData alertData =
                    new CustomAlertDialogData(
                            resourceHelper.getString(R.string.appliance_alertview_adjustments_will_cancel_program_title),
                            resourceHelper.getString(R.string.appliance_alertview_adjustments_will_cancel_program_message),
                            resourceHelper.getString(R.string.pickeralertview_accept_button),
                            () -> result.resolve(selectProgramConfiguration),
                            resourceHelper.getString(R.string.pickeralertview_decline_button),
                            () -> {
                                result.reject(com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper));
                                log.info("The user cancelled sending program values.");
                            });
            eventBus.post(new ShowAlertDialogEvent(alertData));
        } else {
            result.resolve(selectProgramConfiguration);
        }
        return result.then((DonePipe<Map, String, com.telvivel.homeconnect.app.services.error.Error, Float>) this::handleCommandString);
    }

    public CommandStringHandler getCommandStringHandler() {
        if (commandStringHandler == null) {
            commandStringHandler = new CommandValidator<>(this, resourceHelper);
        }
        return commandStringHandler;
    }

    /**
     * Returns the command's program options that pass the appliance's current limits, keyed by
     * feature key, or null for an unsupported argument type or an unknown program. Only options
     * that the program describes are considered. Example: a numeric option with min 30 and max 90
     * keeps 60.0 but drops 95.0, and an enum option keeps a String value only if it is currently a
     * valid member.
     */
    @Override
    public Map<String, Object> getValidOptions(Object commandString) {
        Map<String, Object> result = new HashMap<>();
        Map commandDescription = null;
        if (commandString instanceof String) {
            // Plain Gson turns JSON numbers inside an untyped Map into Double, which is why the
            // numeric check below compares through doubleValue.
            Gson gson = new Gson();
            commandDescription = gson.fromJson((String) commandString, Map.class);
        } else if (commandString instanceof Map) {
            commandDescription = (Map) commandString;
        } else {
            log.error("Can't handle the supplied command type: {}", commandString);
            return null;
        }

        // The program part sits under commandDescriptionV1.program, and its featureKey names the
        // program.
        Map programDescription = (Map) BeanPropertyAccessor.getPropertyValue(commandDescription, "commandDescriptionV1.program", resourceHelper);
        String programKey = (String) programDescription.get("featureKey");
        // The first description that getPrograms returns for that key is used; none means the
        // program is not supported.
        ProgramDescription p = ListUtils.firstOrNull(homeAppliance.getPrograms(programKey));
        if (p == null) {
            log.error("No options available. Program not supported.");
            return null;
        }
        List optionDescriptions = (List) programDescription.get("options");
        for (Object optionDescriptionObject : optionDescriptions) {
            boolean isOptionAllowed = false;
            Map optionDescription = (Map) optionDescriptionObject;

            String optionKey = (String) optionDescription.get("featureKey");
            Object value = optionDescription.get("value");

            OptionDescription po = p.getOption(optionKey);
            if (po != null) {
                GenericValueDescription optionValueDescription = po.getValueDescription();
                if (optionValueDescription instanceof EnumValueDescription && value instanceof String) {
                    EnumValueDescription optionValueDescription2 = (EnumValueDescription) optionValueDescription;
                    isOptionAllowed = ((List) optionValueDescription2.validMembers().get()).contains(value);
                } else if (optionValueDescription instanceof NumericValueDescription) {
                    NumericValueDescription optionValueDescription2 = (NumericValueDescription) optionValueDescription;
                    Number max = (Number) optionValueDescription2.max().get();
                    Number min = (Number) optionValueDescription2.min().get();
                    Number currentValue = value instanceof Number ? (Number) value : null;
                    // The range is inclusive: with min 30 and max 90, both 30 and 90 pass.
                    isOptionAllowed = currentValue != null && currentValue.doubleValue() >= min.doubleValue() && currentValue.doubleValue() <= max.doubleValue();
                    if (isOptionAllowed) {
                        result.put(optionKey, value);
                    }
                } else {
                    // Any other combination of description type and value type is kept without
                    // checking.
                    isOptionAllowed = true;
                }

            }

            if (isOptionAllowed) {
                result.put(optionKey, value);
            }
        }

        return result;
    }

    /**
     * Emits the result, combined through RxUtils.andAll, of one live check per option, so it
     * re-evaluates when the program's limits change. An option the program does not describe, or
     * whose description is not numeric, string or enum, contributes TRUE. A program the appliance
     * does not know gives FALSE.
     */
    public Observable<Boolean> areOptionsInRange(Map<String, Object> options, String programKey) {
        ProgramDescription p = ListUtils.firstOrNull(homeAppliance.getPrograms(programKey));
        Observable<Boolean> optionAreInRangeObservable = null;
        if (p != null) {
            optionAreInRangeObservable = RxUtils.andAll(ListUtils.mapToList(options.entrySet(),
                    entry -> {
                        String optionKey = entry.getKey();
                        Object value = entry.getValue();
                        OptionDescription po = p.getOption(optionKey);
                        Observable<Boolean> isOptionInRangeObservable = null;
                        if (po != null) {
                            GenericValueDescription optionValueDescription = po.getValueDescription();
                            if (optionValueDescription instanceof NumericValueDescription) {
                                isOptionInRangeObservable = validateNumericOptionRange(optionKey, value, (NumericValueDescription) optionValueDescription);
                            } else if (optionValueDescription instanceof StringValueDescription) {
                                isOptionInRangeObservable = validateStringOptionLength(optionKey, value, (StringValueDescription) optionValueDescription);
                            } else if (optionValueDescription instanceof EnumValueDescription) {
                                isOptionInRangeObservable = validateEnumOptionIsValidMember(optionKey, value, (EnumValueDescription) optionValueDescription);
                            }

                        }
                        return isOptionInRangeObservable != null ? isOptionInRangeObservable : Observable.just(Boolean.TRUE);
                    }));
        }
        // An unknown program cannot be validated, so the answer is a plain FALSE.
        if (optionAreInRangeObservable == null) {
            log.debug("Supplied program {} is not available for appliance. Options cannot be validated.", programKey);
            optionAreInRangeObservable = Observable.just(Boolean.FALSE);
        }
        return optionAreInRangeObservable;
    }

    /**
     * Valid members are observed, so a later change of the member list re-emits the result; a
     * value that is not a String is invalid at once.
     */
    @NonNull
    private Observable<Boolean> validateEnumOptionIsValidMember(String optionKey, Object value, EnumValueDescription<?> valueDescription) {
        Observable<Boolean> result;
        if (value instanceof String) {
            result = Observable.combineLatest(valueDescription.validMembers().observe(), Observable.just((String) value), (validMembers, member) -> {
                boolean contains = validMembers.contains(member);
                if (!contains) {
                    log.warn("Enum Option: {} with value: {} is not in valid members: {}", optionKey, member, validMembers);
                }
                return contains;
            });
        } else {
            log.error("Enum Option: {} with value: {} is not not of type String. Instead it is: {}", optionKey, value,
                    value != null ? value.getClass() : null);
            result = Observable.just(Boolean.FALSE);
        }
        return result;
    }

    /**
     * A value is in range only when snapping it between min and max with a step of 1.0 leaves it
     * exactly unchanged. A null bound gives false, and a value that is not a Number is invalid at
     * once.
     */
    @NonNull
    private Observable<Boolean> validateNumericOptionRange(String optionKey, Object value, NumericValueDescription valueDescription) {
        Observable<Boolean> result;
        if (value instanceof Number) {
            result = Observable.combineLatest(valueDescription.min().observe(), valueDescription.max().observe(), Observable.just((Number) value),
                    (min, max, number) -> {
                        Double adjusted = number != null && min != null && max != null
                                ? DoubleUtils.snapToStep(Double.valueOf(number.doubleValue()), ((Number) min).doubleValue(),
                                ((Number) max).doubleValue(), 1.0) : null;
                        boolean inRange = number != null && adjusted != null && number.doubleValue() == adjusted.doubleValue();
                        if (!inRange) {
                            log.warn("Numeric Option: {} with value: {} is not in range of min: {} and max: {}", optionKey, number, min, max);
                        }
                        return inRange;
                    });
        } else {
            log.error("Numeric Option: {} with value: {} is not not of type Number. Instead it is: {}", optionKey, value,
                    value != null ? value.getClass() : null);
            result = Observable.just(Boolean.FALSE);
        }
        return result;
    }

    /**
     * Checks the String's length against the inclusive minLength..maxLength range. Example: with 1
     * and 30, a 12-character name passes and an empty one fails. A null bound or a value that is
     * not a String gives false.
     */
    @NonNull
    private Observable<Boolean> validateStringOptionLength(String optionKey, Object value, StringValueDescription valueDescription) {
        Observable<Boolean> result;
        if (value instanceof String) {
            result = Observable.combineLatest(valueDescription.minLength().observe(), valueDescription.maxLength().observe(),
                    Observable.just(((String) value).length()), (minLength, maxLength, length) -> {
                        boolean inRange = minLength != null && maxLength != null
                                && minLength.intValue() <= length.intValue() && maxLength.intValue() >= length.intValue();
                        if (!inRange) {
                            log.warn("String Option: {} with value: {} has not length of min: {} and max: {}", optionKey, length,
                                    minLength, maxLength);
                        }
                        return inRange;
                    });
        } else {
            log.error("String Option: {} with value: {} is not not of type String. Instead it is: {}", optionKey, value,
                    value != null ? value.getClass() : null);
            result = Observable.just(Boolean.FALSE);
        }
        return result;
    }

    /**
     * For TIME_SPAN, DB_M, INTEGER, LIQUID_VOLUME, WATER_HARDNESS and WEIGHT the value becomes an
     * Integer. Numbers are truncated (3600.0 gives 3600, 12.7 gives 12). Strings are parsed with
     * Integer.valueOf, which throws for "12.5", and anything else, including null, becomes 0.
     * Values of all other types pass through unchanged.
     */
    private Object convertValueObject(Object value, ValueType valueType) {
        Object result = value;
        if (valueType == ValueType.TIME_SPAN || valueType == ValueType.DB_M || valueType == ValueType.INTEGER
                || valueType == ValueType.LIQUID_VOLUME || valueType == ValueType.WATER_HARDNESS || valueType == ValueType.WEIGHT) {
            if (value instanceof Number) {
                result = ((Number) value).intValue();
            } else if (value instanceof String) {
                result = Integer.valueOf((String) value);
            } else {
                result = 0;
            }
        }
        return result;
    }

    public void addErrorListener(HomeApplianceErrorListener errorListener) {
        homeAppliance.addErrorListener(errorListener);
    }

    public void removeErrorListener(HomeApplianceErrorListener errorListener) {
        homeAppliance.removeErrorListener(errorListener);

    }

    /**
     * Forwards to the appliance with the standard timeout and returns the appliance API's boolean
     * result.
     */
    public boolean changeProperty(String propertyKey, Object value) {
        return homeAppliance.changeProperty(propertyKey, value, STANDARD_NOTIFY_TIMEOUT);
    }

    public String getHomeApplianceAlias() {
        return homeApplianceData.getAlias();
    }

    public ApplianceUnitConverter getHomeApplianceModuleUnitContext() {
        return homeApplianceModuleUnitContext;
    }

    public HomeApplianceData getHomeApplianceData() {
        return homeApplianceData;
    }

    public String getHomeApplianceType() {
        return homeApplianceData.getApplianceGroupKey();
    }

    public String getMac() {
        return homeApplianceData.getProductName();
    }

    public String getZNumber() {
        return homeApplianceData.getDashVersion();
    }

    /**
     * Used together with the type as the scope of the local notification manager, and in the
     * primary keys of other assets.
     */
    public String getHomeApplianceIdentifier() {
        return homeApplianceData.getProductTypeName();
    }

    public Observable<String> getHomeApplianceAliasObservable() {
        return homeApplianceData.getAliasObservable();
    }

    /**
     * The connection-handling feature toggle picks which of the appliance's two connection-type
     * values is observed; getContextDataForTracking makes the same choice for its LOCATION entry.
     */
    public Observable<ConnectionType> getHomeApplianceConnectionType() {

        if (featureToggleProvider.getToggleProperty("FeatureToggle.Connection.Handling.Logic.HCPService").get()) {
            return homeAppliance.activeConnectionType().observe();
        }
        return homeAppliance.connectionType().observe();

    }

    @Override
    public Observable<ProgressView.State> getHAControlProgressViewState() {
        return getProgressViewState();
    }

    @Override
    public Observable<Boolean> isHAControlProgressViewInPercentMode() {
        return Observable.just(Boolean.FALSE);
    }

    protected BaseProperty<String> searchTerm() {
        return searchTerm;
    }

    protected BaseProperty<String> filteredProgramKey() {
        return filteredProgramKey;
    }

    public ObservableValue<List<ProgramInfo>> filteredPrograms() {
        return filteredPrograms;
    }

    /**
     * Factory used by getAmbientLightViewModel; an override that returns null makes that getter
     * return null from then on.
     */
    protected AmbientLightViewModel ambientLightViewModel() {
        return new AmbientLightViewModel(
                this,
                dao,
                resourceHelper,
                userSettings);
    }

    public AmbientLightViewModel getAmbientLightViewModel() {
        // The fast path reads without locking; the second read under the lock stops two threads
        // from both running the factory.
        Object ambientLightViewModel = this.ambientLightViewModel.get();
        if (ambientLightViewModel == null) {
            synchronized (this.ambientLightViewModel) {
                ambientLightViewModel = this.ambientLightViewModel.get();
                if (ambientLightViewModel == null) {
                    ambientLightViewModel = ambientLightViewModel();
                    if (ambientLightViewModel == null) {
                        // the reference itself marks a null result, so the factory runs only once
                        ambientLightViewModel = this.ambientLightViewModel;
                    }

                    this.ambientLightViewModel.set(ambientLightViewModel);
                }
            }
        }

        // Turns the self-reference marker back into null for callers.
        return (AmbientLightViewModel) (ambientLightViewModel != this.ambientLightViewModel ? ambientLightViewModel : null);
    }


    /**
     * Created once under its lock; the section setter calls this when the easy-start section is
     * chosen.
     */
    public EasyStartViewModel getEasyStartViewModel() {

        synchronized (easyStartViewModelLock) {
            if (easyStartViewModel == null) {
                easyStartViewModel =
                        new EasyStartViewModel(
                                dao,
                                resourceHelper,
                                userSettings,
                                context,
                                restClient,
                                trackingManager,
                                homeApplianceModule);
            }
        }

        return easyStartViewModel;
    }

    /**
     * Each call builds a new provider; createProgramsObservable passes one into every program view
     * model it creates.
     */
    protected DrawableProvider getDrawableProvider() {
        return new CategoryDrawableProviderImpl(homeApplianceData, dao, resourceHelper);
    }

    public BaseProperty<ProgramDescription> chosenProgram() {
        return chosenProgram;
    }

    /**
     * Copies all programs from getPrograms(null) and keeps those whose key starts with the
     * favourite prefix; null entries are skipped.
     */
    private List<ProgramDescription> getFavoritePrograms() {
        List<ProgramDescription> programs = homeAppliance.getPrograms(null);
        return ListUtils.filterToList(ListUtils.cloneToList(programs), item -> item != null && item.getKey().startsWith(HA_FAVORITE_PROGRAM_PREFIX));
    }

    /**
     * Combines the available programs, the filter key, the throttled search term, filterability
     * and the section keywords. It emits only after every source has emitted once, and again
     * whenever any of them changes. Key filtering needs filterability and a non-empty key other
     * than RESET_SPINNER_TOKEN; search needs filterability and a non-empty term. Each emission
     * also updates the flag read by isProgramListFiltered.
     */
    private Observable<List<ProgramInfo>> filteredProgramsObservable() {
        return Observable.combineLatest(programs.observe(), filteredProgramKey().observe().distinctUntilChanged().asObservable(),
                searchTerm().observe(), isFilterable(), possibleFilterKeyWordKeys.observe(),
                (programs, programKey, searchTerm, isFilterable, possibleFilterKeywords) -> {
                    boolean selectKeyIsSet = !TextUtils.isEmpty(programKey);
                    boolean filterByKey = isFilterable && selectKeyIsSet;
                    if (programKey != null && programKey.equals("RESET_SPINNER_TOKEN")) {
                        filterByKey = false;
                    }
                    boolean isSearching = !TextUtils.isEmpty(searchTerm);
                    boolean filterBySearchTerm = isFilterable && isSearching;
                    setProgramListFiltered(filterByKey || filterBySearchTerm);
                    final boolean keyFilterOn = filterByKey;
                    final boolean searchFilterOn = filterBySearchTerm;
                    // Per program, the key filter runs first, favourites are then always removed,
                    // and the search finally requires the term in the title or else in the
                    // description, compared case-insensitively under English rules. Example: term
                    // "ECO" keeps a program titled "Eco 40" and one titled "Quick" described as
                    // "eco rinse", but drops one titled "Cotton" with no description.
                    List<ProgramInfo> availablePrograms = ListUtils.filterToList(programs, programViewModel -> {
                        boolean returnValue = true;
                        if (keyFilterOn) {
                            // A filter key missing from the keyword map yields a null keyword,
                            // which isProgramValid lets through.
                            returnValue = isProgramValid(programViewModel, possibleFilterKeywords.get(programKey));
                        }
                        // skip programs that start with HA_FAVORITE_PROGRAM_PREFIX
                        if (programViewModel.getKey().startsWith(HA_FAVORITE_PROGRAM_PREFIX)) {
                            returnValue = false;
                        }
                        if (returnValue && searchFilterOn) {
                            String programTitle = programViewModel.getTitle();
                            String programDescription = programViewModel.getDescription();
                            if (programTitle == null || !programTitle.toLowerCase(Locale.ENGLISH).contains(searchTerm.toLowerCase(Locale.ENGLISH))) {
                                if (programDescription == null || !programDescription.toLowerCase(Locale.ENGLISH).contains(searchTerm.toLowerCase(Locale.ENGLISH))) {
                                    returnValue = false;
                                }
                            }
                        }

                        return returnValue;
                    });

                    log.verbose("Programs changed: Program Group: {}. FilterKey: {}. Available Program size: {}",
                            selectedSectionId.get(), programKey, availablePrograms.size());
                    return availablePrograms;
                });
    }

    protected boolean isProgramValid(final ProgramInfo programViewModel, String filterKey) {
        // As OptionsViewModel.matchesFilter: no keyword passes, else the program's feature keywords must list it.
        return filterKey == null || getFeatureKeyKeywords(programViewModel.getKey()).contains(filterKey);
    }


    public boolean hasProperty(String propertyKey) {
        return homeAppliance.hasProperty(propertyKey);
    }

    /**
     * Derives the setting-key fragment by replacing "SettingList" with "Setting" in the entity
     * list key, then returns every property whose key contains that fragment. Example: a list key
     * A.SettingList yields A.Setting, which matches A.Setting.Brightness.
     */
    @Nullable
    public Collection<GenericProperty<?>> getProperties(EntityList entityList) {
        Collection<GenericProperty<?>> properties = homeApplianceModule.getHomeAppliance().getHomeApplianceDescription().getProperties();
        final String identifierKey = entityList.getKey().replace("SettingList", "Setting");
        return ListUtils.filterToList(properties, genericProperty -> genericProperty.getKey().contains(identifierKey));
    }


    /**
     * Keeps properties whose key begins with the same characters as the match key up to the match
     * key's last dot, and whose final dot-segment starts with the match key's final segment.
     * Example: A.B.Power matches A.B.Power, A.B.PowerLevel and A.B.X.Power. A match key without a
     * dot gives a negative offset, so regionMatches fails and the result is empty.
     */
    @Nullable
    public Collection<GenericProperty<Object>> getMatchingProperties(final String propertyToMatchKey) {
        Collection<GenericProperty<Object>> properties = (Collection) homeApplianceModule.getHomeAppliance().getHomeApplianceDescription().getProperties();
        int identifierIndex = propertyToMatchKey.lastIndexOf('.');
        return ListUtils.mapToList(ListUtils.filterToList(properties, genericProperty -> propertyToMatchKey.regionMatches(identifierIndex, genericProperty.getKey(), genericProperty.getKey().lastIndexOf('.'), propertyToMatchKey.length() - identifierIndex)
                && propertyToMatchKey.regionMatches(0, genericProperty.getKey(), 0, identifierIndex)), genericProperty -> genericProperty);
    }

    /**
     * Creates the commands item once; the returned observable hands that same instance to each
     * subscriber and does not complete.
     */
    protected Observable<CommandGridModel> getCommandsViewModel() {
        if (commandsViewModel == null) {
            commandsViewModel = new DefaultCommandsItem(this, null);
        }
        return Observable.create(subscriber -> subscriber.onNext(commandsViewModel));
    }

    /**
     * Writes the seconds value to the configuration's alarm clock key with the standard timeout;
     * the boolean result is discarded.
     */
    public void setAlarmClock(AlarmClockConfiguration alarmClockConfiguration, int timeInSeconds) {
        changeProperty(alarmClockConfiguration.getFmfKey(), timeInSeconds);
    }

    /**
     * Index-aligned: the combined array holds one writability flag per key, in alarmClockKeys
     * order, so flag i selects key i. Example: keys [K1, K2] with flags [true, false] give [K1].
     * Keys the appliance lacks report FALSE and therefore drop out.
     */
    private Observable<List<String>> getAdjustableAlarmClocks() {
        final List<String> alarmClocks = alarmClockKeys();
        return Observable.combineLatest(ListUtils.mapToList(alarmClocks, HomeApplianceViewModel.this::isPropertyWritable),
                o -> {
                    List<Boolean> isAlarmClockWritable = ListUtils.mapToList(new ArrayList<>(Arrays.asList(o)), isWritable -> (Boolean) isWritable);
                    final List<String> adjustableAlarmClockKeys = new ArrayList<>();
                    for (int i = 0; i < o.length; i++) {
                        if (Boolean.TRUE.equals(isAlarmClockWritable.get(i))) {
                            adjustableAlarmClockKeys.add(alarmClocks.get(i));
                        }
                    }

                    return adjustableAlarmClockKeys;
                }
        );
    }

    /**
     * Readability of any alarm clock key, combined with the connection state.
     */
    public Observable<Boolean> isAlarmClockAvailable() {
        return RxUtils.andAllOf(RxUtils.orAll(ListUtils.mapToList(alarmClockKeys(), this::isPropertyReadable)), isConnected());
    }

    public Observable<Boolean> isAlarmClockAdjustable() {
        return RxUtils.orAll(ListUtils.mapToList(alarmClockKeys(), this::isPropertyWritable));
    }


    /**
     * Blocks the calling thread until the writability flags first combine, then builds
     * configurations for the writable keys only.
     */
    public List<AlarmClockConfiguration> getAdjustableAlarmClockConfigurations() {
        return getAdjustableAlarmClocks().map(alarmClockKeys -> alarmClockConfigurationsFrom(alarmClockKeys)).toBlocking().first();
    }

    public Observable<Drawable> alarmClockFeatureKeyIcon() {
        return getFeatureKeyIcon(alarmClockKey());
    }

    /**
     * Uses the timers present when called, so it must be called after initialize; before that the
     * list is empty.
     */
    public Observable<Boolean> hasAtLeastOneAlarmClockTicking() {
        return RxUtils.orAll(ListUtils.mapToList(alarmClockModels, alarmClock -> alarmClock.getEventSubject().map(state -> state.getRemainingTime() > 0))).distinctUntilChanged();
    }

    /**
     * A missing property gives 0 and a null minimum also gives 0. The cast requires the alarm
     * clock property to have a numeric value description.
     */
    private Observable<Integer> getAlarmClockMinimum(String fmfKey) {
        GenericProperty minimumProp = getGenericProperty(fmfKey);
        return (minimumProp != null) ? ((NumericValueDescription) minimumProp.getValueDescription()).min().observe().map(min -> (min == null) ? 0 : min) : Observable.just(0);
    }

    /**
     * A null step size falls back to 1, while a missing property gives 0.
     */
    private Observable<Integer> getAlarmClockIncrement(String fmfKey) {
        GenericProperty incrementProp = getGenericProperty(fmfKey);
        return (incrementProp != null) ? ((NumericValueDescription) incrementProp.getValueDescription()).stepSize().observe().map(increment -> (increment == null) ? 1 : increment) : Observable.just(0);

    }

    /**
     * A null maximum falls back to one day, which is 86400 seconds; a missing property gives 0.
     */
    private Observable<Integer> getAlarmClockMaximum(String fmfKey) {
        GenericProperty maximumProp = getGenericProperty(fmfKey);
        return (maximumProp != null) ? ((NumericValueDescription) maximumProp.getValueDescription()).max().observe().map(maximum -> (maximum == null) ? (int) TimeUnit.DAYS.toSeconds(1L) : maximum) : Observable.just(0);
    }

    /**
     * Emits a single null when the appliance has no software-update transaction id property.
     */
    public Observable<BigInteger> getTransactionId() {
        if (hasProperty("BSH.Common.Status.SoftwareUpdateTransactionID")) {
            return getValueObservable("BSH.Common.Status.SoftwareUpdateTransactionID");
        }
        return Observable.just(null);
    }

    @Nullable
    public String getFeatureKeyTitle(String featureKey) {
        return resourceHelper.getFmfTitleFor(featureKey, homeApplianceData);
    }

    @Nullable
    public String getFeatureKeyDescription(String featureKey) {
        return resourceHelper.getFmfDescriptionFor(featureKey, homeApplianceData);
    }

    /**
     * Both short overloads pass includeIdentifier as true. The form without a category loads
     * through getFmfIconWithFallback, and the form with a category through loadFmfIcon.
     */
    public Observable<Drawable> getFeatureKeyIcon(String featureKey) {
        return getFeatureKeyIcon(featureKey, true);
    }

    public Observable<Drawable> getFeatureKeyIcon(String featureKey, String category) {
        return getFeatureKeyIcon(featureKey, category, true);
    }

    public Observable<Drawable> getFeatureKeyIcon(String featureKey, boolean includeIdentifier) {
        return resourceHelper.getFmfIconWithFallback(featureKey, homeApplianceData, includeIdentifier);
    }

    public Observable<Drawable> getFeatureKeyIcon(String featureKey, String category, boolean includeIdentifier) {
        return resourceHelper.loadFmfIcon(featureKey, category, homeApplianceData, includeIdentifier);
    }

    /**
     * Collects the keywords of the feature asset found for the key; when no asset is found the
     * list is empty.
     */
    public List<String> getFeatureKeyKeywords(String featureKey) {
        List<String> result = ListUtils.listOf();

        FeatureAssetPrimary gfap = FeatureAssets.findFeatureAsset(homeApplianceData, featureKey, dao);
        if (gfap != null) {
            List<FeatureAssetKeyword> gfaks = gfap.getItems();
            result.addAll(ListUtils.mapToList(gfaks, featureAssetKeyword -> {
                KeywordEntity keyword = featureAssetKeyword.getFeatureValue();
                if ((keyword != null)) {
                    return keyword.getKeyword();
                }
                return null;
            }));
        }

        return result;
    }

    /**
     * Finished gives the finished label, Run the remaining-time text (which may be null), and
     * Pause or ActionRequired the paused label; any other state, or null, gives the empty string.
     */
    protected String getHomeApplianceStatusText(String operationState, Number remainingProgramTime) {
        String primaryText = "";
        if (operationState != null) {
            switch (operationState) {
                case "BSH.Common.EnumType.OperationState.Finished":
                    primaryText = resourceHelper.getString(R.string.statusbar_finished_label);
                    break;

                case "BSH.Common.EnumType.OperationState.Run":
                    primaryText = getStatusBarRunningText(remainingProgramTime);
                    break;

                case "BSH.Common.EnumType.OperationState.Pause":
                case "BSH.Common.EnumType.OperationState.ActionRequired":
                    primaryText = resourceHelper.getString(R.string.statusbar_paused_label);
                    break;
            }
        }

        return primaryText;
    }

    /**
     * Null when the time is unknown, that is null or the -1 that getRemainingProgramTime emits for
     * a missing value; otherwise the formatted interval is inserted into the remaining-time
     * format.
     */
    @Nullable
    protected String getStatusBarRunningText(Number remainingProgramTime) {
        String label = null;
        if (remainingProgramTime != null && remainingProgramTime.intValue() != -1) {
            label = resourceHelper.format(resourceHelper.getString(R.string.statusbar_remaining_time_format),
                    resourceHelper.formatTimeInterval(remainingProgramTime.intValue()));
        }
        return label;
    }

    public abstract List<ValueControlViewModel> getSections();

    /**
     * ActionRequired is shown as paused, like Pause; null and unlisted states such as Ready map to
     * UNAVAILABLE.
     */
    public Observable<ProgressView.State> getProgressViewState() {
        return operationStateProp.observe().map(operationState -> {
            if (operationState != null) {
                if (operationState.equals("BSH.Common.EnumType.OperationState.Run")) {
                    return ProgressView.State.PROGRESS_VIEW_STATE_RUNNING;
                } else if (operationState.equals("BSH.Common.EnumType.OperationState.Pause")) {
                    return ProgressView.State.PROGRESS_VIEW_STATE_PAUSED;
                } else if (operationState.equals("BSH.Common.EnumType.OperationState.Aborting")) {
                    return ProgressView.State.PROGRESS_VIEW_STATE_ABORTING;
                } else if (operationState.equals("BSH.Common.EnumType.OperationState.Finished")) {
                    return ProgressView.State.PROGRESS_VIEW_STATE_FINISHED;
                } else if (operationState.equals("BSH.Common.EnumType.OperationState.DelayedStart")) {
                    return ProgressView.State.PROGRESS_VIEW_STATE_DELAYED;
                } else if (operationState.equals("BSH.Common.EnumType.OperationState.ActionRequired")) {
                    return ProgressView.State.PROGRESS_VIEW_STATE_PAUSED;
                }
            } else {
                return ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE;
            }

            return ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE;
        });
    }

    protected Observable<Boolean> isProgressViewExactTime() {
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Formats "version-software (description version)", substituting the not-available text for a
     * missing version. Example: 2.1 and 3.0 give "2.1-3.0 (d)", where d is the device description
     * version. Emits null while no COM info is present.
     */
    public Observable<String> getVersionInformation() {
        return comBasicInfo().observe().map(
                comBasicInfo -> {
                    String infoText = null;
                    if (comBasicInfo != null) {
                        String version = comBasicInfo.getVersion();
                        if (version == null) {
                            version = resourceHelper.getString(R.string.settings_appliances_information_not_available);
                        }
                        String swversion = comBasicInfo.getSoftwareVersion();
                        if (swversion == null) {
                            swversion = resourceHelper.getString(R.string.settings_appliances_information_not_available);
                        }
                        infoText = resourceHelper.format("%s-%s (%s)", version, swversion,
                                homeAppliance.getHomeApplianceDescription().getDeviceDescriptionVersion());
                    }
                    return infoText;
                });
    }

    /**
     * Only Finished gets a text per appliance group, and groups other than washer, dryer,
     * dishwasher and oven then yield null; every other state shows the generic to-appliance label.
     */
    protected Observable<String> getOperationStatusText() {
        return operationStateProp.observe().map(operationState -> {
            if (operationState != null && operationState.equals("BSH.Common.EnumType.OperationState.Finished")) {
                switch (homeApplianceData.getHomeApplianceGroup()) {
                    case WASHER:
                        return resourceHelper.getString(R.string.overview_washer_operationstate_finished_label);
                    case DRYER:
                        return resourceHelper.getString(R.string.overview_dryer_operationstate_finished_label);
                    case DISHWASHER:
                        return resourceHelper.getString(R.string.overview_dishwasher_operationstate_finished_label);
                    case OVEN:
                        return resourceHelper.getString(R.string.overview_oven_operationstate_finished_label);
                    default:
                        return null;
                }
            }
            return resourceHelper.getString(R.string.overview_to_appliance_label);
        });
    }

    public boolean isProgramListFiltered() {
        return this.isProgramListFiltered;
    }

    /**
     * A plain field written from the filteredPrograms pipeline; readers see the value of that
     * pipeline's latest emission.
     */
    public void setProgramListFiltered(boolean isFiltered) {
        this.isProgramListFiltered = isFiltered;
    }

    @Override
    public Observable<List<McpItemModel>> getOptionDataSources() {
        return controlOptions.observe();
    }

    @Override
    public Observable<CommandGridModel> getCommandsDataSource() {
        return getCommandsViewModel();
    }

    @Override
    public Observable<McpItem> getProgramsDataSource() {
        return getProgramsViewModel();
    }

    /**
     * The base version reports the null group, which createProgramsObservable maps to
     * DEFAULT_PROGRAM_GROUP_KEY and to getPrograms(null).
     */
    public Observable<String> getProgramsGroup() {
        return Observable.just(null);
    }

    /**
     * Creates the programs item once and hands the same instance to every subscriber without
     * completing.
     */
    protected Observable<McpItem> getProgramsViewModel() {
        if (programsViewModel == null) {
            programsViewModel = new ProgramViewModelBase<>(resourceHelper, this);
        }
        return Observable.create(subscriber -> subscriber.onNext(programsViewModel));
    }

    /**
     * Moves the section selection to one that contains the program when the current section is
     * unset, is manual, is easy start while monitoring, or is an ordinary section whose program
     * list lacks the program. Since && binds tighter than ||, the last three tests form one
     * condition. Example: current section S1 without program P moves to the first other section
     * listing P, while easy start without monitoring stays unchanged.
     */
    public void adjustSectionIndex(ProgramDescription program) {
        if (getSections() != null) {
            final String currentSectionId = selectedSectionId.get();
            final boolean shouldAdjustSectionId = currentSectionId == null
                    || (currentSectionId.equals(SECTION_ID_EASY_START)
                    && isMonitoring.get())
                    || currentSectionId.equals(SECTION_ID_MANUAL)
                    || currentSectionId.equals(SECTION_ID_EASY_START) == false
                    && currentSectionId.equals(SECTION_ID_CONNECTED_DRY) == false
                    && homeAppliance.getPrograms(currentSectionId).contains(program) == false;
            if (shouldAdjustSectionId) {
                updateSectionToProgram(program);
            }
        }
    }

    /**
     * Writes the raw store rather than the relay, so no default program is chosen and the program
     * just reported by the appliance stays chosen.
     */
    private void updateSectionToProgram(ProgramDescription mcpProgram) {
        ValueControlViewModel vcvm = getSectionForProgram(mcpProgram);
        if (vcvm != null) {
            _selectedSectionId.set(vcvm.getId());
        }
    }

    /**
     * Walks the sections in getSections order, skipping the current one; the manual section is
     * checked against getPrograms(null). Returns null when no other section lists the program,
     * which leaves the selection unchanged.
     */
    private @Nullable
    ValueControlViewModel getSectionForProgram(ProgramDescription program) {
        List<ValueControlViewModel> mcpProgramSections = getSections();
        for (ValueControlViewModel section : mcpProgramSections) {
            String sectionId = section.getId();
            if (sectionId.equals(selectedSectionId.get())) {
                continue;
            }
            if (SECTION_ID_MANUAL.equals(sectionId)) {
                sectionId = null;
            }
            List<ProgramDescription> programs = homeAppliance.getPrograms(sectionId);
            boolean inSection = programs != null && programs.contains(program);
            if (inSection) {
                return section;
            }
        }
        return null;
    }

    /**
     * Combining with isMonitoring makes the current active program re-emit when monitoring
     * switches on, and the filter passes values only while monitoring.
     * getSelectedProgramChangedObservable is the mirror image, so chosenProgram follows exactly
     * one of the two at a time.
     */
    protected Observable<ProgramDescription> getActiveProgramChangedObservable() {
        return Observable.combineLatest(this.<ProgramDescription>getValueObservable("BSH.Common.Root.ActiveProgram"),
                isMonitoring().observe(), (activeProgram, monitoring) -> activeProgram)
                .filter(activeProgram -> Boolean.TRUE.equals(isMonitoring.get()));
    }

    @Override
    public void initialize() {
        super.initialize();

        // A section id must exist before the subscriptions below, and every later reset to null
        // runs the subclass's initialisation again.
        initSectionId();

        binder.track(selectedSectionId.observe().filter(v -> v == null), v -> initSectionId());
        // distinctUntilChanged stops isMonitoring from re-emitting when the state moves between
        // two monitoring states, for example from Run to Pause.
        binder.track(createMonitoringObservable().distinctUntilChanged(), isNowMonitoring -> isMonitoring.set(isNowMonitoring));

        if (hasProperty("BSH.Common.Root.SelectedProgram")) {
            // The section is adjusted first so that the program's own section is shown;
            // chosenProgram.set then stores or forwards the program according to its rules.
            binder.track(getSelectedProgramChangedObservable(), currentSelectedProgram -> {
                adjustSectionIndex(currentSelectedProgram);

                chosenProgram.set(currentSelectedProgram);

            });
        }

        if (hasProperty("BSH.Common.Root.ActiveProgram")) {
            binder.track(getActiveProgramChangedObservable(), activeProgram -> {
                adjustSectionIndex(activeProgram);

                chosenProgram.set(activeProgram);
            });
        }

        if (hasProperty("BSH.Common.Status.OperationState")) {
            // Null is stored as the empty string, which the String switch on the operation state
            // further down can handle.
            binder.track(this.<String>getValueObservable("BSH.Common.Status.OperationState"),
                    s -> operationStateProp.set((s == null) ? "" : s));
        } else {
            // appliances without an operation state derive it from the connection
            binder.track(isConnected(), b -> operationStateProp.set(Boolean.TRUE.equals(b) ? "BSH.Common.EnumType.OperationState.Ready" :
                    "BSH.Common.EnumType.OperationState.Inactive"));
        }

        // reset the chosen program when it is no longer available
        binder.track(availableProgramsChanged(), v -> {
            // Only the availability flag is checked. A chosen program that becomes unavailable is
            // cleared, which in turn empties the option list through createControlOptions.
            ProgramDescription selectedProgram = chosenProgram.get();
            if (selectedProgram != null && !((selectedProgram.available().get()))) {
                chosenProgram.set(null);
            }
        });

        // From here on, powerState follows the appliance through PowerStateProperty, starting at
        // FALSE. powerStateByUser reads the same value but routes writes through setPowerState
        // with toggledByUser set, so a user toggle may ask for confirmation first.
        powerState = new PowerStateProperty(this, Boolean.FALSE);
        powerStateByUser = new Value2<Boolean>(powerState.get()) {
            @Override
            public Boolean get() {
                return powerState.get();
            }

            @Override
            public void set(Boolean value) {
                if (!ObjectUtils.isEqual(get(), value)) {
                    setPowerState(value, true);
                }
            }
        };

        if (supportsAlarmClock()) {
            // AlarmClock initialization
            alarmClockModels = ListUtils.mapToList(getAllAlarmClockConfigurations(), timerConfiguration -> {
                // Each timer counts down from the Integer value that the appliance reports for its
                // key and tracks whether that key is writable. The work runs on the computation
                // scheduler and results arrive on the main thread; values that are not Integers
                // are ignored.
                final AlarmClockTimer timer = new AlarmClockTimer(timerConfiguration);
                binder.trackOn(getValueObservable(timer.getConfiguration().getFmfKey()), value -> {
                            if (value instanceof Integer) {
                                timer.startCountdown((Integer) value);
                            }
                        },
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                binder.trackOn(isPropertyWritable(timer.getConfiguration().getFmfKey()), writable -> {
                    if (writable != null) {
                        timer.setAdjustability(writable);
                    }
                }, Schedulers.computation(), AndroidSchedulers.mainThread());
                return timer;
            });

            // AlarmClock Notification Management
            getLocalNotificationManager().addSource(
                    new AlarmClockNotificationManager(alarmClockModels, new HashMap<>(),
                            new AlarmClockNotificationManager.AlarmClockNotificationProvider(resourceHelper)));
        }

        // Entering DelayedStart, Run or ActionRequired fires mcpCloseEvent; all other states do
        // nothing here.
        binder.track(operationStateProp.observe(), value -> {
            switch (value) {
                case "BSH.Common.EnumType.OperationState.DelayedStart":
                case "BSH.Common.EnumType.OperationState.Run":
                case "BSH.Common.EnumType.OperationState.ActionRequired":
                    mcpCloseEvent.fire(HomeApplianceViewModel.this);
                    break;
                default:
                    break;
            }
        });

        // init option viewmodels
        binder.track(createControlOptions(), controlOptions::set);

        // programs feeds filteredProgramsObservable, which is bound right after it; the option
        // list follows chosenProgram through createControlOptions.
        binder.track(createProgramsObservable(), programs::set);

        binder.track(filteredProgramsObservable(), filteredPrograms::set);
    }

    public Observable<Boolean> isPowerStateChangeable() {
        return isPropertyWritable("BSH.Common.Setting.PowerState");
    }

    /**
     * Readability of the power-state setting, combined with the connection state.
     */
    public Observable<Boolean> isPowerStateAvailable() {
        return RxUtils.andAllOf(isPropertyReadable("BSH.Common.Setting.PowerState"), isConnected());
    }

    public BaseProperty<Boolean> powerState() {
        return powerState;
    }

    public BaseProperty<Boolean> powerStateByUser() {
        return powerStateByUser;
    }

    final void setPowerState(final boolean enable, boolean toggledByUser) {
        // powerState.get() is unboxed, so it must hold a value here; requesting the current state
        // does nothing.
        if (powerState.get().booleanValue() == enable) {
            return;
        }
        // When the appliance reports MainsOff, no change is attempted and the toggle is forced
        // back to FALSE.
        if (_powerState != null && _powerState.value().get() != null
                && _powerState.value().get().equals("BSH.Common.EnumType.PowerState.MainsOff")) {
            powerState.set(Boolean.FALSE);
            return;
        }
        log.info("Trying to change power state from {} to {} and toggledByUser equals {}", powerState.get(), enable, toggledByUser);
        // User toggles may ask for confirmation first, while programmatic changes go straight to
        // the appliance.
        if (toggledByUser) {
            showPopupOrChangePowerState(enable);
        } else {
            changePowerState(enable);
        }
    }

    /**
     * Returns true when it posted a confirmation dialog, whose buttons then perform or revert the
     * change. Switching on never shows one. Switching off asks first in two cases. In the first,
     * the valid power states offer neither Off nor Standby, and either MainsOff is valid or the
     * appliance has the mains power-off key. In the second, a program is paused, running, delayed
     * or waiting for action.
     */
    private boolean showPowerStatePopup(boolean enable) {
        final EnumValueDescription powerStateDescription = _powerState != null ? (EnumValueDescription) _powerState.getValueDescription() : null;
        if (!enable && powerStateDescription != null && powerStateDescription.validMembers().get() != null
                && !((List) powerStateDescription.validMembers().get()).contains("BSH.Common.EnumType.PowerState.Off")
                && !((List) powerStateDescription.validMembers().get()).contains("BSH.Common.EnumType.PowerState.Standby")
                && (((List) powerStateDescription.validMembers().get()).contains("BSH.Common.EnumType.PowerState.MainsOff")
                || homeAppliance.hasProperty("BSH.Common.Command.MainsPowerOff"))) {
            showPowerStateAlertView(R.string.content_main_power_off_confirmation_message);
            return true;
        }
        if (hasProperty("BSH.Common.Status.OperationState")) {
            GenericProperty operationState = getGenericProperty("BSH.Common.Status.OperationState");
            if (operationState != null && !enable && ("BSH.Common.EnumType.OperationState.Pause".equals(operationState.value().get())
                    || "BSH.Common.EnumType.OperationState.Run".equals(operationState.value().get())
                    || "BSH.Common.EnumType.OperationState.DelayedStart".equals(operationState.value().get())
                    || "BSH.Common.EnumType.OperationState.ActionRequired".equals(operationState.value().get()))) {
                showPowerStateAlertView(R.string.content_power_off_confirmation_message);
                return true;
            }
        }
        return false;
    }

    /**
     * OK switches off through changePowerState; cancel sets powerState back to TRUE so the toggle
     * matches the unchanged appliance.
     */
    private void showPowerStateAlertView(@StringRes int messageId) {
        CustomAlertDialogData alertData = new CustomAlertDialogData(
                resourceHelper.getString(R.string.content_power_off_confirmation_title),
                resourceHelper.getString(messageId),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                () -> changePowerState(false),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                () -> powerState.set(Boolean.TRUE));
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    /**
     * OK aborts the running program on the appliance, while cancel does nothing.
     */
    private void showNewAbortProgramDialog() {
        CustomAlertDialogData alertData = new CustomAlertDialogData(
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_title),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_message),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                () -> homeAppliance.executeCommand("BSH.Common.Command.AbortProgram", Boolean.TRUE, ""),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                () -> {
                });
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    /**
     * Built once by availableProgramsChanged and shared by every later caller.
     */
    private Observable<Boolean> availableProgramsObservable;

    /**
     * Merges every program's availability stream, cached on first call with the program list of
     * that moment. The first size-1 merged values are skipped: 4 with 5 programs, none with 0 or
     * 1. The remaining values are throttled to the last one per 200 ms.
     */
    private Observable<Boolean> availableProgramsChanged() {
        if (availableProgramsObservable == null) {
            final List<ProgramDescription> programDescriptions = homeAppliance.getPrograms(null);
            final int skipCount = programDescriptions.size() > 1 ? programDescriptions.size() - 1 : 0;
            availableProgramsObservable = Observable.merge(ListUtils.mapToList(programDescriptions, programDescription -> programDescription.available().observe())).skip(skipCount).asObservable().throttleLast(200L, TimeUnit.MILLISECONDS);
        }
        return availableProgramsObservable;
    }

    /**
     * Selects the final segment of the living-asset key in getOtherAssetsKey.
     */
    private enum KeyEnding {
        VIDEO, IMAGE;
    }

    /**
     * Builds "LivingImage.<appliance group>.<visual state>.<Video|Image>". Example: group Oven,
     * state Running and IMAGE give LivingImage.Oven.Running.Image. The result is null when the
     * group key or the state is null.
     */
    @Nullable
    private static String getOtherAssetsKey(HomeApplianceData homeApplianceData, String primaryKey, KeyEnding ending,
                                            ResourceHelper resourceHelper) {
        String result = null;
        if (homeApplianceData.getApplianceGroupKey() != null && primaryKey != null) {
            String template = "LivingImage.%s.%s.%s";
            String ending2 = ending == KeyEnding.VIDEO ? "Video" : "Image";
            result = resourceHelper.format(template, homeApplianceData.getApplianceGroupKey(), primaryKey, ending2);
        }
        return result;
    }

    /**
     * Walks commandDescriptionV1, then program, then options, and returns null as soon as a level
     * is missing or null.
     */
    @Nullable
    private List<Map<String, Object>> getOptionsList(Map commandDescription) {
        if (commandDescription != null && commandDescription.containsKey("commandDescriptionV1")) {
            Map commandDescriptionV1 = (Map) commandDescription.get("commandDescriptionV1");
            if (commandDescriptionV1 != null && commandDescriptionV1.containsKey("program")) {
                Map program = (Map) commandDescriptionV1.get("program");
                if (program != null && program.containsKey("options")) {
                    return (List) program.get("options");
                }
            }
        }
        return null;
    }

    /**
     * Checks if current home-appliance supports Flex start
     */
    public boolean supportsFlexStart() {
        return hasProperty("BSH.Common.Setting.AllowFlexStart");
    }

    /**
     * Checks if flex start is available and accessible
     */

    public Observable<Boolean> getFlexAvailable() {
        // Cached: FALSE when the flex-start setting is absent, otherwise the setting's
        // availability combined with an access other than NONE or UNDEFINED. The support check
        // runs only when the cache entry is first created.
        return observableCache.getOrCreate("HomeApplianceViewModel.getFlexAvailable", () -> {
            if (supportsFlexStart() == false) {
                return Observable.just(Boolean.FALSE);
            }

            Observable<Boolean> propertyAccessReadable = getPropertyAccess("BSH.Common.Setting.AllowFlexStart").map(
                    access -> access != Access.NONE && access != Access.UNDEFINED);

            return RxUtils.andAllOf(isPropertyAvailable("BSH.Common.Setting.AllowFlexStart"), propertyAccessReadable);
        });
    }


    /**
     * Checks if Flex is enabled on the appliance
     */

    public Observable<Boolean> getFlexEnabled() {
        return isPropertyWritable("BSH.Common.Setting.AllowFlexStart");
    }

    /**
     * Gets allow flexstart on the appliance
     */
    public Observable<Boolean> getAllowFlexStart() {
        // A missing or null value counts as false; the cast expects a Boolean value.
        return getValueObservable("BSH.Common.Setting.AllowFlexStart").map(_value -> {
            if (_value != null) {
                return (boolean) _value;
            }

            return false;

        });
    }

    public Observable<String> getFlexFinishInRelative() {
        return getValueObservable("BSH.Common.Option.FlexFinishInRelative");
    }

    public Observable<String> getFlexStartInRelative() {
        return getValueObservable("BSH.Common.Option.FlexStartInRelative");
    }

    /**
     * Gets flexstart status on the appliance
     */
    public Observable<String> getFlexStartStatus() {
        return getValueObservable("BSH.Common.Status.FlexStart");
    }

    /**
     * Sets allow flexstart on the appliance
     */

    public void setFlexStartAllowed(boolean allow) {
        // Ignored when the appliance has no flex-start setting.
        if (supportsFlexStart()) {
            changeProperty("BSH.Common.Setting.AllowFlexStart", allow);
        }
    }

    /**
     * Changes the state directly unless showPowerStatePopup posted a dialog, in which case the
     * dialog's buttons decide.
     */
    protected void showPopupOrChangePowerState(boolean enable) {
        if (!showPowerStatePopup(enable)) {
            changePowerState(enable);
        }
    }

    /**
     * Acts only when the request differs from powerState and the setting is writable; otherwise
     * powerState is reset to the appliance's value, so a rejected toggle snaps back. The off value
     * is the first of Standby, Off and MainsOff found among the valid members. Example: members
     * [On, Off, MainsOff] switch off with Off. When none of them is listed, the mains power-off
     * command is executed instead of writing the setting.
     */
    protected void changePowerState(boolean enable) {
        if (powerState.get() != enable && isPowerStateWritable()) {
            final EnumValueDescription powerStateDescription = _powerState != null ? (EnumValueDescription) _powerState.getValueDescription() : null;

            String mainsOffMember = null;

            List<String> offAlternatives = ListUtils.listOf(
                    "BSH.Common.EnumType.PowerState.Standby",
                    "BSH.Common.EnumType.PowerState.Off",
                    "BSH.Common.EnumType.PowerState.MainsOff");

            for (String offAlternative : offAlternatives) {
                if (powerStateDescription != null && ((List) powerStateDescription.validMembers().get()).contains(offAlternative)) {
                    mainsOffMember = offAlternative;
                    break;
                }
            }

            if (mainsOffMember != null) {
                final String powerStateValue = enable ? "BSH.Common.EnumType.PowerState.On" : mainsOffMember;
                changeProperty("BSH.Common.Setting.PowerState", powerStateValue);
            } else {
                homeAppliance.executeCommand("BSH.Common.Command.MainsPowerOff", Boolean.TRUE, null);
            }
        } else {
            powerState.set(getPowerState());
        }
    }

    /**
     * Reads the current access once; WRITE and READWRITE count as writable.
     */
    protected boolean isPowerStateWritable() {
        Access powerStateAccess = _powerState.access().get();
        return powerStateAccess == Access.WRITE || powerStateAccess == Access.READWRITE;
    }

    /**
     * Only the On member counts as powered; any other value, or a missing setting, counts as off.
     */
    protected Boolean getPowerState() {
        String value = _powerState != null ? _powerState.value().get() : null;
        return value != null && value.equals("BSH.Common.EnumType.PowerState.On");
    }

    /**
     * Emits FALSE once when the appliance has no power-state setting; otherwise TRUE exactly while
     * the value is On.
     */
    protected Observable<Boolean> getPowerStateObservable() {
        if (_powerState == null) {
            return Observable.just(Boolean.FALSE);
        }
        return _powerState.value().observe().map(powerState1 -> powerState1 != null && powerState1.equals("BSH.Common.EnumType.PowerState.On"));
    }

    /**
     * Every section is enabled while the selected program can be changed. Otherwise only sections
     * whose programs include the active program stay enabled. Example: with the selection locked
     * and active program P in S1, S1 is enabled and S2 is disabled.
     */
    protected Observable<Boolean> getSectionEnabledObservable(String sectionId) {
        GenericProperty prop = homeAppliance.getHomeApplianceDescription().getProperty("BSH.Common.Root.ActiveProgram");
        return Observable.combineLatest(canChangeProgram(), (prop != null) ? prop.value().observe() : Observable.just(null),
                (canChangeProgr, activeProgram) -> {
                    boolean enabled = true;
                    if (Boolean.FALSE.equals(canChangeProgr)) {
                        List<ProgramDescription> programs = homeAppliance.getPrograms(sectionId);
                        enabled = activeProgram != null && programs != null && programs.contains(activeProgram);
                    }
                    return enabled;
                });
    }

    /**
     * A section's availability comes from the entity list with the same id; an unknown id gives
     * FALSE.
     */
    protected Observable<Boolean> getSectionAvailableObservable(String sectionId) {
        EntityList el = homeAppliance.getHomeApplianceDescription().getEntityList(sectionId);
        return el != null ? el.available().observe() : Observable.just(Boolean.FALSE);
    }

    /**
     * Each distinct chosen program starts a new pipeline, and switchOnNext drops the previous one.
     * Every option's availability is observed, and unavailable options become null and are
     * dropped. The remaining options become view models, where unsupported types drop as well. The
     * list is then ordered by sortControlOptions and passed to addCrossDependencies. No chosen
     * program gives an empty list.
     */
    protected Observable<List<McpItemModel>> createControlOptions() {
        return Observable.switchOnNext(chosenProgram.observe().distinctUntilChanged().map(program -> {
            Observable<List<McpItemModel>> options = Observable.just(ListUtils.listOf());
            log.verbose("Update control view models");
            if (program != null) {
                log.verbose("New program {}", program.getKey());
                options = RxUtils.toListObservable(ListUtils.mapToList(new ArrayList<>(program.getOptions().values()),
                        option -> option.available().observe().map(available -> !Boolean.TRUE.equals(available) ? null : option)))
                        .map(list -> ListUtils.mapNonNullToList(list, this::createOptionViewModel))
                        .map(list -> sortControlOptions((List) list, getChosenProgramOptionSortKeys()))
                        .map(list -> {
                            ArrayList<McpItemModel> models = new ArrayList<>(list);
                            addCrossDependencies(models);
                            return models;
                        });
            }
            return options;
        }));
    }

    /**
     * Boolean and enum options get their own view models, and a UID option gets one only for the
     * BaseProgram option key. Every other type returns null, and the option is left out of the
     * controls.
     */
    @Nullable
    protected BaseOptionViewModel createOptionViewModel(OptionDescription option) {
        ValueType valueType = option.getReferencedProperty().getValueType();
        switch (valueType) {
            case BOOLEAN:
                return new BooleanOptionViewModel(resourceHelper, trackingManager, this, option);
            case ENUMERATION:
                return new EnumOptionViewModel(resourceHelper, trackingManager, this, option);
            case UID:
                if ("BSH.Common.Option.BaseProgram".equals(option.getReferencedProperty().getKey())) {
                    return new McpEnumOptionViewModel(resourceHelper, trackingManager, this, option);
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Empty here, so sortControlOptions orders options purely by title.
     */
    protected List<String> getChosenProgramOptionSortKeys() {
        return ListUtils.listOf();
    }

    /**
     * Collects the current values of option models whose writable flag is TRUE, keyed by property
     * key; read-only options are left out of the start and send requests built from this map.
     */
    public Map<String, Object> getChosenProgramOptionValues() {
        Map<String, Object> optionValues = new HashMap<>();
        for (McpItemModel model : controlOptions.get()) {
            if (model instanceof BaseOptionViewModel) {
                BaseOptionViewModel option = (BaseOptionViewModel) model;
                if (Boolean.TRUE.equals(option.writableValue.get())) {
                    optionValues.put(option.getPropertyKey(), option.getCurrentValue());
                }
            }
        }
        return optionValues;
    }

    /**
     * Returns the empty string when no program is chosen. additionalOptions are added after the
     * option values, so they override equal keys. Example: a chosen Duration of 3600 and an
     * additional Duration of 1800 send 1800.
     */
    @NonNull
    protected String createCommandString(Map<String, Object> additionalOptions) {
        ProgramDescription program = chosenProgram.get();
        String commandString;
        if (program != null) {
            Map<String, Object> optionValues = getChosenProgramOptionValues();
            if (additionalOptions != null) {
                optionValues.putAll(additionalOptions);
            }
            commandString = HomeApplianceController.createCommandString(program.getKey(), optionValues);
        } else {
            commandString = "";
        }
        return commandString;
    }

    public ObservableValue<List<ProgramInfo>> programs() {
        return programs;
    }

    /**
     * Builds each group's model list once: the group's programs plus all favourites, each wrapped
     * in a ProgramDescriptionViewModel and initialised. Every later emission, including each
     * availability change, returns the cached list filtered to models whose isAvailable is true.
     */
    protected Observable<List<ProgramInfo>> createProgramsObservable() {

        return Observable.combineLatest(getProgramsGroup().distinctUntilChanged(), availableProgramsChanged(),
                (group, v) -> {
                    String programGroupKey = group != null ? group : DEFAULT_PROGRAM_GROUP_KEY;
                    List<ProgramInfo> source = programGroups.get(programGroupKey);
                    if (source == null) {
                        List<ProgramDescription> programDescriptions = homeAppliance.getPrograms(group);
                        programDescriptions = ListUtils.cloneToList(programDescriptions);
                        programDescriptions.addAll(getFavoritePrograms());
                        source = ListUtils.mapToList(programDescriptions,
                                (programDescription) -> {
                                    ProgramInfo programVM = new ProgramDescriptionViewModel(
                                            programDescription,
                                            homeApplianceData,
                                            resourceHelper, dao, getDrawableProvider());
                                    programVM.initialize();
                                    return programVM;
                                });
                        // Sorting happens only if programsViewModel already exists when the group
                        // is first built. A later ProgramViewModelBase does not re-sort a cached
                        // group.
                        if (programsViewModel != null && programsViewModel.isSortPrograms()) {
                            // sort the input list
                            Collections.sort(source, new Comparators.ModelTitleComparator());
                        }
                        programGroups.put(programGroupKey, source);
                    }
                    return source;
                }).map(models -> ListUtils.filterToList(models, ProgramInfo::isAvailable));
    }

    public BaseProperty<List<McpItemModel>> controlOptions() {
        return controlOptions;
    }

    /**
     * Replaces any earlier auto-start subscription. With startOnChange, each new option list is
     * watched for changes; skip(1) ignores each list's first combined emission. debounce then
     * waits for a 1-second pause before starting the chosen program. Example: temperature and
     * duration changed 0.5 s apart start the program once, 1 s after the second change.
     */
    protected void programOptionsUpdated(boolean startOnChange) {
        Subscription subscription = this.programUpdateSubscription;
        if (subscription != null) {
            binder.unbind(subscription);
            this.programUpdateSubscription = null;
        }
        if (startOnChange) {
            this.programUpdateSubscription = binder.track(controlOptions.observe()
                    .flatMap(models -> Observable.combineLatest(ListUtils.mapNonNullToList(models,
                            model -> model instanceof BaseOptionViewModel ? ((BaseOptionViewModel<?>) model).observeHasChanged() : null),
                            values -> null).skip(1))
                    .debounce(1L, TimeUnit.SECONDS), value -> startCurrentChosenProgram());
        }
    }

    public Map<String, String> getOptionFilterKeywords() {
        return MapUtils.mapOf();
    }

    protected Map<String, OptionDescription<?>> filterOptions(Map<String, OptionDescription<?>> options) {
        return options;
    }

    public Observable<List<Pair>> getIconStatuses() {
        return Observable.just(null);
    }

    @Nullable
    public <T> CommandDescription<T> getCommandDescription(String commandKey) {
        return homeAppliance.getHomeApplianceDescription().getCommand(commandKey);
    }

    @Nullable
    public EntityList getEntityList(String entityListKey) {
        return homeAppliance.getHomeApplianceDescription().getEntityList(entityListKey);
    }

    /**
     * Null when the appliance lacks the key; otherwise the description's property of that key.
     */
    @Nullable
    public <T> GenericProperty<T> getGenericProperty(String propertyKey) {
        return hasProperty(propertyKey) ?
                homeAppliance.getHomeApplianceDescription().getProperty(propertyKey) : null;
    }

    public Event getEvent(String eventKey) {
        return homeAppliance.getHomeApplianceDescription().getEvent(eventKey);
    }

    public Collection<Event> getEvents() {
        return homeAppliance.getHomeApplianceDescription().getEvents().values();
    }

    /**
     * Cached per property key, so repeated calls share one observable; a missing property yields a
     * single null.
     */
    @NonNull
    public <T> Observable<T> getValueObservable(final String propertyKey) {
        String cacheKey = resourceHelper.format("HomeApplianceViewModel.getValueObservable.%s", propertyKey);
        return (Observable<T>) observableCache.getOrCreate(cacheKey, () -> {
            GenericProperty<T> prop = getGenericProperty(propertyKey);
            if (prop != null) {
                return prop.value().observe();
            }
            return (Observable<T>) Observable.just(null);
        });
    }

    public ObservableValue<List<String>> getAvailableTimeZones() {
        return homeAppliance.getHomeApplianceDescription().getAvailableTimeZones();
    }

    /**
     * TRUE when the current value equals any of the given needles. Unlike the other helpers, it
     * emits null rather than FALSE when the property is missing.
     */
    @NonNull
    public Observable<Boolean> propertyHasValue(@Nullable String propertyKey, @NonNull Object... needles) {
        return hasProperty(propertyKey) ?
                getValueObservable(propertyKey).map(value -> ListUtils.anyMatch(Arrays.asList(needles),
                        d -> d.equals(value)))
                : Observable.just(null);
    }

    /**
     * A command counts as executable with WRITE or READWRITE access; an unknown command gives
     * FALSE.
     */
    @NonNull
    public Observable<Boolean> isCommandExecutable(final String commandKey) {
        CommandDescription cd = homeAppliance.getHomeApplianceDescription().getCommand(commandKey);
        if (cd != null) {
            return cd.access().observe().map(access -> access == Access.WRITE || access == Access.READWRITE);
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * A missing property reports UNDEFINED rather than NONE.
     */
    @NonNull
    public Observable<Access> getPropertyAccess(String propertyKey) {
        GenericProperty prop = getGenericProperty(propertyKey);
        if (prop != null) {
            return prop.access().observe();

        } else {
            return Observable.just(Access.UNDEFINED);
        }
    }

    /**
     * Returns the appliance API's result for executing the command.
     */
    public boolean executeCommandDescription(String commandKey, Object commandData) {
        return homeAppliance.executeCommand(commandKey, commandData, null);
    }

    @NonNull
    public Observable<Boolean> isCommandAvailable(String commandKey) {
        CommandDescription cd = homeAppliance.getHomeApplianceDescription().getCommand(commandKey);
        if (cd != null) {
            return cd.available().observe();
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * True when the appliance has either the energy forecast or the water forecast option.
     */
    public boolean hasEnergyForecast() {
        return hasProperty("BSH.Common.Option.EnergyForecast") || homeAppliance.hasProperty("BSH.Common.Option.WaterForecast");
    }

    /**
     * Truncates the forecast value to an Integer and keeps null as null; a missing property gives
     * a single null.
     */
    private Observable<Integer> getForecast(String propertyKey) {
        if (hasProperty(propertyKey)) {
            return getValueObservable(propertyKey).map((Object value) ->
                    (value != null) ? Integer.valueOf(((Number) value).intValue()) : null);
        } else {
            return Observable.just(null);
        }
    }

    /**
     * Cached in the same way as getAmbientLightViewModel, with the reference itself marking a null
     * result.
     */
    public Observable<Integer> getEnergyForecast() {
        Object result = energyForecast.get();
        if (result == null) {
            synchronized (energyForecast) {
                result = energyForecast.get();
                if (result == null) {
                    result = observableCache.getOrCreate("HomeApplianceViewModel.energyForecast", () -> getForecast("BSH.Common.Option.EnergyForecast"));
                    energyForecast.set(result);
                }
            }
        }
        return (Observable<Integer>) (result != energyForecast ? result : null);
    }

    public Observable<Integer> getWaterForecast() {
        Object result = waterForecast.get();
        if (result == null) {
            synchronized (waterForecast) {
                result = waterForecast.get();
                if (result == null) {
                    result = observableCache.getOrCreate("HomeApplianceViewModel.waterForecast", () -> getForecast("BSH.Common.Option.WaterForecast"));
                    waterForecast.set(result);
                }
            }
        }
        return (Observable<Integer>) (result != waterForecast ? result : null);
    }

    public String getEnergyForecastText() {
        return resourceHelper.getFmfTitleFor("BSH.Common.Option.EnergyForecast", homeApplianceData);
    }

    public String getWaterForecastText() {
        return resourceHelper.getFmfTitleFor("BSH.Common.Option.WaterForecast", homeApplianceData);
    }

    public @NonNull
    Observable<Boolean> isPropertyAvailable(String propertyKey) {
        GenericProperty property = getGenericProperty(propertyKey);
        if (property != null) {
            return property.available().observe();
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * TRUE only in the SYNCHRONIZED state; a missing property gives FALSE.
     */
    public @NonNull
    Observable<Boolean> isPropertySynchronized(String propertyKey) {
        GenericProperty property = getGenericProperty(propertyKey);
        return (property != null) ? property.state().observe().map(state -> state == SynchronizationState.SYNCHRONIZED)
                : Observable.just(Boolean.FALSE);
    }

    /**
     * Cached per key; WRITE or READWRITE counts as writable, and a missing property counts as not
     * writable.
     */
    public @NonNull
    Observable<Boolean> isPropertyWritable(String propertyKey) {
        String cacheKey = resourceHelper.format("HomeApplianceViewModel.isPropertyWritable.%s", propertyKey);
        return observableCache.getOrCreate(cacheKey, () -> {
            GenericProperty property = getGenericProperty(propertyKey);
            if (property != null) {
                return property.access().observe().map(access -> access == Access.WRITE || access == Access.READWRITE);
            }
            return Observable.just(Boolean.FALSE);
        });
    }

    public boolean isSelectedProgramValidationActive() {
        return homeAppliance.getHomeApplianceDescription().getValidateSelectedProgramOnSubmit();
    }

    /**
     * Readable means available with READ or READWRITE access, so a write-only property does not
     * count as readable.
     */
    public @NonNull
    Observable<Boolean> isPropertyReadable(String propertyKey) {
        return Observable.combineLatest(isPropertyAvailable(propertyKey), getPropertyAccess(propertyKey), (available, access) -> available && (access == Access.READ || access == Access.READWRITE));
    }

    /**
     * Cached, unlike isConnecting, which builds a new observable on every call.
     */
    public Observable<Boolean> isConnected() {
        return observableCache.getOrCreate("HomeApplianceViewModel.isConnected", () -> homeAppliance.connectionState().observe().map(state -> state == ConnectionState.CONNECTED));
    }

    public Observable<Boolean> isConnecting() {
        return homeAppliance.connectionState().observe().map(state -> state == ConnectionState.CONNECTING);
    }

    /**
     * An event counts as visible while it is PRESENT or CONFIRMED; an unknown key gives FALSE.
     */
    public Observable<Boolean> isEventVisible(String eventKey) {
        return homeAppliance.getHomeApplianceDescription().hasEvent(eventKey) ?
                getEvent(eventKey).eventState().observe().map(v -> v == EventState.PRESENT || v == EventState.CONFIRMED)
                : Observable.just(Boolean.FALSE);
    }

    /**
     * Resolves some underlying data states to indicate a status the appliance is currently in.
     */
    @Override
    public Observable<StatusDisplay> getHomeApplianceStatus() {
        // A status display is produced only when the appliance is connected and powered on;
        // otherwise null is emitted. Example: connected, on, Run with 600 seconds remaining gives
        // the group icon with the remaining-time text.
        return Observable.combineLatest(powerState.observe(), isConnected(), operationStateProp.observe(), getRemainingProgramTime(),
                (powerState, connected, operationState, remainingProgramTime) -> {
                    if (connected != null && connected && powerState != null && powerState) {
                        String text = getHomeApplianceStatusText(operationState, remainingProgramTime);
                        return new StatusDisplay(resourceHelper.getApplianceIconDrawable(homeApplianceData.getHomeApplianceGroup()), text);
                    } else {
                        return null;
                    }
                });
    }

    public Observable<String> getSuperiorProgressText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> getKeyVisualOverviewShowErrorOverlay() {
        return isInErrorState();
    }

    @Override
    public Observable<Boolean> getKeyVisualOverviewShowSpinner() {
        return isConnecting();
    }

    @Override
    public Observable<Boolean> getKeyVisualOverviewSpinnerIconVisible() {
        return getKeyVisualSpinnerIconVisible();
    }

    @Override
    public Observable<Boolean> getKeyVisualOverviewShowIcon() {
        return RxUtils.not(isConnecting());
    }

    @Override
    public Observable<String> getKeyVisualOverviewStatusText() {
        return getKeyVisualStatusText();
    }

    @Override
    public Observable<String> getKeyVisualOverviewVideo() {
        return getKeyVisualVideo();
    }

    @Override
    public Observable<Integer> getKeyVisualOverviewStateIconID() {
        return getKeyVisualStateIconID();
    }

    /**
     * Gives the error icon for a service error or the Error operation state. Otherwise a cloud
     * connection gives the out-of-house icon, a disconnected appliance the disconnected icon, and
     * every other case 0, meaning no icon.
     */
    public Observable<Integer> getKeyVisualStateIconID() {
        return Observable.combineLatest(homeAppliance.connectionState().observe(), operationStateProp.observe(),
                getHomeApplianceConnectionType(), homeAppliance.serviceState().observe(),
                (connectionState, operationState, connectionType, serviceState) -> {
                    if (serviceState != ServiceState.ERROR && !"BSH.Common.EnumType.OperationState.Error".equals(operationState)) {
                        if (connectionState == ConnectionState.CONNECTED && connectionType == ConnectionType.CLOUD) {
                            return R.drawable.state_outofhouse_icon;
                        }
                        if (connectionState == ConnectionState.DISCONNECTED) {
                            return R.drawable.state_disconnected_icon;
                        }
                        return 0;
                    }
                    return R.drawable.state_errorstate_icon;
                });
    }

    /**
     * Finished shows the finished text built around the alias, while every other state shows the
     * alias alone.
     */
    public Observable<String> getKeyVisualStatusText() {
        return Observable.combineLatest(operationStateProp.observe(), getHomeApplianceAliasObservable(),
                (operationState, alias) -> {
                    if (operationState != null && operationState.equals("BSH.Common.EnumType.OperationState.Finished")) {
                        return resourceHelper.formatResString(R.string.appliance_operationstate_finished, alias);
                    }
                    return alias;
                });
    }

    /**
     * Ready, the running-like states (Pause, Run, Aborting, DelayedStart, ActionRequired) and
     * Finished pick their own key visual; null and all other states use Default.
     */
    protected Observable<String> keyVisualImageState() {
        return operationStateProp.observe().map(
                operationState -> {
                    if (operationState == null) {
                        return KEY_VISUAL_DEFAULT;
                    }
                    switch (operationState) {
                        case "BSH.Common.EnumType.OperationState.Ready":
                            return KEY_VISUAL_STATE_READY;
                        case "BSH.Common.EnumType.OperationState.Pause":
                        case "BSH.Common.EnumType.OperationState.Run":
                        case "BSH.Common.EnumType.OperationState.Aborting":
                        case "BSH.Common.EnumType.OperationState.DelayedStart":
                        case "BSH.Common.EnumType.OperationState.ActionRequired":
                            return KEY_VISUAL_STATE_RUNNING;
                        case "BSH.Common.EnumType.OperationState.Finished":
                            return KEY_VISUAL_STATE_FINISHED;
                        default:
                            return KEY_VISUAL_DEFAULT;
                    }
                });
    }

    /**
     * Only Run has a video state; every other state gives null, which makes getKeyVisualVideo emit
     * null.
     */
    protected Observable<String> keyVisualVideoState() {
        return operationStateProp.observe().map(operationState -> {
            if (operationState != null && operationState.equals("BSH.Common.EnumType.OperationState.Run")) {
                return KEY_VISUAL_STATE_RUNNING;
            }
            return null;
        });
    }

    /**
     * Recomputes whenever the visual state or the account's other assets change, and switchMap
     * drops the lookup for an outdated state. The asset is loaded by the key from
     * getOtherAssetsKey plus the appliance identifier and user id, and its file lives in the
     * account's other-assets directory. A file URI is emitted only when the asset is marked
     * downloaded, the file exists and FileUtils.endsWithJpegMarker accepts it. Otherwise the pair
     * carries null and the loading drawable id.
     */
    public Observable<Pair<String, Integer>> getKeyVisualImage() {
        return Observable.combineLatest(keyVisualImageState(), homeApplianceData.getAccount().getOtherAssetsObservable(),
                (primaryKeyVisualKey, event) -> primaryKeyVisualKey)
                .switchMap(primaryKeyVisualKey -> {
                    OtherAsset asset = null;
                    String imagePath = null;
                    if (primaryKeyVisualKey != null) {
                        String otherAssetsKey = getOtherAssetsKey(homeApplianceData, primaryKeyVisualKey, KeyEnding.IMAGE, resourceHelper);
                        if (otherAssetsKey != null) {
                            String assetId = OtherAsset.buildPrimaryKey(otherAssetsKey, getHomeApplianceIdentifier(), getHomeApplianceData().getAccount().getUserId());
                            asset = dao.getDaoSession().getOtherAssetDao().load(assetId);
                        }
                        if (asset != null) {
                            imagePath = fileManager.getOtherAssetsDir(homeApplianceData.getAccount()).getPath() + "/" + OtherAssetUtils.buildFileName(asset);
                        }
                    }
                    Observable<Boolean> fileStoredObservable = asset != null ? asset.getFileDownloadedObservable() : Observable.just(Boolean.FALSE);
                    return Observable.combineLatest(Observable.just(imagePath), fileStoredObservable,
                            (imageUri, fileStored) -> {
                                if (Boolean.TRUE.equals(fileStored) && imageUri != null) {
                                    File file = new File(imageUri);
                                    if (file.exists() && FileUtils.endsWithJpegMarker(file)) {
                                        return Pair.create(Uri.fromFile(file).toString(), 0);
                                    }
                                }
                                return Pair.create((String) null, resourceHelper.getLoadingAppliancesId());
                            });
                });
    }

    /**
     * Same lookup as getKeyVisualImage with the video ending. It emits the path while the asset is
     * marked downloaded, without checking the file itself, and null otherwise.
     */
    public Observable<String> getKeyVisualVideo() {
        return Observable.combineLatest(keyVisualVideoState(), homeApplianceData.getAccount().getOtherAssetsObservable(),
                (primaryKeyVisualKey, event) -> primaryKeyVisualKey)
                .switchMap(primaryKeyVisualKey -> {
                    OtherAsset asset = null;
                    String videoPath = null;
                    if (primaryKeyVisualKey != null) {
                        String otherAssetsKey = getOtherAssetsKey(homeApplianceData, primaryKeyVisualKey, KeyEnding.VIDEO, resourceHelper);
                        if (otherAssetsKey != null) {
                            String assetId = OtherAsset.buildPrimaryKey(otherAssetsKey, getHomeApplianceIdentifier(), getHomeApplianceData().getAccount().getUserId());
                            asset = dao.getDaoSession().getOtherAssetDao().load(assetId);
                        }
                        if (asset != null) {
                            videoPath = fileManager.getOtherAssetsDir(homeApplianceData.getAccount()).getPath() + "/" + OtherAssetUtils.buildFileName(asset);
                        }
                    }
                    Observable<Boolean> fileStoredObservable = asset != null ? asset.getFileDownloadedObservable() : Observable.just(Boolean.FALSE);
                    return Observable.combineLatest(Observable.just(videoPath), fileStoredObservable,
                            (videoUri, fileStored) -> !Boolean.TRUE.equals(fileStored) ? null : videoUri);
                });
    }

    public Observable<Boolean> isInErrorState() {
        return operationStateProp.observe().map(operationState ->
                operationState != null && operationState.equals("BSH.Common.EnumType.OperationState.Error"));
    }

    /**
     * Prefers StartInRelative. Otherwise it derives the value as FinishInRelative minus Duration;
     * for example 7200 - 5400 = 1800. -1 marks an unknown value.
     */
    public Observable<Integer> getStartInRelative() {
        if (hasProperty("BSH.Common.Option.StartInRelative")) {
            return this.<Integer>getValueObservable("BSH.Common.Option.StartInRelative").map(value -> (value != null) ? value : -1);
        } else if (hasProperty("BSH.Common.Option.FinishInRelative") && hasProperty("BSH.Common.Option.Duration")) {
            return Observable.combineLatest(this.<Integer>getValueObservable("BSH.Common.Option.FinishInRelative"),
                    this.<Integer>getValueObservable("BSH.Common.Option.Duration"),
                    (finishInRelative, duration) -> {
                        if (finishInRelative != null && duration != null) {
                            return finishInRelative - duration;
                        }
                        return -1;
                    });
        } else {
            return Observable.just(-1);
        }
    }

    /**
     * Emits -1 when the selected program has no remaining-time option. While monitoring, or with
     * unknown monitoring and a Run or DelayedStart state, it counts down once per second from the
     * reported value, never below 0: 90, 89, ..., 0, 0. Otherwise the reported value, or -1, is
     * emitted once. Any input change restarts the count through switchOnNext.
     */
    protected Observable<Integer> getRemainingProgramTime(Observable<String> operationState,
                                                          Observable<Integer> remainingProgramTime, Observable<Boolean> isMonitoring,
                                                          Observable<ProgramDescription> selectedProgramDescription) {
        return Observable.switchOnNext(Observable.combineLatest(operationState, remainingProgramTime,
                isMonitoring, selectedProgramDescription,
                (programState, intialRemaining, monitoring, selectedProgram) -> {
                    if (selectedProgram != null && selectedProgram.getOption("BSH.Common.Option.RemainingProgramTime") == null) {
                        return Observable.just(-1);
                    }
                    boolean applianceRunning = "BSH.Common.EnumType.OperationState.Run".equals(
                            programState) || "BSH.Common.EnumType.OperationState.DelayedStart".equals(programState);
                    if ((monitoring == null && applianceRunning) || Boolean.TRUE.equals(monitoring)) {
                        return Observable.interval(0L, 1L, TimeUnit.SECONDS).map(l -> {
                            int initialTime = intialRemaining != null ? intialRemaining : 0;
                            int runningTime = initialTime - (int) l.longValue();
                            return Math.max(runningTime, 0);
                        });
                    } else {
                        int initialTime = intialRemaining != null ? intialRemaining : -1;
                        return Observable.just(initialTime);
                    }
                }))
                .asObservable();
    }

    /**
     * Counts up once per second from the reported elapsed time while running; unlike the remaining
     * time, DelayedStart does not count as running here. Example: reported 120 gives 120, 121, 122
     * and so on.
     */
    protected Observable<Integer> getElapsedProgramTime(Observable<String> operationState,
                                                        Observable<Integer> elapsedProgramTime, Observable<Boolean> isMonitoring,
                                                        Observable<ProgramDescription> selectedProgram) {
        return Observable.switchOnNext(Observable.combineLatest(operationState, elapsedProgramTime,
                isMonitoring, selectedProgram,
                (programState, intialelapsed, monitoring, selectedProgramDescription) -> {
                    if (selectedProgramDescription != null && selectedProgramDescription.getOption("BSH.Common.Option.ElapsedProgramTime") == null) {
                        return Observable.just(-1);
                    }
                    boolean applianceRunning = "BSH.Common.EnumType.OperationState.Run".equals(programState);
                    if ((monitoring == null && applianceRunning) || Boolean.TRUE.equals(monitoring)) {
                        return Observable.interval(0L, 1L, TimeUnit.SECONDS).map(l -> {
                            int initialTime = intialelapsed != null ? intialelapsed : 0;
                            return initialTime + (int) l.longValue();
                        });
                    } else {
                        int initialTime = intialelapsed != null ? intialelapsed : -1;
                        return Observable.just(initialTime);
                    }
                }))
                .asObservable();
    }

    /**
     * Whether the chosen program differs from the program reported by the appliance.
     */
    public Observable<Boolean> isProgramDirty() {
        // Compares the chosen program with the appliance's active program while monitoring and
        // with its selected program otherwise; TRUE means the two differ.
        return Observable.combineLatest(isMonitoring().observe(), chosenProgram().observe(), getValueObservable("BSH.Common.Root.ActiveProgram"), getValueObservable("BSH.Common.Root.SelectedProgram"),
                (monitoring, selected, active, selected1) -> {
                    Object appliance = Boolean.TRUE.equals(monitoring) ? active : selected1;
                    return !ObjectUtils.isEqual(selected, appliance);
                });
    }

    /**
     * Null when the appliance lacks the pause key; otherwise a command that is enabled while
     * pausing is executable.
     */
    @Nullable
    public Command getPauseCommand() {
        if (hasProperty("BSH.Common.Command.PauseProgram")) {
            return new FunctionCommand(() -> {
                homeAppliance.executeCommand("BSH.Common.Command.PauseProgram", Boolean.TRUE, null);
                return null;
            }, isCommandExecutable("BSH.Common.Command.PauseProgram"));
        }
        return null;
    }

    @Nullable
    public Command getResumeCommand() {
        if (hasProperty("BSH.Common.Command.ResumeProgram")) {
            return new FunctionCommand(() -> {
                homeAppliance.executeCommand("BSH.Common.Command.ResumeProgram", Boolean.TRUE, null);
                return null;
            }, isCommandExecutable("BSH.Common.Command.ResumeProgram"));
        }
        return null;
    }

    /**
     * Defaults to true when the appliance or its description is missing.
     */
    protected boolean validationActive() {
        boolean result = true;
        HomeAppliance homeAppliance = this.homeAppliance;
        if (homeAppliance != null) {
            HomeApplianceDescription desc = homeAppliance.getHomeApplianceDescription();
            if (desc != null) {
                result = desc.getValidateSelectedProgramOnSubmit();
            }
        }
        return result;
    }

    /**
     * Run, DelayedStart, ActionRequired and Pause count as adjustable; the overview hides its
     * arrow and status label in those states.
     */
    public Observable<Boolean> isAdjustable() {
        return operationStateProp.observe().map(
                operationState -> (
                        operationState != null && (operationState.equals("BSH.Common.EnumType.OperationState.Run")
                                || operationState.equals("BSH.Common.EnumType.OperationState.DelayedStart")
                                || operationState.equals("BSH.Common.EnumType.OperationState.ActionRequired")
                                || operationState.equals("BSH.Common.EnumType.OperationState.Pause"))));
    }

    /**
     * A program is selectable when its execution mode is SELECT_ONLY or SELECT_AND_START; an
     * unknown program gives FALSE.
     */
    @NonNull
    public Observable<Boolean> isProgramExecutionSelectable(String programKey) {
        ProgramDescription config = ListUtils.firstOrNull(homeAppliance.getPrograms(programKey));
        return (config != null) ? config.programExecution().observe().map(execution -> ObjectUtils.equalsAny(execution,
                ProgramExecution.SELECT_ONLY, ProgramExecution.SELECT_AND_START)) : Observable.just(Boolean.FALSE);
    }

    /**
     * Finds the appliance user whose key equals the account's user id and observes that user's
     * super-user flag; FALSE when none matches.
     */
    public Observable<Boolean> getIsSuperUserObservable() {
        for (ApplianceUser user : homeApplianceData.getApplianceUsers()) {
            String sharedUserId = user.getApplianceUserKey();
            if (!TextUtils.isEmpty(sharedUserId) && sharedUserId.equals(homeApplianceData.getAccount().getUserId())) {
                return user.getIsSuperUserObservable();
            }
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * Cached writability of the SelectedProgram key; getSectionEnabledObservable uses it to lock
     * sections.
     */
    public Observable<Boolean> canChangeProgram() {
        return observableCache.getOrCreate("HomeApplianceViewModel.canChangeProgram", () -> {
            return isPropertyWritable("BSH.Common.Root.SelectedProgram");
        });
    }

    /**
     * The same WRITE or READWRITE test on the SelectedProgram key as canChangeProgram, but built
     * anew on each call; without the key it gives false.
     */
    @Override
    public Observable<Boolean> canSendProgram() {
        if ((homeAppliance != null)) {
            HomeApplianceDescription description = homeAppliance.getHomeApplianceDescription();
            if (description != null && description.hasProperty("BSH.Common.Root.SelectedProgram")) {
                return description.getProperty("BSH.Common.Root.SelectedProgram").access().observe().map(access -> access == Access.READWRITE || access == Access.WRITE);
            }
        }
        return Observable.just(false);
    }

    /**
     * Operable unless SelectedProgram access is NONE or the service is in error. A missing key
     * reports UNDEFINED and therefore still counts as operable.
     */
    private Observable<Boolean> isApplianceOperableInternal() {
        Observable<Access> selectedProgramAccessObservable = getSelectedProgramAccess();
        Observable<ServiceState> serviceStateObservable = homeAppliance.serviceState().observe();
        return Observable.combineLatest(selectedProgramAccessObservable, serviceStateObservable, (programReadAccess, serviceStateErrorCode)
                -> programReadAccess != Access.NONE
                && serviceStateErrorCode != ServiceState.ERROR);
    }

    @Override
    public Observable<Boolean> isApplianceOperable() {
        return observableCache.getOrCreate("HomeApplianceViewModel.isApplianceOperable", this::isApplianceOperableInternal);
    }

    /**
     * -1 marks an unknown value; the cast expects an Integer.
     */
    public Observable<Integer> getElapsedProgramTime() {
        return getValueObservable("BSH.Common.Option.ElapsedProgramTime").map(value -> value != null ? ((Integer) value).intValue() : -1);
    }

    public Observable<Integer> getRemainingProgramTime() {
        return getValueObservable("BSH.Common.Option.RemainingProgramTime").map(value ->
                (value != null) ? ((Integer) value).intValue() : -1);

    }

    /**
     * Progress arrives as a Double and is truncated, so 42.9 becomes 42; null gives 0.
     */
    public Observable<Integer> getProgramProgress() {
        return observableCache.getOrCreate("HomeApplianceViewModel.getProgramProgress",
                () -> getValueObservable("BSH.Common.Option.ProgramProgress").map(value -> value != null ? ((Double) value).intValue() : 0));
    }

    /**
     * Returns false without doing anything when no program is chosen. Otherwise it tracks a
     * Start.Program event that combines the tracking context, the writable option values and the
     * program key under both root keys. It then starts the program with only the option values.
     * For non-demo appliances a program-started happy moment is posted, whatever the start result.
     */
    protected boolean startCurrentChosenProgram() {
        boolean success = false;
        ProgramDescription program = chosenProgram.get();
        if (program != null) {
            final Map<String, Object> innerDict = getContextDataForTracking();
            final Map<String, Object> dictionary = getChosenProgramOptionValues();
            innerDict.putAll(dictionary);
            innerDict.put("BSH.Common.Root.ActiveProgram", program.getKey());
            innerDict.put("BSH.Common.Root.SelectedProgram", program.getKey());
            trackingManager.trackAction(new TrackingEvent("Start.Program", innerDict));
            success = homeAppliance.startProgram(program.getKey(), dictionary, STANDARD_NOTIFY_TIMEOUT);
            log.info("Starting Program: {} | {}", program.getKey(), success ? "Success" : "Failed");

            if (!homeApplianceData.isDemo()) {
                eventBus.post(new PublishHappyMomentEvent(HappyMomentType.PROGRAM_STARTED, ""));
            }
        }
        return success;
    }

    /**
     * Cached. Keeps the keyword keys for which at least one available program passes
     * isProgramValid, and re-evaluates when programs or keywords change or the REST client reports
     * updated keywords. startWith lets it emit before any such report arrives.
     */
    public Observable<List<String>> programSearchFilter() {
        return observableCache.getOrCreate("HomeApplianceViewModel.programSearchFilter", () -> {
            return Observable.combineLatest(programs.observe(), possibleFilterKeyWordKeys.observe(), RestClient.KEYWORDS_UPDATED.asObservable().startWith(Event2.of(this, null)),
                    (programModels, keywords, ev) -> {
                        List<String> programKeys = ListUtils.listOf();
                        for (String key : keywords.keySet()) {
                            if (ListUtils.anyMatch(programModels, program -> isProgramValid(program, keywords.get(key)))) {
                                programKeys.add(key);
                            }
                        }
                        return programKeys;
                    });
        });
    }

    /**
     * TRUE for the states in MONITORING_OPERATION_STATES, FALSE for null and every other state.
     */
    protected Observable<Boolean> createMonitoringObservable() {
        return operationStateProp.observe().map(operationState -> operationState != null
                && ListUtils.anyMatch(MONITORING_OPERATION_STATES, state -> operationState.equals(state)));
    }

    public ObservableValue<Boolean> isMonitoring() {
        return isMonitoring;
    }

    protected abstract void initSectionId();

    /**
     * Goes through the relay, so a real change of section also picks a default program.
     */
    public void setSelectedSectionId(String sectionId, boolean changeFilterKeyword) {
        selectedSectionId().set(sectionId);
    }

    public BaseProperty<String> selectedSectionId() {
        return selectedSectionId;
    }

    /**
     * Applies getPreselectedProgram's choice through chosenProgram.set, whose rules still decide
     * what is stored or sent.
     */
    protected void setDefaultProgram(@Nullable String sectionId) {
        chosenProgram.set(getPreselectedProgram(sectionId));
    }

    /**
     * Keeps the chosen program while it is available. Otherwise it takes the first available
     * program from getPrograms(null), except in the easy-start and connected-dry sections, which
     * get null. Example: chosen Eco became unavailable and the programs are [Cotton (unavailable),
     * Mix (available)], so the result is Mix.
     */
    @Nullable
    protected ProgramDescription getPreselectedProgram(@Nullable String sectionId) {
        ProgramDescription program = chosenProgram.get();
        boolean programValid = program != null && program.available().get();
        if (programValid == false) {
            program = null;
            if (homeAppliance != null
                    && !SECTION_ID_EASY_START.equals(sectionId)
                    && !SECTION_ID_CONNECTED_DRY.equals(sectionId)) {
                List<ProgramDescription> programs = homeAppliance.getPrograms(null);
                if (programs != null) {
                    for (ProgramDescription pd : programs) {
                        if (Boolean.TRUE.equals(pd.available().get())) {
                            program = pd;
                            break;
                        }
                    }
                }
            }
        }
        return program;
    }

    /**
     * Cached. Each chosen program switches to its icon observable, and no chosen program gives
     * null.
     */
    public Observable<Drawable> getChosenProgramIcon() {
        return observableCache.getOrCreate("HomeApplianceViewModel.getChosenProgramIcon", () -> Observable.switchOnNext(
                chosenProgram.observe().map(program -> (program != null) ?
                        resourceHelper.getFmfIcon(program.getKey(), homeApplianceData) : Observable.just(null))));
    }

    /**
     * Priority: the no-connection text when disconnected, in error state or with a service error;
     * then the off text when powered off; else the operation status text. A null connection value
     * does not count as disconnected.
     */
    public Observable<String> getOverviewStatusText() {
        return Observable.combineLatest(getOperationStatusText(), serviceState().observe(), isInErrorState(), powerState.observe(),
                isConnected(), (operationState, serviceState, inErrorState, powerState, isConnected)
                        -> (Boolean.FALSE.equals(isConnected)
                        || Boolean.TRUE.equals(inErrorState)
                        || ServiceState.ERROR.equals(serviceState)) ?
                        resourceHelper.getString(R.string.overview_no_connection_to_the_appliance_label) :
                        (Boolean.FALSE.equals(powerState)) ?
                                resourceHelper.getString(R.string.overview_the_appliance_is_off_label) : operationState);
    }

    @Override
    public Observable<Boolean> getOverviewArrowImageVisible() {
        return RxUtils.not(isAdjustable());
    }

    @Override
    public Command getOverviewProgramViewButtonCommand() {
        return getAbortCommand();
    }

    @Override
    public Observable<Drawable> getOverviewProgramViewIcon() {
        return getChosenProgramIcon();
    }

    @Override
    public Observable<String> getOverviewProgramViewText() {
        return getChosenProgramName();
    }

    @Override
    public Observable<Integer> getOverviewProgressViewProgress() {
        return getProgramProgress();
    }

    @Override
    public Observable<Integer> getOverviewProgressViewRemainingTime() {
        return getRemainingProgramTime();
    }

    @Override
    public Observable<Integer> getOverviewProgressViewStartsIn() {
        return getStartInRelative();
    }

    @Override
    public Observable<ProgressView.State> getOverviewProgressViewState() {
        return getProgressViewState();
    }

    @Override
    public Observable<Boolean> getOverviewStatusLabelVisible() {
        return RxUtils.not(isAdjustable());
    }

    @Override
    public Observable<Boolean> isOverviewProgramViewButtonVisible() {
        return Observable.just(Boolean.TRUE);
    }

    @Override
    public Observable<Boolean> isOverviewProgramViewInPercentMode() {
        return Observable.just(Boolean.FALSE);
    }

    @Override
    public Observable<Boolean> isOverviewProgramViewVisible() {
        return isAdjustable();
    }

    @Override
    public Observable<Boolean> isOverviewProgressViewExactTime() {
        return isProgressViewExactTime();
    }

    @Override
    public Observable<Boolean> isOverviewProgressViewInPercentMode() {
        return Observable.just(Boolean.FALSE);
    }

    @Override
    public Observable<Boolean> isOverviewProgressViewIndeterminateModeActive() {
        return Observable.just(Boolean.FALSE);
    }

    /**
     * TRUE only when the appliance is powered on and a chosen program has a key.
     */
    public Observable<Boolean> isOnAndHasProgramKey() {
        return Observable.combineLatest(chosenProgram.observe(), powerState.observe(),
                (program, on) -> on != null && on && program != null && program.getKey() != null);
    }

    @Override
    public Observable<Boolean> isProgramHintViewVisible() {
        return getHomeApplianceProgramHintDataSource().getHints().map(hints -> !hints.isEmpty());
    }

    public Observable<Boolean> shouldShowSearchField() {
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Cached: filtering is offered only when programSearchFilter lists more than one matching
     * keyword key.
     */
    public Observable<Boolean> isFilterable() {
        return observableCache.getOrCreate("HomeApplianceViewModel.isFilterable",
                () -> programSearchFilter().map((List<String> productFilters) -> productFilters != null && productFilters.size() > 1));
    }

    public Observable<String> getChosenProgramKey() {
        return chosenProgram().observe().map(program -> program != null ? program.getKey() : null);
    }

    public Observable<String> getChosenProgramName() {
        return chosenProgram().observe().map(programDescription -> programDescription != null ?
                resourceHelper.getFmfTitleFor(programDescription.getKey(), homeApplianceData) : null);
    }

    /**
     * With the abort key, returns a command that is enabled while abort is executable. It aborts a
     * delayed start directly and asks first through showNewAbortProgramDialog in any other state.
     * Without the key, the command is never enabled and does nothing.
     */
    public Command getAbortCommand() {
        if (hasProperty("BSH.Common.Command.AbortProgram")) {
            return new FunctionCommand(() -> {
                if (hasProperty("BSH.Common.Command.AbortProgram")) {
                    GenericProperty operationState = getGenericProperty("BSH.Common.Status.OperationState");
                    if (operationState != null
                            && "BSH.Common.EnumType.OperationState.DelayedStart".equals(operationState.value().get())) {
                        homeAppliance.executeCommand("BSH.Common.Command.AbortProgram", Boolean.TRUE, "");
                    } else {
                        showNewAbortProgramDialog();
                    }
                }
                return Observable.empty();
            }, isCommandExecutable("BSH.Common.Command.AbortProgram"));
        }
        return new FunctionCommand(() -> null, Observable.just(Boolean.FALSE));
    }

    @Override
    public Observable<Boolean> isMcpVisible() {
        return isApplianceOperable();
    }

    /**
     * Returns a new mutable map on each call; the start and send paths add their own entries to
     * it. VIB and DEMO are set only for a non-empty appliance name. COM_VERSION comes from the
     * product-type entry's device type, HA_VERSION from its MAC address getter, and BRAND and
     * APPLIANCE_TYPE from the data. LOCATION is InHouse or OutOfHouse for a connected appliance,
     * chosen with the same toggle as getHomeApplianceConnectionType, and N/A otherwise.
     */
    public @NonNull
    Map<String, Object> getContextDataForTracking() {
        Map<String, Object> contextAttributes = new HashMap<>();
        if (homeApplianceData != null) {
            String value = homeApplianceData.getApplianceName();
            if (!TextUtils.isEmpty(value)) {
                contextAttributes.put("VIB", value);
                contextAttributes.put("DEMO", homeApplianceData.isDemo() ? "YES" : "NO");
            }
        } else {
            // Without appliance data nothing else can be read, so the map stays empty.
            return contextAttributes;
        }

        HomeApplianceComInformation boardInfo = homeApplianceData.getProductType();
        if (boardInfo != null) {
            String value = boardInfo.getDeviceType();
            if (!TextUtils.isEmpty(value)) {
                contextAttributes.put("COM_VERSION", value);
            }

            value = boardInfo.getMacAddress();
            if (!TextUtils.isEmpty(value)) {
                contextAttributes.put("HA_VERSION", value);
            }
        }

        String value = homeApplianceData.getBrandName();
        if (!TextUtils.isEmpty(value)) {
            contextAttributes.put("BRAND", value);
        }

        value = homeApplianceData.getApplianceGroupKey();
        if (!TextUtils.isEmpty(value)) {
            contextAttributes.put("APPLIANCE_TYPE", value);
        }

        HomeAppliance homeAppliance = homeApplianceModule.getHomeAppliance();
        if (homeAppliance != null) {
            String location = "N/A";
            ObservableValue<ConnectionType> connectionType = homeAppliance.connectionType();
            if (connectionType != null && homeAppliance.connectionState().get() == ConnectionState.CONNECTED) {
                ConnectionType connectionEnum = featureToggleProvider.getToggleProperty("FeatureToggle.Connection.Handling.Logic.HCPService").get() ? homeAppliance.activeConnectionType().get() : homeAppliance.connectionType().get();
                switch (connectionEnum) {
                    case LOCAL:
                        location = "InHouse";
                        break;

                    case CLOUD:
                        location = "OutOfHouse";
                        break;

                    default:
                        break;
                }
            }

            contextAttributes.put("LOCATION", location);
        }

        return contextAttributes;
    }

    /**
     * Starts a HA in case that the property exists *
     */
    @Nullable
    public Command getStartCommand() {
        // Null when there is no ActiveProgram key. Otherwise the command is enabled while that key
        // is writable, and it starts whatever program is chosen when it executes.
        if (hasProperty("BSH.Common.Root.ActiveProgram")) {
            return new FunctionCommand(() -> {
                startCurrentChosenProgram();
                return null;
            }, isStartCommandEnabled());
        }
        return null;
    }

    protected Observable<Boolean> isStartCommandEnabled() {
        return isPropertyWritable("BSH.Common.Root.ActiveProgram");
    }

    /**
     * Captures the chosen program when the command is created, so a later choice needs a new
     * command; the result is null without a chosen program or a SelectedProgram key. Executing it
     * tracks a Send.Program event and selects the program with the writable option values.
     */
    public @Nullable
    Command getSendCommand() {
        ProgramDescription description = chosenProgram.get();
        if (hasProperty("BSH.Common.Root.SelectedProgram") && description != null) {
            return new FunctionCommand(() -> {
                Map<String, Object> innerDict = getContextDataForTracking();
                Map<String, Object> dictionary = getChosenProgramOptionValues();
                innerDict.putAll(dictionary);
                innerDict.put("BSH.Common.Root.SelectedProgram", description.getKey());
                trackingManager.trackAction(new TrackingEvent("Send.Program", innerDict));
                homeAppliance.selectProgram(description.getKey(), dictionary, STANDARD_NOTIFY_TIMEOUT);
                return null;
            }, isSendCommandEnabled());
        }
        return null;
    }

    protected Observable<Boolean> isSendCommandEnabled() {
        return isPropertyWritable("BSH.Common.Root.SelectedProgram");
    }

    /**
     * Mirror of getActiveProgramChangedObservable: it re-emits the selected program when
     * monitoring changes and passes values only while not monitoring.
     */
    protected Observable<ProgramDescription> getSelectedProgramChangedObservable() {
        return Observable.combineLatest(this.<ProgramDescription>getValueObservable("BSH.Common.Root.SelectedProgram"),
                isMonitoring().observe(), (selectedProgram, monitoring) -> selectedProgram)
                .filter(selectedProgram -> Boolean.FALSE.equals(isMonitoring.get()));
    }

    /**
     * UNDEFINED when the SelectedProgram key is missing.
     */
    public Observable<Access> getSelectedProgramAccess() {
        GenericProperty<String> property = getGenericProperty("BSH.Common.Root.SelectedProgram");
        return property == null ? Observable.just(Access.UNDEFINED) : property.access().observe();
    }

    /**
     * Turns sendProgramWhen's result into the final outcome. An Error rejects; a String, which is
     * the success text, records this appliance id as the recently used one for its group and
     * resolves.
     */
    protected Deferred<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgramThen(Object param) {
        boolean isError = param instanceof com.telvivel.homeconnect.app.services.error.Error;
        Deferred result = new DeferredObject();
        if (isError) {
            log.error("Failed to send command string: {}", param);
            result.reject((com.telvivel.homeconnect.app.services.error.Error) param);
        } else if (param instanceof String) {
            log.info("Successfully send command string");
            HomeApplianceData data = this.homeApplianceData;
            if (data != null) {
                if (data.getApplianceId() != null) {
                    HomeApplianceController.recentlyUsedHomeApplianceIdentifiers.put(this.homeApplianceData.getHomeApplianceGroup(), this.homeApplianceData.getApplianceId());
                }
            }
            result.resolve((String) param);
        }
        return result;
    }

    /**
     * Runs the selection on the application's executor. An empty or null map gives
     * INVALID_OR_MISSING_COMMAND_STRING, and a program that is unknown or allows neither
     * select-only nor select-and-start gives REQUEST_FORBIDDEN. These come back as Error values,
     * not thrown exceptions, so they reach the done pipe, where sendProgramThen rejects with them.
     */
    protected Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> handleCommandString(Map commandDescription) {
        log.info("Should select program {}", commandDescription);

        DefaultDeferredManager ditem = new DefaultDeferredManager(HomeConnectApplication.getExecutorService());
        Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> promiseObject = ditem.when(() -> {
            if (commandDescription != null && !commandDescription.isEmpty()) {
                Map programDescription = (Map) BeanPropertyAccessor.getPropertyValue(commandDescription, "commandDescriptionV1.program", resourceHelper);
                ProgramDescription program = ListUtils.firstOrNull(homeAppliance.getPrograms((String) programDescription.get("featureKey")));
                if (program != null && (program.programExecution().get() == ProgramExecution.SELECT_AND_START || program.programExecution().get() == ProgramExecution.SELECT_ONLY)) {
                    return sendProgramWhen(program, programDescription);
                } else {
                    return com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resourceHelper);
                }
            } else {
                log.error("The supplied command cannot be null.");
                return com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.INVALID_OR_MISSING_COMMAND_STRING, resourceHelper);
            }
        }).then((DonePipe) ((DonePipe<Object, Object, Object, Object>) (param) -> {
            Deferred resultFromDataSend = sendProgramThen(param);
            return resultFromDataSend.promise();
        }));
        return promiseObject;
    }

    /**
     * Builds the option map from the program's own options, so command options unknown to the
     * program are ignored. Each option takes the command's value or, if that is absent, the
     * description's default. With validation active, options without write access are skipped.
     * Integer-like types go through convertValueObject. Example: options Temp and Duration with
     * command Duration 3600.0 give Duration 3600 and Temp's default. Any exception from
     * selectProgram counts as failure.
     */
    protected Object sendProgramWhen(ProgramDescription program, Map<String, Object> programDescription) {
        HashMap<String, Object> optionValuesToBeSet = new HashMap<>();
        boolean areAllowedValuesAvailable = validationActive();
        if (areAllowedValuesAvailable) {
            log.debug("Validation is Enabled : Using Appliance Specific validation rules");
        }
        for (String optionKey : (Iterable<String>) program.getOptions().keySet()) {
            OptionDescription option = program.getOption(optionKey);
            Map commandStringOption = ListUtils.findFirst((List<Map>) programDescription.get("options"), item -> optionKey.equals(item.get("featureKey")));

            ValueType optionValueType = homeAppliance.getValueType(optionKey);
            Object value = commandStringOption != null
                    ? commandStringOption.get("value")
                    : option.getValueDescription().defaultValue().get();

            Access access = (Access) option.access().get();
            if (!ObjectUtils.equalsAny(access, Access.READWRITE, Access.WRITE)) {
                if (areAllowedValuesAvailable) {
                    log.info("Ignoring {}, it is not writeable, Access is {}", optionKey, access);
                    continue;
                }
            }
            // Convert value type for time span and int
            value = convertValueObject(value, optionValueType);
            optionValuesToBeSet.put(optionKey, value);
        }
        log.info("Sending key: {} with values{}", program.getKey(), optionValuesToBeSet);
        boolean programSelectionSuccessful = false;
        try {
            programSelectionSuccessful = homeAppliance.selectProgram(program.getKey(), optionValuesToBeSet, STANDARD_NOTIFY_TIMEOUT);
        } catch (Exception e) {
            log.error("Exception during selectProgram: {}", e.toString());
        }
        return
            programSelectionSuccessful
                    ? resourceHelper.getString(R.string.recipes_senddata_success_title)
                    : com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper);
    }

    /**
     * Rewrites Number option values in place to the Java class that ValueTypeClassMapper gives for
     * the property's value type; for example 45.0 becomes 45 for an Integer type. Null options,
     * non-numeric values and keys the appliance lacks are left unchanged. A target class that is
     * not numeric throws ClassCastException, which is logged and rethrown so that
     * sendProgram(String) rejects.
     */
    private void correctlyTypeOptionsList(Map commandStringMap) {
        List<Map<String, Object>> optionsList = getOptionsList(commandStringMap);
        HomeAppliance homeAppliance = this.homeAppliance;
        if (optionsList == null || homeAppliance == null) {
            return;
        }
        HomeApplianceDescription applianceDescription = homeAppliance.getHomeApplianceDescription();
        if (applianceDescription == null) {
            return;
        }
        // cast numeric option values to the types the appliance expects
        for (Map<String, Object> option : optionsList) {
            if (option == null) {
                continue;
            }
            String featureKey = (String) option.get("featureKey");
            Object v = option.get("value");
            if (!(v instanceof Number) || featureKey == null) {
                continue;
            }
            GenericProperty property = applianceDescription.getProperty(featureKey);
            if (property == null) {
                log.warn("featureKey {} from command_string is not supported by HA {} ", featureKey, applianceDescription.getModel());
                continue;
            }
            ValueType vt = property.getValueType();
            Class javaClassOfValue = ValueTypeClassMapper.toJavaClass(vt);
            Object newValue = v;
            try {
                if (javaClassOfValue.equals(Integer.class)) {
                    newValue = ((Number) v).intValue();
                } else if (javaClassOfValue.equals(Long.class)) {
                    newValue = ((Number) v).longValue();
                } else if (javaClassOfValue.equals(Float.class)) {
                    newValue = ((Number) v).floatValue();
                } else if (javaClassOfValue.equals(Double.class)) {
                    newValue = ((Number) v).doubleValue();
                } else {
                    throw new ClassCastException();
                }
                option.put("value", newValue);

            } catch (Exception e) {
                log.error("Error while trying to cast the value of option {} to correct type. Got {} want to cast to {} for valueType {}.",
                        featureKey, v.getClass(), javaClassOfValue, vt);
                throw e;
            }
        }
    }

    /**
     * TRUE while the observed connection type is CLOUD.
     */
    private Observable<Boolean> getKeyVisualSpinnerIconVisible() {
        return getHomeApplianceConnectionType().map(v -> v == ConnectionType.CLOUD);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Iterates over a copy, so changes to the stored option list during shutdown do not affect
        // the loop.
        List<McpItemModel> options = ListUtils.cloneToList(controlOptions.get());
        for (McpItemModel option : options) {
            option.shutdown();
        }

        if (programsViewModel != null) {
            programsViewModel.shutdown();
        }

        if (commandsViewModel != null) {
            commandsViewModel.shutdown();
        }
        // Detaches the sources this class added and drops the manager, so a later
        // getLocalNotificationManager call would build a new one.
        if (localNotificationManager != null) {
            localNotificationManager.removeSource(homeApplianceDetailNotificationDataSource);
            localNotificationManager.removeSource(easyStartViewModel);
            localNotificationManager = null;
        }
        homeApplianceDetailNotificationDataSource = null;

        if (stopWatchViewModel != null) {
            stopWatchViewModel.shutdown();
            stopWatchViewModel = null;
        }

        // Undoes the registration made in the constructor.
        globalNotificationManager.removeSource(homeApplianceEventDataSource);

        // Every cached program view model of every group is shut down; the cache itself keeps its
        // entries.
        for (String key : programGroups.keySet()) {
            List<ProgramInfo> vms = programGroups.get(key);
            for (ProgramInfo vm : vms) {
                vm.shutdown();
            }
        }
    }

    /**
     * Hook that runs on the mutable option list before it becomes controlOptions; it does nothing
     * here.
     */
    protected void addCrossDependencies(List<McpItemModel> list) {
    }

    /**
     * Puts options named in sortKeys first, in sortKeys order, then all others in TitleComparator
     * order; the input list itself is sorted in place. Example: keys [Duration, Temp] with options
     * [Spin, Temp, Duration, Dry] give Duration, Temp, then Spin and Dry in title order.
     */
    protected List<BaseOptionViewModel> sortControlOptions(List<BaseOptionViewModel<?>> options, List<String> sortKeys) {
        List<BaseOptionViewModel> sortedOptions = new ArrayList<>();
        for (String sortKey : sortKeys) {
            for (BaseOptionViewModel<?> option : options) {
                if (sortKey.equals(option.getPropertyKey())) {
                    sortedOptions.add(option);
                }
            }
        }

        Collections.sort(options, new Comparators.TitleComparator());

        for (BaseOptionViewModel<?> option : options) {
            if (!sortKeys.contains(option.getPropertyKey())) {
                sortedOptions.add(option);
            }
        }

        return sortedOptions;
    }

}
