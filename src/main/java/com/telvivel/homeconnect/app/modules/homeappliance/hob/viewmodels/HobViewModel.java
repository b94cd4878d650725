/*
 * Drives the hob detail screen by extending the shared cooking view model with hob zones,
 * hob-specific option widgets, section choice and an operation status label. Zone lists come from
 * the inherited stream through a cache, and the status text combines them with the counts of
 * active and residual-heat zones. Edits are tracked as a dirty flag fed by two streams set up in
 * initialize; each true value restarts a 30-second timer that resynchronizes with the appliance,
 * and a false value cancels it. sendProgram first posts a zone-selection dialog and passes the
 * values to the inherited send only after the user confirms.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.hob.detail.notifications.HobHintProvider;
import com.telvivel.homeconnect.app.hob.detail.notifications.HobNotificationProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.WidgetDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DurationPickerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EnumOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.GenericOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.SelectorOptionViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ProgressView;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumOptionDataSource;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HobViewModel extends CookingCommonViewModel<HobZoneViewModel> {

    /**
     * Delay in milliseconds before a pending reset task fires: 30 * 1000 = 30000 ms, or 30 seconds
     * after the most recent dirty signal.
     */
    private static final long RESET_DELAY = 30 * 1000;
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(HobViewModel.class);

    /**
     * Starts false and is written both from the inherited isProgramDirty stream and from the
     * option-change detector in initialize, so the last signal from either source wins.
     */
    private final BaseProperty<Boolean> programDirtyState = Value2.create(false);

    /**
     * Used only as the monitor in scheduleReset, so cancelling the old task and scheduling the new
     * one happen as a single step when the main thread and other callers race.
     */
    private final Object lock = new Object[0];
    /**
     * A daemon timer, so its thread does not keep the JVM alive; one instance is shared by every
     * reset task of this view model.
     */
    private final Timer timer = new Timer(true);
    /**
     * The reset task scheduled most recently, or null when none is pending; it is read and written
     * only while holding lock.
     */
    private TimerTask resetTask;

    private static final String ZONE_PREFIX = "Cooking.Hob.Status.Zone.";
    private static final String ZONE_ENTITY_PREFIX = "Cooking.Hob.StatusList.Zone";


    public HobViewModel(HomeAppliance homeAppliance, HomeApplianceData homeApplianceData,
                               ApplianceUnitConverter applianceUnitConverter,
                               DatabaseManager databaseManager, ResourceHelper resourceHelper, Context context,
                               FileManager fileManager, RestClient restClient, TrackingManager trackingManager, HomeApplianceController homeApplianceController,
                               EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider,
                               @NonNull AppSettings appSettings, ScopedNotificationFeed scopedNotificationFeed, HomeApplianceModel homeApplianceModel) {
        super(homeAppliance, homeApplianceData, applianceUnitConverter, false, databaseManager, resourceHelper, context, fileManager,
                restClient, trackingManager, homeApplianceController, eventBus, featureToggleProvider, appSettings, scopedNotificationFeed, homeApplianceModel);
    }

    /**
     * Example: running 2 and residual 1 gives the running plural for 2; running 0 and residual 0
     * gives the running plural for 0; running 0 and residual 3 gives the residual-heat plural for
     * 3.
     */
    private String formatOperationStatus(List zones, Integer running, Integer residualHeat) {
        // With no zones at all, the generic appliance label is shown instead of any count.
        if(zones == null || zones.isEmpty()){
            return resourceHelper.getString(R.string.overview_to_appliance_label);
        }
        if (running > 0 || (running == 0 && residualHeat == 0)) {
            return resourceHelper.getQuantityString(R.plurals.hob_toast_running, running, running);
        } else {
            return resourceHelper.getQuantityString(R.plurals.hob_toast_residual_heat, residualHeat, residualHeat);
        }
    }

    /**
     * Calls super.getZones directly, because calling getZones here would re-enter the cached
     * override instead of building the base stream.
     */
    private Observable loadZoneList() {
        return super.getZones();
    }

    /**
     * The property is written only when the value differs from the current one, but the timer is
     * restarted or cancelled on every call, so repeated true values keep pushing the reset back.
     */
    private void onProgramDirtyChanged(Boolean dirty) {
        if (!programDirtyState.get().equals(dirty)) {
            programDirtyState.set(dirty);
        }
        scheduleReset(dirty);
    }

    /**
     * Used as the cancel action of the zone-selection dialog, so dismissing it rejects the pending
     * send with an internal error.
     */
    private void rejectSendFailure(DeferredObject<String, Error, Float> deferred) {
        deferred.reject(Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper));
    }

    /**
     * Goes straight to the inherited send so that confirmed values skip this class's dialog;
     * calling sendProgram here would post the dialog again.
     */
    private Promise sendProgramValues(Map map) {
        return super.sendProgram(map);
    }

    // Restarts the timer that resynchronizes with the appliance while the program is dirty
    private void scheduleReset(boolean dirty) {
        synchronized (lock) {
            // Any pending task is cancelled first, so at most one reset is scheduled at a time and
            // each new signal starts the 30-second countdown over.
            if (resetTask != null) {
                resetTask.cancel();
                resetTask = null;
            }
            if (dirty) {
                LOG.warn("Start the reset timer");
                resetTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's background thread, not the main thread.
                        synchronizeWithAppliance();
                    }
                };
                timer.schedule(resetTask, RESET_DELAY);
            }
        }
    }

    @Override
    public Observable<List<HobZoneViewModel>> getZones() {
        // Every call uses the same fixed cache key, with loadZoneList as the supplier that builds
        // the stream.
        return observableCache.getOrCreate("HobViewModel.getZoneList",this::loadZoneList);
    }

    @Override
    protected List<String> getSectionIds() {
        // Keeps only those of the four group ids for which the appliance reports programs, so
        // sections with no programs never appear.
        return ListUtils.filterToList(ListUtils.listOf("Cooking.Hob.Group.CookingModes",
                "Cooking.Hob.Group.Dishes",
                "Cooking.Hob.ProgramGroup.CookingModes",
                "Cooking.Hob.ProgramGroup.Dishes"), homeAppliance::hasPrograms);
    }

    @Override
    protected void refreshSections() {
        // Only options that are BaseOptionViewModel instances pull their value back from the
        // property; other items are left as they are.
        for(McpItemModel option : controlOptions.get()) {
            if (option instanceof BaseOptionViewModel) {
                ((BaseOptionViewModel) option).syncFromProperty();
            }
        }
    }

    @Override
    protected HobZoneViewModel createZone(String zoneId) {
        // Each zone view model receives the computation scheduler together with the shared
        // appliance model, data and dao.
        return new HobZoneViewModel(zoneId, homeAppliance, resourceHelper, Schedulers.computation(),
                applianceModel, homeApplianceData, dao);
    }

    public BaseProperty<Boolean> getProgramDirtyState() {
        return programDirtyState;
    }

    @Override
    public Observable<Boolean> canChangeProgram() {
        // Changing the program depends only on the connection state, with no extra hob checks.
        return isConnected();
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        return new HobNotificationProvider(resourceHelper, this);
    }

    @Override
    protected Observable<Boolean> createMonitoringObservable() {
        return super.createMonitoringObservable();
    }

    @Nullable
    @Override
    protected BaseOptionViewModel createOptionViewModel(OptionDescription optionDescription) {
        // The key of the referenced property chooses the widget type; keys not listed fall through
        // to the base implementation, which may return null.
        String optionKey = optionDescription.getReferencedProperty().getKey();
        BaseOptionViewModel viewModel;
        switch (optionKey) {
            case "BSH.Common.Option.Duration":
                viewModel = new DurationPickerViewModel(resourceHelper, trackingManager, this, optionDescription);
                break;
            case "Cooking.Hob.Option.ZoneSelector":
                viewModel = new GenericOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
                break;
            case "Cooking.Hob.Option.PowerLevel":
            case "Cooking.Hob.Option.CookingSensorLevel":
            case "Cooking.Hob.Option.FryingSensorLevel":
            case "Cooking.Hob.Option.PowerMoveModeValueFront":
            case "Cooking.Hob.Option.PowerMoveModeValueMiddle":
            case "Cooking.Hob.Option.PowerMoveModeValueRear":
                // Power and sensor levels, including the power-move values for each row, are shown
                // as icon-based option widgets.
                viewModel = new PropertyIconViewModel(resourceHelper, trackingManager, this, optionDescription);
                break;

            case "Cooking.Hob.Option.FreeControlModeValueFront":
            case "Cooking.Hob.Option.FreeControlModeValueMiddle":
            case "Cooking.Hob.Option.FreeControlModeValueRear":
            case "Cooking.Hob.Option.FreeControlModeValueFrontMiddle":
            case "Cooking.Hob.Option.FreeControlModeValueMiddleRear":
                // Free-control row values use a selector shown as a horizontal wheel; the style is
                // set right after construction, before the view model is returned.
                viewModel = new SelectorOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
                ((SelectorOptionViewModel) viewModel).setSelectorStyle(McpEnumOptionDataSource.SelectorStyle.HORIZONTAL_WHEEL);
                break;
            case "Cooking.Hob.Option.FreeControlModePotPosition":
                viewModel = new EnumOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
                break;
            default:
                viewModel = super.createOptionViewModel(optionDescription);
        }
        return viewModel;
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        return new HobHintProvider(resourceHelper, this);
    }

    @Override
    protected String getDefaultSectionId() {
        // Prefers the ProgramGroup id for cooking modes and falls back to the Group id when the
        // appliance has no programs under it.
        boolean hasCookingModes = homeAppliance.hasPrograms("Cooking.Hob.ProgramGroup.CookingModes");
        String section = hasCookingModes ? "Cooking.Hob.ProgramGroup.CookingModes" : "Cooking.Hob.Group.CookingModes";
        return section;
    }

    @Override
    protected Map<String, OptionDescription<?>> filterOptions(Map<String, OptionDescription<?>> optionsToSend) {
        Set<String> keys = optionsToSend.keySet();

        // The pot position is only sent together with a power level
        if (keys.contains("Cooking.Hob.Option.FreeControlModePotPosition") && !keys.contains("Cooking.Hob.Option.PowerLevel")) {
            // Removing from the key set removes the entry from the map itself, so the base filter
            // never sees it; for example, pot position plus duration becomes duration alone, while
            // pot position plus power level stays unchanged.
            keys.remove("Cooking.Hob.Option.FreeControlModePotPosition");
        }
        return super.filterOptions(optionsToSend);
    }

    @Override
    protected List<String> getChosenProgramOptionSortKeys() {
        // Ordered rear to front, so options for the rear row come before those for the middle and
        // front rows.
        return ListUtils.listOf("Cooking.Hob.Option.FreeControlModeValueRear", "Cooking.Hob.Option.PowerMoveModeValueRear",
                "Cooking.Hob.Option.FreeControlModeValueMiddleRear", "Cooking.Hob.Option.FreeControlModeValueMiddle",
                "Cooking.Hob.Option.PowerMoveModeValueMiddle", "Cooking.Hob.Option.FreeControlModeValueFrontMiddle",
                "Cooking.Hob.Option.FreeControlModeValueFront", "Cooking.Hob.Option.PowerMoveModeValueFront");
    }

    @Override
    protected Observable<String> getOperationStatusText() {
        // Emits only after the zone list and both counts have each emitted at least once, and
        // again whenever any of them changes.
        return Observable.combineLatest(
                this.getZones(),
                observeActiveZoneCount(),
                observeResidualHeatZoneCount(),this::formatOperationStatus);

    }

    @Override
    protected ProgramDescription getPreselectedProgram(String sectionKey) {
        // Dish sections never preselect a program: the key is cleared so the method returns null.
        if ("Cooking.Hob.Group.Dishes".equals(sectionKey) || "Cooking.Hob.ProgramGroup.Dishes".equals(sectionKey)) {
            sectionKey = null;
        }

        if (sectionKey != null) {
            List<ProgramDescription> preselectedPrograms = homeAppliance.getPrograms(sectionKey);

            // Returns the first program, in the appliance's list order, whose availability is true
            // at the time of the call; if none is available, the result is null.
            for (ProgramDescription preselectedProgram : preselectedPrograms) {
                if (preselectedProgram.available().get()) {
                    return preselectedProgram;
                }
            }
        }
        return null;
    }

    @Override
    public Observable<ProgressView.State> getProgressViewState() {
        // The hob never shows a progress view, so this is a single constant value.
        return Observable.just(ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE);
    }

    @Nullable
    @Override
    protected String getStatusBarRunningText(Number currentProgress) {
        // The running text is fixed and does not depend on currentProgress.
        return resourceHelper.getString(R.string.appliance_hob_statusbar_running_label);
    }

    @Override
    protected String getSectionKey() {
        // Mirrors getDefaultSectionId for dishes: the ProgramGroup id is used when it has
        // programs, otherwise the Group id.
        boolean hasDishes = homeAppliance.hasPrograms("Cooking.Hob.ProgramGroup.Dishes");
        String sectionKey = hasDishes ? "Cooking.Hob.ProgramGroup.Dishes" : "Cooking.Hob.Group.Dishes";
        return sectionKey;
    }

    @Override
    public void initialize() {
        super.initialize();

        // First source of the dirty flag: the inherited program-dirty stream, routed through
        // onProgramDirtyChanged.
        binder.track(isProgramDirty(), this::onProgramDirtyChanged);

        // Emits true while any option view model reports a changed value
        binder.track(controlOptions.observe().switchMap(controlOptionViewModels -> {

            // switchMap drops the previous detector whenever the option list is replaced, so
            // changes are only watched on the current options.
            Observable<Boolean> detector = Observable.combineLatest(
                    ListUtils.mapToList(controlOptionViewModels, op -> {
                        if (op instanceof BaseOptionViewModel) {
                            return ((BaseOptionViewModel<?>) op).observeHasChanged();
                        } else {
                            return null;
                        }
                    }),
                    resultArgs -> {
                        for (Object result : resultArgs) {
                            if ((boolean) result) {
                                return true;
                            }
                        }
                        return false;
                    }

            );
            // The first combined value reflects the state at the time the detector subscribes, not
            // a user change, so it is skipped; throttleLast then passes at most one value per
            // second, and observeOn delivers it on the main thread.
            return detector.skip(1);
        }).throttleLast(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()), canChange -> {
            // Unlike onProgramDirtyChanged, this path always writes the property, even when the
            // value is unchanged.
            scheduleReset(canChange);
            programDirtyState.set(canChange);
        });

    }

    @Override
    public Observable<Boolean> isMcpVisible() {
        // Visible only when the operable value is exactly TRUE and a state exists;
        // distinctUntilChanged drops repeats so the view toggles only on a real change.
        return Observable.combineLatest(super.isApplianceOperable(), getState(), (connected, state) -> Boolean.TRUE.equals(connected) && state != null).distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> isOverviewProgramViewVisible() {
        return Observable.just(false);
    }

    @Override
    protected Observable<Boolean> isSendCommandEnabled() {
        // Sending requires both the inherited conditions and pending edits, so an operable hob
        // with no changes keeps the send command disabled.
        return Observable.combineLatest(super.isSendCommandEnabled(), isProgramDirty(), (operable, dirtyState) -> operable && dirtyState);
    }

    @Override
    public Promise<String, Error, Float> sendProgram(Map valuesToSend) {
        // Resolved by the dialog's confirm action with the original values, or rejected by its
        // cancel action through rejectSendFailure.
        final DeferredObject deferred = new DeferredObject<>();
        Observable<String> titleObservable = Observable.just(resourceHelper.getString(R.string.hob_alertview_select_zone_title));

        Observable<String> messageObservable = Observable.just(resourceHelper.getString(R.string.hob_alertview_select_zone_message));


        // The values are only sent once the user has confirmed the zone selection
        WidgetDialogViewModel zoneSelectorDialog = new WidgetDialogViewModel(eventBus, resourceHelper, titleObservable, messageObservable, this, () -> deferred.resolve(valuesToSend), () -> rejectSendFailure(deferred));
        // The dialog is only posted on the event bus here, so the returned promise stays pending
        // until the user confirms or cancels.
        eventBus.post(new ControlDialogEvent(zoneSelectorDialog));

        // The caller receives the piped promise: confirming runs the inherited send and resolves
        // with its result, while a rejection is logged here and passed on to the caller.
        return deferred.then((DonePipe<Map, Object, Object, Object>) this::sendProgramValues).fail(error -> LOG.info("The user cancelled sending program values."));
    }


    @Override
    protected String getNumeratorKey() {
        // Property key supplied as the numerator for the base class's size calculation; LengthY in
        // getDenominatorKey is its counterpart.
        return "Cooking.Hob.Status.Size.LengthX";
    }

    @Override
    protected String getDenominatorKey() {
        return "Cooking.Hob.Status.Size.LengthY";
    }

    @Override
    protected String getZoneEntityPrefix() {
        // Prefix of the zone status-list entities, without a trailing dot, unlike the zone key
        // prefix returned by getZoneKey.
        return ZONE_ENTITY_PREFIX;
    }

    @Override
    public String getZoneKey() {
        return ZONE_PREFIX;
    }
    @Override
    public String getZoneFeatureKey() {
        // The same option key that createOptionViewModel maps to a GenericOptionViewModel.
        return "Cooking.Hob.Option.ZoneSelector";
    }
}
