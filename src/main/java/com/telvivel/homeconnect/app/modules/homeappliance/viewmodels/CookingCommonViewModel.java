/*
 * Base view model for cooking appliances that are split into zones and offer a dishes program
 * section. Subclasses supply the keys (section, zone feature, zone entity prefix, temperature
 * numerator and denominator) and build each zone through createZone. Zones are found by matching
 * entity-list keys against the prefix. Counts, the active zone id and dish availability are then
 * derived by combining each zone's observables. initialize wires the appliance's zone value into
 * the local selection. On non-synchronous appliances it also resyncs the chosen program on
 * reconnect and, while the state is Ready, whenever an option value changes. setState and
 * sendProgramWhen send the selected zone back to the appliance.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.cooking.controls.CookingProgramsViewModel;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.EntityList;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * getSectionKey and getSectionIds are called while this constructor runs, before subclass fields
 * are set. Their implementations must therefore not depend on subclass instance state.
 */
public abstract class CookingCommonViewModel<ZoneType extends CookingCommonZoneViewModel> extends HomeApplianceViewModel implements CookingZonesViewModel<ZoneType> {
    protected HomeApplianceModel applianceModel;
    public final static String DISHES_KEY = "Cooking.Dishes";

    private static final TagLogger logger = LoggerKt.getLoggerForClass(CookingCommonViewModel.class);

    /**
     * Handle of the single option watcher started in the Ready state. It is kept so the next state
     * change can unbind it before a new one starts.
     */
    private Subscription controlSubscription;
    protected final BaseProperty<Boolean> dishesAvailable = Value2.create(false);
    /**
     * Local zone selection shown in the view. It follows the appliance's zone feature value, but
     * setState can clear it without telling the appliance.
     */
    private final BaseProperty<String> selectedZone = Value2.create();

    /**
     * Filled by a field initializer during construction; see the note on the class.
     */
    private final List<String> sectionIds = getSectionIds();

    private Observable<Drawable> getProgramIcon(ProgramDescription programDescription) {
        return programDescription != null ? getDishesIcon(programDescription.getKey()) : Observable.just(null);
    }

    @NonNull
    private Observable<Drawable> getDishesIcon(String key) {
        // A new LegacyDishesDrawableProvider is built on each call and looks up the icon for the
        // key under the Cooking.Dishes group.
        return new LegacyDishesDrawableProvider(homeApplianceData, dao, resourceHelper).createDrawable(key, CookingCommonViewModel.DISHES_KEY);
    }

    @Override
    @NonNull
    protected DrawableProvider getDrawableProvider() {
        return new LegacyDishesDrawableProvider(homeApplianceData, dao, resourceHelper);
    }

    @Override
    public Observable<String> getProgramsGroup() {
        return this.selectedSectionId().observe();
    }

    @Override
    public Observable<Boolean> isFilterable() {
        // True only while the selected section id equals the subclass's section key.
        return this.selectedSectionId().observe().map(getSectionKey()::equals);
    }

    @Override
    public Observable<Boolean> isEnabled() {
        // Enabled once observeActiveZoneId emits a non-empty id, meaning some zone has a program
        // selected.
        return observeActiveZoneId().map(activeZoneId -> !TextUtils.isEmpty(activeZoneId));
    }

    /**
     * Maps each localized category label to a fixed keyword. If two labels are the same localized
     * string, the later put replaces the earlier entry.
     */
    private final Map<String, String> createFilterKeywordMap() {
        Map<String, String> keywordsMap = MapUtils.mapOf();
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_frozen), "Frozen");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_kosher), "Kosher");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_bake), "Bake");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_dessert), "Dessert");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_fish), "Fish");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_meat), "Meat");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_poultry), "Poultry");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_sidedish), "SideDish");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_souffle), "Souffle");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_special), "Special");
        keywordsMap.put(resourceHelper.getString(R.string.oven_filter_dishes_category_vegetables), "Vegetables");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_cereals), "Cereals");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_eggdish), "EggDish");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_halal), "Halal");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_legumes), "Legumes");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_miscellaneous), "Miscellaneous");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_pasta), "Pasta");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_potatoes), "Potatoes");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_sauces), "Sauces");
        keywordsMap.put(resourceHelper.getString(R.string.cooking_common_filter_dishes_category_soups), "Soups");
        return keywordsMap;
    }

    abstract protected String getDefaultSectionId();

    abstract protected String getSectionKey();

    abstract protected List<String> getSectionIds();

    abstract public String getZoneKey();

    /**
     * Identity by default; subclasses may override it to reshape a zone key.
     */
    protected String transformZoneKey (String zoneKey){
        return zoneKey;
    }

    abstract public String getZoneFeatureKey();

    @Override
    public Observable<String> getState() {
        return selectedZone.observe();
    }

    @Override
    public Observable<Boolean> observeActive() {
        // True only with two or more zones; a single zone or none gives false.
        return getZones().map(zones -> zones != null && zones.size() > 1);
    }

    @Override
    public Observable<Drawable> getChosenProgramIcon() {
        // When the section is filterable, the icon comes from the dishes provider for the chosen
        // program; otherwise the base class icon is used. switchOnNext swaps sources whenever
        // filterability changes.
        return Observable.switchOnNext(isFilterable().map(filterable -> getIconForFilterable(filterable)));
    }

    public Observable<Boolean> observeDishesAvailable() {
        return dishesAvailable.observe();
    }

    @Override
    public Observable<Double> getTemperature() {
        // Null numerator or denominator values are filtered out, so nothing is emitted until both
        // have a real value. The result is floating division, e.g. 180.0 / 2.0 = 90.0, and a zero
        // denominator yields 0.0 instead of infinity.
        return Observable.combineLatest(getNumeratorObservable().filter(ObjectUtils::isNotNull),
                (getDenominatorObservable().filter(ObjectUtils::isNotNull)), (numerator, denominator) -> {
                    double result = 0;
                    if (denominator!=0){
                        result = numerator/denominator;
                    }
                    return result;
                });
    }

    protected abstract String getNumeratorKey();
    protected abstract String getDenominatorKey();

    public Observable<Double> getNumeratorObservable() {
        return getValueObservable(getNumeratorKey());
    }

    public Observable<Double> getDenominatorObservable() {
        return getValueObservable(getDenominatorKey());
    }

    @Override
    public Observable<Integer> getElapsedProgramTime() {
        // Cached under a fixed key, so repeated calls share one observable instead of building new
        // combinations.
        return observableCache.getOrCreate("CookingCommonViewModel.getElapsedProgramTime", this::elapsedProgramTimeObservable);
    }

    @Override
    public Observable<Drawable> getFeatureKeyIcon(String key) {
        // A key that matches a program of the dishes section gets a dishes icon; any other key
        // goes to the base class lookup.
        return (ListUtils.anyMatch(homeAppliance.getPrograms(getSectionKey()), program -> ObjectUtils.isEqual(program.getKey(), key)))
                ? getDishesIcon(key)
                : super.getFeatureKeyIcon(key);
    }

    private Observable elapsedProgramTimeObservable() {
        return getElapsedProgramTime(
                this.getValueObservable("BSH.Common.Status.OperationState"),
                this.getValueObservable("BSH.Common.Option.ElapsedProgramTime"),
                this.getValueObservable("BSH.Common.Option.ElapsedProgramTime.AutoCounting"),
                this.chosenProgram().observe().distinctUntilChanged());
    }

    public CookingCommonViewModel(HomeAppliance homeAppliance, HomeApplianceData homeApplianceDataContainer, ApplianceUnitConverter unitConverter, boolean isSynchronous, DatabaseManager databaseManager, ResourceHelper resourceHelper, Context context, FileManager fileManager, RestClient restClient, TrackingManager trackingManager, HomeApplianceController homeApplianceController, EventBus eventBus, @NonNull FeatureToggleProvider localizer, @NonNull AppSettings appSettings, ScopedNotificationFeed notifications, HomeApplianceModel applianceModel) {
        super(homeAppliance, homeApplianceDataContainer, unitConverter, isSynchronous, databaseManager, resourceHelper, appSettings, context, fileManager, restClient, trackingManager, homeApplianceController, eventBus, localizer, notifications);
        // Registers the category label-to-keyword map for the dishes section so the base class can
        // filter that section's programs.
        this.filterKeywordsPerSection.put(getSectionKey(), createFilterKeywordMap());
        this.applianceModel = applianceModel;
    }

    protected Set<String> getZoneIds() {
        Set<String> zoneIds = new HashSet<>();
        Map<String, EntityList> entities = homeAppliance.getHomeApplianceDescription().getEntityLists();
        // The prefix is inserted as a regex, so any dots in it match any character, and find()
        // does not anchor the match at the start of the key. The group takes the last segment,
        // which must contain no dot or slash. For example, prefix P and key P.Left give Left,
        // while P.Left.Sub matches nothing.
        Pattern pattern = Pattern.compile(getZoneEntityPrefix() + "\\.([^/.]*)$");
        for (String key : entities.keySet()) {
            Matcher m = pattern.matcher(key);
            if (m.find()) {
                String zoneName = m.group(1);
                zoneIds.add(zoneName);
            }
        }
        // A HashSet collapses repeated names, and its iteration order sets the zone order used
        // elsewhere.
        return zoneIds;
    }

    protected abstract String getZoneEntityPrefix();

    protected abstract ZoneType createZone(String zoneId);

    protected abstract void refreshSections();

    @Override
    public Observable<List<ZoneType>> getZones() {
        // Builds new zone view models through createZone on every call, so separate subscribers
        // get separate zone instances.
        Set<String> zoneIds = getZoneIds();
        List<ZoneType> zones = new ArrayList<>();
        for (String id : zoneIds) {
            ZoneType virtualZone = createZone(id);
            zones.add(virtualZone);
        }
        // Emits the same list twice, then completes.
        return Observable.just(zones).concatWith(Observable.just(zones));
    }

    public Observable<Integer> observeActiveZoneCount() {
        // Counts zones whose current state equals ACTIVE. An empty or null zone list
        // short-circuits to 0, since combineLatest needs at least one source.
        return Observable.switchOnNext(getZones().map(zoneList -> {
            if (ListUtils.isNullOrEmpty(zoneList)) {
                return Observable.just(0); // No active zone
            }

            List<Observable<?>> stateObservables = new ArrayList<>();
            for (CookingCommonZoneViewModel zone : zoneList) {
                stateObservables.add(zone.getState());
            }
            return Observable.combineLatest(stateObservables, states -> {
                int number = 0;
                if (states != null) {
                    for (Object state : states) {
                        if (CookingCommonZoneViewModel.State.ACTIVE.equals(state)) {
                            number++;
                        }
                    }
                }
                return number;
            });
        }));
    }

    protected Observable<Integer> observeResidualHeatZoneCount() {
        // Counts zones whose current state equals RESIDUAL_HEAT, recounting whenever any zone's
        // state changes.
        return Observable.switchOnNext(getZones().map(zoneList -> {
            List<Observable<?>> stateObservables = new ArrayList<>();
            for (CookingCommonZoneViewModel zone : zoneList) {
                stateObservables.add(zone.getState());
            }
            return Observable.combineLatest(stateObservables, states -> {
                int number = 0;
                if (states != null) {
                    for (Object state : states) {
                        if (CookingCommonZoneViewModel.State.RESIDUAL_HEAT.equals(state)) {
                            number++;
                        }
                    }
                }
                return number;
            });
        }));
    }

    public Observable<Integer> getZoneCountObservable() {
        return getZones().map(List::size);
    }

    @Override
    public void initialize() {
        super.initialize();
        if (!isSynchronous()) {
            binder.track(operationState().observe().asObservable(), this::onOperationStateChanged);
            // distinctUntilChanged then filter(TRUE) fires once per switch to connected, not on
            // every repeated true.
            binder.track(isConnected().distinctUntilChanged().filter(Boolean.TRUE::equals), connected -> synchronizeWithAppliance());
        }
        // Keeps selectedZone equal to the appliance's zone feature value whenever that value
        // changes.
        binder.track(selectedZoneObservable(), selectedZone::set);
        binder.track(computeDishesAvailable().distinctUntilChanged(), dishesAvailable::set);
    }

    private void onOperationStateChanged(String state) {
        if (controlSubscription != null) {
            // The old watcher is unbound on every state change, so leaving Ready stops the resync,
            // and re-entering Ready never leaves two watchers running.
            binder.unbind(controlSubscription);
            controlSubscription = null;
        }
        // While the appliance is Ready, watches every option value. skip(1) skips the first
        // combined emission and the debounce waits one second, so only later changes trigger a resync.
        if (state != null && state.equals("BSH.Common.EnumType.OperationState.Ready")) {
            final Observable observable = this.controlOptions.observe().flatMap((options) -> {
                // Options that are not BaseOptionViewModel add a constant null source, so only
                // real option values can trigger a resync.
                Iterable mcpItemIface = ListUtils.mapToList(options, result -> {
                    if(result instanceof BaseOptionViewModel) {
                        return ((BaseOptionViewModel)result).getValue();
                    }
                    return Observable.just(null);
                });
                return Observable.combineLatest(mcpItemIface, ArrayCallback.INSTANCE).skip(1);
            });
            // throttleLast passes on only the most recent change in each one-second window,
            // delivered on the main thread.
            controlSubscription = binder.track(observable.throttleLast(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()), this::onOvenValueChanged);
        }
    }

    private void onOvenValueChanged(Object value) {
        logger.warn("Value2 changed at the Oven, synchronize the MCP.");
        synchronizeWithAppliance();
    }

    private Observable<String> selectedZoneObservable() {
        return getValueObservable(getZoneFeatureKey());
    }

    /**
     * For each zone, observeProgramSelected and observeMonitoring are merged with
     * RxUtils.andAllOf. The per-zone results are then merged with RxUtils.orAll, and switchOnNext
     * moves to each new zone list.
     */
    private Observable<Boolean> computeDishesAvailable() {
        return Observable.switchOnNext(getZones().map(zones -> {
            List<Observable<Boolean>> programSelectedOrMonitoring = new ArrayList<>();
            for (CookingCommonZoneViewModel zone : zones) {
                programSelectedOrMonitoring.add(RxUtils.andAllOf(
                        zone.observeProgramSelected(),
                        zone.observeMonitoring()
                ));
            }
            return RxUtils.orAll(programSelectedOrMonitoring);
        }));
    }

    // Emits the id of the first zone that has a program selected, or "" if there is none.
    private Observable<String> observeActiveZoneId() {
        return Observable.switchOnNext(getZones().map(zones -> {
            List<Observable<Boolean>> programSelectedObservables = new ArrayList<>();
            for (CookingCommonZoneViewModel zone : zones) {
                programSelectedObservables.add(zone.observeProgramSelected());
            }
            if (programSelectedObservables.isEmpty()) {
                return Observable.just("");
            }
            return Observable.combineLatest(programSelectedObservables, selected -> {
                for (int index = 0; index < selected.length; index++) {
                    if ((Boolean) selected[index]) {
                        // The zone order here is the HashSet order from getZoneIds, so with
                        // several selected zones the one returned depends on that order.
                        return ((CookingCommonZoneViewModel) zones.get(index)).zoneId;
                    }
                }
                return "";
            });
        }));
    }

    /**
     * Reads the active program while monitoring, otherwise the selected one. An available program
     * is made the chosen program after its section index is adjusted. A missing or unavailable
     * program clears the filter and returns to the default section.
     */
    public void synchronizeWithAppliance() {
        ProgramDescription programDescription = getSelectedProgramDescription();
        if (programDescription != null && programDescription.available().get()) {
            logger.warn("Synchronize the HA and set program to {}", programDescription.getKey());
            adjustSectionIndex(programDescription);
            this.chosenProgram().set(programDescription);
            this.refreshSections();
        } else {
            logger.warn("Synchronize the HA and set program to default program");
            this.filteredProgramKey().set(null);
            this.selectedSectionId().set(getDefaultSectionId());
        }
    }

    private void emitProgramsViewModel(Subscriber subscriber) {
        subscriber.onNext(this.programsViewModel);
    }

    @Override
    protected Observable<McpItem> getProgramsViewModel() {
        // Created lazily once, and the same instance is reused for later calls.
        if (this.programsViewModel == null) {
            this.programsViewModel = new CookingProgramsViewModel<>(this.resourceHelper, this);
        }

        // Each subscriber receives the stored instance through onNext only; the stream never
        // completes.
        return Observable.unsafeCreate(this::emitProgramsViewModel);
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // Builds a fresh ValueControlViewModel for each section id on every call.
        return ListUtils.mapToList(sectionIds, this::createSectionViewModel);
    }

    private ValueControlViewModel createSectionViewModel(String id) {
        return new ValueControlViewModel(
                id,
                resourceHelper.getFmfTitleFor(id, homeApplianceData),
                getSectionEnabledObservable(id),
                getSectionAvailableObservable(id));
    }

    @Override
    protected void initSectionId() {
        // With no section ids, the selected section id is left unchanged.
        if (!sectionIds.isEmpty()) {
            _selectedSectionId.set(sectionIds.get(0));
        }
    }

    @Override
    public void setState(String state) {
        // Ignored unless the zone feature exists, is available, and is WRITE or READWRITE.
        if (!(isZoneSelectable())){
            return;
        }
        if (!TextUtils.isEmpty(state)) {
            // Deselecting only clears the local selection; no property change is sent to the
            // appliance.
            if (TextUtils.equals(selectedZone.get(), state)) {
                // User clicked on the curently selected zone and we need to deselect it.
                logger.info("Tried to select the same zone again. Will deselect current active zone in the view.");
                selectedZone.set(null);
            } else {
                // User clicked on a non selected zone and we need to select it.
                logger.info("New zone selected. Will select zone on appliance.");
                selectedZone.set(state);
                changeProperty(getZoneFeatureKey(), state);
            }
        } else {
            selectedZone.set(null);
            logger.info("No zone selected. Will deselect current active zone in the view.");
        }
    }

    private boolean isZoneSelectable() {
        GenericProperty zoneFeature = getGenericProperty(getZoneFeatureKey());
        return zoneFeature != null &&
               (Boolean) zoneFeature.available().get() &&
               (Access.WRITE.equals(zoneFeature.access().get()) ||
                 Access.READWRITE.equals(zoneFeature.access().get()));
    }

    @Override
    protected Object sendProgramWhen(ProgramDescription program, Map<String, Object> execCmd){
        // If the zone feature holds a non-null value v, an entry {featureKey: zone feature key,
        // value: v} is appended to the command's options list before the base class sends it.
        // execCmd must already hold a mutable list under "options".
        GenericProperty zone = getGenericProperty(getZoneFeatureKey());
        if (zone != null){
            String value = (String) zone.value().get();
            if (value != null) {
                List<Map<String, Object>> options = (List<Map<String, Object>>)execCmd.get("options");
                Map<String, Object> option = new HashMap<>();
                option.put("featureKey", getZoneFeatureKey());
                option.put("value", value);
                options.add(option);
                execCmd.put("options", options);
            }
        }
        return super.sendProgramWhen(program, execCmd);
    }

    @Nullable
    private ProgramDescription getSelectedProgramDescription(){
        // Monitoring switches the source from the selected program to the active program.
        GenericProperty selectedProgramDescription =
                getGenericProperty(isMonitoring().get() ? "BSH.Common.Root.ActiveProgram" : "BSH.Common.Root.SelectedProgram");
        return selectedProgramDescription != null ? (ProgramDescription)selectedProgramDescription.value().get() : null;
    }

    private Observable<Drawable> getIconForFilterable(Boolean filterable) {
        return filterable ? programIconObservable() : super.getChosenProgramIcon();
    }

    @NonNull
    private Observable<Drawable> programIconObservable() {
        // switchOnNext follows the icon of the latest chosen program, and a null program yields a
        // null drawable.
        return Observable.switchOnNext(chosenProgram.observe().map((p) -> {return getProgramIcon(p);}));
    }
}
