/*
 * Drives the cleaning robot's appliance screen on top of the shared appliance view model. It picks
 * and offers programs for a map pseudo-section and three program groups, builds the map data a
 * web-view map pulls from it, and chooses which action buttons the control panel shows: start,
 * pause, stop, save or discard a map, and save or cancel a task. Nearly every output is an RxJava
 * 1 observable derived from appliance properties through base-class helpers such as
 * getValueObservable and isPropertyAvailable, and many are memoised in observableCache under fixed
 * string keys. initialize must run before the area and map streams are used, because it fills
 * allAreas and binds the snapshot properties that commands read synchronously. The selected
 * section id steers several outputs: task programming swaps option view models, actions and
 * progress display, while the map section hides the control panel.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextDialogViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.DismissEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApi;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApiThrottle;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotWebViewDataProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.WebViewWrapperImpl;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters.CleaningRobotDetailNotificationDataSource;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters.CleaningRobotProgramHintDataSource;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CentimeterPerSecondViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CleaningRobotAreaOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CleaningRobotEnumOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CleaningRobotReferenceMapOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CleaningRobotSpotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EnumOptionsViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ClockTimeOptionViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.ProgressView;
import com.telvivel.homeconnect.app.widgets.buttons.IconButtonSource;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModel;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener;
import com.telvivel.homeconnect.hcpservice.EntityList;
import com.telvivel.homeconnect.hcpservice.Event;
import com.telvivel.homeconnect.hcpservice.EventState;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDescription;
import com.telvivel.homeconnect.hcpservice.Line2D;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.Pose2D;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ProgramExecution;
import com.telvivel.homeconnect.hcpservice.StringValueDescription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.validation.PropertyBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the web-view data provider, so a map view model can pull robot and dock poses, the
 * cleaning grid, plan, outline and map transformation from it. Instances keep one map view model
 * per map id and emit closeMapEvent when a map is deleted and no map remains.
 */
@SuppressWarnings("WeakerAccess")
public class CleaningRobotViewModel extends HomeApplianceViewModel implements CleaningRobotWebViewDataProvider {
    private final static TagLogger log = LoggerKt.getLoggerForClass(CleaningRobotViewModel.class);

    /**
     * Pseudo section id for the map tab. It is not a program group key, so getProgramDescriptions
     * serves it from mapSectionPrograms, isMcpVisible hides the panel for it, and
     * adjustSectionIndex leaves the index alone while it is selected.
     */
    public static final String SECTION_ID_MAP = "Section.Id.Map";

    /**
     * Entity-list key prefix. Appending an area number such as 3 gives the group id
     * ...OptionList.Area3, which getAreaGroupIDs scans for and getAvailableAreas looks up.
     */
    final static String FMFKEY_GROUP_AREA = "ConsumerProducts.CleaningRobot.OptionList.Area";
    /**
     * Option key prefix for one area. With number 3 and the suffixes below it yields keys such as
     * ConsumerProducts.CleaningRobot.Option.Areas.Area3.MapId.
     */
    public final static String FMFKEY_OPTIONS_AREA = "ConsumerProducts.CleaningRobot.Option.Areas.Area";
    /**
     * The suffixes from here on are appended to an area's root key to reach its map id, name,
     * polygon and type properties. createAreaList binds them and availableAreasChanged watches
     * them.
     */
    private final static String FMFKEY_MAPID = ".MapId";
    private final static String FMFKEY_NAME = ".Name";
    private final static String FMFKEY_POLYGON = ".Polygon";
    private final static String FMFKEY_TYPE = ".Type";

    /**
     * Maps each of the three map-name setting keys to the enum value of its map slot.
     * getAvailableMaps turns it into id-to-name pairs and getValidateMapCommand uses it to find
     * the slot id for a name key. getNameFMFKeyForMapId holds the inverse mapping as a switch, so
     * both must change together.
     */
    public final static Map<String, String> MAP_AVAILABLE_MAPS = MapUtils.mapOf("ConsumerProducts.CleaningRobot.Setting.NameOfMap1", "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map1",
            "ConsumerProducts.CleaningRobot.Setting.NameOfMap2", "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map2",
            "ConsumerProducts.CleaningRobot.Setting.NameOfMap3", "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map3");

    /**
     * The four programs the map section offers, in this order. getProgramDescriptions looks up
     * each key and adds null when the appliance describes no such program, which
     * getPreselectedProgram tolerates.
     */
    private final static List<String> mapSectionPrograms = ListUtils.<String>listOf(
            "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap",
            "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea",
            "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanSpot",
            "ConsumerProducts.CleaningRobot.Program.Basic.GoTo");

    /**
     * Snapshot properties filled by mapBindings once initialize has run. Commands and the map
     * screen read them with get() instead of subscribing, so they only reflect the appliance after
     * binding.
     */
    private final BaseProperty<List<String>> allMapNames = Value2.create();
    private final BaseProperty<List<Area>> areasForCurrentMap = Value2.create();
    private final BaseProperty<Map<String, String>> availableMaps = Value2.create();
    private final BaseProperty<List<String>> writableMaps = Value2.create();

    /**
     * Holds every area slot the appliance describes, built once by createAreaList in ascending
     * area-number order. The area streams map over this list when they are built, so they only see
     * areas already added at that moment.
     */
    private final List<Area> allAreas = ListUtils.<Area>listOf();

    /**
     * Keyed by map id. getMapViewModel reuses an entry for the same map and resetMapViewModel
     * drops it. A null map id is never stored.
     */
    private final Map<String, CleaningRobotMapViewModel> mapViewModelCache = MapUtils.mapOf();

    /**
     * Fired by the delete-map command when availableMaps holds no entry, with this view model as
     * payload.
     */
    private final EventSource<Object> closeMapEvent = EventSource.create();

    public CleaningRobotViewModel(
            final HomeAppliance appliance,
            final HomeApplianceData homeApplianceData,
            final ApplianceUnitConverter unitConverter,
            final DatabaseManager databaseManager,
            final ResourceHelper resourceHelper,
            final Context context,
            FileManager fileManager,
            RestClient restClient,
            final TrackingManager trackingManager,
            final HomeApplianceController homeApplianceController,
            final EventBus eventBus,
            @NonNull final FeatureToggleProvider featureToggleProvider,
            @NonNull final AppSettings userSettings,
            final ScopedNotificationFeed notificationFeed) {

        super(appliance, homeApplianceData, unitConverter, databaseManager, resourceHelper, userSettings, context, fileManager, restClient, trackingManager, homeApplianceController, eventBus, featureToggleProvider, notificationFeed);

        // Preselects from the map section at construction, so a program is chosen before
        // initialize runs.
        chosenProgram().set(getPreselectedProgram(SECTION_ID_MAP));
    }

    /**
     * Resolves in three steps. It takes CleanMap when that program is available and listed for the
     * section, otherwise the first available program in list order. An already chosen program then
     * overrides both when the list is empty or contains it. In the task section the list is empty,
     * so a chosen program is kept. With no chosen program and nothing available, the result is
     * null.
     */
    @Nullable
    @Override
    protected ProgramDescription getPreselectedProgram(final String sectionId) {
        final List<ProgramDescription> programs = getProgramDescriptions(sectionId);

        ProgramDescription preselectedProgram = null;

        // Clean map is default
        if (homeAppliance != null) {
            final ProgramDescription cleanMapProgram = homeAppliance.getHomeApplianceDescription().getProgramDescription("ConsumerProducts.CleaningRobot.Program.Cleaning.CleanMap");
            //noinspection ConstantConditions
            if (cleanMapProgram != null && cleanMapProgram.available().get() && programs.contains(cleanMapProgram)) {
                preselectedProgram = cleanMapProgram;
            }
        }

        // Fallback if: Clean map is not selectable
        if (preselectedProgram == null) {
            // List order decides. For the map section that order is CleanMap, CleanArea,
            // CleanSpot, GoTo, skipping null entries and unavailable programs.
            for (ProgramDescription program : programs) {
                //noinspection ConstantConditions
                if (program != null && program.available().get()) {
                    preselectedProgram = program;
                    break;
                }
            }
        }

        // Keeps the current choice whenever the section lists no programs or lists that choice;
        // only a choice missing from a non-empty list is replaced.
        final ProgramDescription chosenProgramDescription = chosenProgram().get();
        if (chosenProgramDescription != null && (ListUtils.isNullOrEmpty(programs) || programs.contains(chosenProgramDescription))) {
            preselectedProgram = chosenProgramDescription;
        }

        return preselectedProgram;
    }

    @Override
    protected void initSectionId() {
        // Starts on the cleaning programs group rather than on the map pseudo-section.
        _selectedSectionId.set("ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms");
    }

    @Override
    protected void setDefaultProgram(String sectionId) {
        // No default program is set for this appliance.
    }

    /**
     * Does nothing when there are no sections, and skips the base index adjustment while the map
     * or task programming section is shown. In every other section the base class moves the
     * selection to match the program.
     */
    @Override
    public void adjustSectionIndex(final ProgramDescription programDescription) {
        if (getSections() != null) {
            final String sectionId = _selectedSectionId.get();
            if (!SECTION_ID_MAP.equals(sectionId)
                    && !"ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId)) {
                super.adjustSectionIndex(programDescription);
            }
        }
    }

    /**
     * Holds only the map bindings, and initialize calls it after createAreaList.
     */
    private void initBindings() {

        mapBindings();
    }

    /**
     * Order matters here: base initialization first, then createAreaList fills allAreas, then the
     * bindings subscribe. getAreasForCurrentMap builds its per-area streams from allAreas when
     * called, so binding before the list is filled would observe no areas.
     */
    @Override
    public void initialize() {

        super.initialize();

        createAreaList();

        initBindings();
    }

    /**
     * Cached under a fixed key so repeated calls share one stream. It emits null, hiding the
     * programs item, while task programming is selected or the Explore program is chosen.
     * Otherwise it emits the single lazily created programs view model.
     */
    @Override
    protected rx.Observable<McpItem> getProgramsViewModel() {

        return observableCache.getOrCreate("CleaningRobotViewModel.getProgramsViewModel", () ->
                rx.Observable.combineLatest(selectedSectionId().observe(), getCleaningRobotProgramsViewModel(), getChosenProgramKey(), (sectionId, mcpItem, chosenProgramKey) ->
                        "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId) || "ConsumerProducts.CleaningRobot.Program.Basic.Explore".equals(chosenProgramKey) ? null : mcpItem));
    }

    /**
     * Builds one Area per area number with its group id and root key, then binds each field to the
     * appliance value stream. Example: number 2 gives group ...OptionList.Area2 and root
     * ...Option.Areas.Area2. Its .MapId, .Name, .Polygon and .Type keys feed the matching Area
     * fields, and the availability of .MapId drives area.available. binder keeps these
     * subscriptions for the view model's lifetime.
     */
    private void createAreaList() {

        final List<Integer> areaGroupIDs = getAreaGroupIDs();

        for (int areaId : areaGroupIDs) {
            final String rootFmfKey = FMFKEY_OPTIONS_AREA + areaId;
            final String groupId = FMFKEY_GROUP_AREA + areaId;

            final Area area = new Area();
            area.groupId.set(groupId);
            area.rootFmfKey.set(rootFmfKey);
            binder.track(getValueObservable(rootFmfKey + FMFKEY_MAPID), area.mapId::set);
            binder.track(getValueObservable(rootFmfKey + FMFKEY_NAME), area.name::set);
            // The maximum name length is taken once, here, and only when the value description is
            // a string description; otherwise nameMaxLength is not set.
            GenericValueDescription valueDescription = getGenericProperty(rootFmfKey + FMFKEY_NAME).getValueDescription();
            if (valueDescription instanceof StringValueDescription) {
                area.nameMaxLength.set(((StringValueDescription)valueDescription).maxLength().get());
            }
            binder.track(getValueObservable(rootFmfKey + FMFKEY_POLYGON), area.polygon::set);
            binder.track(getValueObservable(rootFmfKey + FMFKEY_TYPE), area.type::set);

            binder.track(isPropertyAvailable(rootFmfKey + FMFKEY_MAPID), area.available::set);

            allAreas.add(area);
        }
    }

    /**
     * Scans the entity-list keys for the area group prefix followed by digits at the end. It then
     * extracts the number by removing every non-digit from the key, and since the prefix has no
     * digits, ...OptionList.Area12 yields 12. Sorting gives ascending order, so keys for 3 and 1
     * give [1, 3]. A digit run too large for an int makes parseInt throw NumberFormatException.
     */
    private List<Integer> getAreaGroupIDs() {

        Map<String, EntityList> groups = homeAppliance.getHomeApplianceDescription().getEntityLists();

        final List<Integer> indices = ListUtils.listOf();
        //noinspection ConstantConditions
        final Pattern findIdNumbers = Pattern.compile(FMFKEY_GROUP_AREA + "[0-9]+$");
        for (String key : groups.keySet()) {
            if (findIdNumbers.matcher(key).find()) {
                int idNumber = Integer.parseInt(key.replaceAll("\\D", ""));
                indices.add(idNumber);
            }
        }

        Collections.sort(indices);
        return indices;
    }

    /**
     * Combines the three name settings, in slot order, into a three-element list once all three
     * have emitted. A null or empty name is replaced by the localized empty-slot text, so names
     * "Kitchen", "" and null give Kitchen followed by two placeholders.
     */
    private rx.Observable<List<String>> getAllMapNames() {

        return rx.Observable.combineLatest(ListUtils.listOf(
                getValueObservable("ConsumerProducts.CleaningRobot.Setting.NameOfMap1"),
                getValueObservable("ConsumerProducts.CleaningRobot.Setting.NameOfMap2"),
                getValueObservable("ConsumerProducts.CleaningRobot.Setting.NameOfMap3")),
                (mapIds) -> {

                    final List<String> outNames = ListUtils.listOf();

                    for (Object mapId : mapIds) {
                        final String id = (String) mapId;
                        if (id != null && !id.isEmpty()) {
                            outNames.add(id);
                        } else {
                            outNames.add(resourceHelper.getString(R.string.appliance_cleaningrobot_map_empty_map_name_slot));
                        }
                    }

                    return outNames;
                });
    }

    /**
     * Cached. It recomputes whenever a name setting's availability or any name changes, and uses
     * the combined values only as triggers. Keys are map slot ids and values are the raw name
     * property values, so an empty name stays empty here, unlike in getAllMapNames. A slot appears
     * only when its name property exists and is available. The TreeMap orders entries by id
     * string, so Map1 precedes Map2 and Map3.
     */
    private rx.Observable<TreeMap<String, String>> getAvailableMaps() {

        return observableCache.getOrCreate("CleaningRobotViewModel.getAvailableMaps", () ->
                rx.Observable.combineLatest(getAvailableMapsChanged(), getAllMapNames(), (aVoid, mapNames) -> {

                    final TreeMap<String, String> maps = new TreeMap<>();

                    for (Map.Entry<String, String> entry : MAP_AVAILABLE_MAPS.entrySet()) {

                        final String mapNameFmfKey = entry.getKey();
                        final String mapId = entry.getValue();
                        final GenericProperty genericProperty = getGenericProperty(mapNameFmfKey);
                        //noinspection ConstantConditions
                        if (genericProperty != null && genericProperty.available().get().equals(Boolean.TRUE)) {
                            maps.put(mapId, (String) genericProperty.value().get());
                        }
                    }

                    return maps;
                }));
    }

    /**
     * Returns the field itself, so any change a caller makes alters the view model's own list.
     */
    public List<Area> getAllAreas() {
        return allAreas;
    }

    /**
     * Maps each area to a one-value stream derived from its entity list's availability, yielding
     * either the area or null, then drops the nulls. An area whose group has no entity list always
     * contributes null and is never listed.
     */
    public rx.Observable<List<Area>> getAvailableAreas() {

        return RxUtils.zipList(ListUtils.mapToList(getAllAreas(), area -> {

            final EntityList group = getEntityList(area.groupId.get());

            if (group != null) {
                return group.available().observe().map(available -> available ? null : area);
            }

            return rx.Observable.just(null);
        }), (areas) -> ListUtils.mapNonNullToList(areas, availableArea -> availableArea));
    }

    /**
     * Builds one stream per area from its map id and combines them, dropping the null entries.
     * Which areas remain depends only on each area's current map id compared with the temporary
     * map id.
     */
    public rx.Observable<List<Area>> getUsableAreas() {

        return RxUtils.zipList(ListUtils.mapToList(getAllAreas(), area ->
                area.mapId.observe().map(mapId ->
                        !"ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap".equals(mapId) && mapId != null ? null : area)),
                (areas) -> ListUtils.mapNonNullToList(areas, usableArea -> usableArea));
    }

    /**
     * Refilters allAreas to those whose map id equals the emitted id. It recomputes whenever the
     * map id changes or availableAreasChanged fires, and a null map id gives an empty list.
     * combineLatest waits for both inputs, so nothing is emitted until every area has reported its
     * four tracked values. With no areas at all, availableAreasChanged completes empty and this
     * stream never emits.
     */
    @NonNull
    public rx.Observable<List<Area>> getAreasForMapId(rx.Observable<String> mapIdObservable) {

        return rx.Observable.combineLatest(availableAreasChanged(), mapIdObservable, (aVoid, currentMapId) -> {

            if (currentMapId != null) {
                return ListUtils.filterToList(allAreas, area -> currentMapId.equals(area.mapId.get()));
            } else {
                return ListUtils.<Area>listOf();
            }
        });
    }

    private rx.Observable<List<Area>> getAreasForCurrentMap() {

        return getAreasForMapId(getCurrentMapIdValueObservable());
    }

    /**
     * A null list is ignored. An empty list is written and clears the target areas, which keeps
     * start disabled for CleanArea or WallsAndCorners through isStartCommandEnabled.
     */
    public void setTargetAreas(List<String> selectedAreaIds) {

        if (selectedAreaIds != null) {
            changeProperty("ConsumerProducts.CleaningRobot.Option.TargetAreas", selectedAreaIds);
        }
    }

    /**
     * All parts of the returned source share one chosen-program stream from mapChosenProgram. A
     * program outside the cleaning group and GoTo therefore shows the no-valid-program text and no
     * icon. The command opens the program selection dialog and is enabled by canChangeProgram.
     */
    public IconButtonSource getProgramsButtonViewModel() {

        final rx.Observable<ProgramDescription> chosenMapProgram = mapChosenProgram();

        return new IconButtonSource() {
            @Override
            public rx.Observable<Command> command() {
                return rx.Observable.just(new FunctionCommand(() -> {
                    showProgramSelectionControlDialog();
                    return rx.Observable.empty();
                }, canChangeProgram()));
            }

            @Override
            public rx.Observable<Drawable> getIcon() {
                // switchOnNext drops the icon load for a previous program as soon as a new program
                // arrives, so a slow load cannot replace the newer icon.
                return rx.Observable.switchOnNext(chosenMapProgram.map(description ->
                        description != null ? resourceHelper.getFmfIcon(description.getKey(), homeApplianceData) : rx.Observable.just(null)));
            }

            @Override
            public rx.Observable<String> getText() {
                return chosenMapProgram.map(description ->
                        description != null ? resourceHelper.getFmfTitleFor(description.getKey(), homeApplianceData) : resourceHelper.getString(R.string.appliance_cleaningrobot_actionsview_no_valid_program_selected));
            }

            @Override
            public rx.Observable<Integer> getTextColorStateList() {
                return rx.Observable.just(R.color.hcblue_text_selector);
            }

            @Override
            public rx.Observable<Boolean> isVisible() {

                // Visible only while the text is non-empty and Explore is not chosen. On the
                // temporary map it also needs isMonitoring to be true, so TempMap with
                // isMonitoring false hides the button even with a valid program.
                return rx.Observable.combineLatest(getText().map(text -> !TextUtils.isEmpty(text)), chosenProgram().observe(), getCurrentMapIdValueObservable(), isMonitoring().observe(), (visible, program, currentMapId, canControl) -> {

                    final boolean exploring = program != null && "ConsumerProducts.CleaningRobot.Program.Basic.Explore".equals(program.getKey());
                    final boolean isTempMap = "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap".equals(currentMapId);
                    return visible && !exploring && (!isTempMap || canControl);
                });
            }
        };
    }

    /**
     * Both overloads ignore a null key and pass the value to the appliance unchanged, with no
     * callback.
     */
    public void executeCommand(final String commandPropertyFmfKey, final String value) {
        if (commandPropertyFmfKey != null) {
            homeAppliance.executeCommand(commandPropertyFmfKey, value, null);
        }
    }

    public void executeCommand(String commandPropertyFmfKey, final boolean value) {

        if (commandPropertyFmfKey != null) {
            homeAppliance.executeCommand(commandPropertyFmfKey, value, null);
        }
    }

    /**
     * Builds one stream per existing name setting, emitting its key while the property is reported
     * unavailable and null otherwise, and combines them into a list. getValidateMapCommand skips
     * the null entries because TextUtils.isEmpty treats null as empty.
     */
    private rx.Observable<List<String>> getWritableMaps() {
        return RxUtils.toListObservable(ListUtils.mapToList(ListUtils.mapNonNullToList(MAP_AVAILABLE_MAPS.keySet(), this::getGenericProperty), property ->
                property.available().observe().map(available -> !available ? property.getKey() : null)));
    }

    /**
     * True for CleanArea and WallsAndCorners only. distinctUntilChanged stops repeated emissions
     * when the choice moves between two programs of the same kind.
     */
    private rx.Observable<Boolean> areTargetAreasNeeded() {

        return chosenProgram().observe().map(p -> p != null && ObjectUtils.equalsAny(p.getKey(),
                "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanArea",
                "ConsumerProducts.CleaningRobot.Program.Cleaning.WallsAndCorners")).distinctUntilChanged();
    }

    /**
     * Merges the three availability streams, so any single change triggers getAvailableMaps. The
     * emitted value is ignored.
     */
    private rx.Observable<Boolean> getAvailableMapsChanged() {
        return rx.Observable.merge(ListUtils.listOf(
                isPropertyAvailable("ConsumerProducts.CleaningRobot.Setting.NameOfMap1"),
                isPropertyAvailable("ConsumerProducts.CleaningRobot.Setting.NameOfMap2"),
                isPropertyAvailable("ConsumerProducts.CleaningRobot.Setting.NameOfMap3")));
    }

    /**
     * Emits TRUE when any area's map id, name, polygon or type changes, once that area has
     * produced all four values. throttleLast emits only the latest signal in each 300 ms window. A
     * burst of ten changes across areas within 200 ms therefore causes a single refilter in
     * getAreasForMapId.
     */
    private rx.Observable<Boolean> availableAreasChanged() {
        return rx.Observable.merge(ListUtils.mapToList(allAreas, area ->
                rx.Observable.combineLatest(area.mapId.observe(), area.name.observe(), area.polygon.observe(), area.type.observe(), (mapId, areaName, polygon, areaType) -> Boolean.TRUE)))
                .throttleLast(300L, TimeUnit.MILLISECONDS);
    }

    /**
     * A null or any other status value counts as not connected; isBatteryCharging below treats its
     * status the same way.
     */
    public rx.Observable<Boolean> isPowerSupplyConnected() {

        return getValueObservable("BSH.Common.Status.ChargingConnection").map(val -> val != null && val.equals("BSH.Common.EnumType.ChargingConnection.Connected"));
    }

    public rx.Observable<Boolean> isBatteryCharging() {

        return getValueObservable("BSH.Common.Status.BatteryChargingState").map(val -> val != null && val.equals("BSH.Common.EnumType.BatteryChargingState.Charging"));
    }

    /**
     * Stays false until both the current map id and the state flag are non-null. After that, the
     * map shows when the user must validate a map, the check-and-edit event is present or
     * confirmed, the current map is not the temporary map, or the robot runs, waits for a delayed
     * start or pauses. Example: temporary map, state Ready, another phase and no event gives
     * false.
     */
    public rx.Observable<Boolean> isMapVisible() {

        return rx.Observable.combineLatest(getProcessPhase(), getCurrentMapIdValueObservable(), isStateWithMap(), getCheckAndEditEventPresent(), (processPhase, currentMapId, stateWithMap, checkAndEditEventPresent) -> {

            if (currentMapId == null || stateWithMap == null) {
                return false;
            }

            final boolean validateMap = processPhase != null && processPhase.equals("ConsumerProducts.CleaningRobot.EnumType.ProcessPhase.MapValidationByUser");

            return validateMap || checkAndEditEventPresent || !currentMapId.equals("ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap") || stateWithMap;
        });
    }

    /**
     * A null state counts as a state without a map. Only Run, DelayedStart and Pause count as
     * states with a map.
     */
    private rx.Observable<Boolean> isStateWithMap() {

        return operationState().observe().map(state -> {

            if (state == null) {
                return false;
            }

            String[] statesWithMap = {
                    "BSH.Common.EnumType.OperationState.Run",
                    "BSH.Common.EnumType.OperationState.DelayedStart",
                    "BSH.Common.EnumType.OperationState.Pause"
            };

            return ListUtils.anyMatch(ListUtils.listOf(statesWithMap), state::equals);
        });
    }

    /**
     * True once availableMaps holds at least one entry. getSectionEnabledObservable enables task
     * programming only while this holds.
     */
    public rx.Observable<Boolean> mapsAvailable() {

        return availableMaps.observe().map(map -> map != null && !map.isEmpty());
    }

    /**
     * Present and confirmed both count. When the appliance describes no such event, the stream is
     * a constant false, so the streams that combine it still emit.
     */
    private rx.Observable<Boolean> getCheckAndEditEventPresent() {

        Event checkAndEditEvent = homeAppliance.getHomeApplianceDescription().getEvent("ConsumerProducts.CleaningRobot.Event.CheckAndEditCurrentMap");

        if (checkAndEditEvent != null) {
            return checkAndEditEvent.eventState().observe().map(eState -> eState == EventState.PRESENT || eState == EventState.CONFIRMED);
        }

        return rx.Observable.just(false);
    }

    /**
     * Inverse of MAP_AVAILABLE_MAPS for the three named slots. The temporary map, unknown ids and
     * null all give null because they have no name setting.
     */
    private String getNameFMFKeyForMapId(final String mapId) {

        String nameFMFKey = null;
        if (mapId != null) {
            switch (mapId) {
                case "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map1":
                    nameFMFKey = "ConsumerProducts.CleaningRobot.Setting.NameOfMap1";
                    break;
                case "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map2":
                    nameFMFKey = "ConsumerProducts.CleaningRobot.Setting.NameOfMap2";
                    break;
                case "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map3":
                    nameFMFKey = "ConsumerProducts.CleaningRobot.Setting.NameOfMap3";
                    break;
                case "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap":
                default:
                    break;
            }
        }

        return nameFMFKey;
    }

    /**
     * Null when the appliance has no current-map option, and getDeleteMapCommand checks for this
     * before reading the value.
     */
    @Nullable
    public GenericProperty<String> getCurrentMapId() {
        return getGenericProperty("ConsumerProducts.CleaningRobot.Option.CurrentMap");
    }

    /**
     * Cached under a fixed key. The grid is fetched only when the reference map id equals the
     * current map id, the grid option is available and its last-modified value is set; otherwise
     * null is emitted. switchOnNext replaces an earlier fetch whenever any input changes. Repeated
     * identical availability or timestamp values do not cause a refetch.
     */
    @Override
    public rx.Observable<String> getCleaningGridData() {
        return observableCache.getOrCreate("CleaningRobotViewModel.getCleaningGridData", () -> rx.Observable.switchOnNext(
                rx.Observable.combineLatest(isPropertyAvailable("ConsumerProducts.CleaningRobot.Option.CleaningGridGlobal").distinctUntilChanged(),
                        getValueObservable("ConsumerProducts.CleaningRobot.Option.CleaningGridGlobalLastModified").distinctUntilChanged(),
                        getValueObservable("ConsumerProducts.CleaningRobot.Option.ReferenceMapId"),
                        getValueObservable("ConsumerProducts.CleaningRobot.Option.CurrentMap"),
                        (isAvailable, gridLastModified, referenceMapId, currentMapId) -> {
                            final boolean mapIdsMatch = referenceMapId != null && referenceMapId.equals(currentMapId);
                            final boolean mapLoaded = mapIdsMatch && Boolean.TRUE.equals(isAvailable) && gridLastModified != null;
                            return mapLoaded ? fetchCleaningGrid() : rx.Observable.just(null);
                        })));
    }

    /**
     * Asks the appliance to refresh the grid property, then maps every value of it through
     * readGridData, including later updates.
     */
    private rx.Observable<String> fetchCleaningGrid() {
        homeAppliance.updateProperty("ConsumerProducts.CleaningRobot.Option.CleaningGridGlobal");

        return this.<Byte[]>getValueObservable("ConsumerProducts.CleaningRobot.Option.CleaningGridGlobal").map(this::readGridData);
    }

    /**
     * Copies the boxed bytes into a primitive array, inflates them as a zlib stream in 1024-byte
     * chunks and decodes the result with the platform default charset. If inflating throws, the
     * bytes decoded so far are returned. A null input gives null.
     */
    private String readGridData(Byte[] rawGrid) {
        if (rawGrid != null) {
            byte[] grid = new byte[rawGrid.length];
            for (int i = 0; i < rawGrid.length; i++) {
                grid[i] = rawGrid[i];
            }

            InflaterInputStream inflaterInputStream = new InflaterInputStream(new ByteArrayInputStream(grid));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];

            int len;
            try {
                while ((len = inflaterInputStream.read(buffer, 0, 1024)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                inflaterInputStream.close();
                outputStream.close();
            } catch (IOException e) {
                log.debug("Cleaning grid could not be decompressed.");
            }

            return new String(outputStream.toByteArray());
        }

        return null;
    }

    /**
     * Raw value stream of the current-map option. Many map, visibility and action streams combine
     * with it.
     */
    public rx.Observable<String> getCurrentMapIdValueObservable() {
        return getValueObservable("ConsumerProducts.CleaningRobot.Option.CurrentMap");
    }

    /**
     * Exposes the option properties themselves rather than streams, so callers can read or observe
     * the value; the same holds for getTargetSpotPosition.
     */
    @Override
    public GenericProperty<Pose2D> getTargetPosition() {

        return getGenericProperty("ConsumerProducts.CleaningRobot.Option.TargetPosition");
    }

    @Override
    public GenericProperty<Point2D> getTargetSpotPosition() {

        return getGenericProperty("ConsumerProducts.CleaningRobot.Option.TargetSpot");
    }

    /**
     * Created on first use and reused afterwards; the stream emits that one instance.
     */
    private rx.Observable<McpItem> getCleaningRobotProgramsViewModel() {

        if (programsViewModel == null) {
            programsViewModel = new CleaningRobotProgramsViewModel(resourceHelper, this);
        }

        return rx.Observable.just(programsViewModel);
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        return new CleaningRobotDetailNotificationDataSource(resourceHelper, this);
    }

    /**
     * Switches to the name stream of each new map id. A rename of the current map is then
     * reflected, and a map change drops the old name stream. See getNameForMapId for the temporary
     * and null cases.
     */
    @Override
    public rx.Observable<String> getCurrentMapName() {
        return rx.Observable.switchOnNext(getCurrentMapIdValueObservable().map(this::getNameForMapId));
    }

    /**
     * Delegates to the section-aware state. getProgressViewStateObservable calls
     * super.getProgressViewState directly, because calling this override from there would recurse.
     */
    @Override
    public rx.Observable<ProgressView.State> getProgressViewState() {

        return getProgressViewStateObservable();
    }

    /**
     * True in every state except finished and paused. It is cached so that this stream and the
     * overview variant share one subscription chain.
     */
    private rx.Observable<Boolean> isProgressViewIndeterminateModeActive() {
        return observableCache.getOrCreate("CleaningRobotViewModel.isProgressViewIndeterminateModeActive", () ->
                getProgressViewState().map((progressViewState ->
                        progressViewState != ProgressView.State.PROGRESS_VIEW_STATE_FINISHED && progressViewState != ProgressView.State.PROGRESS_VIEW_STATE_PAUSED)));
    }

    @Override
    public rx.Observable<Boolean> isOverviewProgressViewIndeterminateModeActive() {
        return isProgressViewIndeterminateModeActive();
    }

    /**
     * Task programming or a finished map exploration force PROGRESS_VIEW_STATE_UNAVAILABLE;
     * otherwise the base state stream is used. switchOnNext subscribes to a new inner stream on
     * each section or exploration change and drops the old one.
     */
    @NonNull
    private rx.Observable<ProgressView.State> getProgressViewStateObservable() {

        return rx.Observable.switchOnNext(rx.Observable.combineLatest(selectedSectionId().observe(), isMapExplorationFinished(), (selectedSectionId, isMapExplorationFinished) -> {

            if ("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(selectedSectionId) || isMapExplorationFinished) {
                return rx.Observable.just(ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE);
            }

            return super.getProgressViewState();
        }));
    }

    /**
     * True only while the phase is user map validation and the operation state is ActionRequired
     * at the same time.
     */
    private rx.Observable<Boolean> isMapExplorationFinished() {
        return rx.Observable.combineLatest(getProcessPhase(),
                operationState().observe(),
                (processPhase, operationState) -> "ConsumerProducts.CleaningRobot.EnumType.ProcessPhase.MapValidationByUser".equals(processPhase) && "BSH.Common.EnumType.OperationState.ActionRequired".equals(operationState));
    }

    /**
     * Reports 100 whenever the progress view is finished, whatever the base progress says; base 87
     * with state finished gives 100.
     */
    @Override
    public rx.Observable<Integer> getProgramProgress() {

        return rx.Observable.combineLatest(super.getProgramProgress(), getProgressViewState(), (progress, progressViewState) -> progressViewState == ProgressView.State.PROGRESS_VIEW_STATE_FINISHED ? 100 : progress);
    }

    private rx.Observable<String> getProcessPhase() {
        return getValueObservable("ConsumerProducts.CleaningRobot.Option.ProcessPhase");
    }

    /**
     * True only when the lost status is readable and its value is exactly FALSE. A null value or
     * an unreadable status counts as lost, which hides positions in getPositionForFMFKey.
     */
    private rx.Observable<Boolean> robotNotLost() {
        return rx.Observable.combineLatest(getValueObservable("ConsumerProducts.CleaningRobot.Status.Lost"),
                isPropertyReadable("ConsumerProducts.CleaningRobot.Status.Lost"),
                (lost, readable) -> Boolean.TRUE.equals(readable) && Boolean.FALSE.equals(lost));
    }

    /**
     * True while the Explore program sits in ActionRequired and either the phase is user map
     * validation or the check-and-edit event is present or confirmed. getActions then offers
     * discard and agree, and the save-map dialog closes when this turns false.
     */
    private rx.Observable<Boolean> isWaitingForSaveOrDiscard() {

        return rx.Observable.combineLatest(chosenProgram().observe(), operationState().observe(), getProcessPhase(), getCheckAndEditEventPresent(),
                (program, operationState, processPhase, checkAndEditEventPresent) ->

                        program != null && "ConsumerProducts.CleaningRobot.Program.Basic.Explore".equals(program.getKey()) && "BSH.Common.EnumType.OperationState.ActionRequired".equals(operationState) &&
                                ("ConsumerProducts.CleaningRobot.EnumType.ProcessPhase.MapValidationByUser".equals(processPhase) || checkAndEditEventPresent)
        );
    }

    /**
     * The outer section stream is cached. On each section change, switchOnNext moves to the task
     * option list for task programming and to the base options otherwise, dropping the previous
     * list stream.
     */
    @Override
    protected rx.Observable<List<McpItemModel>> createControlOptions() {

        return rx.Observable.switchOnNext(observableCache.getOrCreate("CleaningRobotViewModel.createControlOptions.first", () ->
                selectedSectionId().observe().map(sectionId -> {

                    if ("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId)) {
                        return getSelectedTask();
                    } else {
                        return super.createControlOptions();
                    }
                }))
        );
    }

    /**
     * Maps the chosen program to null when it is not one of the map programs, which makes the
     * programs button show its fallback text.
     */
    @NonNull
    private rx.Observable<ProgramDescription> mapChosenProgram() {

        //noinspection Convert2MethodRef
        return chosenProgram().observe().map(chosenProgram -> mapPrograms().contains(chosenProgram) ? chosenProgram : null);
    }

    /**
     * Returns the cleaning group programs followed by GoTo when the appliance describes it. The
     * list is rebuilt from the current appliance description on every call.
     */
    @NonNull
    private List<ProgramDescription> mapPrograms() {
        return ListUtils.flatten(ListUtils.listOf(
                homeAppliance.getPrograms("ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms"),
                ListUtils.mapNonNullToList(ListUtils.<String>listOf("ConsumerProducts.CleaningRobot.Program.Basic.GoTo"),
                        key -> homeAppliance.getHomeApplianceDescription().getProgramDescription(key))));
    }

    /**
     * Returns an empty list for a missing appliance and for task programming. The map section gets
     * the fixed four keys in order, possibly with null entries. Any other section gets the
     * appliance's programs for that group id.
     */
    private List<ProgramDescription> getProgramDescriptions(final String sectionId) {

        final List<ProgramDescription> programDescriptions = ListUtils.<ProgramDescription>listOf();

        if (homeAppliance == null || "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId)) {
            return programDescriptions;
        }

        if (SECTION_ID_MAP.equals(sectionId)) {
            final HomeApplianceDescription description = homeAppliance.getHomeApplianceDescription();
            for (String programKey : mapSectionPrograms) {
                programDescriptions.add(description.getProgramDescription(programKey));
            }
        } else {
            programDescriptions.addAll(homeAppliance.getPrograms(sectionId));
        }

        return programDescriptions;
    }

    /**
     * Rebuilds the option list on each new selected-task value. Only a ProgramDescription yields
     * options: each of its options gets a view model, null view models are skipped, the rest are
     * sorted and cross dependencies are added. Any other value, such as the 0 written by the
     * discard command, gives an empty list.
     */
    private rx.Observable<List<McpItemModel>> getSelectedTask() {
        return getValueObservable("ConsumerProducts.CleaningRobot.Option.SelectedTask").map(task -> {

            final List<McpItemModel> controlItemModels = new ArrayList<>();

            if (task instanceof ProgramDescription) {

                final ProgramDescription program = (ProgramDescription) task;

                log.warn("Update control view models for Task Programming");
                log.warn("New program {}", program.getKey());

                final List<BaseOptionViewModel<?>> options = new ArrayList<>();
                for (Map.Entry<String, OptionDescription<?>> entry : program.getOptions().entrySet()) {

                    final OptionDescription option = entry.getValue();
                    log.warn("- option {} : {}", entry.getKey(), option.getReferencedProperty().getValueType());

                    // createOptionViewModel reads selectedSectionId at this moment, so the
                    // task-specific view models are built only while task programming is selected.
                    final BaseOptionViewModel<?> viewModel = createOptionViewModel(option);
                    if (viewModel != null) {
                        options.add(viewModel);
                    }
                }

                // The sort keys come from the chosen program, not from the task program whose
                // options are listed.
                final List<String> order = getChosenProgramOptionSortKeys();
                controlItemModels.addAll(sortControlOptions(options, order));
                addCrossDependencies(controlItemModels);

            } else {
                log.debug("Got a selectedTask that is not of type ProgramDescription but: {}", task);
            }

            return controlItemModels;
        });
    }

    /**
     * Uses the same test as getSelectedTask: a task counts as selected only when the value is a
     * ProgramDescription.
     */
    private rx.Observable<Boolean> isTaskSelected() {
        return getValueObservable("ConsumerProducts.CleaningRobot.Option.SelectedTask").map(task -> task instanceof ProgramDescription);
    }

    /**
     * Hides the program hint in task programming, whatever the base result is.
     */
    @Override
    public rx.Observable<Boolean> isProgramHintViewVisible() {

        return rx.Observable.combineLatest(super.isProgramHintViewVisible(), selectedSectionId().observe(), (visible, sectionId) ->

                visible && !"ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId));
    }

    /**
     * In task programming the panel needs a selected task, and in the map section it is always
     * hidden. In the other sections the base visibility applies.
     */
    @Override
    public rx.Observable<Boolean> isMcpVisible() {

        return rx.Observable.combineLatest(super.isMcpVisible(), isTaskSelected(), selectedSectionId().observe(), (mcpVisible, isTaskSelected, sectionId) ->

                mcpVisible && ("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId) ? isTaskSelected : !SECTION_ID_MAP.equals(sectionId)));
    }

    /**
     * Discard comes first, then agree. Each command carries its own enabled state.
     */
    private List<Pair<String, Command>> actionsForWaitingForSaveOrDiscard() {

        final List<Pair<String, Command>> availableActions = new ArrayList<>();

        Command deleteMapCommand = getDeleteMapCommand();
        availableActions.add(Pair.create(resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_discard_map), deleteMapCommand));

        Command saveMapCommand = getValidateMapCommand();
        availableActions.add(Pair.create(resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_agree_map), saveMapCommand));
        return availableActions;
    }

    /**
     * Cancel comes first, then save, and each command carries its own enabled state.
     */
    private List<Pair<String, Command>> actionsForTaskProgramming() {

        final List<Pair<String, Command>> availableActions = new ArrayList<>();

        Command cancelCommand = getDiscardTaskCommand();
        availableActions.add(Pair.create(resourceHelper.getString(R.string.appliance_cleaningrobot_task_mcp_cancel), cancelCommand));

        Command saveCommand = getSaveTaskCommand();
        availableActions.add(Pair.create(resourceHelper.getString(R.string.appliance_cleaningrobot_task_mcp_save), saveCommand));
        return availableActions;
    }

    /**
     * Decision order: task programming shows cancel and save. Otherwise a missing program or state
     * shows a disabled start, and waiting for save or discard shows discard and agree. Failing
     * those, the operation state picks the buttons, and Ready on the temporary map yields an empty
     * list. Example: Pause gives stop then continue, Run gives stop then pause, an unlisted state
     * gives a disabled start. The list is recomputed whenever any of the seven inputs changes.
     */
    public rx.Observable<List<Pair<String, Command>>> getActions() {

        return rx.Observable.combineLatest(chosenProgram().observe(),
                operationState().observe(),
                selectedSectionId().observe(),
                getProcessPhase(),
                getCheckAndEditEventPresent(),
                isWaitingForSaveOrDiscard(),
                getCurrentMapIdValueObservable(),

                (program, operationState, sectionId, processPhase, checkAndEditEventPresent, isWaitingForSaveOrDiscard, currentMapId) -> {

                    final List<Pair<String, Command>> availableActions = new ArrayList<>();

                    if ("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId)) {

                        availableActions.addAll(actionsForTaskProgramming());

                    } else if (program == null || operationState == null) {

                        // Its enabled stream is a constant false, so the start button shows but
                        // cannot be pressed; the action itself does nothing.
                        Command startCommand = new FunctionCommand(() -> null, rx.Observable.just(false));
                        availableActions.add(Pair.create(resourceHelper.getString(R.string.multicontrolpanel_start_button), startCommand));

                    } else if (isWaitingForSaveOrDiscard) {

                        availableActions.addAll(actionsForWaitingForSaveOrDiscard());

                    } else {

                        switch (operationState) {
                            case "BSH.Common.EnumType.OperationState.Ready": {
                                if (!"ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap".equals(currentMapId)) {
                                    availableActions.addAll(actionsForOperationStateReady(program));
                                }
                                break;
                            }

                            case "BSH.Common.EnumType.OperationState.Pause":
                            case "BSH.Common.EnumType.OperationState.ActionRequired": {
                                availableActions.addAll(actionsForOperationStateActionRequired());
                                break;
                            }

                            case "BSH.Common.EnumType.OperationState.Finished":
                            case "BSH.Common.EnumType.OperationState.Aborting":
                            case "BSH.Common.EnumType.OperationState.Run": {
                                availableActions.addAll(actionsForOperationStateFinished());
                                break;
                            }

                            default: {
                                Command command = new FunctionCommand(() -> null, rx.Observable.just(false));
                                availableActions.add(Pair.create(resourceHelper.getString(R.string.multicontrolpanel_start_button), command));
                            }
                        }
                    }

                    return availableActions;
                });
    }

    /**
     * A program whose execution mode is neither START_ONLY nor SELECT_AND_START gets a disabled
     * start button. Those two modes use the real start command, and when that command is null no
     * button is added at all.
     */
    private List<Pair<String, Command>> actionsForOperationStateReady(final ProgramDescription program) {

        final List<Pair<String, Command>> availableActions = new ArrayList<>();

        final ProgramExecution programExecution = program.programExecution().get();

        if (programExecution != ProgramExecution.START_ONLY && programExecution != ProgramExecution.SELECT_AND_START) {
            final Command command = new FunctionCommand(() -> null, rx.Observable.just(false));
            availableActions.add(Pair.create(resourceHelper.getString(R.string.multicontrolpanel_start_button), command));
        } else {
            final Command startCommand = getStartCommand();
            if (startCommand != null) {
                availableActions.add(Pair.create(resourceHelper.getString(R.string.multicontrolpanel_start_button), startCommand));
            }
        }

        return availableActions;
    }

    /**
     * Stop is inserted at index 0 so it comes before continue. Each button is added only when its
     * command exists, so the list has zero, one or two entries.
     */
    private List<Pair<String, Command>> actionsForOperationStateActionRequired() {

        final List<Pair<String, Command>> availableActions = new ArrayList<>();

        final Command continueCommand = getResumeCommand();
        if (continueCommand != null) {
            availableActions.add(Pair.create(resourceHelper.getString(R.string.multicontrolpanel_continue_button), continueCommand));
        }

        final Command stopCommand = getAbortCommand();
        if (stopCommand != null) {
            availableActions.add(0, Pair.create(resourceHelper.getString(R.string.multicontrolpanel_stop_button), stopCommand));
        }

        return availableActions;
    }

    /**
     * Used for Finished, Aborting and Run. The layout matches the action-required case, with pause
     * in place of continue.
     */
    private List<Pair<String, Command>> actionsForOperationStateFinished() {

        final List<Pair<String, Command>> availableActions = new ArrayList<>();

        final Command pauseCommand = getPauseCommand();
        if (pauseCommand != null) {
            availableActions.add(Pair.create(resourceHelper.getString(R.string.multicontrolpanel_pause_button), pauseCommand));
        }

        final Command stopCommand = getAbortCommand();
        if (stopCommand != null) {
            availableActions.add(0, Pair.create(resourceHelper.getString(R.string.multicontrolpanel_stop_button), stopCommand));
        }

        return availableActions;
    }

    /**
     * Sends the delete command with the current map id. It then fires closeMapEvent when
     * availableMaps holds no entry, or otherwise switches the current map option to Map1. The map
     * check reads the snapshot held at that moment. The command is enabled only while the delete
     * command is executable.
     */
    private Command getDeleteMapCommand() {
        return new FunctionCommand(() -> {
            final GenericProperty<String> currentMapId = getCurrentMapId();
            if (currentMapId != null) {
                homeAppliance.executeCommand("ConsumerProducts.CleaningRobot.Command.DeleteMap", currentMapId.value().get(), null);
            } else {
                log.debug("Current map id is null, cannot execute deleteMap.");
            }

            // Without any remaining map the map screen is closed, otherwise the first map is selected
            final Map<String, String> maps = availableMaps.get();
            if (maps == null || maps.isEmpty()) {
                closeMapEvent.fire(this);
            } else {
                homeApplianceModule.getHomeApplianceModel().getBase()
                        .changeProperty("ConsumerProducts.CleaningRobot.Option.CurrentMap",
                                "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map1");
            }
            return null;
        }, isCommandExecutable("ConsumerProducts.CleaningRobot.Command.DeleteMap"));
    }

    /**
     * Adds an area check to the base start condition: when the chosen program needs target areas,
     * at least one must be selected. CleanArea with a null or empty target list disables start,
     * while CleanMap ignores the list.
     */
    @Override
    protected rx.Observable<Boolean> isStartCommandEnabled() {

        return rx.Observable.combineLatest(super.isStartCommandEnabled(), areTargetAreasNeeded(), getTargetAreas(), (enabled, areasNeeded, selectedAreaIds) -> {
            final boolean areaCheck = !areasNeeded || selectedAreaIds != null && !selectedAreaIds.isEmpty();
            return enabled && areaCheck;
        });
    }

    /**
     * Opens a dialog for naming a newly explored map. It takes the first non-empty key from
     * writableMaps, looks up that slot's map id and the name's maximum length, which is 0 when the
     * description is not a string description. Confirming sends ValidateAndSaveMap with the slot
     * id and writes the name once the name property first reports writable. The command is enabled
     * while it is executable and writableMaps is non-empty.
     */
    public Command getValidateMapCommand() {
        return new FunctionCommand(() -> {
            final String mapNameFmfKey = ListUtils.findFirst(writableMaps.get(), key -> !TextUtils.isEmpty(key));
            final String mapId = MAP_AVAILABLE_MAPS.get(mapNameFmfKey);
            final GenericValueDescription valueDescription = getGenericProperty(mapNameFmfKey).getValueDescription();
            final int maxLength = valueDescription instanceof StringValueDescription
                    ? ((StringValueDescription) valueDescription).maxLength().get() : 0;

            // Emoji are stripped from the entered map name
            final Value2<String> mapName = new Value2<String>() {
                @Override
                public void set(String value) {
                    super.set(value != null ? value.replaceAll("[\ud83c\udf00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]", "") : value);
                }
            };
            // Goes through the overriding setter, so the field opens blank.
            mapName.set("");

            // The validation wraps the same property the edit field writes, so the entered text is
            // checked against the allowed characters.
            final PropertyBinding<String> validatedMapName = PropertyBinding.create(mapName, InputValidators.validCharacters());
            final EditTextModel editTextViewModel = new EditTextModelImpl(Value2.create(resourceHelper.getString(R.string.control_dialog_vcr_save_map_placeholder)).observe(),
                    rx.Observable.just(resourceHelper.getString(R.string.control_dialog_vcr_save_map_error_text)), validatedMapName, maxLength, mapName);
            editTextViewModel.isFocused().set(Boolean.TRUE);

            final rx.functions.Action1<String> saveMap = name -> {
                log.verbose("----------------executing VALIDATEANDSAVEMAP command for {}", mapId);
                homeAppliance.executeCommand("ConsumerProducts.CleaningRobot.Command.ValidateAndSaveMap", mapId, null);
                log.verbose("----------------saving map name for {} with value {} ", mapNameFmfKey, name);
                // Waits for the first writable emission and writes the name once; take(1) ends the
                // subscription after that write.
                isPropertyWritable(mapNameFmfKey).filter(writable -> writable).take(1).subscribe(writable -> changeProperty(mapNameFmfKey, name));
            };

            final ControlDialogModel saveMapDialog = new EditTextDialogViewModel(resourceHelper, eventBus,
                    rx.Observable.just(resourceHelper.getString(R.string.control_dialog_vcr_save_map_title)),
                    rx.Observable.just(resourceHelper.getString(R.string.control_dialog_vcr_save_map_description)), editTextViewModel, saveMap);
            // takeUntil passes values up to and including the first false, and takeLast(1) keeps
            // only that last one. The dialog therefore closes once, when the appliance leaves the
            // save-or-discard state.
            binder.track(isWaitingForSaveOrDiscard().takeUntil(waiting -> !waiting).takeLast(1), waiting -> saveMapDialog.close());
            eventBus.post(new ControlDialogEvent(saveMapDialog));
            return null;
        }, RxUtils.andAllOf(isCommandExecutable("ConsumerProducts.CleaningRobot.Command.ValidateAndSaveMap"), writableMaps.observe().map(list -> list != null && !list.isEmpty())));
    }

    /**
     * Writes 0 to the selected-task option, which getSelectedTask turns into an empty option list,
     * then posts a dismiss event. It is enabled while the option is writable.
     */
    private Command getDiscardTaskCommand() {
        return new FunctionCommand(() -> {
            changeProperty("ConsumerProducts.CleaningRobot.Option.SelectedTask", 0);
            eventBus.post(new DismissEvent());
            return null;
        }, isPropertyWritable("ConsumerProducts.CleaningRobot.Option.SelectedTask"));
    }

    /**
     * Sends SaveTask with TRUE and dismisses at once, without waiting for the appliance's answer.
     */
    private Command getSaveTaskCommand() {
        return new FunctionCommand(() -> {
            homeAppliance.executeCommand("ConsumerProducts.CleaningRobot.Command.SaveTask", Boolean.TRUE, null);
            eventBus.post(new DismissEvent());
            return null;
        }, isCommandExecutable("ConsumerProducts.CleaningRobot.Command.SaveTask"));
    }

    /**
     * Lists only the programs available when the dialog opens, and the list is not refreshed while
     * the dialog stays open. The dialog observes chosenProgram for the current selection and sets
     * it when the user picks a program.
     */
    private void showProgramSelectionControlDialog() {

        final rx.Observable<String> titleObservable = rx.Observable.just(resourceHelper.getString(R.string.control_dialog_vcr_map_program_title));
        final rx.Observable<String> descriptionObservable = rx.Observable.just(resourceHelper.getString(R.string.control_dialog_vcr_map_program_description));

        List<ProgramDescription> programsList = mapPrograms();
        final List<ProgramDescription> available = ListUtils.filterToList(programsList, cd -> cd.available().get());

        final CleaningRobotViewModel self = this;
        final SingleSelectListControlDialog programSelectionDialog = new SingleSelectListControlDialog<>(resourceHelper, eventBus, titleObservable, descriptionObservable, Value2.<List<ProgramDescription>>create(available), self::getProgramDescriptionTitle, self::getProgramIcon, self.chosenProgram().observe(), description -> chosenProgram().set(description), null);

        eventBus.post(new ControlDialogEvent(programSelectionDialog));
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        return new CleaningRobotProgramHintDataSource(resourceHelper, this);
    }

    private String getProgramDescriptionTitle(final ProgramDescription program) {
        return resourceHelper.getFmfTitleFor(program.getKey(), homeApplianceData);
    }

    private rx.Observable<Drawable> getProgramIcon(final ProgramDescription program) {

        return resourceHelper.getFmfIcon(program.getKey(), getHomeApplianceData());
    }

    /**
     * Raw target-areas option. The start check treats null and empty the same.
     */
    @Override
    public rx.Observable<List<String>> getTargetAreas() {

        return getValueObservable("ConsumerProducts.CleaningRobot.Option.TargetAreas");
    }

    /**
     * Emits only the ids of the three program groups, filtering out the map pseudo-section.
     */
    @Override
    public rx.Observable<String> getProgramsGroup() {
        return selectedSectionId().observe().filter(sectionId ->
                "ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms".equals(sectionId)
                        || "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId)
                        || "ConsumerProducts.CleaningRobot.ProgramGroup.TestPrograms".equals(sectionId));
    }

    /**
     * Task programming is also enabled only while at least one map exists. For cleaning programs
     * while monitoring, the base value is ANDed with whether the active program belongs to that
     * group, so an active program outside it disables the section. Every other section uses the
     * base value unchanged.
     */
    @Override
    protected rx.Observable<Boolean> getSectionEnabledObservable(String sectionId) {
        rx.Observable<Boolean> sectionEnabledObservable = super.getSectionEnabledObservable(sectionId);

        switch (sectionId) {
            case "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming": {
                sectionEnabledObservable = RxUtils.andAllOf(sectionEnabledObservable, mapsAvailable());
                break;
            }

            case "ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms": {
                // While monitoring, the section is only enabled if the active program belongs to it
                final List<ProgramDescription> programs = homeAppliance.getPrograms("ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms");
                final rx.Observable<Object> activeProgram = getValueObservable("BSH.Common.Root.ActiveProgram");
                sectionEnabledObservable = rx.Observable.combineLatest(sectionEnabledObservable, isMonitoring().observe(), activeProgram,
                        (enabled, monitoring, program) -> monitoring ? enabled & programs.contains(program) : enabled);
                break;
            }

            default:
                break;
        }

        return sectionEnabledObservable;
    }

    /**
     * Builds four new section models on each call. The map section has only an id and a label, and
     * the three program groups get title, enabled and availability streams. The test programs
     * section is always enabled.
     */
    @Override
    public List<ValueControlViewModel> getSections() {
        return ListUtils.listOf(
                new ValueControlViewModel(SECTION_ID_MAP,
                        resourceHelper.getString(R.string.content_cleaningrobot_tabbar_map_label)),
                new ValueControlViewModel("ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms",
                        getFeatureKeyTitle("ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms"),
                        getSectionEnabledObservable("ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms"),
                        getSectionAvailableObservable("ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms")),
                new ValueControlViewModel("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming",
                        getFeatureKeyTitle("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming"),
                        getSectionEnabledObservable("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming"),
                        getSectionAvailableObservable("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming")),
                new ValueControlViewModel("ConsumerProducts.CleaningRobot.ProgramGroup.TestPrograms",
                        getFeatureKeyTitle("ConsumerProducts.CleaningRobot.ProgramGroup.TestPrograms"),
                        rx.Observable.just(Boolean.TRUE),
                        getSectionAvailableObservable("ConsumerProducts.CleaningRobot.ProgramGroup.TestPrograms")));
    }

    /**
     * binder keeps these subscriptions for the view model's lifetime, so the snapshot properties
     * follow the appliance. availableMaps, writableMaps and areasForCurrentMap feed synchronous
     * reads in commands and on the map screen.
     */
    private void mapBindings() {

        binder.track(getAllMapNames(), allMapNames::set);
        binder.track(getAvailableMaps(), availableMaps::set);
        binder.track(getWritableMaps(), writableMaps::set);

        binder.track(getAreasForCurrentMap(), areasForCurrentMap::set);
    }

    /**
     * Maps slot id to raw name and is filled by mapBindings. An empty map makes mapsAvailable
     * false and makes the delete command fire closeMapEvent.
     */
    @NonNull
    public BaseProperty<Map<String, String>> availableMaps() {
        return availableMaps;
    }

    public BaseProperty<List<Area>> areasForCurrentMap() {
        return areasForCurrentMap;
    }

    public EventSource<Object> closeMapEvent() {
        return closeMapEvent;
    }

    /**
     * Makes the next getMapViewModel call for this id build a new view model.
     */
    public void resetMapViewModel(String mapId) {
        mapViewModelCache.remove(mapId);
    }

    /**
     * Wraps the web view on every call. A cached view model for the map id is reattached to the
     * new wrapper and a new map API. Otherwise a new one is created and cached when the id is
     * non-null. initialize runs on every call, for reused and new view models alike.
     */
    public CleaningRobotMapViewModel getMapViewModel(@NonNull final WebView webView,
                                                     @NonNull final WebPageListener webPageListener,
                                                     final boolean isEditing,
                                                     final boolean isLive,
                                                     @Nullable final String mapId) {

        final WebViewWrapperImpl webViewWrapper = new WebViewWrapperImpl(webView, webPageListener);
        final CleaningRobotMapViewModel viewModel;

        if (mapViewModelCache.containsKey(mapId)) {
            viewModel = mapViewModelCache.get(mapId);
            viewModel.setupForDisplay(webViewWrapper, new CleaningRobotMapApi(webViewWrapper), isEditing, isLive);
        } else {
            viewModel = new CleaningRobotMapViewModelImpl(dao, resourceHelper, context, this, eventBus, featureToggleProvider, userSettings,
                    new CleaningRobotMapApi(webViewWrapper), webViewWrapper, isEditing, new CleaningRobotMapApiThrottle(), isLive);
            if (mapId != null) {
                mapViewModelCache.put(mapId, viewModel);
            }
        }

        viewModel.initialize();

        return viewModel;
    }

    /**
     * A null point is ignored and no change is sent.
     */
    @Override
    public void setTargetSpotPosition(Point2D point) {
        if (point != null && !point.equals(getTargetPosition().value().get())) {
            changeProperty("ConsumerProducts.CleaningRobot.Option.TargetSpot", point);
        }
    }

    /**
     * Null gives a constant N/A and the temporary map gives a localized name. Any other id follows
     * the value stream of the matching name setting.
     */
    public rx.Observable<String> getNameForMapId(final String mapId) {

        rx.Observable<String> mapName = rx.Observable.just("N/A");

        if (mapId != null) {
            if (mapId.equals("ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap")) {
                mapName = rx.Observable.just(resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_tempmap_name));
            } else {
                final String nameFmfKey = getNameFMFKeyForMapId(mapId);
                mapName = getValueObservable(nameFmfKey);
            }
        }

        return mapName;
    }

    /**
     * A position is null unless the robot is not lost and the property is readable, and switchMap
     * drops the old position stream when that flag flips. With the horizontal layout toggle on,
     * each position is rotated by the map transformation angle and its heading is reduced by that
     * angle. Example: position (1, 0) with heading 30 and rotation 90 becomes about (0, -1) with
     * heading -60. A null rotation leaves the position unchanged. The toggle is read when the
     * stream is built.
     */
    private rx.Observable<Pose2D> getPositionForFMFKey(String positionKey) {
        if (FeatureToggles.getFeatureToggle("FeatureToggle.HorizontalMapLayout", context).get()) {
            rx.Observable<Pose2D> coordinateTransformed = RxUtils.andAllOf(robotNotLost(), isPropertyReadable(positionKey)).switchMap(visible ->
                    visible ? getValueObservable(positionKey) : rx.Observable.just(null));
            rx.Observable<Pose2D> rotationObservable = getMapTransformationObservable();
            return rx.Observable.combineLatest(coordinateTransformed, rotationObservable, (position, rotation) -> {
                if (position != null) {
                    if (rotation != null) {
                        Point2D rotatedPosition = applyRotationMatrixWithAngle(position, rotation.getAngle());

                        return new Pose2D(rotatedPosition.getX(), rotatedPosition.getY(), position.getAngle() - rotation.getAngle());
                    }
                    return position;
                }
                return null;
            });
        } else {
            return RxUtils.andAllOf(robotNotLost(), isPropertyReadable(positionKey)).switchMap(visible ->
                    visible ? getValueObservable(positionKey) : rx.Observable.just(null));
        }
    }

    /**
     * Falls back to 10 points when the limit value is null.
     */
    public rx.Observable<Integer> getMaxNumberOfPointsPerArea() {
        return getValueObservable("ConsumerProducts.CleaningRobot.Status.PointsPerAreaLimit").map(val -> {
            if (val != null) {
                return (int) val;
            } else {
                return 10;
            }
        });
    }

    /**
     * The choice depends on the section selected at call time. In task programming, the three task
     * status options return null so they get no control, while target areas, scheduled days, start
     * time, target map and cleaning mode get specialised view models. Elsewhere, cleaning mode,
     * reference map, driving speed, target spot and target areas do. All other keys fall back to
     * the base class.
     */
    @Nullable
    @Override
    protected BaseOptionViewModel<?> createOptionViewModel(final OptionDescription option) {

        final BaseOptionViewModel<?> viewModel;

        final String propertyKey = option.getReferencedProperty().getKey();
        final String sectionId = selectedSectionId().get();

        if ("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming".equals(sectionId)) {

            switch (propertyKey) {
                case "ConsumerProducts.CleaningRobot.Option.TaskTargetAreas": {
                    viewModel = new CleaningRobotAreaOptionViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.TaskScheduledDays": {
                    viewModel = new EnumOptionsViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.TaskStartTime": {
                    viewModel = new ClockTimeOptionViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.TaskIsSaved":
                case "ConsumerProducts.CleaningRobot.Option.TaskFailureDescription":
                case "ConsumerProducts.CleaningRobot.Option.TaskState": {
                    viewModel = null;
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.TaskTargetMap": {
                    viewModel = new CleaningRobotEnumOptionViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.TaskCleaningMode": {
                    viewModel = new PropertyIconViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                default: {
                    viewModel = super.createOptionViewModel(option);
                    break;
                }
            }
        } else {

            switch (propertyKey) {

                case "ConsumerProducts.CleaningRobot.Option.CleaningMode": {
                    viewModel = new PropertyIconViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.ReferenceMapId": {
                    viewModel = new CleaningRobotReferenceMapOptionViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.DrivingSpeed": {
                    viewModel = new CentimeterPerSecondViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.TargetSpot": {
                    viewModel = new CleaningRobotSpotViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                case "ConsumerProducts.CleaningRobot.Option.TargetAreas": {
                    viewModel = new CleaningRobotAreaOptionViewModel(resourceHelper, trackingManager, this, option);
                    break;
                }

                default: {
                    viewModel = super.createOptionViewModel(option);
                    break;
                }
            }
        }

        return viewModel;
    }

    /**
     * Robot and dock poses share the visibility and rotation handling of getPositionForFMFKey.
     */
    @Override
    public rx.Observable<Pose2D> getRobotPosition() {

        return getPositionForFMFKey("ConsumerProducts.CleaningRobot.Option.RobotPosition");
    }

    @Override
    public rx.Observable<Pose2D> getDockPosition() {

        return getPositionForFMFKey("ConsumerProducts.CleaningRobot.Option.DockPosition");
    }

    /**
     * Cached. Once the plan option and its last-modified key are both available and the timestamp
     * is set, it requests a refresh and follows the plan value; otherwise it emits null. A new
     * timestamp triggers a new refresh, and the outer distinctUntilChanged suppresses repeated
     * equal results.
     */
    @Override
    public rx.Observable<List<Line2D>> getMapPlanData() {
        return observableCache.getOrCreate("CleaningRobotViewModel.getMapPlanData", () ->
                rx.Observable.switchOnNext(rx.Observable.combineLatest(isPropertyAvailable("ConsumerProducts.CleaningRobot.Option.MapPlan").distinctUntilChanged(),
                        getValueObservable("ConsumerProducts.CleaningRobot.Option.MapPlanLastModified").distinctUntilChanged(),
                        isPropertyAvailable("ConsumerProducts.CleaningRobot.Option.MapPlanLastModified").distinctUntilChanged(),
                        (isAvailable, mapPlanLastModified, gridMapLastModifiedIsAvailable) -> {
                            final boolean planAvailable = Boolean.TRUE.equals(isAvailable) && Boolean.TRUE.equals(gridMapLastModifiedIsAvailable) && mapPlanLastModified != null;
                            if (planAvailable) {
                                homeAppliance.updateProperty("ConsumerProducts.CleaningRobot.Option.MapPlan");
                                return this.<List<Line2D>>getValueObservable("ConsumerProducts.CleaningRobot.Option.MapPlan");
                            } else {
                                return rx.Observable.just(null);
                            }

                        })).distinctUntilChanged());
    }

    /**
     * Follows the same scheme as the plan, but emits an empty list instead of null while the
     * outline is not ready.
     */
    @Override
    public rx.Observable<List<Point2D>> getOutlineData() {
        return observableCache.getOrCreate("CleaningRobotViewModel.getOutlineData", () ->
                rx.Observable.switchOnNext(rx.Observable.combineLatest(isPropertyAvailable("ConsumerProducts.CleaningRobot.Option.MapOutline").distinctUntilChanged(),
                        getValueObservable("ConsumerProducts.CleaningRobot.Option.MapOutlineLastModified").distinctUntilChanged(),
                        isPropertyAvailable("ConsumerProducts.CleaningRobot.Option.MapOutlineLastModified").distinctUntilChanged(),
                        (isAvailable, mapOutlineLastModified, outlineLastModifiedIsAvailable) -> {
                            final boolean outlineAvailable = Boolean.TRUE.equals(isAvailable) && Boolean.TRUE.equals(outlineLastModifiedIsAvailable) && mapOutlineLastModified != null;
                            if (outlineAvailable) {
                                homeAppliance.updateProperty("ConsumerProducts.CleaningRobot.Option.MapOutline");
                                return getValueObservable("ConsumerProducts.CleaningRobot.Option.MapOutline");
                            } else {
                                return rx.Observable.just(ListUtils.<Point2D>listOf());
                            }

                        })).distinctUntilChanged());
    }

    /**
     * Rotates each point by the same angle and returns a new list.
     */
    public List<Point2D> applyRotationMatrixToPolygon(List<Point2D> mPoints, double angleOfRotation) {

        return ListUtils.mapToList(mPoints, point -> applyRotationMatrixWithAngle(point, angleOfRotation));
    }

    /**
     * Converts degrees to radians and negates the result, so positive angles rotate clockwise in a
     * y-up system. Example: (1, 0) at 90 degrees gives alpha of -pi/2, x = 0 and y = -1, so (0,
     * -1) up to floating-point rounding.
     */
    public Point2D applyRotationMatrixWithAngle(Point2D mPoint, double angleOfRotation) {

        final double alpha = -1 * angleOfRotation * Math.PI / 180;
        final Double x = mPoint.getX() * Math.cos(alpha) - mPoint.getY() * Math.sin(alpha);
        final Double y = mPoint.getY() * Math.cos(alpha) + mPoint.getX() * Math.sin(alpha);
        return new Point2D(x, y);
    }

    /**
     * With the horizontal layout toggle on, this follows the cached map transformation pose.
     * Otherwise it emits a single null, which leaves positions unrotated. The toggle is read on
     * each call.
     */
    @Override
    public rx.Observable<Pose2D> getMapTransformationObservable() {
        if (FeatureToggles.getFeatureToggle("FeatureToggle.HorizontalMapLayout", context).get()) {
            return observableCache.getOrCreate("CleaningRobotViewModel.getMapTransformationObservable", () -> getValueObservable("ConsumerProducts.CleaningRobot.Option.MapTransformation"));
        } else {
            return rx.Observable.just(null);
        }
    }
}
