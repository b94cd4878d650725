/*
 * Builds the reactive view state of one cooking zone on an appliance. The constructor wires Rx
 * streams that read zone properties through ZoneHandling, keyed by zoneId. From these it derives
 * the zone state with residual heat, the selected or active program, a stop-watch or countdown
 * time, a state icon and whether the zone's program is selected. Subclasses supply the title,
 * subtitle, shape, availability, dish-image test and the mapping from state strings to State. The
 * constructor assigns fields in a fixed order because later derivations read earlier fields at the
 * moment they are built.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ApplianceZoneHandling;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneHandling;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ZoneProperty;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.Pose2D;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ValueType;

import ma.bindings.property.ObservableValue;

import rx.Observable;
import rx.Scheduler;

public abstract class CookingCommonZoneViewModel {
    protected Observable<Double> primaryValue;
    protected Observable<Double> secondaryValue;
    protected String zoneId;
    protected Observable<Pose2D> pose;
    protected ZoneHandling zoneHandling;
    protected Observable<State> state;
    /**
     * Passed to zone countdowns so their ticking runs on this scheduler.
     */
    private Scheduler scheduler;
    protected HomeAppliance appliance;
    protected HomeApplianceData applianceDao;
    protected Observable<String> operationState;
    protected Observable<ProgramDescription> selectedProgram;
    protected Observable<Integer> duration;
    protected Observable<Integer> stopWatchTime;
    /**
     * Elapsed, remaining and start-in streams are read only by the time calculations behind
     * stopWatchTime.
     */
    private Observable<Integer> elapsedProgramTime;
    private Observable<Integer> remainingProgramTime;
    private Observable<Integer> startInRelative;
    protected Observable<ProgramDescription> activeProgram;
    protected Observable<String> title;
    protected ResourceHelper resourceProvider;
    protected Observable<Boolean> hasActiveProgram;
    protected Observable<Drawable> stateIcon;
    private Observable<Boolean> autoCountingEnabled;
    protected Observable<String> subtitle;
    protected Observable<Boolean> inUse;
    protected Observable<Boolean> isActive;
    protected Observable<Shape> shape;
    /**
     * Resolves dish drawables for programs that hasDishImage accepts.
     */
    private DrawableProvider featureSource;
    protected DatabaseManager applianceContext;
    protected Observable<Boolean> isProgramSelected;

    public enum Shape {
        ROUND,
        OVAL,
        RECTANGULAR,
        OCTAGONAL
    }

    public enum State {
        NOT_IN_USE,
        OFF,
        ACTIVE,
        RESIDUAL_HEAT,
        NOT_IN_USE_RESIDUAL_HEAT,
    }

    /**
     * The abstract hooks observeIsAvailable, observeTitle, observeSubtitle and observeShape are
     * called from here, before any subclass field initialisers or constructor body run. Their
     * implementations can therefore rely only on fields this constructor has already set.
     */
    public CookingCommonZoneViewModel(HomeAppliance appliance, String id, ResourceHelper resourceProvider, Scheduler scheduler, HomeApplianceModel homeApplianceModel, HomeApplianceData applianceDao, DatabaseManager applianceContext) {
        this(id, resourceProvider);
        this.appliance = appliance;
        this.scheduler = scheduler;
        this.applianceDao = applianceDao;

        // Must be assigned before observeProperty is first used on the next lines, since every
        // property lookup goes through zoneHandling.
        zoneHandling = new ApplianceZoneHandling(homeApplianceModel);
        this.applianceContext = applianceContext;
        this.autoCountingEnabled = observeProperty(ZoneProperty.ELAPSED_PROGRAM_TIME_AUTO_COUNTING);

        this.featureSource = new LegacyDishesDrawableProvider(applianceDao, applianceContext, resourceProvider);

        primaryValue = zoneHandling.observeZoneLevel(zoneId);
        secondaryValue = zoneHandling.observeZoneTemperature(zoneId);
        pose = zoneHandling.observeZonePose(zoneId);
        // Depends on the subclass hook observeIsAvailable, so the raw state alone is never
        // exposed.
        state = observeStateWithResidualHeat();
        initActiveProgram();
        // Must precede observeSelectedProgram, whose observeMonitoring maps this field directly
        // when it is built.
        operationState = observeOperationState();
        selectedProgram = observeSelectedProgram();
        duration = observeProperty(ZoneProperty.DURATION);
        elapsedProgramTime = observeProperty(ZoneProperty.ELAPSED_PROGRAM_TIME);
        remainingProgramTime = observeProperty(ZoneProperty.REMAINING_PROGRAM_TIME);
        startInRelative = observeProperty(ZoneProperty.START_IN_RELATIVE);
        title = observeTitle();
        // activeProgram has to be set by initActiveProgram first; a null program maps to false.
        hasActiveProgram = activeProgram.map(program -> program != null);
        initInUse();
        stateIcon = observeStateIcon();
        initStopWatch();
        subtitle = observeSubtitle();
        // isActive and subtitle must both be assigned before the next line, because
        // observeIsProgramSelected passes these fields to combineLatest as they stand at that
        // moment.
        isActive = observeIsNotInUse();
        isProgramSelected = observeIsProgramSelected();
        shape = observeShape();
    }

    protected abstract Observable<String> observeTitle();

    protected abstract boolean hasDishImage(ProgramDescription programDescription);

    protected abstract Observable<Shape> observeShape();

    protected abstract Observable<String> observeSubtitle();

    protected abstract Observable<Boolean> observeIsAvailable();

    protected abstract State toState(String operationState);

    /**
     * Sets only the id and resource helper and leaves every stream null. A subclass using it must
     * assign whatever streams its getters return.
     */
    protected CookingCommonZoneViewModel(String id, ResourceHelper resourceProvider) {
        this.zoneId = id;
        this.resourceProvider = resourceProvider;
    }

    @NonNull
    protected <T> Observable<T> observeProperty(@NonNull ZoneProperty property) {
        return zoneHandling.observeZoneProperty(property, zoneId);
    }

    @Nullable
    protected <T> GenericProperty<T> getProperty(@NonNull ZoneProperty property) {
        return zoneHandling.getZoneProperty(property, zoneId);
    }

    protected void initInUse() {
        // A null state gives false. Unlike isActive, NOT_IN_USE_RESIDUAL_HEAT counts as in use
        // here, because only NOT_IN_USE is excluded.
        inUse = state.map(state -> state != null && state != State.NOT_IN_USE);
    }

    private Observable<State> observeStateWithResidualHeat() {
        // The state is downgraded only when both conditions hold. For example, RESIDUAL_HEAT with
        // isAvailable false becomes NOT_IN_USE_RESIDUAL_HEAT, while RESIDUAL_HEAT with isAvailable
        // true passes through unchanged. Nothing emits until both sources have emitted once.
        return Observable.combineLatest(observeRawState(), observeIsAvailable(), (state, isAvailable) -> state == State.RESIDUAL_HEAT && !isAvailable ? State.NOT_IN_USE_RESIDUAL_HEAT : state);
    }

    protected void initActiveProgram() {
        activeProgram = observeProperty(ZoneProperty.ACTIVE_PROGRAM);
    }

    @NonNull
    protected Observable<Boolean> observeBooleanProperty(@NonNull ZoneProperty property) {
        return zoneHandling.observeZoneEnabled(property, zoneId);
    }

    private void initStopWatch() {
        // Only an explicit TRUE selects the elapsed time; false or null selects the display time.
        // switchMap drops the previous inner timer whenever the flag changes.
        stopWatchTime = observeProperty(ZoneProperty.STOP_WATCH).switchMap(counting -> {
            if (!Boolean.TRUE.equals(counting)) {
                return observeDisplayTime();
            } else {
                return observeElapsedTime();
            }
        });
    }

    private Observable<Integer> observeElapsedTime() {
        return observeMergedTime(operationState, elapsedProgramTime, autoCountingEnabled, selectedProgram.distinctUntilChanged());
    }

    @NonNull
    private Observable<Integer> observeRemainingTime() {
        // Each change of operation state, remaining time or start-in rebuilds the inner stream,
        // and switchOnNext follows only the newest one. Zero or negative results become null. For
        // example, a remaining time of 0 in Run is mapped to null, so observeDisplayTime falls
        // back to the elapsed time.
        return Observable.switchOnNext(
                Observable.combineLatest(operationState, remainingProgramTime, startInRelative, (operationState, remainingProgramTime, startInRelative) -> computeRemainingTime(operationState, remainingProgramTime, startInRelative))).map(time -> time == null || time <= 0 ? null : time);
    }

    private Observable<Integer> observeDisplayTime() {
        // Remaining time wins whenever it is non-null; otherwise the elapsed value, possibly the
        // -1 sentinel, is shown.
        return Observable.combineLatest(observeRemainingTime(), observeElapsedTime(), (remainingTime, elapsedTime) -> remainingTime == null ? elapsedTime : remainingTime);
    }

    private Observable phaseStateIcon(String operationState) {
        // Only the Pause operation state gets the fixed pause icon. Every other state, including
        // null, follows the program icon.
        if ("BSH.Common.EnumType.OperationState.Pause".equals(operationState)) {
            return Observable.just(resourceProvider.getDrawableById(R.drawable.pause_small_icon));
        } else {
            return observeDefaultIcon();
        }
    }

    protected Observable<Boolean> observeMonitoring() {
        // Always emits true or false, never null: a null operation state gives false.
        return operationState.map(op -> op != null && ListUtils.anyMatch(HomeApplianceViewModel.MONITORING_OPERATION_STATES, state -> op.equals(state)));
    }

    public Observable<Boolean> observeIsActive() {
        return isActive;
    }

    public Observable<Boolean> observeHasActiveProgram() {
        return hasActiveProgram;
    }

    protected Observable<Boolean> observeAvailableProperty(GenericProperty<?> property) {
        // A missing property is reported as unavailable rather than as an empty stream.
        return property != null ? property.available().observe() : Observable.just(false);
    }

    public Observable<ProgramDescription> observeSelectedProgram() {
        // distinctUntilChanged makes the source switch only when monitoring flips. While
        // monitoring, the active program is shown; otherwise the zone's selected program is shown.
        // Each call builds a new chain, and observeDefaultIcon relies on this rather than on the
        // selectedProgram field.
        return Observable.switchOnNext(observeMonitoring().distinctUntilChanged().map(monitoring -> selectProgram(monitoring)));
    }

    private Observable<ProgramDescription> selectProgram(Boolean monitoring) {
        // The unboxing never sees null because observeMonitoring always emits a boolean.
        return monitoring ? activeProgram : observeProperty(ZoneProperty.SELECTED_PROGRAM);
    }

    public Observable<Boolean> observeIsError() {
        // A null operation state compares as false, since the constant's equals is called with the
        // value as argument.
        return observeProperty(ZoneProperty.OPERATION_STATE).map("BSH.Common.EnumType.OperationState.Error"::equals);
    }

    public Observable<Boolean> observeProgramSelected() {
        return isProgramSelected.distinctUntilChanged();
    }

    private Observable<String> observeOperationState() {
        return observeProperty(ZoneProperty.OPERATION_STATE);
    }

    protected Observable<Boolean> observeIsNotInUse() {
        // A null state gives true, because only the two NOT_IN_USE states are excluded.
        return state.map(state -> state != State.NOT_IN_USE && state != State.NOT_IN_USE_RESIDUAL_HEAT);
    }

    @NonNull
    protected Observable<String> observeFormattedValue(@Nullable Observable<Double> value, @Nullable ValueType valueType) {
        return zoneHandling.getUnitConverter().formatObservable(value, valueType, false);
    }

    public Observable<Bitmap> observeBitmap() {
        // Drawables that are not BitmapDrawable, including a null icon, yield a null bitmap.
        return stateIcon.map(drawable -> {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            return null;
        });
    }

    protected Observable<Drawable> observeDefaultIcon() {
        // A null program produces a single null drawable through observeProgramDrawable.
        return observeSelectedProgram().switchMap((program) -> observeProgramDrawable(program));
    }

    protected Observable<Integer> observeMergedTime(Observable<String> stateObservable, Observable<Integer> elapsedTimeObservable, Observable<Boolean> autoCountingObservable, Observable<ProgramDescription> programObservable) {
        // combineLatest waits until all four sources have emitted before computing. switchOnNext
        // then keeps only the latest countdown or constant stream from computeElapsedTime.
        return Observable.switchOnNext(Observable.combineLatest(stateObservable, elapsedTimeObservable, autoCountingObservable, programObservable,
                (state, elapsedTime, autoCounting, program) -> computeElapsedTime(state, elapsedTime, autoCounting, program))).asObservable();
    }

    public Observable<Bitmap> observeErrorIcon() {
        // The drawable is resolved once, when this method is called, not per subscription.
        return Observable.just(resourceProvider.getDrawableById(R.drawable.error_mark_icon)).map(drawable -> {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            return null;
        });
    }

    private Observable<Drawable> observeStateIcon() {
        return observeOperationState().switchMap((state) -> phaseStateIcon(state));
    }

    @NonNull
    protected Observable<Drawable> observeDishImage(@Nullable String featureKey) {
        return featureSource.createDrawable(featureKey, "Cooking.Dishes");
    }

    public Observable<Double> observeScale() {
        return Observable.just(1d);
    }

    public Observable<Double> observeSecondaryValue() {
        return secondaryValue.filter(value -> value != null);
    }

    private Observable<Integer> computeRemainingTime(String state, Integer remainingTime, Integer startIn) {
        // DelayedStart with a start-in value counts down START_IN_RELATIVE, and Run with a
        // remaining value counts down REMAINING_PROGRAM_TIME. For example, Pause with remaining
        // 600 starts no countdown: setCountdown is called for REMAINING_PROGRAM_TIME and 600 is
        // emitted once.
        boolean showStartIn = "BSH.Common.EnumType.OperationState.DelayedStart".equals(state) && startIn != null;
        boolean showRemaining = "BSH.Common.EnumType.OperationState.Run".equals(state) && remainingTime != null;
        boolean show = showStartIn || showRemaining;
        // When nothing is shown, the property is still REMAINING_PROGRAM_TIME, because showStartIn
        // is false.
        ZoneProperty property = showStartIn ? ZoneProperty.START_IN_RELATIVE : ZoneProperty.REMAINING_PROGRAM_TIME;
        if(show) {
            return zoneHandling.observeZoneCountdown(property, zoneId, true, scheduler);
        } else {
            zoneHandling.setCountdown(property, zoneId, true);
            return Observable.just(remainingTime);
        }
    }

    private Observable<Integer> computeElapsedTime(String state, Integer elapsedTime, Boolean autoCountingEnabled, ProgramDescription activeProgram) {
        // A program without the ElapsedProgramTime option yields the -1 sentinel regardless of
        // state. A null program skips this check.
        if (activeProgram != null && activeProgram.getOption("BSH.Common.Option.ElapsedProgramTime") == null) {
            return Observable.just(-1);
        }
        boolean isRunning = "BSH.Common.EnumType.OperationState.Run".equals(state);
        // An explicit TRUE auto-counting flag counts in any state, and an explicit FALSE never
        // counts. A null flag counts only while running. For example, null in Run counts, while
        // null in Pause emits the stored elapsed value or -1.
        boolean showVisualCountdown = (autoCountingEnabled == null && isRunning) || Boolean.TRUE.equals(autoCountingEnabled);
        if (showVisualCountdown) {
            return zoneHandling.observeZoneCountdown(ZoneProperty.ELAPSED_PROGRAM_TIME, zoneId, false, scheduler).map(integer -> integer != null ? integer : -1);
        } else {
            zoneHandling.setCountdown(ZoneProperty.ELAPSED_PROGRAM_TIME, zoneId, false);
            return Observable.just(elapsedTime != null ? elapsedTime : -1);
        }
    }

    public String getZoneId() {
        return zoneId;
    }

    public Observable<Pose2D> getPose() {
        return pose;
    }

    public Observable<Boolean> observeInUse() {
        return inUse.distinctUntilChanged();
    }

    public Observable<String> getSubtitle() {
        return subtitle;
    }

    public Observable<Shape> getShape() {
        return shape.distinctUntilChanged();
    }

    public Observable<State> getState() {
        return state;
    }

    public Observable<Integer> getStopWatchTime() {
        return stopWatchTime;
    }

    public Observable<String> getTitle() {
        return title;
    }

    public Observable<Double> observePrimaryValue() {
        return primaryValue.filter(value -> value != null);
    }

    private Observable<Boolean> observeIsProgramSelected() {
        // True only when the subtitle text equals the zone reported as selected and the zone is
        // active. A null subtitle gives false.
        return Observable.combineLatest(isActive, zoneHandling.observeSelectedZone(), subtitle,
                (isActive, selectedZone, subtitle) -> subtitle != null && subtitle.equals(selectedZone) && isActive);
    }

    private Observable<Drawable> observeProgramDrawable(ProgramDescription program) {
        if (program != null) {
            // Subclasses decide through hasDishImage whether the dish image or the icon lookup by
            // program key is used.
            if (hasDishImage(program)) {
                return observeDishImage(program.getKey());
            }
            return resourceProvider.getFmfIconWithFallback(program.getKey(), applianceDao, true);
        }
        return Observable.just(null);
    }

    private Observable<State> observeRawState() {
        Observable<String> state = observeProperty(ZoneProperty.STATE);
        GenericProperty<String> genericProperty = getProperty(ZoneProperty.STATE);
        // Each lookup step may yield null. If the property, its value description or its default
        // value is missing, the state stream is a single null.
        GenericValueDescription valueDescription = genericProperty != null ? genericProperty.getValueDescription() : null;
        ObservableValue<String> valueObservable = valueDescription != null ? valueDescription.defaultValue() : null;
        return state != null && valueObservable != null ? Observable.combineLatest(state,
                valueObservable.observe(), (value, defaultValue) -> parseState(value, defaultValue)) : Observable.just(null);
    }

    private State parseState(String value, String defaultValue) {
        // Null or empty state strings are replaced by the property's default before the subclass
        // maps them with toState.
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return toState(value);
    }
}
