/*
 * Holds the screen-side state of one appliance option or property and sits between user edits and
 * the remote value. Three behavior subjects carry the state: the shown value, the default or
 * remote-confirmed value, and the pending user edit. Remote property changes come in through
 * onRemoteValue and user edits through setValue. Commits go out through a 500 ms main-thread
 * debounce to applianceViewModel.changeProperty. At construction, the first emission of
 * isCommitPending decides whether the property value or the description default seeds the
 * subjects. Titles, icons, keywords and forecasts are looked up from the appliance view model by
 * property key, and shutdown releases the bindings tracked in bindingManager.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ma.bindings.BindingManager;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class BaseOptionViewModel<T> implements McpItemModel{

    /**
     * Subscriptions registered here through track are the ones shutdown releases.
     */
    protected final BindingManager bindingManager = new LoggingBinder();
    /**
     * Lets subclasses reuse one observable per string key instead of building a new chain on each
     * call.
     */
    protected final ObservableCache observableCache = new ObservableCache();
    /**
     * Current shown value, read by commitValue, getCurrentValue and getValue; as a behavior
     * subject it replays the latest value to new subscribers.
     */
    private final BehaviorSubject<T> valueSubject = BehaviorSubject.create();
    /**
     * Latest user edit, written only by setValue; applyValueState resets it to null.
     */
    protected final BehaviorSubject<T> userValueSubject = BehaviorSubject.create();
    /**
     * Changed by seeding and by remote values but never by setValue, so it keeps the last non-user
     * value.
     */
    protected final BehaviorSubject<T> defaultValueSubject = BehaviorSubject.create();
    private final BaseProperty<List<String>> featureKeywordsProperty = Value2.create(ListUtils.listOf());
    /**
     * Bound to the main looper, so the debounced commit runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in one field so removeCallbacks in scheduleCommit matches the instance that was posted;
     * a new method reference on each call would not be removed.
     */
    private final Runnable commitRunnable = this::commitValue;
    protected final HomeApplianceViewModel applianceViewModel;
    protected final GenericProperty<T> property;
    protected final GenericValueDescription<T> valueDescription;
    protected final Observable<Boolean> available;

    /**
     * Number of initial remote value updates to skip; set to 0 or 1 when the commit state is first known.
     */
    private int updateMode = 1;
    /**
     * getFeatureIcon consults only the values of this map; a value found here makes the icon come
     * from the option key. Several keys share one off value, for example both dosing levels.
     */
    final Map<String, String> offValues = MapUtils.mapOf(
            "Cooking.Oven.Option.MicrowavePower", "Cooking.Oven.EnumType.MicrowavePower.Off",
            "Cooking.Oven.Option.SteamAssistLevel", "Cooking.Oven.EnumType.AddedSteam.Off",
            "LaundryCare.Washer.Option.SpinSpeed", "LaundryCare.Washer.EnumType.SpinSpeed.Off",
            "LaundryCare.Common.Option.VarioPerfect", "LaundryCare.Common.EnumType.VarioPerfect.Off",
            "LaundryCare.Washer.Option.Stains", "LaundryCare.Washer.EnumType.Stains.Off",
            "LaundryCare.Washer.Option.RinsePlus", "LaundryCare.Washer.EnumType.RinsePlus.Off",
            "LaundryCare.Washer.Option.IDos1DosingLevel", "LaundryCare.Washer.EnumType.IDosingLevel.Off",
            "LaundryCare.Washer.Option.IDos2DosingLevel", "LaundryCare.Washer.EnumType.IDosingLevel.Off",
            "LaundryCare.Washer.Option.MultipleSoak", "LaundryCare.Washer.EnumType.MultipleSoak.Off",
            "LaundryCare.Washer.Option.WaterAndRinsePlus", "LaundryCare.Washer.EnumType.WaterAndRinsePlus.Off",
            "LaundryCare.Washer.Option.WaterAndRinsePlus1", "LaundryCare.Washer.EnumType.WaterAndRinsePlus.Off",
            "LaundryCare.Dryer.Option.DryingTargetAdjustment", "LaundryCare.Dryer.EnumType.DryingTargetAdjustment.Off",
            "Cooking.Hob.Option.CookingSensorLevel", "Cooking.Hob.EnumType.CookingSensorLevel.Off",
            "Cooking.Hob.Option.FryingSensorLevel", "Cooking.Hob.EnumType.FryingSensorLevel.Off",
            "Cooking.Hob.Option.PowerLevel", "Cooking.Hob.EnumType.PowerLevel.Off"
    );
    private final BaseProperty<Boolean> writableProperty = Value2.create();
    protected boolean liveUpdate;
    /**
     * Writable state, derived from the access property (WRITE or READWRITE).
     */
    public final ObservableValue<Boolean> writableValue = writableProperty;
    /**
     * UI enabled flag, combined with the writable state.
     */
    public final BaseProperty<Boolean> uiEnabledProperty = Value2.create(true);
    private final Observable<T> valueObservable;
    protected ResourceHelper resourceHelper;
    protected TrackingManager trackingContext;

    /**
     * Reads the subject when the runnable fires, so the commit carries the latest value rather
     * than the one current when it was scheduled.
     */
    private void commitValue() {
        String propertyKey = getPropertyKey();
        T currentValue = valueSubject.getValue();
        applianceViewModel.changeProperty(propertyKey, currentValue);
    }

    //region Value handling and commit

    private void scheduleCommit() {
        // Remove any pending scheduled commit and replace it with a new one.
        handler.removeCallbacks(commitRunnable);
        // Example: setValue at 0 ms and again at 300 ms cancels the first post, giving one commit
        // at 800 ms with the second value.
        handler.postDelayed(commitRunnable, 500L);
    }

    private Observable<List<String>> loadFeatureKeywords() {
        // startWith triggers one fetch right away, then fetchKeywords runs again on each
        // KEYWORDS_UPDATED event; the event's content is ignored.
        return RestClient.KEYWORDS_UPDATED.asObservable().startWith(Event2.of(this, null))
                .map(event -> fetchKeywords(event));
    }

    private List fetchKeywords(Event2 event) {
        return applianceViewModel.getFeatureKeyKeywords(getPropertyKey());
    }

    /**
     * Example: a value equal to an off value such as the spin-speed off entry, a power-move-mode
     * option, or a non-string value such as a number gives the property key's icon. Any other
     * string value is used as its own icon id.
     */
    private Observable getFeatureIcon(Object value) {

        String getFeatureKeyIconId;

        // Off values and the power move mode options use the icon of the property key itself.
        if (value instanceof String) {
            String key = value.toString();
            if (new ArrayList<>(offValues.values()).contains(key)) {
                getFeatureKeyIconId = getPropertyKey();
            } else if(getPropertyKey().equals("Cooking.Hob.Option.PowerMoveModeValueFront") ||
                    (getPropertyKey().equals("Cooking.Hob.Option.PowerMoveModeValueMiddle")) ||
                    (getPropertyKey().equals("Cooking.Hob.Option.PowerMoveModeValueRear"))) {
                getFeatureKeyIconId = getPropertyKey();
            } else {
                getFeatureKeyIconId = value.toString();
            }
        } else {
            getFeatureKeyIconId = getPropertyKey();
        }
        return applianceViewModel.getFeatureKeyIcon(getFeatureKeyIconId, getPropertyKey());
    }

    /**
     * Compares against the property's live value; if either side is null the result is false, so
     * an unknown state never shows as changed.
     */
    private Boolean hasChanged(T newValue, T defaultValue) {
        final T value = property.value().get();
        if (newValue == null || value == null){
            return Boolean.FALSE;
        }
        return !newValue.equals(value);
    }

    private void updateWritable(final Access access) {
        // READ, any other access and null all give false.
        writableProperty.set(access == Access.WRITE || access == Access.READWRITE);
    }

    /**
     * When preferPropertyValue is true the property value wins over the default, and the other way round when it is
     * false. Emitting null to the user subject clears any pending user edit.
     */
    private void applyValueState(GenericValueDescription valueDescription, GenericProperty property, Boolean preferPropertyValue) {
        // Pick the property value or the default value.
        T defaultValue = valueDescription != null ? (T) valueDescription.defaultValue().get() : null;
        // Example: preferring the property value with property null and default 5 seeds 5; not
        // preferring it with default null and property 7 seeds 7.
        T propertyValue = (T) property.value().get();
        T valueToUse;
        if (preferPropertyValue) {
            valueToUse = propertyValue != null ? propertyValue : defaultValue;
            // updateMode is read only once, by the skip in the constructor, so a later change has
            // no effect on that chain.
            updateMode = 0;
        } else {
            valueToUse = defaultValue != null ? defaultValue : propertyValue;
            updateMode = 1;
        }

        // The shown and default subjects get the same seed; the user subject is cleared on the
        // next line.
        valueSubject.onNext(valueToUse);
        defaultValueSubject.onNext(valueToUse);
        userValueSubject.onNext(null);
    }

    private void onRemoteValue(Object value) {
        // Nulls and values equal to the shown one are dropped, so subscribers are not re-notified;
        // userValueSubject is left untouched.
        if (ObjectUtils.isEqual(value, getCurrentValue()) || value == null) {
            return;
        }

        valueSubject.onNext((T) value);
        defaultValueSubject.onNext((T) value);
    }

    /**
     * Equal values are ignored. Otherwise the shown and user subjects are updated, and a debounced
     * commit is scheduled only when the appliance is synchronous and either live update or
     * monitoring is on; in every other case nothing is sent from here.
     */
    public void setValue(T newValue) {
        if (ObjectUtils.isEqual(newValue, getCurrentValue())) {
            return;
        }

        valueSubject.onNext(newValue);
        userValueSubject.onNext(newValue);

        if (applianceViewModel.isSynchronous() && (liveUpdate || applianceViewModel.isMonitoring().get())) {
            scheduleCommit();
        }
    }

    /**
     * Does nothing while monitoring. Otherwise it copies the property value into the shown subject
     * only, leaving the default and user subjects as they were.
     */
    public void syncIfNotMonitoring() {
        T newValue = property.value().get();

        if (applianceViewModel.isMonitoring().get() || ObjectUtils.isEqual(newValue, getCurrentValue())) {
            return;
        }

        valueSubject.onNext(newValue);
    }

    /**
     * Unlike onRemoteValue there is no null check, so a null property value is pushed to the shown
     * subject.
     */
    public void syncFromProperty() {
        T newValue = property.value().get();

        if (ObjectUtils.isEqual(newValue, getCurrentValue())) {
            return;
        }

        valueSubject.onNext(newValue);
    }

    //endregion

    private BaseOptionViewModel(final ResourceHelper resourceHelper, final TrackingManager trackingContext,
                                final HomeApplianceViewModel applianceViewModel, final GenericProperty<T> property,
                                final GenericValueDescription<T> valueDescription, final ObservableValue<Access> accessProperty,
                                final ObservableValue<Boolean> availableProperty) {
        // liveUpdate stays false for the whole of this constructor; the public constructors set it
        // only after this one returns, so isCommitPending below sees false.
        liveUpdate = false;
        this.resourceHelper = resourceHelper;
        this.trackingContext = trackingContext;
        this.applianceViewModel = applianceViewModel;
        this.property = property;
        this.valueDescription = valueDescription;

        bindingManager.track(accessProperty.observe(), this::updateWritable);

        // Needs availableProperty true and a readable access; WRITE alone gives false even when
        // available.
        available = Observable.combineLatest(accessProperty.observe(), availableProperty.observe(), (access, available) ->
                available && (access == Access.READ || access == Access.READWRITE));

        bindingManager.track(loadFeatureKeywords(), featureKeywordsProperty::set);

        // take(1) means only the first commit-pending state chooses the seeding: true prefers the
        // property value and sets updateMode to 0, false prefers the default and sets it to 1.
        bindingManager.track(isCommitPending().take(1), (disableValueNotification) ->
                applyValueState(valueDescription, property, disableValueNotification));

        bindingManager.track(
                Observable.combineLatest(
                        this.property.value().observe(),
                        applianceViewModel.isMonitoring().observe(),
                        BooleanPassThroughFunction.instance)
                        .skip(updateMode),
                this::onRemoteValue);

        // Built once so getValue always hands out the same observable.
        valueObservable = valueSubject.asObservable();
    }

    public BaseOptionViewModel(final ResourceHelper resourceHelper, final TrackingManager trackingContext,
                               final HomeApplianceViewModel applianceViewModel, final OptionDescription<T> optionDescription) {
        this(
                resourceHelper,
                trackingContext,
                applianceViewModel,
                optionDescription.getReferencedProperty(),
                optionDescription.getValueDescription(),
                optionDescription.access(),
                optionDescription.available());

        // Because liveUpdate is false at this point, the result equals the description's own
        // live-update flag; it affects later setValue and isCommitPending calls only.
        liveUpdate = liveUpdate || optionDescription.getLiveUpdate();
    }

    public BaseOptionViewModel(final ResourceHelper resourceHelper, final TrackingManager trackingContext,
                               final HomeApplianceViewModel applianceViewModel, final GenericProperty<T> property) {
        this(
                resourceHelper,
                trackingContext,
                applianceViewModel,
                property,
                property.getValueDescription(),
                property.access(),
                property.available());

        // A bare property always commits live and is reseeded preferring its own value whatever
        // the first commit-pending state was; the reseed also clears the user edit.
        liveUpdate = true;
        applyValueState(valueDescription, property, true);
    }

    @Override
    @NonNull
    public ObservableValue<List<String>> featureAssetKeywords() {
        return featureKeywordsProperty;
    }

    public Observable<T> observeDefault() {
        return defaultValueSubject.asObservable();
    }

    @Override
    public String getDescription() {
        return applianceViewModel.getFeatureKeyDescription(getPropertyKey());
    }

    @Override
    public Observable<Integer> getEnergyForecast() {
        return applianceViewModel.getEnergyForecast();
    }

    @Override
    public String getEnergyForecastText() {
        return applianceViewModel.getEnergyForecastText();
    }

    @Override
    public Observable<Drawable> getIcon() {
        // switchMap drops the icon stream of the previous value when the value changes.
        return getValue().switchMap(BaseOptionViewModel.this::getFeatureIcon);
    }

    @Override
    public String getIdentifier() {
        return getPropertyKey();
    }

    @Override
    public int getLayoutIdentifier() {
        // Maps the property key to a string resource id.
        return resourceHelper.getStringIdForKey(getPropertyKey());
    }

    public rx.Observable<T> getValue() {
        return valueObservable;
    }

    @Override
    public rx.Observable<Integer> getWaterForecast() {
        return applianceViewModel.getWaterForecast();
    }

    @Override
    public String getWaterForecastText() {
        return applianceViewModel.getWaterForecastText();
    }

    @Nullable
    public T getCurrentValue() {
        // Null until the seeding in applyValueState has run.
        return valueSubject.getValue();
    }

    @NonNull
    @Override
    public String getPropertyKey() {
        return property.getKey();
    }

    @Override
    public String getTitle() {
        return applianceViewModel.getFeatureKeyTitle(getPropertyKey());
    }

    public Observable<T> observeUserValue() {
        return userValueSubject.asObservable();
    }

    public Observable<Boolean> observeHasChanged() {
        // Emits only after both sources have emitted, then on every change of either.
        return Observable.combineLatest(valueSubject.asObservable(), this.property.value().observe(), this::hasChanged);
    }

    @Override
    public Observable<Boolean> isAvailable() {
        return available.asObservable();
    }

    @Override
    public rx.Observable<Boolean> isUiEnabled() {
        return RxUtils.andAllOf(writableValue.observe(), uiEnabledProperty.observe());
    }

    protected rx.Observable<Boolean> isCommitPending() {
        // Emits true once for live-update or synchronous appliances; otherwise it follows
        // monitoring combined through RxUtils with the negated program-dirty flag.
        if ((liveUpdate || applianceViewModel.isSynchronous())) {
            return Observable.just(true);
        }

        return RxUtils.andAllOf(
                applianceViewModel.isMonitoring().observe(),
                RxUtils.not(applianceViewModel.isProgramDirty()));
    }

    @Override
    public boolean showEnergyForecast() {
        return applianceViewModel.hasEnergyForecast();
    }

    @Override
    public void shutdown() {
        // Releases the bindings registered with track in the constructor.
        bindingManager.unbindAll();
    }

    // Combines a remote value with the monitoring flag by keeping the value.
    static Object access$3300(Object value, Boolean monitoring) {
        return value;
    }
}
