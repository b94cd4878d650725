/*
 * Drives a coffee maker appliance screen on top of the generic appliance view model. The
 * constructor keeps only the program group keys for which the appliance reports programs, and
 * these become the selectable sections. Each section then maps to its own lazily built programs
 * view model. Command strings are validated and sent from an executor thread: the program comes
 * from the command's description, the program is selected on the appliance, and the code waits
 * until the selection stops processing. Two bindable values mirror the appliance's playlist mode
 * and playlist running settings and write changes back to it. initialize() must run to start
 * following playlist mode, and shutdown() also shuts down every child view model created so far.
 * Further observables derive the status bar text, progress display mode and key visual states from
 * operation state and process phase.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliancecontrol.StatusDisplay;
import com.telvivel.homeconnect.app.coffeemaker.details.OptionSummaryProvider;
import com.telvivel.homeconnect.app.coffeemaker.details.alerts.CoffeeMakerHints;
import com.telvivel.homeconnect.app.coffeemaker.details.alerts.CoffeeMakerNotifications;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceDataDao;
import com.telvivel.homeconnect.app.model.dao.PlaylistDao;
import com.telvivel.homeconnect.app.model.dao.Playlist;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CoffeeMakerMyCoffeeViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CoffeeMakerRemainingViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DurationPickerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.GenericOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.IntegerOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.navigation.NavControllerSafeKt;
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.NumericValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ProgramExecution;
import com.telvivel.homeconnect.hcpservice.SynchronizationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.property.ObservableValue;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;

import rx.Observable;

public class CoffeeMakerViewModel extends HomeApplianceViewModel implements CoffeeMakerControls {

    /**
     * Values emitted by keyVisualImageState and keyVisualVideoState; the "Ready", "Finished" and
     * "Default" values those methods emit are written inline there.
     */
    private static final String ON_VALUE = "On";
    private static final String COFFEE_BREWING_VALUE = "CoffeeBrewing";
    private static final String MILK_VALUE = "Milk";
    private static final String WATER_VALUE = "Water";
	
	/**
	 * Null until getPlaylistViewModel runs, either directly or from onPlaylistModeChanged on the
	 * first true value; shutdown() shuts it down when set.
	 */
	private CoffeeMakerPlaylistHost playlistViewModel;
    /**
     * Each of these three is created by selectProgramsViewModel the first time its section is
     * shown, then reused, and shut down in shutdown() if it exists.
     */
    private CoffeeMakerMyCoffeeViewModel myCoffeeViewModel;
    private CoffeeMakerProgramViewModel coffeeWorldViewModel;
    private CoffeeMakerRemainingViewModel cleaningModesViewModel;
    /**
     * Stays null until setDetailNavigation is called; getPlaylistCommand hands it out unchanged,
     * null included.
     */
    private Command playlistCommand = null;

    private static final TagLogger LOGGER = LoggerKt.getLoggerForClass(CoffeeMakerViewModel.class);
    /**
     * Both spellings of the MyCoffee group key; isMyCoffeeProgram collects programs from each,
     * because an appliance may describe the group under either one.
     */
    private static final List<String> MY_COFFEE_GROUP_KEYS = ListUtils.listOf(new String[]{
            "ConsumerProducts.CoffeeMaker.Group.MyCoffee",
            "ConsumerProducts.CoffeeMaker.ProgramGroup.MyCoffee"
    });
    /**
     * Fixed at construction and kept in the order of the constructor's key list, so the first
     * listed key that has programs becomes the initial section in initSectionId.
     */
    private final List<String> sectionIds;
    /**
     * Checked for null before use in playlistMode.set and initialize, so appliances without this
     * setting simply never enter playlist mode.
     */
    private final GenericProperty<Boolean> playlistModeProperty;
    private final PlaylistDao playlistDao;
    private final HomeApplianceDataDao applianceDataDao;
    /**
     * Local mirror of the appliance's PlaylistMode setting; a UI write is sent to the appliance
     * and only lands here once the appliance reports the new value.
     */
    public final BaseProperty<Boolean> playlistMode;
    /**
     * Each change of this value is also written to the appliance's PlaylistRunning setting, when
     * it has one.
     */
    public final BaseProperty<Boolean> playlistRunning;

    /**
     * Decides in formatName whether user-entered names are kept as typed or upper-cased.
     */
    private final HomeApplianceBrandFilter nameFormatter;

    public CoffeeMakerViewModel(HomeAppliance homeAppliance,
                                HomeApplianceData homeApplianceData,
                                ApplianceUnitConverter applianceUnitConverter,
                                DatabaseManager databaseManager,
                                ResourceHelper resourceHelper,
                                Context context,
                                FileManager fileManager,
                                RestClient restClient,
                                TrackingManager trackingManager,
                                HomeApplianceController<?> homeApplianceController,
                                EventBus eventBus,
                                @NonNull FeatureToggleProvider featureToggleProvider,
                                @NonNull AppSettings userSettings,
                                ScopedNotificationFeed scopedNotificationFeed,
                                HomeApplianceBrandFilter nameFormatter) {
        super(homeAppliance, homeApplianceData, applianceUnitConverter, databaseManager, resourceHelper, userSettings, context, fileManager, restClient, trackingManager, homeApplianceController, eventBus, featureToggleProvider, scopedNotificationFeed);
        // Keeps a key only if the appliance returns a non-empty program list for it; a null
        // appliance or a null list drops the key. For example, if only the Group.Beverages and
        // Group.CleaningModes keys have programs, sectionIds becomes exactly those two, in that
        // order.
        sectionIds = ListUtils.filterToList(
                ListUtils.listOf(new String[]{"ConsumerProducts.CoffeeMaker.Group.Beverages",
                        "ConsumerProducts.CoffeeMaker.Group.MyCoffee",
                        "ConsumerProducts.CoffeeMaker.Group.CoffeeWorld",
                        "ConsumerProducts.CoffeeMaker.Group.CleaningModes",
                        "ConsumerProducts.CoffeeMaker.ProgramGroup.Beverages",
                        "ConsumerProducts.CoffeeMaker.ProgramGroup.MyCoffee",
                        "ConsumerProducts.CoffeeMaker.ProgramGroup.CoffeeWorld",
                        "ConsumerProducts.CoffeeMaker.ProgramGroup.CleaningModes"})
                , sectionKey -> {
                    if (homeAppliance != null) {
                        List<ProgramDescription> programs = homeAppliance.getPrograms(sectionKey);
                        if (programs != null) {
                            return !programs.isEmpty();
                        }
                    }
                    return false;
                });
        playlistModeProperty = getGenericProperty("ConsumerProducts.CoffeeMaker.Setting.PlaylistMode");
        playlistDao = databaseManager.getDaoSession().getPlaylistDao();
        applianceDataDao = databaseManager.getDaoSession().getHomeApplianceDataDao();
        playlistMode = new Value2<Boolean>(false) {
            @Override
            public void set(Boolean value) {
                // Writes are ignored while the setting is missing or unavailable, so the local
                // value keeps its last state.
                if (playlistModeProperty != null && playlistModeProperty.available().get()) {
                    // Null only resets the local value to false and sends nothing to the
                    // appliance.
                    if (value == null) {
                        super.set(false);
                    }
                    else if (!value.equals(get())) {
                        // If the appliance does not yet hold the requested value, the change is
                        // tracked and sent, but the local value is left unchanged. When the
                        // appliance later reports the value, onPlaylistModeChanged calls set
                        // again, and this time the else branch stores it. Example: local false,
                        // appliance false, set(true) sends true; the appliance emits true,
                        // set(true) runs again and stores true.
                        if (!value.equals(playlistModeProperty.value().get())) {
                            trackingManager.trackActionWithData(value ? "Tap.Playlist.Activate" : "Tap.Playlist.Deactivate", getContextDataForTracking());
                            changeProperty("ConsumerProducts.CoffeeMaker.Setting.PlaylistMode", value);
                        } else {
                            super.set(value);
                        }
                    }
                }
            }
        };
        playlistRunning = new Value2<Boolean>(false) {
            @Override
            public void set(Boolean newValue) {
                // Only an actual change is stored and forwarded, so repeating the current value
                // causes no appliance write.
                if (!ObjectUtils.isEqual(get(), newValue)) {
                    super.set(newValue);
                    setPlaylistRunning(newValue);
                }
            }
        };
        // Command strings for this appliance are summarized through an OptionSummaryProvider bound
        // to this view model.
        commandStringHandler = new OptionSummaryProvider(this, resourceHelper);
        this.nameFormatter = nameFormatter;
    }

    /**
     * Combines the chosen program's remaining-time and estimated-total-time availability streams,
     * both built by observeOptionAvailable, using RxUtils.andAllOf.
     */
    private Observable<Boolean> observeTimeAvailable() {
        return RxUtils.andAllOf(observeRemainingTime(),
                observeEstimatedProgramTime());
    }

    /**
     * Percent mode is the negation, through RxUtils.not, of the orAllOf combination of the
     * time-available and remaining-time streams.
     */
    private Observable<Boolean> observeInPercentMode() {
        return RxUtils.not(RxUtils.orAllOf(
                observeTimeAvailable(),
                observeRemainingTime()));
    }

    /**
     * Opens the appliance settings screen or pops the back stack, and does nothing when the
     * appliance data or its product type name is missing. It returns an empty observable, so the
     * wrapping FunctionCommand completes at once.
     */
    private Observable toggleDetailNavigation(boolean showSettings, NavController navController) {
        if (getHomeApplianceData() != null && getHomeApplianceData().getProductTypeName() != null) {
            if (showSettings) {
                NavControllerSafeKt.navigateSafe(navController, HomeNavDirections.Actions.toAppliancesSettings(getHomeApplianceData().getProductTypeName(), false));
            } else {
                // navigate back
                navController.popBackStack();
            }
        }
        return Observable.empty();
    }

    /**
     * Sends the abort command only when the appliance exposes it; otherwise this is a no-op that
     * still completes.
     */
    private Observable abortProgram() {
        if (homeAppliance.hasProperty("BSH.Common.Command.AbortProgram")) {
            homeAppliance.executeCommand("BSH.Common.Command.AbortProgram", true, "");
        }
        return Observable.empty();
    }

    /**
     * Cleaning modes show no program icon, so that section emits a single null; every other
     * section uses the base class icon stream.
     */
    private Observable<Drawable> chosenProgramIconFor(String sectionKey) {
        if ("ConsumerProducts.CoffeeMaker.Group.CleaningModes".equals(sectionKey)
                || "ConsumerProducts.CoffeeMaker.ProgramGroup.CleaningModes".equals(sectionKey)) {
            return Observable.just(null);
        } else {
            return super.getChosenProgramIcon();
        }
    }

    /**
     * The description argument is ignored; the title is read fresh from the current chosen program
     * each time.
     */
    private String chosenProgramNameFor(ProgramDescription programDescription) {
        return getChosenProgramTitle();
    }

    /**
     * Produces a status only when both connected and powerState are non-null and true; in every
     * other case, unknown values included, it returns null.
     */
    private StatusDisplay buildStatus(Boolean powerState, Boolean connected, String operationState, Integer progress) {
        if (connected != null && connected && powerState != null && powerState){
            String statusText = getHomeApplianceStatusText(operationState, progress);
            return new StatusDisplay(resourceHelper.getStatusBarIcon(homeApplianceData.getApplianceGroupKey()), statusText);
        }
        return null;
    }

    /**
     * combineLatest emits only after both the section id and the base programs view model have
     * emitted, and it re-picks the view model on every change of either.
     */
    private Observable buildProgramsViewModel() {
        return Observable.combineLatest(selectedSectionId().observe(), super.getProgramsViewModel(),
                this::selectProgramsViewModel
        );
    }

    /**
     * A missing BeveragesRemaining value becomes the sentinel -1; a non-null value is cast to int,
     * so it must be an Integer.
     */
    private Observable observeRemainingBeverages() {
        return getValueObservable("ConsumerProducts.CoffeeMaker.Option.BeveragesRemaining")
                .map(value -> value == null ? -1 : (int) value);
    }

    /**
     * A running playlist disables every section. Otherwise a section is enabled when programs may
     * be changed, or when its program list contains the active program. Example: canChange false
     * with the active program inside the CoffeeWorld group enables only the CoffeeWorld section.
     */
    private Boolean isSectionEnabled(String sectionKey, Boolean canChange, Boolean playlistRunning, ProgramDescription active) {
        if (playlistRunning) {
            return false;
        }
        // this section key is enabled if we can change programs or if this is the active program
        boolean enabled;
        if (canChange) {
            enabled = true;
        } else {
            List<ProgramDescription> programs = homeAppliance.getPrograms(sectionKey);
            // this section key's programs contain the active program
            enabled = programs != null && active != null && programs.contains(active);
        }
        return enabled;
    }

    /**
     * Builds one section control titled with the localized name of the group key, wired to that
     * key's enabled and available streams.
     */
    private ValueControlViewModel buildSection(String sectionName) {
        String name = resourceHelper.getFmfTitleFor(sectionName, homeApplianceData);
        return new ValueControlViewModel(sectionName, name, getSectionEnabledObservable(sectionName), getSectionAvailableObservable(sectionName));
    }

    /**
     * Runs on the executor thread started by handleCommandString, because waitForProcessing
     * blocks. validateCommand both checks the command and selects the program on the appliance, so
     * waiting and sendProgramWhen happen only after a successful selection. A validation error is
     * returned without calling sendProgramWhen.
     */
    private Object sendProgramCommand(Map commandStringData) throws Exception {
        Map<String, Object> commandDescriptionMap = getCommandDescription2(commandStringData);
        ProgramDescription program = getProgramFromCommand(commandDescriptionMap);
        Object error = validateCommand(commandStringData, commandDescriptionMap, program);
        if (error == null) {
            waitForProcessing(getSelectedProgramProperty());
            error = sendProgramWhen(program, commandDescriptionMap);
        }

        return error;
    }

    /**
     * Turns the result of sendProgramCommand into the promise that continues the pipe in
     * handleCommandString.
     */
    private Promise onProgramSent(Object error) {
        return sendProgramThen(error).promise();
    }

    /**
     * An option counts as writable when its access is READWRITE or WRITE, or at any access level
     * while validation is inactive.
     */
    private boolean isOptionWritable(OptionDescription<?> optionDescription) {
        return ObjectUtils.equalsAny(optionDescription.access().get(), Access.READWRITE, Access.WRITE) || !validationActive();
    }

    /**
     * Called for every emission of the appliance's PlaylistMode value. The first true value
     * creates and initializes the playlist view model. Every emission, including a repeated one,
     * also resets playlistRunning to false, which writes false to the appliance when it was true.
     */
    private void onPlaylistModeChanged(Boolean newValue) {
        if (newValue != null && newValue && playlistViewModel == null) {
            playlistViewModel = getPlaylistViewModel();
            playlistViewModel.initialize();
        }
        playlistMode.set(newValue);
        playlistRunning.set(false);
    }

    /**
     * Names for supported brands pass through unchanged; others are upper-cased with the default
     * locale by String.toUpperCase().
     */
    private String formatName(String name) {
        if (nameFormatter.isSupportedBrand(homeAppliance)) {
            return name;
        } else {
            return name.toUpperCase();
        }
    }

    /**
     * Readable only when a program is chosen and it declares the option; otherwise emits false
     * once.
     */
    private Observable observeOptionReadable(String optionKey, ProgramDescription program) {
        if (program != null && program.getOption(optionKey) != null) {
            return isPropertyReadable(optionKey);
        } else {
            return Observable.just(false);
        }
    }

    /**
     * Reads the nested "commandDescriptionV1.program" path from the command data; the unchecked
     * cast assumes a string-keyed map, and later steps treat a null result as forbidden.
     */
    private Map<String, Object> getCommandDescription2(Map<?, ?> commandData) {
        return (Map<String, Object>) BeanPropertyAccessor.getPropertyValue(commandData, "commandDescriptionV1.program", resourceHelper);
    }

    private OptionDescription<?> getDisplayNameOption(ProgramDescription program) {
        return program.getOption("ConsumerProducts.CoffeeMaker.Option.DisplayName");
    }

    /**
     * Finds the entry whose "featureKey" is the DisplayName option; validateCommand treats a null
     * result as no display name supplied.
     */
    private Map<String, Object> findDisplayNameOption(List<Map<String, Object>> optionDescriptionMapList) {
        return ListUtils.findFirst(optionDescriptionMapList, optionDescriptionMap -> "ConsumerProducts.CoffeeMaker.Option.DisplayName".equals(optionDescriptionMap.get("featureKey")));
    }

    /**
     * Unchecked cast: each entry of "options" is expected to be a map with "featureKey" and
     * "value" entries.
     */
    private List<Map<String, Object>> getOptionsList(Map<String, Object> commandDescription) {
        return (List<Map<String, Object>>) commandDescription.get("options");
    }

    /**
     * MyCoffee, CoffeeWorld and CleaningModes, under either key spelling, get their cached
     * specialized view model. Any other key, such as Beverages, passes the base programs view
     * model through unchanged.
     */
    private McpItem selectProgramsViewModel(String sectionKey, McpItem pvm) {
        if ("ConsumerProducts.CoffeeMaker.Group.MyCoffee".equals(sectionKey)
                || "ConsumerProducts.CoffeeMaker.ProgramGroup.MyCoffee".equals(sectionKey)) {
            if (myCoffeeViewModel == null) {
                myCoffeeViewModel = new CoffeeMakerMyCoffeeViewModel(resourceHelper, eventBus, this, featureToggleProvider);
            }
            pvm = myCoffeeViewModel;
        } else if ("ConsumerProducts.CoffeeMaker.Group.CoffeeWorld".equals(sectionKey)
                || "ConsumerProducts.CoffeeMaker.ProgramGroup.CoffeeWorld".equals(sectionKey)) {
            if (coffeeWorldViewModel == null) {
                coffeeWorldViewModel = new CoffeeMakerProgramViewModel(resourceHelper, this);
            }
            pvm = coffeeWorldViewModel;
        } else if ("ConsumerProducts.CoffeeMaker.Group.CleaningModes".equals(sectionKey)
                || "ConsumerProducts.CoffeeMaker.ProgramGroup.CleaningModes".equals(sectionKey)) {
            if (cleaningModesViewModel == null) {
                cleaningModesViewModel = new CoffeeMakerRemainingViewModel(resourceHelper, this);
            }
            pvm = cleaningModesViewModel;
        }
        return pvm;
    }

    /**
     * Resolves the command's "featureKey" to a program by taking the first program the appliance
     * lists under that key.
     */
    @org.jetbrains.annotations.Nullable
    private ProgramDescription getProgramFromCommand(Map<String, Object> commandDescriptionMap) {
        if (commandDescriptionMap == null) {
            return null;
        }
        return ListUtils.firstOrNull(homeAppliance.getPrograms((String) commandDescriptionMap.get("featureKey")));
    }

    /**
     * Returns whether the appliance accepted the selection with the given options.
     */
    private boolean selectProgram(Map<String, Object> options, String programKey) {
        return homeAppliance.selectProgram(programKey, options, 5000);
    }

    /**
     * Raw cast of the appliance's SelectedProgram root property; waitForProcessing watches its
     * synchronization state.
     */
    private GenericProperty<ProgramDescription> getSelectedProgramProperty() {
        return (GenericProperty) homeAppliance.getHomeApplianceDescription().getProperty("BSH.Common.Root.SelectedProgram");
    }

    private Observable<Boolean> observeEstimatedProgramTime() {
        return observeOptionAvailable("BSH.Common.Option.EstimatedTotalProgramTime");
    }

    /**
     * Checks run in this order: null command data gives SEND_DATA_TO_HA_FAILED; a missing
     * description or a program that is neither SELECT_AND_START nor SELECT_ONLY gives
     * REQUEST_FORBIDDEN. When all checks pass, the program is selected here and null means
     * success. Of the command's options, only DisplayName is forwarded.
     */
    @Nullable
    private com.telvivel.homeconnect.app.services.error.Error validateCommand(Map<?, ?> commandStringData, Map<String, Object> commandDescriptionMap, ProgramDescription program) {
        if (commandStringData == null) {
            LOGGER.debug("The supplied command cannot be null.");
            return com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper);
        }

        if (commandDescriptionMap == null) {
            return com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resourceHelper);
        }

        // Example: a SELECT_AND_START program makes isNotSelectAndStart false, so the condition
        // fails and validation continues; only a program matching neither mode is rejected.
        if (program == null || (isNotSelectAndStart(program) && isNotSelectOnly(program))) {
            return com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resourceHelper);
        }

        List<Map<String, Object>> options = getOptionsList(commandDescriptionMap);
        OptionDescription<?> displayNameOption = getDisplayNameOption(program);
        Map<String, Object> displayNameOptionMap = findDisplayNameOption(options);
        Map<String, Object> optionsMap = MapUtils.mapOf();
        // A display name in the command is rejected when the program's DisplayName option cannot
        // be written, unless validation is off.
        if (displayNameOptionMap != null) {
            if (!isOptionWritable(displayNameOption)) {
                return com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resourceHelper);
            } else {
                optionsMap.put("ConsumerProducts.CoffeeMaker.Option.DisplayName", (String) displayNameOptionMap.get("value"));
            }
        }
        String programKey = program.getKey();
        LOGGER.info("Sending program '{}' to home appliance '{}' with options '{}'", programKey, homeApplianceData.getProductTypeName(), optionsMap);
        boolean success = selectProgram(optionsMap, programKey);
        return success ? null : com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper);
    }

    private boolean isNotSelectAndStart(ProgramDescription program) {
        return program.programExecution().get() != ProgramExecution.SELECT_AND_START;
    }

    /**
     * Always waits 500 ms first, then polls every 100 ms for as long as the property reports
     * PROCESSING; with a null property only the initial wait happens. This blocks the calling
     * thread.
     */
    private void waitForProcessing(GenericProperty<ProgramDescription> selectedProgramProperty) throws InterruptedException {
        Thread.sleep(500L);
        while (selectedProgramProperty != null && selectedProgramProperty.state().get() == SynchronizationState.PROCESSING) {
            Thread.sleep(100L);
        }
    }

    private boolean isNotSelectOnly(ProgramDescription program) {
        return program.programExecution().get() != ProgramExecution.SELECT_ONLY;
    }

    /**
     * Without a matching property this emits false once. Otherwise switchMap follows the
     * readability of the option for the latest chosen program and drops the stream for the
     * previous one.
     */
    private Observable<Boolean> observeOptionAvailable(final String optionKey) {
        Observable defaultValue = Observable.just(false);
        return getGenericProperty(optionKey) != null ?
                chosenProgram().observe().switchMap(program -> observeOptionReadable(optionKey, program)) : defaultValue;
    }

    private Observable<Boolean> observeRemainingTime() {
        return observeOptionAvailable("BSH.Common.Option.RemainingProgramTime");
    }

    /**
     * For this appliance the enabled flag reflects the CupWarmer setting's value.
     */
    @Override
    public Observable<Boolean> observeEnabled() {
        return getValueObservable("ConsumerProducts.CoffeeMaker.Setting.CupWarmer");
    }

    /**
     * Replaces any earlier command; the new one is always executable and, when run, opens settings
     * or goes back depending on showSettings.
     */
    public void setDetailNavigation(NavController navController, boolean showSettings) {
        playlistCommand = new FunctionCommand(() -> toggleDetailNavigation(showSettings, navController), Observable.just(true));
    }

    /**
     * The entry title is the formatted name, while the DisplayName option inside the command
     * string keeps the name as typed. With both values present, playlistViewModel must already
     * exist.
     */
    public void savePlaylistEntry(String name) {
        String fName = formatName(name);
        Map<String, Object> options = MapUtils.mapOf("ConsumerProducts.CoffeeMaker.Option.DisplayName", name);
        ProgramDescription selectedProgram = chosenProgram().get();
        String programKey = (selectedProgram != null) ? selectedProgram.getKey() : null;
        if (fName != null && programKey != null) {
            playlistViewModel.setProgram(fName, programKey, createCommandString(options));
        } else {
            LOGGER.debug("Trying to create playlist entry with invalid data. Entryname was '{}' and programKey was '{}' but none of them should be null.", fName, programKey);
        }
    }

    /**
     * Reselects the chosen program with SlotUsed set to false; without a chosen program nothing is
     * sent, and the selection result is not checked.
     */
    public void clearSlot() {
        ProgramDescription program = chosenProgram().get();
        if (program == null) {
            return;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("ConsumerProducts.CoffeeMaker.Option.SlotUsed", false);
        selectProgram(options, program.getKey());
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        return new CoffeeMakerNotifications(resourceHelper, this);
    }

    /**
     * Picks the option view model from the key of the option's referenced property; any key not
     * listed falls back to the base class.
     */
    @Override
    @Nullable
    protected BaseOptionViewModel createOptionViewModel(OptionDescription option) {
        String key = option.getReferencedProperty().getKey();
        switch (key) {
            case "ConsumerProducts.CoffeeMaker.Option.DisplayName":
            case "ConsumerProducts.CoffeeMaker.Option.MyCoffeeName":
            case "ConsumerProducts.CoffeeMaker.Option.SlotUsed":
                return new GenericOptionViewModel(resourceHelper, trackingManager, this, option);
            case "ConsumerProducts.CoffeeMaker.Option.FillQuantity":
                return new IntegerOptionViewModel(resourceHelper, trackingManager, this, option);
            case "ConsumerProducts.CoffeeMaker.Option.Cups":
            case "ConsumerProducts.CoffeeMaker.Option.BeanAmount":
                return new PropertyIconViewModel(resourceHelper, trackingManager, this, option);
            case "ConsumerProducts.CoffeeMaker.Option.BaseBeverage":
                return new CoffeeMakerOptionViewModel(resourceHelper, trackingManager, this, option);
            case "BSH.Common.Option.EstimatedTotalProgramTime":
                return new DurationPickerViewModel(resourceHelper, trackingManager, this, option);
            default:
                return super.createOptionViewModel(option);
        }
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        return new CoffeeMakerHints(resourceHelper, this);
    }

    /**
     * A MyCoffee name takes precedence: when the chosen program's MyCoffeeName option holds a
     * non-empty value and this view model has a MyCoffeeName property, that property's value is
     * returned. Otherwise the localized program title is returned, or null when no program is
     * chosen.
     */
    @Nullable
    public String getChosenProgramTitle() {
        ProgramDescription program = chosenProgram().get();
        OptionDescription myCoffeeNameOption = program != null ? program.getOption("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName") : null;
        String currentMyCoffeeName = myCoffeeNameOption != null ? (String) myCoffeeNameOption.getReferencedProperty().value().get() : null;
        GenericProperty<String> myCoffeeNameProperty = getGenericProperty("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName");
        if (myCoffeeNameProperty != null && currentMyCoffeeName != null && currentMyCoffeeName.length() > 0) {
            return myCoffeeNameProperty.value().get();
        }
        return program != null ? resourceHelper.getFmfTitleFor(program.getKey(), homeApplianceData) : null;
    }

    /**
     * Built once per view model. If the appliance data has no stored Playlist yet, one is created
     * and linked both ways. The playlist is persisted before the appliance data that references
     * it, and then both are flagged as changed.
     */
    public CoffeeMakerPlaylistHost getPlaylistViewModel() {
        if (playlistViewModel == null) {
            Playlist playlistData = homeApplianceData.getRevision();
            if (playlistData == null) {
                playlistData = new Playlist();
                playlistData.setAppliance(homeApplianceData);
                playlistDao.insertOrReplace(playlistData);
                homeApplianceData.setRevision(playlistData);
                applianceDataDao.insertOrReplace(homeApplianceData);
                homeApplianceData.notifyChanged();
                playlistData.notifyChanged();
            }
            playlistViewModel = new CoffeeMakerPlaylistViewModel(dao, resourceHelper, userSettings, this.context, homeApplianceModule, this, playlistData);
        }
        return playlistViewModel;
    }

    /**
     * Always returns a command; when the appliance lacks the abort command, the returned command
     * does nothing and is never executable.
     */
    @Override
    public Command getAbortCommand() {
        if (homeAppliance.hasProperty("BSH.Common.Command.AbortProgram")) {
            return new FunctionCommand(() -> abortProgram(), isCommandExecutable("BSH.Common.Command.AbortProgram"));
        }
        return new FunctionCommand(() -> Observable.empty(), Observable.just(false));
    }

    /**
     * Switches to the icon stream for the most recently selected section, dropping the stream for
     * the previous section.
     */
    @Override
    public Observable<Drawable> getChosenProgramIcon() {
        return Observable.switchOnNext(selectedSectionId().observe().map(sectionKey -> chosenProgramIconFor(sectionKey)));
    }

    @Override
    public Observable<String> getChosenProgramName() {
        return chosenProgram().observe().map(programDescription -> chosenProgramNameFor(programDescription));
    }

    /**
     * Recomputed whenever power, connection, operation state or progress changes, once each of the
     * four has emitted at least once.
     */
    @Override
    public Observable<StatusDisplay> getHomeApplianceStatus() {
        return Observable.combineLatest(
                powerState().observe(),
                isConnected(),
                operationStateProp.observe(),
                getProgramProgress(),
                (powerState, connected, operationState, progress) -> buildStatus(powerState, connected, operationState, progress)
        );
    }

    /**
     * Each section maps to a status property holding the program last selected in it, and
     * CleaningModes has none. An unrecognized key is treated as no section. If no remembered
     * program exists, the first available program of the section is used. Example: Beverages with
     * an empty LastSelectedBeverage yields the first available Beverages program.
     */
    @Override
    @Nullable
    protected ProgramDescription getPreselectedProgram(@Nullable String currentSectionKey) {
        String sessionProperty = null;
        if (currentSectionKey != null) {
            switch (currentSectionKey) {
                case "ConsumerProducts.CoffeeMaker.ProgramGroup.MyCoffee":
                case "ConsumerProducts.CoffeeMaker.Group.MyCoffee":
                    sessionProperty = "ConsumerProducts.CoffeeMaker.Status.LastSelectedMyCoffee";
                    break;
                case "ConsumerProducts.CoffeeMaker.ProgramGroup.Beverages":
                case "ConsumerProducts.CoffeeMaker.Group.Beverages":
                    sessionProperty = "ConsumerProducts.CoffeeMaker.Status.LastSelectedBeverage";
                    break;
                case "ConsumerProducts.CoffeeMaker.Group.CoffeeWorld":
                case "ConsumerProducts.CoffeeMaker.ProgramGroup.CoffeeWorld":
                    sessionProperty = "ConsumerProducts.CoffeeMaker.Status.LastSelectedCoffeeWorldBeverage";
                    break;
                case "ConsumerProducts.CoffeeMaker.Group.CleaningModes":
                case "ConsumerProducts.CoffeeMaker.ProgramGroup.CleaningModes":
                    sessionProperty = null;
                    break;
                default:
                    currentSectionKey = null;
                    sessionProperty = null;
                    break;
            }
        }
        GenericProperty<ProgramDescription> sessionSelectedProgramProperty = getGenericProperty(sessionProperty);
        ProgramDescription preSelectedProgram = null;
        if (sessionSelectedProgramProperty != null) {
            preSelectedProgram = sessionSelectedProgramProperty.value().get();
        }
        if (preSelectedProgram == null) {
            // fall back to the first available program of the section
            for (ProgramDescription description : homeAppliance.getPrograms(currentSectionKey)) {
                if (description.available().get()) {
                    preSelectedProgram = description;
                    break;
                }
            }
        }
        return preSelectedProgram;
    }

    @Override
    public Observable<String> getProgramsGroup() {
        return selectedSectionId().observe();
    }

    /**
     * Cached under a fixed key, so repeated calls share one stream instead of building new
     * combineLatest chains.
     */
    @Override
    protected Observable<McpItem> getProgramsViewModel() {
        return observableCache.getOrCreate("CoffeeMakerViewModel.getProgramsViewModel", () -> buildProgramsViewModel());
    }

    /**
     * Emits -1 instead of the base value whenever the remaining-time option is not readable for
     * the chosen program.
     */
    @Override
    public Observable<Integer> getRemainingProgramTime() {
        return Observable.combineLatest(super.getRemainingProgramTime(), observeRemainingTime(), (time, timeVisible) -> timeVisible ? time : Integer.valueOf(-1));
    }

    /**
     * If the appliance has no ActiveProgram property, null stands in for the active program, so a
     * section can then only be enabled through canChangeProgram.
     */
    @Override
    protected Observable<Boolean> getSectionEnabledObservable(String sectionKey) {
        GenericProperty<ProgramDescription> activeProgramProperty = (GenericProperty) homeAppliance.getHomeApplianceDescription().getProperty("BSH.Common.Root.ActiveProgram");
        return Observable.combineLatest(canChangeProgram(), playlistRunning.observe(), activeProgramProperty != null ? activeProgramProperty.value().observe() : Observable.just(null),
                (canChangeProgram, playlistRunning, program) -> isSectionEnabled(sectionKey, canChangeProgram, playlistRunning, program)
        );
    }

    /**
     * Builds new section controls on every call, one per entry of sectionIds, in the same order.
     */
    @Override
    public List<ValueControlViewModel> getSections() {
        return ListUtils.mapToList(sectionIds, sectionName -> buildSection(sectionName));
    }

    /**
     * Only progress in the range 0 to 100 is formatted; null, negative or larger values give an
     * empty string. Example: 42 yields the progress label filled with 42, and null yields "".
     */
    @Nullable
    @Override
    protected String getStatusBarRunningText(Number programProgress) {
        int progress = programProgress != null ? programProgress.intValue() : -1;
        String levelString = progress >= 0 && progress <= 100 ? resourceHelper.format(resourceHelper.getString(R.string.coffeemaker_statusbar_progress_label), progress) : "";
        return levelString;
    }

    /**
     * Without validation, the base class handles the command. Otherwise sendProgramCommand runs on
     * the application executor, keeping its blocking waits off the calling thread, and its result
     * is piped into onProgramSent.
     */
    @Override
    protected Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> handleCommandString(Map commandStringData) {
        LOGGER.info("Going to send program to home appliance {}", getHomeApplianceData().getProductTypeName());
        if (!validationActive()) {
            return super.handleCommandString(commandStringData);
        }
        return new DefaultDeferredManager(HomeConnectApplication.getExecutorService()).when(() -> sendProgramCommand(commandStringData))
                .then((DonePipe) this::onProgramSent)
                ;
    }

    /**
     * Selects the first available section; with no sections the selected id is left unchanged.
     */
    @Override
    protected void initSectionId() {
        if (!sectionIds.isEmpty()) {
            _selectedSectionId.set(sectionIds.get(0));
        }
    }

    /**
     * The base initialization runs first; then, only when the appliance has a PlaylistMode
     * setting, every value it emits is routed to onPlaylistModeChanged through the binder.
     */
    @Override
    public void initialize() {
        super.initialize();
        if (playlistModeProperty != null) {
            binder.track(playlistModeProperty.value().observe(), newValue -> onPlaylistModeChanged(newValue));
        }
    }

    @Override
    public Observable<Boolean> isHAControlProgressViewInPercentMode() {
        return observeInPercentMode();
    }

    /**
     * The overview shows percent mode only while both percent mode holds and monitoring is active,
     * as combined by RxUtils.andAllOf.
     */
    @Override
    public Observable<Boolean> isOverviewProgramViewInPercentMode() {
        return RxUtils.andAllOf(observeInPercentMode(), isMonitoring().observe());
    }

    /**
     * Progress on this appliance is never shown as an exact time.
     */
    @Override
    protected Observable<Boolean> isProgressViewExactTime() {
        return Observable.just(false);
    }

    public ma.bindings.validation.ObservableValue<String> getPlaylistNameSource() {
        return InputValidators.validCharacters();
    }

    /**
     * The cup warmer control is visible exactly while its setting is writable.
     */
    @Override
    public Observable<Boolean> observeVisible() {
        return isPropertyWritable("ConsumerProducts.CoffeeMaker.Setting.CupWarmer");
    }

    @Nullable
    public Command getPlaylistCommand() {
        return playlistCommand;
    }

    /**
     * Mapping examples: Finished gives "Finished", Ready gives "On", and Pause, Aborting or
     * ActionRequired give "Ready". Run combined with MilkFroth gives "Milk". Run with a null phase
     * breaks out of the switch, and Run with an unlisted phase falls through into the default
     * case, so both end at "Default", as does a null operation state.
     */
    @Override
    public Observable<String> keyVisualImageState() {
        return Observable.combineLatest(operationState().observe(), getValueObservable("ConsumerProducts.CoffeeMaker.Status.ProcessPhase"), (operationState, processPhase) -> {
            if (operationState != null) {
                switch (operationState) {
                    case "BSH.Common.EnumType.OperationState.Finished": {
                        return "Finished";
                    }
                    case "BSH.Common.EnumType.OperationState.Pause":
                    case "BSH.Common.EnumType.OperationState.Aborting":
                    case "BSH.Common.EnumType.OperationState.ActionRequired": {
                        return "Ready";
                    }
                    case "BSH.Common.EnumType.OperationState.Ready": {
                        return ON_VALUE;
                    }
                    case "BSH.Common.EnumType.OperationState.Run": {
                        if (processPhase == null) {
                            break;
                        }
                        switch ((String) processPhase) {
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CleaningMode":
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.HotWaterDispensing": {
                                return WATER_VALUE;
                            }
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CleaningMilkSystem":
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.MilkFroth": {
                                return MILK_VALUE;
                            }
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CoffeeBrewing":
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.BrewingUnitMovesUp":
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.BrewingUnitMovesDown": {
                                return COFFEE_BREWING_VALUE;
                            }
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.Grinding":
                            case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.BeverageAborting": {
                                return "Ready";
                            }
                        }
                    }
                    default: {
                        break;
                    }
                }
            }
            return "Default";
        });
    }

    @Override
    public Observable<String> keyVisualVideoState() {
        // Only Run with a known phase yields a specific value, and this mapping covers fewer
        // phases than the image state: BrewingUnitMovesUp and Grinding give "Default" here. Every
        // other operation state also gives "Default".
        return Observable.combineLatest(operationState().observe(), getValueObservable("ConsumerProducts.CoffeeMaker.Status.ProcessPhase"), (operationState, processPhase) -> {
            if (operationState != null) {
                if (operationState.equals("BSH.Common.EnumType.OperationState.Run") && processPhase != null) {
                    switch ((String) processPhase) {
                        case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CleaningMode":
                        case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.HotWaterDispensing": {
                            return WATER_VALUE;
                        }
                        case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CleaningMilkSystem":
                        case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.MilkFroth": {
                            return MILK_VALUE;
                        }
                        case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.CoffeeBrewing":
                        case "ConsumerProducts.CoffeeMaker.EnumType.ProcessPhase.BrewingUnitMovesDown": {
                            return COFFEE_BREWING_VALUE;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
            return "Default";
        });
    }

    /**
     * Emits -1 while no program is chosen or the chosen program lacks BeveragesRemaining.
     * Otherwise it follows the max of that option's value description, which is cast to
     * NumericValueDescription.
     */
    public Observable<Integer> observeRemainingBeverageMax() {
        Observable<ProgramDescription> activeProgram = chosenProgram().observe();
        return Observable.switchOnNext(activeProgram.map(program -> {
            Observable<Integer> max = Observable.just(-1);
            if (program != null) {
                OptionDescription remainingBeverages = program.getOption("ConsumerProducts.CoffeeMaker.Option.BeveragesRemaining");
                if (remainingBeverages != null) {
                    max = ((NumericValueDescription) remainingBeverages.getValueDescription()).max().observe();
                }
            }
            return max;
        }));
    }

    @Nullable
    public String getChosenProgramKey2() {
        ProgramDescription selectedProgram = chosenProgram().get();
        return (selectedProgram != null) ? selectedProgram.getKey() : null;
    }

    /**
     * Does nothing for a null or empty name or when no program is chosen. Otherwise it reselects
     * the chosen program with SlotUsed set to true and the formatted name as MyCoffeeName.
     */
    public void saveMyCoffeeName(String myCoffeeName) {
        ProgramDescription selectedProgram = chosenProgram().get();
        if (!TextUtils.isEmpty(myCoffeeName) && selectedProgram != null) {
            String fName = formatName(myCoffeeName);
            Map<String, Object> updateProgramOptions = new HashMap<>();
            updateProgramOptions.put("ConsumerProducts.CoffeeMaker.Option.SlotUsed", true);
            updateProgramOptions.put("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName", fName);
            selectProgram(updateProgramOptions, selectedProgram.getKey());
        }
    }

    public Observable<Integer> getRemainingBeverages() {
        // Cached under a fixed key, so all callers share one stream of remaining beverages, with
        // -1 when the value is unknown.
        return observableCache.getOrCreate("CoffeeMakerViewModel.getRemainingBeverages", () -> observeRemainingBeverages());
    }

    /**
     * Writes only when the appliance has the PlaylistRunning setting. Calling this directly does
     * not update the playlistRunning value; writing through playlistRunning.set does both.
     */
    public void setPlaylistRunning(boolean value) {
        if (hasProperty("ConsumerProducts.CoffeeMaker.Setting.PlaylistRunning")) {
            changeProperty("ConsumerProducts.CoffeeMaker.Setting.PlaylistRunning", value);
        }
    }

    /**
     * Matches by program key across the programs of both MyCoffee group spellings.
     */
    public boolean isMyCoffeeProgram(String programKey) {
        List<ProgramDescription> myCoffeePrograms = new ArrayList<>();
        for (String key : MY_COFFEE_GROUP_KEYS) {
            myCoffeePrograms.addAll(homeAppliance.getPrograms(key));
        }
        return ListUtils.anyMatch(myCoffeePrograms, program -> program.getKey().equals(programKey));
    }

    public Observable<Boolean> observeSlotUsed() {
        return getValueObservable("ConsumerProducts.CoffeeMaker.Option.SlotUsed");
    }

    /**
     * The base shutdown runs first; a child view model that was never created stays null and is
     * skipped.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        if (playlistViewModel != null) {
            playlistViewModel.shutdown();
        }
        if (myCoffeeViewModel != null) {
            myCoffeeViewModel.shutdown();
        }
        if (coffeeWorldViewModel != null) {
            coffeeWorldViewModel.shutdown();
        }
        if (cleaningModesViewModel != null) {
            cleaningModesViewModel.shutdown();
        }
    }

    /**
     * Reports whether the appliance has a CupWarmer setting at all, not whether that setting is
     * on.
     */
    @Override
    public boolean isActive() {
        return homeAppliance.hasProperty("ConsumerProducts.CoffeeMaker.Setting.CupWarmer");
    }

    public Observable<Boolean> observePlaylistModeWritable() {
        return isPropertyWritable("ConsumerProducts.CoffeeMaker.Setting.PlaylistMode");
    }

    /**
     * Sends a change only when the current value is known and differs from the requested one;
     * while the value is still null, nothing is written.
     */
    @Override
    public void setActive(boolean enabled) {
        GenericProperty<Boolean> active = getGenericProperty("ConsumerProducts.CoffeeMaker.Setting.CupWarmer");
        if (active != null) {
            Boolean oldValue = active.value().get();
            if (oldValue != null && !oldValue.equals(enabled)) {
                changeProperty("ConsumerProducts.CoffeeMaker.Setting.CupWarmer", enabled);
            }
        }
    }

    public Observable<Boolean> observePlaylistRunningWritable() {
        return isPropertyWritable("ConsumerProducts.CoffeeMaker.Setting.PlaylistRunning");
    }

    public Observable<Boolean> observeRemainingBeveragesDisplayed() {
        // Emits false while no program is chosen or the chosen program lacks BeveragesRemaining.
        // Otherwise it emits true whenever that option's value is non-null, following the latest
        // chosen program.
        return Observable.switchOnNext(chosenProgram().observe().map(program -> {
            Observable<Boolean> max = Observable.just(false);
            if (program != null) {
                OptionDescription remainingBeverages = program.getOption("ConsumerProducts.CoffeeMaker.Option.BeveragesRemaining");
                if (remainingBeverages != null) {
                    max = remainingBeverages.getReferencedProperty().value().observe().map(ObjectUtils::isNotNull);
                }
            }
            return max;
        }));
    }
}
