/*
 * Adds dishwasher behaviour to the generic appliance view model: tab-counter values held as
 * properties, easy-start and super-user flags, two program sections, a progress figure and
 * key-visual names derived from status values. initialize starts the data flow. For a real
 * appliance, each foreground event fetches the account; then the appliance data and its tab
 * counter feed the four tab properties, while the Amazon Dash state feeds easyStartAvailable and
 * superUserEnabled. Demo appliances skip the network and use fixed values. startDelayMinutes is
 * the one property whose setter also writes to the database.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels;

import android.content.Context;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.AppForegroundState;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.easystart.dishwasher.ui.DishwasherHintProvider;
import com.telvivel.homeconnect.app.easystart.dishwasher.ui.DishwasherNotificationProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;

import rx.Observable;
import rx.Subscription;

public class DishwasherViewModel extends HomeApplianceViewModel implements DishwasherViewModelContract {

    /**
     * Names returned by keyVisualImageState and keyVisualVideoState, alongside fixed strings such
     * as "Running" and "Finished".
     */
    public static final String PHASE_PREHEATING = "Preheating";
    public static final String PHASE_LOADING = "Loading";
    public static final String PHASE_ACTION_REQUIRED = "ActionRequired";
    public static final String PHASE_DRYING = "Drying";

    /**
     * Cache key for the easy-start-enabled stream, so every getSections call looks up the same
     * cached entry even though it builds new section objects.
     */
    private static final String EASY_START_ENABLED_OBSERVABLE_KEY = "EASY_START_ENABLED_OBSERVABLE_KEY";

    private static final int DEFAULT_ADJUST_MINUTES = 5;
    /**
     * Initial and fallback value of startDelayMinutes, used when no tab counter is stored.
     */
    private static final int DEFAULT_START_DELAY_MINUTES = 15;

    private final BaseProperty<Integer> remainingCycles;
    private final BaseProperty<Integer> adjustMinutes;
    private final BaseProperty<Boolean> easyStartAvailable;
    private final BaseProperty<Boolean> superUserEnabled;
    private final BaseProperty<Integer> startDelayMinutes;
    private final BaseProperty<Boolean> decrementEnabled;
    /**
     * Set the first time a tab counter is present, and used as the guard that stops tab counter
     * changes from being bound more than once.
     */
    private Subscription subscription;

    public DishwasherViewModel(final HomeAppliance homeAppliance,
                               final HomeApplianceData applianceData,
                               final ApplianceUnitConverter applianceUnitConverter,
                               final DatabaseManager daoManager,
                               final ResourceHelper resourceHelper,
                               final Context context,
                               final FileManager fileManager,
                               final RestClient restClient,
                               final TrackingManager trackingManager,
                               final HomeApplianceController applianceController,
                               final EventBus eventBus,
                               @androidx.annotation.NonNull
                               final FeatureToggleProvider featureToggleProvider,
                               @androidx.annotation.NonNull
                               final AppSettings appSettings,
                               final ScopedNotificationFeed scopedNotificationFeed) {

        super(homeAppliance, applianceData, applianceUnitConverter, daoManager, resourceHelper, appSettings, context, fileManager, restClient, trackingManager, applianceController, eventBus, featureToggleProvider, scopedNotificationFeed);

        // Rejects null but, unlike the other properties, still passes an equal value through to
        // super.set.
        decrementEnabled = new Value2<Boolean>(Boolean.FALSE) {
            @Override
            public void set(final Boolean value) {
                if (value != null) {
                    super.set(value);
                }
            }
        };

        // Null and unchanged values are dropped. Because the start value is non-null and null is
        // never stored, get() never returns null, which the equals and compareTo checks in these
        // setters rely on.
        remainingCycles = new Value2<Integer>(0) {
            @Override
            public void set(final Integer cycleCount) {
                if (cycleCount != null && !cycleCount.equals(get())) {
                    super.set(cycleCount);
                }
            }
        };

        adjustMinutes = new Value2<Integer>(0) {
            @Override
            public void set(final Integer minutes) {
                if (minutes != null && !minutes.equals(get())) {
                    super.set(minutes);
                }
            }
        };

        // Boolean.compareTo returns zero for equal values, so this is the same unchanged-value
        // filter used by the Integer properties.
        easyStartAvailable = new Value2<Boolean>(Boolean.FALSE) {
            @Override
            public void set(final Boolean available) {
                if (available != null && available.compareTo(get()) != 0) {
                    super.set(available);
                }
            }
        };

        superUserEnabled = new Value2<Boolean>(Boolean.FALSE) {
            @Override
            public void set(final Boolean value) {
                if (value != null && value.compareTo(get()) != 0) {
                    super.set(value);
                }
            }
        };

        // Starts at DEFAULT_START_DELAY_MINUTES. After updating itself, it copies the new value
        // into the tab counter's tabsTotal field.
        startDelayMinutes = new Value2<Integer>(DEFAULT_START_DELAY_MINUTES) {
            @Override
            public void set(final Integer minutes) {
                if (minutes != null && !minutes.equals(get())) {
                    super.set(minutes);

                    // A value taken from this same tab counter's tabsTotal already equals it, so
                    // setting the property from stored data causes no write; only a differing
                    // value reaches the database.
                    final DishwasherTabCounterData tabCounter = DishwasherViewModel.this.homeApplianceData.getTabCounter();

                    // Persist the new value when it differs from the stored tab counter
                    if (tabCounter != null && !minutes.equals(tabCounter.getTabsTotal())) {
                        // The tab counter row is saved first, then reattached to the appliance
                        // data, and that row is saved too, so both tables hold the new total.
                        final AbstractDao homeApplianceDataDao = dao.getDaoSession().getHomeApplianceDataDao();
                        final AbstractDao tabCounterDao = dao.getDaoSession().getDishwasherTabCounterDataDao();
                        tabCounter.setTabsTotal(minutes);
                        tabCounterDao.insertOrReplace(tabCounter);
                        DishwasherViewModel.this.homeApplianceData.setTabCounter(tabCounter);
                        homeApplianceDataDao.insertOrReplace(DishwasherViewModel.this.homeApplianceData);
                    }
                }
            }
        };
    }

    private void observeEasyStartAvailability()
    {
        // Easy start counts as available when a Dash state exists and is anything other than
        // UNREGISTERED; a null state gives false.
        final Observable<Boolean> easyStartAvailableObservable = homeApplianceData
                .getAmazonDash()
                .observeState()
                .map( state -> (state != null) && state != AmazonDashSettingsState.UNREGISTERED );

        binder.track( easyStartAvailableObservable, easyStartAvailable::set );

        // startWith(FALSE) gives this stream a value before getIsSuperUserObservable emits, so the
        // combine below can produce a result as soon as availability is known.
        final Observable<Boolean> validSuperUserObervable = Observable
                .combineLatest(easyStartAvailableObservable, getIsSuperUserObservable(), (easyStartAvailable, superUser) -> (easyStartAvailable && superUser))
                .startWith(Boolean.FALSE);

        // superUserEnabled is true when easy start is unavailable, or when it is available and the
        // user is a super user. Examples: unavailable gives true whatever the user; available
        // without a super user gives false; available with a super user gives true.
        final Observable<Boolean> superUserEnabledObservable = Observable
                .combineLatest(validSuperUserObervable, easyStartAvailableObservable, (superUser, easyStartAvailable) -> (superUser || !easyStartAvailable));

        binder.track( superUserEnabledObservable, (superUserEnabled::set));
    }

    private Observable<Boolean> easyStartEnabledObservable() {
        return observableCache.getOrCreate(EASY_START_ENABLED_OBSERVABLE_KEY, () -> easyStartEnabledState());
    }

    /**
     * Emits the current account first (null when there is no appliance data), then every event
     * from RestClient.accountLoggedOut.
     */
    private Observable<Event2<Account>> accountObservable()
    {
        return
            RestClient.accountLoggedOut
                    .asObservable()
                    .startWith(Event2.of(null, (homeApplianceData != null) ? homeApplianceData.getAccount() : null));
    }

    /**
     * Maps each account event to a flag. The flag is true only when the account has an other asset
     * with file type "Feature.Dishwasher.EasyStart.Enabled" whose isValueTrue is true; no account,
     * or no such asset, gives false.
     */
    private Observable easyStartEnabledState()
    {
        return
            accountObservable().map(event ->
            {
                final Account account = event.getValue();
                boolean isEasyStartEnabled = false;
                if( account != null )
                {
                    // Only the first asset with that file type is considered.
                    final OtherAsset easyStartEnabledAsset = ListUtils.findFirst(account.getOtherAssets(), e -> e.getFileType().equals("Feature.Dishwasher.EasyStart.Enabled"));

                    if( easyStartEnabledAsset != null )
                    {
                        isEasyStartEnabled = easyStartEnabledAsset.isValueTrue();
                    }
                }

                return isEasyStartEnabled;
            });
    }

    /**
     * The event itself is ignored; each call fetches the account state again and, once it arrives,
     * binds the appliance settings.
     */
    private void loadAccount(final Event2<?> event)
    {
        restClient
                .fetchAccountState()
                .then(this::bindApplianceSettings);
    }

    /**
     * Runs after the appliance list is fetched, for appliances that had no Dash settings when
     * initialize ran.
     */
    private void onApplianceListLoaded(@SuppressWarnings("unused") final List<?> applianceList)
    {
        observeEasyStartAvailability();
    }

    /**
     * Copies a changed tab counter's four fields into the properties; the property setters drop
     * any null fields.
     */
    private void applyOperationSettings(final Event2<DishwasherTabCounterData> event)
    {
        remainingCycles.set(event.getValue().getAvailableTabs());
        adjustMinutes.set(event.getValue().getTabsLackThreshold());
        decrementEnabled.set(event.getValue().getTabsCounterEnabled());
        startDelayMinutes.set(event.getValue().getTabsTotal());
    }

    /**
     * Fills the four properties from the appliance's tab counter, or resets them to 0, 0, false
     * and DEFAULT_START_DELAY_MINUTES when there is none.
     */
    private void applyHomeApplianceData(final Event2<HomeApplianceData> event)
    {
        final DishwasherTabCounterData tabCounter = event.getValue().getTabCounter();

        if( tabCounter != null )
        {
            remainingCycles.set( tabCounter.getAvailableTabs() );
            adjustMinutes.set( tabCounter.getTabsLackThreshold());
            decrementEnabled.set( tabCounter.getTabsCounterEnabled() );
            startDelayMinutes.set( tabCounter.getTabsTotal() );

            // bindApplianceSettings can run on every foreground event, so this guard keeps a
            // single binding to tab counter changes. Since subscription is never cleared in this
            // class, the binding stays on the first tab counter seen.
            if (subscription == null) {
                subscription = binder.bindEvent(tabCounter.getChanges(), this::applyOperationSettings);
            }
        } else {
            decrementEnabled.set(false);
            remainingCycles.set(0);
            adjustMinutes.set(0);
            startDelayMinutes.set(DEFAULT_START_DELAY_MINUTES);
        }
    }

    private void bindApplianceSettings(final Account account)
    {
        // startWith replays the current appliance data, so the properties are filled at once
        // rather than on the next change. The account argument is not read.
        binder.track( homeApplianceData.getChanges().asObservable().startWith(Event2.of(homeApplianceData, homeApplianceData)), this::applyHomeApplianceData);
    }

    @Override
    public BaseProperty<Integer> getRemainingCycles() {
        return remainingCycles;
    }

    @Override
    public Observable<Boolean> getBackendConnectedObservable()
    {
        return getValueObservable("BSH.Common.Status.BackendConnected");
    }

    @Override
    public BaseProperty<Boolean> getSuperUserEnabled() {
        return superUserEnabled;
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource()
    {
        return new DishwasherNotificationProvider(resourceHelper, this);
    }

    @Override
    protected BaseOptionViewModel createOptionViewModel(final OptionDescription property) {

        // Only the relative start option gets the dishwasher time option; every other option uses
        // the inherited factory.
        if( property.getReferencedProperty().getKey().equals("BSH.Common.Option.StartInRelative"))
        {
            return new DishwasherTimeOptionViewModel(resourceHelper, trackingManager, this, property);
        }

        return super.createOptionViewModel(property);
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource()
    {
        return new DishwasherHintProvider(resourceHelper, this);
    }

    @Override
    public BaseProperty<Boolean> getEasyStartAvailable() {
        return easyStartAvailable;
    }

    /**
     * Progress depends on the operation state. Finished gives 100, Aborting gives 98, and any
     * other state gives the ProgramProgress value as an int, or 0 when it is missing. A null
     * operation state also gives 0. Example: Run with progress 42 gives 42; Finished with progress
     * 42 gives 100.
     */
    @Override
    public Observable<Integer> getProgramProgress()
    {
        return Observable.combineLatest(getValueObservable("BSH.Common.Status.OperationState"),
                getValueObservable("BSH.Common.Option.ProgramProgress"),
                (operationState, progress) ->
                {
                    if( operationState == null )
                    {
                        return 0;
                    }

                    switch ((String) operationState)
                    {
                        case "BSH.Common.EnumType.OperationState.Finished":
                            return 100;

                        case "BSH.Common.EnumType.OperationState.Aborting":
                            return 98;

                        default:
                            return progress != null ? ((Number) progress).intValue() : 0;
                    }
                });
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // Manual comes first and EasyStart second. The second section also receives the negated
        // isAdjustable stream and the cached easy-start-enabled stream. Each call builds a new
        // list and new section objects.
        return ListUtils.listOf(new ValueControlViewModel[]{new ValueControlViewModel("Section.Id.Manual", resourceHelper.getString(R.string.content_dishwasher_tabbar_startstraight_label)),
                new ValueControlViewModel("Section.Id.EasyStart", resourceHelper.getString(R.string.content_dishwasher_tabbar_easystart_label), RxUtils.not(isAdjustable()), easyStartEnabledObservable())});
    }

    @Override
    protected void initSectionId() {
        // Selects the first section, which, given the order in getSections, is Manual.
        final List<ValueControlViewModel> sectionIds = getSections();

        if (sectionIds != null && !sectionIds.isEmpty()) {
            this._selectedSectionId.set(sectionIds.get(0).getId());
        }
    }

    @Override
    public void initialize() {
        // The base class is initialized before any dishwasher bindings are made.
        super.initialize();

        if (!homeApplianceData.isDemo())
        {
            // startWith fires loadAccount once right away, then again on every foreground event.
            binder.track(AppForegroundState.FOREGROUND.asObservable().startWith(Event2.of(this, null)), this::loadAccount);

            // Without Dash settings, the appliance list is fetched first and availability is
            // observed only after it loads; otherwise availability is observed at once.
            if( homeApplianceData.getAmazonDash() == null )
            {
                restClient
                        .fetchApplianceList()
                        .then(this::onApplianceListLoaded);
            }
            else
            {
                observeEasyStartAvailability();
            }
        }
        else
        {
            // Demo appliances use fixed sample values
            this.superUserEnabled.set(Boolean.TRUE);
            // startDelayMinutes is not set here and keeps its default.
            this.remainingCycles.set(6);
            this.adjustMinutes.set(5);
            this.decrementEnabled.set(Boolean.TRUE);

            // In demo mode, each Finished state uses up one cycle while decrementing is enabled,
            // stopping at 0. Starting from 6, six finished runs bring it to 0, and later runs
            // leave it there.
            binder.track( operationState().observe(), state ->
            {
               if( "BSH.Common.EnumType.OperationState.Finished".equals(state) )
               {
                   if( Boolean.TRUE.equals( decrementEnabled.get() ) && remainingCycles.get() > 0 )
                   {
                       remainingCycles.set( remainingCycles.get() - 1 );
                   }
               }
            });
        }
    }

    @Override
    public Observable<Boolean> isProgressViewExactTime() {
        return Observable.just(false);
    }


    @Override
    public Observable<String> keyVisualImageState()
    {
        // Maps status values to an image state name. A null operation state, Inactive, Error and
        // any unlisted state all give "Default".
        return Observable.combineLatest(
                operationState().observe(),
                getValueObservable("Dishcare.Dishwasher.Status.ProgramPhase"),
                getValueObservable("Dishcare.Dishwasher.Status.TurboSpeedProgramState"),

                (operationState, programPhase, turboSpeedProgramState) ->
                {
                    if (operationState == null) {
                        return "Default";
                    }

                    switch (operationState) {
                        case "BSH.Common.EnumType.OperationState.Ready":
                            return "Ready";

                        case "BSH.Common.EnumType.OperationState.Finished":
                            return "Finished";

                        // During Run, the turbo preheat state takes precedence over the program
                        // phase, and the drying phase shows the "Finished" image. Example: Run
                        // with PreHeat and Drying gives Preheating; Run with only Drying gives
                        // Finished; any other Run gives Running.
                        case "BSH.Common.EnumType.OperationState.Run":

                            if (turboSpeedProgramState != null && turboSpeedProgramState.equals("Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.PreHeat")) {
                                return PHASE_PREHEATING;
                            }

                            if (programPhase != null && programPhase.equals("Dishcare.Dishwasher.EnumType.ProgramPhase.Drying")) {
                                return "Finished";
                            }

                            return "Running";

                        case "BSH.Common.EnumType.OperationState.Pause":
                        case "BSH.Common.EnumType.OperationState.DelayedStart":
                        case "BSH.Common.EnumType.OperationState.Aborting":
                            return "Running";

                        case "BSH.Common.EnumType.OperationState.Inactive":
                        case "BSH.Common.EnumType.OperationState.Error":
                            return "Default";

                        // ActionRequired gives Loading only when the turbo state is Load;
                        // otherwise it gives ActionRequired.
                        case "BSH.Common.EnumType.OperationState.ActionRequired":
                            if (turboSpeedProgramState != null && turboSpeedProgramState.equals("Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.Load")) {
                                return PHASE_LOADING;
                            }

                            return PHASE_ACTION_REQUIRED;

                        default:
                            return "Default";
                    }
                }
        );
    }

    @Override
    public Observable<String> keyVisualVideoState()
    {
        // Unlike the image state, drying during Run gives Drying here. Every state other than Run
        // and ActionRequired, including null, gives null, as does ActionRequired without the Load
        // state. The constant-first equals calls accept null inputs.
        return Observable.combineLatest(
                operationState().observe(),
                getValueObservable("Dishcare.Dishwasher.Status.ProgramPhase"),
                getValueObservable("Dishcare.Dishwasher.Status.TurboSpeedProgramState"),

                (oS, programPhase, turboSpeedProgramState) ->

                    "BSH.Common.EnumType.OperationState.Run".equals(oS) ?
                        ( "Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.PreHeat".equals(turboSpeedProgramState) ?
                                PHASE_PREHEATING : ( "Dishcare.Dishwasher.EnumType.ProgramPhase.Drying".equals(programPhase) ?
                                PHASE_DRYING : "Running" )) :

                    "BSH.Common.EnumType.OperationState.ActionRequired".equals(oS) ?
                        ( "Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.Load".equals(turboSpeedProgramState) ?
                                PHASE_LOADING : null ) :

                            null
        );
    }

    @Override
    public boolean supportsFlexStart() {
        // Depends only on whether the appliance has the setting, not on its value.
        return homeAppliance.hasProperty("BSH.Common.Setting.AllowFlexStart");
    }

    @Override
    public BaseProperty<Integer> getStartDelayMinutes() {
        return startDelayMinutes;
    }

    @Override
    public BaseProperty<Integer> getAdjustMinutes() {
        return adjustMinutes;
    }

    @Override
    public BaseProperty<Boolean> getDecrementEnabled() {
        return decrementEnabled;
    }
}
