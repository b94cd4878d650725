/*
 * Base controller that ties one appliance to its model and view model, and builds JSON command
 * strings for programs. configure must run first: it stores the appliance and its data, builds a
 * HomeApplianceModelImpl, tracks the view model's status, operation state and transaction id into
 * this class's properties through a trackCompletion block on the initialized stream, and persists
 * COM info on each emission. Most other methods, including the ProgramSender ones, delegate to
 * that model and so depend on configure. shutdown disposes the unit converter and releases the
 * binder's subscriptions and the observable cache. Subclasses supply the supported groups and
 * allowed option keys.
 */
package com.telvivel.homeconnect.app.appliancecontrol;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.module.ApplianceModule;
import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;
import com.telvivel.homeconnect.app.programs.ProgramSender;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceComInformation;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModelImpl;
import com.telvivel.homeconnect.app.ui2019.appliances.models.featurekeyhandling.RefrigerationFeatureKeyHandling;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.COMBasicInfo;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDescription;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.CombinedProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Promise;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class HomeApplianceController<T extends HomeApplianceViewModel> extends ApplianceModule<T> implements ProgramSender {

    /**
     * Keys of the command JSON built by createCommandString; the root key wraps a program object
     * whose featureKey is the program and whose options are featureKey/value pairs.
     */
    public static final String COMMAND_STRING_ROOT = "commandDescriptionV1";
    public static final String COMMAND_STRING_PROGRAM = "program";
    public static final String COMMAND_STRING_FEATURE_KEY = "featureKey";
    public static final String COMMAND_STRING_OPTIONS = "options";
    public static final String COMMAND_STRING_VALUE = "value";
    public static final String HA_RUNNING = "HA_RUNNING";

    protected final Bootstrapper bootstrapper;
    protected final FileManager fileManager;
    protected final TrackingManager trackingManager;
    protected final EventBus eventBus;
    protected final ScopedNotificationFeed globalNotificationManager;
    protected final NotificationActionRouter actionManager;

    protected HomeAppliance homeAppliance;
    protected HomeApplianceData homeApplianceData;

    /**
     * Holds the lazily created unit converter; the reference object itself is stored as a marker
     * when creation yields null, so creation is never retried.
     */
    private final AtomicReference<Object> homeApplianceModuleUnitContext = new AtomicReference<>();

    /**
     * Collects every subscription made in configure; shutdown unbinds them all.
     */
    protected final CommandBinder binder = new LoggingBinder();
    /**
     * Shared with the model built in configure and unsubscribed in shutdown.
     */
    private final ObservableCache observableCache = new ObservableCache();

    /**
     * Set only from the view model's streams, inside the block tracked on the initialized stream
     * in configure.
     */
    public final BaseProperty<StatusDisplay> status = Value2.create();
    public final BaseProperty<String> operationState = Value2.create();
    private final BaseProperty<BigInteger> transactionId = Value2.create();

    /**
     * Null until configure runs, and so is what getInitialized returns before then.
     */
    private Observable<Boolean> initialized;

    @NonNull
    protected final FeatureToggleProvider featureToggleProvider;

    private Observable<StatusDisplay> statusObservable;

    /**
     * One static map for the whole process, keyed by appliance group; nothing in this class reads
     * or writes it. EnumMap is not synchronized.
     */
    public final static Map<HomeApplianceGroup, String> recentlyUsedHomeApplianceIdentifiers = new EnumMap<>(HomeApplianceGroup.class);

    protected final Context context;
    protected HomeApplianceModel homeApplianceModel;

    /**
     * Only stores dependencies; homeAppliance, homeApplianceData and homeApplianceModel stay null
     * until configure.
     */
    public HomeApplianceController(ResourceHelper resourceHelper, DatabaseManager dao, RestClient restClient,
                                   Context context, Bootstrapper bootstrapper,
                                   FileManager fileManager, TrackingManager trackingManager,
                                   EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider,
                                   @NonNull AppSettings appSettings,
                                   ScopedNotificationFeed globalNotificationManager,
                                   NotificationActionRouter actionManager) {
        super(resourceHelper, appSettings, dao, restClient);
        this.context = context;
        this.bootstrapper = bootstrapper;
        this.fileManager = fileManager;
        this.trackingManager = trackingManager;
        this.eventBus = eventBus;
        this.globalNotificationManager = globalNotificationManager;
        this.actionManager = actionManager;
        this.featureToggleProvider = featureToggleProvider;
    }

    /**
     * Example: program "A.B" with options {"X": 1} serializes to
     * {"commandDescriptionV1":{"program":{"featureKey":"A.B","options":[{"featureKey":"X","value":1}]}}};
     * with no options the options key is absent.
     */
    public static String createCommandString(String fqProgram, Map<String, Object> options) {
        Map<String, Object> commandStringMap = createCommandStringMap(fqProgram, options);
        Gson gson = new Gson();
        String commandString = gson.toJson(commandStringMap);
        return commandString;
    }

    private static Map<String, Object> createCommandStringMap(String fqProgram, Map<String, Object> optionsMap) {
        // Each option entry becomes its own map holding the key under featureKey and the value
        // under value.
        List optionsList = MapUtils.mapEntries(optionsMap, (key, value) -> {
            Map<String, Object> optionMap = MapUtils.mapOf();
            optionMap.put(COMMAND_STRING_FEATURE_KEY, key);
            optionMap.put(COMMAND_STRING_VALUE, value);
            return optionMap;
        });

        Map<String, Object> programMap;
        // With no options the options key is left out entirely rather than written as an empty
        // list.
        if (optionsList.isEmpty()) {
            programMap = MapUtils.mapOf(
                    COMMAND_STRING_FEATURE_KEY, fqProgram
            );
        } else {
            programMap = MapUtils.mapOf(
                    COMMAND_STRING_FEATURE_KEY, fqProgram,
                    COMMAND_STRING_OPTIONS, optionsList
            );
        }

        // Nests the program map under program, and that under the root key, giving two wrapper
        // levels.
        Map commandDescrV1 = MapUtils.mapOf(
                COMMAND_STRING_PROGRAM, programMap
        );

        Map commandStringMap = MapUtils.mapOf(
                COMMAND_STRING_ROOT, commandDescrV1
        );
        return commandStringMap;
    }

    private ApplianceUnitConverter createHomeApplianceModuleUnitContext() {
        return new ApplianceUnitConverter(resourceHelper, homeAppliance);
    }

    @Override
    public Observable<Boolean> canSendProgram() {
        // Needs configure to have run, since homeApplianceModel is null before it.
        return homeApplianceModel.getProgramActions().canSendProgram();
    }

    /**
     * Yields a live value: true only while the ActiveProgram property's access is READWRITE or
     * WRITE, so READ or any other access gives false. A missing appliance, description or property
     * gives a constant false.
     */
    public ObservableValue<Boolean> canStartProgram() {
        if (homeAppliance == null) {
            return Value2.create(false);
        }
        HomeApplianceDescription homeApplianceDescription = homeAppliance.getHomeApplianceDescription();
        if (homeApplianceDescription != null && homeApplianceDescription.hasProperty("BSH.Common.Root.ActiveProgram")) {
            GenericProperty genericProperty = homeApplianceDescription.getProperty("BSH.Common.Root.ActiveProgram");
            return genericProperty != null
                    ? CombinedProperty.mapObservable(genericProperty.access().observe(), access -> access == Access.READWRITE || access == Access.WRITE)
                    : Value2.create(false);
        } else {
            return Value2.create(false);
        }
    }

    public void configure(HomeAppliance homeAppliance, HomeApplianceData homeApplianceData) {
        this.homeAppliance = homeAppliance;
        this.homeApplianceData = homeApplianceData;

        // The view model supplier calls the base class getViewModel, not the override further
        // down, which itself reads the view model from this model.
        homeApplianceModel = new HomeApplianceModelImpl(resourceHelper,
                homeAppliance, homeApplianceData,
                () -> super.getViewModel(),
                ListUtils.listOf(new RefrigerationFeatureKeyHandling[]{new RefrigerationFeatureKeyHandling()}),
                dao.getDaoSession(), observableCache,
                new FeatureToggleProviderImpl(context), eventBus, trackingManager);

        // Derived from the model's online stream; the binding below runs its block through
        // trackCompletion on this stream, delivered on the main thread.
        initialized = RxUtils.filterNotEqual(
                homeApplianceModel.getBase().observeOnline().map(BooleanPassthrough.INSTANCE), Boolean.TRUE);

        // bind the view model's state once the model has been initialized
        binder.trackCompletion(initialized.observeOn(AndroidSchedulers.mainThread()), () -> {
            // The stream is kept in a field and tracked with both the computation and main-thread
            // schedulers before each value is set into status.
            statusObservable = getViewModel().getHomeApplianceStatus();
            binder.trackOn(statusObservable, status::set, Schedulers.computation(), AndroidSchedulers.mainThread());
            binder.bindOneWay(getViewModel().operationState(), operationState);
            binder.track(getViewModel().getTransactionId(), transactionId::set);
        });

        // Every COM info emission is written to the stored data and persisted; null emissions are
        // ignored in updateComInfo.
        binder.track(homeAppliance.comInfo().observe(), comInfo -> {
            this.updateComInfo(comInfo);
        });
    }

    /**
     * Identity function; BooleanPassthrough calls it for each online value.
     */
    static Boolean passThrough(Boolean value) {
        return value;
    }

    /**
     * When no product type record exists yet, one is created with the appliance id as service name
     * and attached to the data, so later emissions update that same object before each
     * insertOrReplace.
     */
    private void updateComInfo(COMBasicInfo comInfo) {
        if (comInfo != null) {
            HomeApplianceComInformation productTypeComInformation = homeApplianceData.getProductType();
            if (productTypeComInformation == null) {
                productTypeComInformation = new HomeApplianceComInformation();
                productTypeComInformation.setServiceName(homeApplianceData.getApplianceId());
                homeApplianceData.setProductType(productTypeComInformation);
            }
            HomeApplianceComInformation comInfoToUpdate = productTypeComInformation;
            // Each field comes from the getter of the same name; the COM info carries no protocol
            // version and no IP address, so those are left as they are.
            comInfoToUpdate.setBrand(comInfo.getBrand().name());
            comInfoToUpdate.setVib(comInfo.getVib());
            comInfoToUpdate.setMacAddress(comInfo.getMac());
            comInfoToUpdate.setDeviceType(comInfo.getDeviceType());
            comInfoToUpdate.setSerialNumber(comInfo.getSerialNumber());
            comInfoToUpdate.setModel(comInfo.getDeviceInfo());
            dao.getDaoSession().getHomeApplianceComInformationDao().insertOrReplace(comInfoToUpdate);
        }
    }

    /**
     * Groups of appliances this controller handles.
     */
    public abstract HomeApplianceGroup[] supportedGroups();

    /**
     * @return the required feature keys. If all features are optional, an empty array.
     */
    public String[] requiredFeatureKeys() {
        return new String[0]; // By default, all features are optional
    }

    /**
     * Option keys this controller permits; the subclass decides, and an empty array is allowed.
     */
    public abstract String[] maximallyAllowedOptionKeys();

    @Nullable
    public CommandStringHandler getCommandStringHandler() {
        // Returns null while the base model reports the appliance unavailable or no view model
        // exists yet.
        if (homeApplianceModel.getBase().isAvailable()) {
            T viewModel = getViewModel();
            if (viewModel != null) {
                return viewModel.getCommandStringHandler();
            }
        }
        return null;
    }

    /**
     * Missing MAC address or device type falls back to the not-available string, e.g. alias
     * "Kitchen", name "Oven", no MAC and type "T1" give "Kitchen: Oven  <not available>-T1
     * (version) " plus a newline.
     */
    public String getDebugInfo() {
        String macAddress = null;
        String deviceType = null;


        HomeApplianceComInformation comInformation = homeApplianceData.getProductType();
        if (comInformation != null) {
            macAddress = comInformation.getMacAddress();
        }

        if (macAddress == null) {
            macAddress = resourceHelper.getString(R.string.settings_appliances_information_not_available);
        }

        if (comInformation != null) {
            deviceType = comInformation.getDeviceType();
        }

        if (deviceType == null) {
            deviceType = resourceHelper.getString(R.string.settings_appliances_information_not_available);
        }

        // The description must be present here, as its device description version is read without
        // a null check.
        return resourceHelper.format("%s: %s  %s-%s (%s) \n", homeApplianceData.getAlias(), homeApplianceData.getApplianceName(),
                macAddress, deviceType, homeAppliance.getHomeApplianceDescription().getDeviceDescriptionVersion());
    }

    public HomeAppliance getHomeAppliance() {
        return homeAppliance;
    }

    public HomeApplianceData getHomeApplianceData() {
        return homeApplianceData;
    }

    @NonNull
    public HomeApplianceModel getHomeApplianceModel() {
        return homeApplianceModel;
    }

    /**
     * @return the unit context for this HomeAppliance.
     * It is created lazily; double checked locking avoids synchronization on every access.
     */
    public ApplianceUnitConverter getHomeApplianceModuleUnitContext() {
        // Double-checked locking: the fast path reads without locking; under the lock the value is
        // read again so two threads cannot both create a converter.
        Object result = homeApplianceModuleUnitContext.get();
        if (result == null) {
            synchronized (homeApplianceModuleUnitContext) {
                result = homeApplianceModuleUnitContext.get();
                if (result == null) {
                    result = createHomeApplianceModuleUnitContext();
                    // If creation gave null, the reference itself is stored as a marker, so later
                    // calls skip creation and still return null.
                    result = result != null ? result : homeApplianceModuleUnitContext;
                    homeApplianceModuleUnitContext.set(result);
                }
            }
        }
        // The marker is turned back into null for callers.
        return (ApplianceUnitConverter) (result == homeApplianceModuleUnitContext ? null : result);
    }

    public Observable<Boolean> getInitialized() {
        return initialized;
    }

    @Override
    public Map<String, Object> getValidOptions(Object fqProgram) {
        return homeApplianceModel.getProgramActions().getValidOptions(fqProgram);
    }

    /**
     * Reads the model's current availability rather than the initialized stream.
     */
    public boolean isHomeApplianceInitialized() {
        return homeApplianceModel.getBase().isAvailable();
    }

    @Override
    public Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgram(String fqProgram) {
        return homeApplianceModel.getProgramActions().sendProgram(fqProgram);
    }

    @Override
    public void shutdown() {
        // Base shutdown runs first; the converter is then fetched, which creates one if none
        // exists yet, and disposed before subscriptions are released.
        super.shutdown();
        getHomeApplianceModuleUnitContext().dispose();
        binder.unbindAll();
        observableCache.unsubscribeAll();
    }

    public BaseProperty<BigInteger> transactionId() {
        return transactionId;
    }

    @Override
    public T getViewModel() {
        // Unchecked cast: the model's view model is assumed to be of this controller's type T.
        return (T) homeApplianceModel.getHomeApplianceViewModel();
    }

    @Override
    public Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> sendProgram(Map map) {
        return homeApplianceModel.getProgramActions().sendProgram(map);
    }

    public @Nullable
    ListFormatter getEasyStartImageMappingAdapter() {
        // Default of null; a subclass overrides it to provide an adapter.
        return null;
    }

    public @Nullable
    String getEasyStartRestEndpoint() {
        // Default of null, meaning no endpoint unless a subclass overrides it.
        return null;
    }

    @Override
    public int getLayoutIdentifier() {
        // Default layout identifier of 0.
        return 0;
    }
}
