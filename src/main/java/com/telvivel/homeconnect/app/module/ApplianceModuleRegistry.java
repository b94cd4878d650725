/*
 * Keeps the app's list of appliance modules and builds one for each supported appliance that is
 * added. addAppliance checks group and brand against static allow-lists, picks a module class by
 * reflection in createModule, configures and stores the module, then fires an added event.
 * removeAppliance matches modules by appliance identifier, shuts them down and fires a removed
 * event. Lookups scan a snapshot of the observable module list, while the observe methods map each
 * emission of that list. Feature toggles read in the constructor widen the static group list that
 * every instance shares.
 */
package com.telvivel.homeconnect.app.module;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.appliances.blender.BlenderModule;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliances.cookprocessor.CookProcessorModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObservableList;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceConfiguration;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.MappingUtilities;
import com.telvivel.homeconnect.hcpservice.ProductBrand;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ApplianceModuleRegistry {

    private static final TagLogger LOGGER = LoggerKt.getLoggerForClass(ApplianceModuleRegistry.class);

    /**
     * Groups accepted by isSupported. The list is static and the constructor appends to it when
     * toggles are on, so the accepted set depends on the toggles read by any registry built so
     * far.
     */
    private static final List<HomeApplianceGroup> SUPPORTED_GROUPS  = ListUtils.listOf(HomeApplianceGroup.OVEN,
            HomeApplianceGroup.DISHWASHER,
            HomeApplianceGroup.WASHER,
            HomeApplianceGroup.DRYER,
            HomeApplianceGroup.FRIDGE_FREEZER,
            HomeApplianceGroup.COFFEE_MAKER,
            HomeApplianceGroup.HOOD,
            HomeApplianceGroup.HOB,
            HomeApplianceGroup.CLEANING_ROBOT,
            HomeApplianceGroup.REFRIGERATOR,
            HomeApplianceGroup.FREEZER,
            HomeApplianceGroup.WINE_COOLER,
            HomeApplianceGroup.WASHER_DRYER,
            HomeApplianceGroup.COOK_PROCESSOR,
            HomeApplianceGroup.APPLIANCE);

    /**
     * Brands accepted by isSupported; a supported group alone is not enough.
     */
    private static final List<ProductBrand> SUPPORTED_BRANDS = ListUtils.listOf(ProductBrand.SIEMENS,
            ProductBrand.BOSCH,
            ProductBrand.GAGGENAU,
            ProductBrand.NEFF,
            ProductBrand.THERMADOR,
            ProductBrand.BALAY,
            ProductBrand.CONSTRUCTA,
            ProductBrand.PITSOS,
            ProductBrand.PROFILO,
            ProductBrand.SOLITAIRE,
            ProductBrand.HOMECONNECT);

    /**
     * An ordered list of all module classes that are used to instantiate HomeApplianceModules.
     * The HomeApplianceModules are built from the first matching module in this list.
     */
    private static final List<Class<? extends ApplianceModule>> MODULE_CLASSES = ListUtils.listOf(
            com.telvivel.homeconnect.app.oven.presentation.OvenModule.class,
            com.telvivel.homeconnect.app.easystart.dishwasher.DishwasherFeature.class,
            com.telvivel.homeconnect.app.programs.washer.WasherEasyStartController.class,
            com.telvivel.homeconnect.app.dryer.DryerApplianceDefinition.class,
            com.telvivel.homeconnect.app.overview.fridgefreezer.FridgeFreezerViewModelFactory.class,
            com.telvivel.homeconnect.app.coffeemaker.details.CoffeeMakerConfig.class,
            com.telvivel.homeconnect.app.appliances.types.hood.HoodModule.class,
            com.telvivel.homeconnect.app.hob.detail.HobDetailModule.class,
            CleaningRobotModule.class,
            com.telvivel.homeconnect.app.overview.refrigerator.RefrigeratorViewModelFactory.class,
            com.telvivel.homeconnect.app.overview.freezer.FreezerViewModelFactory.class,
            com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.winecooler.WineCoolerViewModelFactory.class,
            com.telvivel.homeconnect.app.appliances.ui.laundry.washerdryer.WasherDryerDefinition.class,
            CookProcessorModule.class,
            com.telvivel.homeconnect.app.appliancecontrol.ApplianceViewController.class,
            com.telvivel.homeconnect.app.appliances.types.kitchenmachine.KitchenMachineGroupSupport.class,
            com.telvivel.homeconnect.app.appliances.types.smartgrow.SmartGrowGroupSupport.class,
            com.telvivel.homeconnect.app.appliances.types.vacuumhandstick.VacuumHandstickGroupSupport.class,
            com.telvivel.homeconnect.app.appliances.types.warmingdrawer.WarmingDrawerGroupSupport.class,
            com.telvivel.homeconnect.app.appliances.types.waterbase.WaterBaseGroupSupport.class,
            com.telvivel.homeconnect.app.appliances.types.datalogger.DataLoggerGroupSupport.class,
            BlenderModule.class);

    /**
     * These are held only to pass to module constructors in createModule. The exceptions are
     * resourceHelper and context, which getVersionInfo also uses, and featureToggles, which the
     * constructor reads.
     */
    private final DatabaseManager dao;
    private final ResourceHelper resourceHelper;
    private final RestClient restClient;
    private final Context context;
    private final Bootstrapper appModuleSettings;
    private final FileManager fileManager;
    private final TrackingManager tracker;
    private final EventBus eventBus;
    private final ScopedNotificationFeed notificationManager;
    private final NotificationActionRouter actionHandler;
    private final FeatureToggleProvider featureToggles;
    private final AppSettings userSettings;

    /**
     * Enabled flag, false until setEnabled is called; observeEnabled exposes its changes.
     */
    private final BaseProperty<Boolean> enabledSubject = Value2.create(false);

    /**
     * The live modules. Because this is an observable list, observeModule and
     * observeModuleByHaIdentifier re-evaluate on each change. Most readers iterate a clone, so a
     * removal during iteration does not disturb them.
     */
    private final ObservableList<ApplianceModule> modules = RxUtils.toObservableList(new LinkedList<>());
    private final ObservableList<ApplianceModule> pendingModules = RxUtils.toObservableList(new LinkedList<>());

    /**
     * The added event fires only from addAppliance, after the module is stored; addModule alone
     * fires nothing. The removed event fires from removeModule after the module is shut down and
     * dropped from the list.
     */
    private final EventSource<ApplianceModule> addedSubject = EventSource.create();
    private final EventSource<ApplianceModule> removedSubject = EventSource.create();

    public ApplianceModuleRegistry(ResourceHelper resourceHelper,
                                   DatabaseManager dao,
                                   RestClient restClient,
                                   Context context,
                                   Bootstrapper appModuleSettings,
                                   FileManager fileManager,
                                   TrackingManager tracker,
                                   EventBus eventBus,
                                   ScopedNotificationFeed notificationManager,
                                   NotificationActionRouter actionHandler,
                                   AppSettings userSettings,
                                   FeatureToggleProvider featureToggles) {
        this.resourceHelper = resourceHelper;
        this.dao = dao;
        this.restClient = restClient;
        this.context = context;
        this.appModuleSettings = appModuleSettings;
        this.fileManager = fileManager;
        this.tracker = tracker;
        this.eventBus = eventBus;
        this.notificationManager = notificationManager;
        this.actionHandler = actionHandler;
        this.featureToggles = featureToggles;
        this.userSettings = userSettings;

        // Toggles are read once here. Appending to the static list means isSupported sees the
        // extra groups from then on, in this instance and in every other.
        if (this.featureToggles.getToggleProperty("FeatureToggle.SmallAppliances.Support").get()) {
            SUPPORTED_GROUPS.add(HomeApplianceGroup.DATA_LOGGER);
            SUPPORTED_GROUPS.add(HomeApplianceGroup.KITCHEN_MACHINE);
            SUPPORTED_GROUPS.add(HomeApplianceGroup.SMART_GROW);
            SUPPORTED_GROUPS.add(HomeApplianceGroup.VACUUM_CLEANER_HANDSTICK);
            SUPPORTED_GROUPS.add(HomeApplianceGroup.WARMING_DRAWER);
            SUPPORTED_GROUPS.add(HomeApplianceGroup.WATER_BASE);
        }

        if (this.featureToggles.getToggleProperty("FeatureToggle.Blender.Support").get()) {
            SUPPORTED_GROUPS.add(HomeApplianceGroup.BLENDER);
        }
    }

    /**
     * Looks the identifier up through getModuleByIdentifier, which scans a fresh snapshot of the
     * registry's modules.
     */
    private ApplianceModule findModuleByIdentifier(UUID identifier, List<ApplianceModule> moduleList) {
        return getModuleByIdentifier(identifier);
    }
    
    /**
     * Shutdown comes first, so the module's view model stops before listeners on the list and on
     * removedSubject learn of the removal.
     */
    private void removeModule(HomeApplianceController module, String applianceIdentifier) {
        module.shutdown();
        modules.remove(module);
        LOGGER.info("Remove HomeApplianceModule {} succeeded", applianceIdentifier);
        removedSubject.fireWithValue(this, module);
    }

    /**
     * Follows module, appliance and configuration to the appliance identifier, returning null if
     * the module, its appliance or its configuration is null.
     */
    private String getModuleIdentifier(HomeApplianceController module) {
        String result = null;
        HomeAppliance appliance = null;
        if (module != null) {
            appliance = module.getHomeAppliance();
            if (appliance != null) {
                HomeApplianceConfiguration configuration = appliance.getHomeApplianceConfiguration();
                if (configuration != null) {
                    result = configuration.getHomeApplianceContext().getHaIdentifier();
                }
            }

        }
        return result;
    }

    /**
     * Same chain as getModuleIdentifier, starting from the appliance itself.
     */
    private String getApplianceIdentifier(HomeAppliance appliance) {
        String result = null;
        if (appliance != null) {
            HomeApplianceConfiguration configuration = appliance.getHomeApplianceConfiguration();
            if (configuration != null) {
                result = configuration.getHomeApplianceContext().getHaIdentifier();
            }
        }
        return result;
    }

    /**
     * Both checks must pass: an OVEN of a brand outside SUPPORTED_BRANDS is rejected, and so is a
     * listed brand with an unlisted group.
     */
    public static boolean isSupported(HomeApplianceGroup group, ProductBrand brand) {
        return SUPPORTED_GROUPS.contains(group) && SUPPORTED_BRANDS.contains(brand);
    }

    public ma.bindings.event.EventSource<ApplianceModule> getAddedSubject() {
        return addedSubject;
    }

    public ma.bindings.event.EventSource<ApplianceModule> getRemovedSubject() {
        return removedSubject;
    }

    /**
     * Removes every controller whose identifier equals the appliance's, not only the first. A null
     * identifier on either side never matches, so a null appliance removes nothing and logs the
     * not-found message.
     */
    public void removeAppliance(HomeAppliance appliance) {
        LOGGER.info("Try to remove HomeAppliance {}", getApplianceIdentifier(appliance));
        boolean found = false;
        // Iterates a clone because removeModule takes modules out of the live list inside this
        // loop.
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (module != null) {
                if (HomeApplianceController.class.isAssignableFrom(module.getClass())) {
                    HomeApplianceController controller = (HomeApplianceController) module;
                    String applianceIdentifier = getApplianceIdentifier(appliance);
                    String moduleIdentifier = getModuleIdentifier(controller);
                    if (applianceIdentifier != null && moduleIdentifier != null && moduleIdentifier.equals(applianceIdentifier)) {
                        found = true;
                        removeModule(controller, moduleIdentifier);
                    }
                }
            }
        }
        if (!found) {
            LOGGER.info("Tried to remove HomeAppliance that did not exists {}", getApplianceIdentifier(appliance));
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabledSubject.set(enabled);
    }

    /**
     * data must not be null: the group is read from it, and the brand comes from mapping its brand
     * id.
     */
    public void addAppliance(HomeAppliance appliance, HomeApplianceData data) {
        HomeApplianceGroup group = data.getHomeApplianceGroup();
        if (isSupported(group, MappingUtilities.getBrand(data.getBrandId()))) {
            HomeApplianceController module = createModule(group);
            // configure runs before addModule, so observers of the module list and of addedSubject
            // only see a configured module.
            if (module != null) {
                module.configure(appliance, data);
                addModule(module);
                LOGGER.verbose("Add HomeAppliance module {}", getModuleIdentifier(module));
                addedSubject.fireWithValue(this, module);
            } else {
                LOGGER.error("HomeAppliance module cannot be added because it is null");
            }
        } else {
            LOGGER.warn("HomeAppliance module cannot be added because group {} or brand {} is not supported", group, MappingUtilities.getBrand(data.getBrandId()));
        }
    }

    /**
     * Null is ignored, so this path never puts a null module into the list.
     */
    public void addModule(ApplianceModule module) {
        if (module == null) {
            return;
        }

        LOGGER.info("Adding new module '{}'", module.getClass().getSimpleName());
        modules.add(module);
    }

    /**
     * Walks MODULE_CLASSES in order, skipping classes that are not HomeApplianceController, and
     * builds each candidate through its twelve-argument constructor. It returns the first
     * candidate whose supportedGroups contains the requested group. For a group matched late in
     * the list, every earlier controller candidate is constructed and discarded first. A candidate
     * that cannot be built, such as a class without that exact constructor, is logged at debug
     * level and skipped. When nothing matches, the result is null.
     */
    @Nullable
    public <T extends HomeApplianceController> T createModule(HomeApplianceGroup homeApplianceGroup) {
        HomeApplianceController result = null;
        for (Class<? extends ApplianceModule> moduleClass : MODULE_CLASSES) {
            if (HomeApplianceController.class.isAssignableFrom(moduleClass)) {
                try {
                    // The parameter types must match the target constructor exactly and in this
                    // order. The arguments below follow the same order, which differs from the
                    // order of this registry's own constructor.
                    Constructor<?> constructor = moduleClass.getConstructor(ResourceHelper.class, DatabaseManager.class, RestClient.class, Context.class, Bootstrapper.class, FileManager.class, TrackingManager.class, EventBus.class, FeatureToggleProvider.class, AppSettings.class, ScopedNotificationFeed.class, NotificationActionRouter.class);
                    result = (HomeApplianceController) constructor.newInstance(
                            this.resourceHelper,
                            this.dao,
                            this.restClient,
                            this.context,
                            this.appModuleSettings,
                            this.fileManager,
                            this.tracker,
                            this.eventBus,
                            this.featureToggles,
                            this.userSettings,
                            this.notificationManager,
                            this.actionHandler
                    );
                    for (HomeApplianceGroup group : result.supportedGroups()) {
                        if (group == homeApplianceGroup) {
                            return (T) result;
                        }
                    }
                } catch (Exception exc) {
                    LOGGER.debug("Could not instantiate home appliance module for group: {}. Error: {}", homeApplianceGroup, exc.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Keeps modules that are instances of both classes, for example a base type and an interface.
     * It filters the live list directly rather than a clone, and the cast to List<T> is unchecked.
     */
    public <T extends ApplianceModule> List<T> getModules(Class<T> classType, Class<?> otherClassType) {
        return (List<T>) (List) ListUtils.filterToList(modules, m -> classType.isInstance(m) && otherClassType.isInstance(m));
    }

    /**
     * Starts from the formatted version label. Only when an account with a user is given does it
     * append an owner line, built from the email, or from the cell phone if the email is null or
     * empty, followed by each controller's debug info in list order. Without a user, the label
     * alone is returned.
     */
    public String getVersionInfo(Account account) {
        String versionInfo;
        String naPrefix;

        naPrefix = "allAbis";

        String fmtVersion = resourceHelper.formatResString(R.string.settings_information_version_information_label, 
                    naPrefix, 
                    ResourceHelper.getAppVersionWithCode(this.context),
                    RestClient.naState.get());
                    
        versionInfo = fmtVersion;
        
        if (account != null && account.getUser() != null) {
            User user = account.getUser();
            String identifierString = null;
            String appViewWithOwnerPlaceholder = null;
            String email = user.getEmail();
            String phoneNumber = user.getCellPhone();
            if (email != null && !email.isEmpty()) {
                identifierString = email;
                appViewWithOwnerPlaceholder = resourceHelper.formatResString(R.string.settings_information_version_information_appliance_owner_label, identifierString);
            } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
                identifierString = phoneNumber;
                appViewWithOwnerPlaceholder = resourceHelper.formatResString(R.string.settings_information_version_information_appliance_owner_label, identifierString);
            }

            if (appViewWithOwnerPlaceholder != null) {
                versionInfo += appViewWithOwnerPlaceholder;
            }

            List<HomeApplianceController> applianceModules = getHomeApplianceModules();
            for (HomeApplianceController applianceModule : applianceModules) {
                versionInfo += applianceModule.getDebugInfo();
            }

        }
        return versionInfo;
    }

    /**
     * Compares haIdentifier with each controller's product type name and returns the first match
     * in list order, or null.
     */
    @Nullable
    public HomeApplianceController getModuleByHaIdentifier(@NonNull String haIdentifier) {
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (!(module instanceof HomeApplianceController)) continue;
            HomeApplianceController applianceController = (HomeApplianceController) module;
            if (haIdentifier.equals(applianceController.getHomeApplianceData().getProductTypeName()))
                return applianceController;
        }
        return null;
    }

    /**
     * Maps every emission of the module list to the first controller whose product type name
     * equals haIdentifier, emitting null while none matches. There is no deduplication, so an
     * unrelated list change emits the same controller again.
     */
    @NonNull
    public Observable<HomeApplianceController> observeModuleByHaIdentifier(
        @NonNull String haIdentifier) {
        return modules.asObservable().map(list -> {
            for (ApplianceModule module : list) {
                if (!(module instanceof HomeApplianceController)) continue;
                HomeApplianceController applianceController = (HomeApplianceController) module;
                if (haIdentifier.equals(
                    applianceController.getHomeApplianceData().getProductTypeName())) {
                    return applianceController;
                }
            }
            return null;
        });
    }

    /**
     * Returns the first controller whose appliance data brand id equals brandId. brandId must not
     * be null, since equals is called on it.
     */
    @Nullable
    public HomeApplianceController getModuleByType(String brandId) {
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (!(module instanceof HomeApplianceController)) continue;
            HomeApplianceController applianceController = (HomeApplianceController) module;
            if (brandId.equals(applianceController.getHomeApplianceData().getBrandId()))
                return applianceController;
        }
        return null;
    }

    /**
     * Returns the first controller whose appliance name equals applianceName, or null;
     * getModulesByKey returns all of them.
     */
    @Nullable
    public HomeApplianceController getModuleByKey(String applianceName) {
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (!(module instanceof HomeApplianceController)) continue;
            HomeApplianceController applianceController = (HomeApplianceController) module;
            if (applianceName.equals(applianceController.getHomeApplianceData().getApplianceName()))
                return applianceController;
        }
        return null;
    }

    /**
     * The cast of getModulesOfType's result is unchecked, so the caller's T must fit every module
     * returned.
     */
    public <T extends HomeApplianceController> List<T> getHomeApplianceModules() {
        return (List<T>) (List) getModulesOfType(HomeApplianceController.class);
    }

    /**
     * Starts from an empty list built from a zero-length array and collects every controller in
     * the group, in list order.
     */
    public List<HomeApplianceController> getModulesByGroup(HomeApplianceGroup homeApplianceGroup) {
        List<HomeApplianceController> list = ListUtils.listOf(new HomeApplianceController[0]);
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (!(module instanceof HomeApplianceController)) continue;
            HomeApplianceController applianceController = (HomeApplianceController) module;
            if (homeApplianceGroup.equals(applianceController.getHomeApplianceData().getHomeApplianceGroup()))
                list.add(applianceController);
        }
        return list;
    }

    public List<HomeApplianceController> getModulesByKey(String applianceName) {
        List<HomeApplianceController> list = ListUtils.listOf(new HomeApplianceController[0]);
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (!(module instanceof HomeApplianceController)) continue;
            HomeApplianceController applianceController = (HomeApplianceController) module;
            if (applianceName.equals(applianceController.getHomeApplianceData().getApplianceName()))
                list.add(applianceController);
        }
        return list;
    }

    /**
     * Returns the first module, in list order, whose UUID equals identifier, or null; the cast to
     * T is unchecked.
     */
    @Nullable
    public <T extends ApplianceModule> T getModuleByIdentifier(UUID identifier) {
        return (T) ListUtils.findFirst(ListUtils.cloneToList(modules), m -> m.getIdentifier().equals(identifier));
    }

    /**
     * The first distinctUntilChanged skips list emissions equal to the last one. The second passes
     * a value on only when the looked-up module changes, for instance null before the module is
     * added, then the module, then null after removal.
     */
    public Observable<ApplianceModule> observeModule(UUID identifier) {
        return modules.asObservable().distinctUntilChanged().map(list -> findModuleByIdentifier(identifier, list)).distinctUntilChanged();
    }

    /**
     * Returns the live list itself rather than a copy, so callers see and can change the
     * registry's own modules.
     */
    public ObservableList<ApplianceModule> getModuleList() {
        return modules;
    }

    /**
     * Checks against the runtime class, so subclasses and implementers of classType are included;
     * the result order follows the module list.
     */
    public <T extends ApplianceModule> List<T> getModulesOfType(Class<T> classType) {
        List<T> result = new LinkedList<>();
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (!classType.isAssignableFrom(module.getClass())) continue;
            result.add((T)module);
        }
        return result;
    }

    /**
     * An index out of range returns null; for example, with two pending modules, index 2 or -1
     * gives null.
     */
    @Nullable
    public ApplianceModule getPendingModule(int index) {
        if (index < 0 || index >= pendingModules.size()) {
            return null;
        }
        return pendingModules.get(index);
    }

    public int getPendingCount() {
        return pendingModules.size();
    }

    /**
     * Collects controllers from a snapshot into a new raw list on each call and sorts it with
     * ApplianceNameComparator.
     */
    public <T extends HomeApplianceController> List<T> getSortedModules() {
        List  list = new LinkedList();
        for (ApplianceModule module : ListUtils.cloneToList(modules)) {
            if (!(module instanceof HomeApplianceController)) continue;
            list.add((HomeApplianceController)module);
        }
        Collections.sort(list, new Comparators.ApplianceNameComparator());
        return list;
    }

    public Observable<Boolean> observeEnabled() {
        return this.enabledSubject.observe();
    }
}
