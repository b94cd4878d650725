/*
 * Specializes the option view model for Integer, Float or Double values bounded by a minimum,
 * maximum and step size. The bounds come from a NumericValueDescription when the option has one.
 * Otherwise they come from the subclass's defaultMinimum, defaultMaximum and defaultStepSize,
 * which also replace null bounds and a null or near-zero step. Every value set passes through
 * clampToRange before reaching the base setValue. The picker list, selected index and label are
 * derived reactively from the value and bound streams, and the bound observables are cached per
 * key in observableCache.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.DoubleUtils;
import com.telvivel.homeconnect.app.utils.FloatUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.SteppedValueCalculator;
import com.telvivel.homeconnect.app.widgets.mcp.NumericSettingModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.NumericValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;

import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import rx.Observable;

public abstract class NumericOptionViewModel<T extends Number> extends BaseOptionViewModel<T> implements
        NumericSettingModel<T> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(NumericOptionViewModel.class);

    //region Utility methods

    private Number nullToMinimum(final Number minimumValue) {
        return minimumValue == null ? defaultMinimum() : minimumValue;
    }

    private Number nullToStepSize(final Number stepSizeValue) {
        // Example: a step of null or 0.0 becomes defaultStepSize().
        return nullOrZeroToStep((T) stepSizeValue);
    }

    private Number nullToMaximum(final Number maxValue) {
        return maxValue == null ? defaultMaximum() : maxValue;
    }

    private T nullOrZeroToStep(final T step) {
        return step == null || DoubleUtils.isApproximatelyEqual(step.doubleValue(), 0) ? defaultStepSize() : step;
    }

    /**
     * Snaps the value to the step grid with the helper for its boxed type, then limits the result
     * to min and max. Example: if the helper returns 105 with max 100, the result is 100. Other
     * Number types, a null min or step, or an Integer step of 0 leave the value unchanged.
     */
    private T clampToRange(final T value) {

        if (value == null) {
            return null;
        }

        final Number min = getMinimumValue();
        final T max = getMaximumValue();
        final T stepSize = getStepValue();
        Number range = null;

        if (min == null || stepSize == null || stepSize.equals(0)) {
            return value;
        } else if (value instanceof Integer) {
            range = SteppedValueCalculator.computeSteppedValue(value.intValue(), min.intValue(), max.intValue(),
                    stepSize.intValue());
        } else if (value instanceof Float) {
            range = FloatUtils.clampToStep(value.floatValue(), min.floatValue(), max.floatValue(), stepSize.floatValue());
        } else if (value instanceof Double) {
            range =
                    DoubleUtils.snapToStep(value.doubleValue(), min.doubleValue(), max.doubleValue(), stepSize.doubleValue());
        }

        if (range != null) {
            if (range.doubleValue() < min.doubleValue()) {
                //overwrite min for scale bounds check
                range = min;
            }

            if (range.doubleValue() > max.doubleValue()) {
                return max;
            }

            return (T) range;
        }

        return value;
    }

    /**
     * Produces one formatted label for each step from min to max inclusive. Example: min 0, max
     * 10, step 5 gives labels for 0, 5 and 10. The branch follows min's type, and max and step are
     * cast to that same type. Any other type yields an empty list. The last argument is the
     * refresh trigger's value and is not used.
     */
    private List buildValueList(final Number min, final Number max, final Number step, final Object ignoredEventMessage) {

        final List<String> values = ListUtils.listOf();

        if (min instanceof Integer) {
            for (Integer counter = (Integer) min; counter <= (Integer) max; counter += (Integer) step) {
                values.add(formatValue((T) counter));
            }
        } else if (min instanceof Float) {
            for (Float counter = (Float) min; counter <= (Float) max; counter += (Float) step) {
                values.add(formatValue((T) counter));
            }
        } else if (min instanceof Double) {
            for (Double counter = (Double) min; counter <= (Double) max; counter += (Double) step) {
                values.add(formatValue((T) counter));
            }
        }

        return values;
    }

    @Nullable
    protected String formatValue(final T value) {
        // The value must be non-null because it is converted with doubleValue before the unit
        // context formats it with the property's value type.
        return applianceViewModel
                .getHomeApplianceModuleUnitContext()
                .formatValue(value.doubleValue(), property.getValueType(), false);
    }

    private Observable observeDefaultValue() {
        return defaultValueProperty()
                .observe();
    }

    private Observable observeMinimum() {
        return minProperty()
                .observe()
                .map(this::nullToMinimum);
    }

    private Observable observeMaximum() {
        return maxProperty()
                .observe()
                .map(this::nullToMaximum);
    }

    private Observable observeStepSize() {
        return stepSizeProperty()
                .observe()
                .map(this::nullToStepSize);
    }

    @Override
    public T getMinimumValue() {

        // A null minimum falls back to defaultMinimum; the maximum getter below does the same with
        // defaultMaximum.
        final Number min = minProperty().get();

        return min == null
                ? defaultMinimum()
                : (T) min;
    }

    @Override
    public T getMaximumValue() {

        final Number max = maxProperty().get();

        return max == null
                ? defaultMaximum()
                : (T) max;
    }

    @Override
    public T getStepValue() {

        final T step = stepSizeProperty()
                .get();

        return nullOrZeroToStep(step);
    }

    /**
     * Snapshot of the description's default, which may be null.
     */
    public T getDefaultValueNow() {
        return defaultValueProperty()
                .get();
    }

    //endregion

    //region Property getters

    /**
     * @return Observable default value property
     */
    private ObservableValue<T> defaultValueProperty() {
        return valueDescription.defaultValue();
    }

    private ObservableValue<T> minProperty() {
        // Without a NumericValueDescription, each call logs the warning again and returns a new
        // holder of the subclass default; maxProperty and stepSizeProperty do the same.
        if (valueDescription instanceof NumericValueDescription) {
            return ((NumericValueDescription<T>) valueDescription).min();
        }
        LOG.warn("The option supplied to this NumericOptionViewModel doesn\'t have a NumericValueDescription. " +
                "Therefore the minimum property will be generated with the default minimum.");
        return new Value2<>(defaultMinimum());
    }

    private ObservableValue<T> maxProperty() {
        if (valueDescription instanceof NumericValueDescription) {
            return ((NumericValueDescription<T>) valueDescription).max();
        }
        LOG.warn("The option supplied to this NumericOptionViewModel doesn\'t have a NumericValueDescription. " +
                "Therefore the maximum property will be generated with the default maximum.");
        return new Value2<>(defaultMaximum());
    }

    /**
     * Note that the returned observable can return null! You should
     * assume that this is the default step size if this happens.
     *
     * @return Observable step size property (null == default step size).
     */
    private ObservableValue<T> stepSizeProperty() {
        if (valueDescription instanceof NumericValueDescription) {
            return ((NumericValueDescription<T>) valueDescription).stepSize();
        }
        LOG.warn("The option supplied to this NumericOptionViewModel doesn\'t have a NumericValueDescription. " +
                "Therefore the stepsize property will be generated with the default stepsize.");
        return new Value2<>(defaultStepSize());
    }

    /**
     * Fallback bounds supplied by each subclass, used whenever the description has no value or no
     * numeric description exists.
     */
    protected abstract T defaultMaximum();

    protected abstract T defaultMinimum();

    protected abstract T defaultStepSize();

    //endregion

    public NumericOptionViewModel(final ResourceHelper resourceHelper, final TrackingManager trackingContext, final HomeApplianceViewModel homeApplianceViewModel, final GenericProperty<T> property) {
        super(resourceHelper, trackingContext, homeApplianceViewModel, property);
    }

    public NumericOptionViewModel(final ResourceHelper resourceHelper, final TrackingManager trackingContext, final HomeApplianceViewModel homeApplianceViewModel, final OptionDescription<T> option) {
        super(resourceHelper, trackingContext, homeApplianceViewModel, option);
    }

    @Override
    public Observable<String> getLabel() {
        // Re-formats on every value emission using the property's value type.
        return applianceViewModel
                .getHomeApplianceModuleUnitContext()
                .formatObservable(getValue(), property.getValueType(), false);
    }

    @Override
    public boolean isShowOnlyCurrentValue() {
        return false;
    }

    @Override
    public Observable<List<String>> getItems() {
        // Rebuilt whenever min, max, step or the refresh trigger emits.
        return Observable.combineLatest(getMinimum(), getMaximum(), getStepSize(), getRefreshTrigger(), this::buildValueList);
    }

    @Override
    public Observable<Integer> getSelectedIndex() {

        // Index is (value − min) / step, counted from the minimum. Integer division truncates, so
        // value 17, min 5 and step 5 give 2. Float and Double round, so 2.4, min 0 and step 0.5
        // give 5. Any other type gives 0.
        return Observable.combineLatest(
                getValue(),
                getMinimum(),
                getStepSize(),
                (value, min, step) -> {
                    if (value instanceof Integer) {
                        return (((Integer) value).intValue() - ((Integer) min).intValue()) / ((Integer) step).intValue();
                    }

                    if (value instanceof Float) {
                        return Math.round((((Float) value).floatValue() - ((Float) min).floatValue())
                                / ((Float) step).floatValue());
                    }

                    if (value instanceof Double) {
                        return (int) Math.round((((Double) value).doubleValue() - ((Double) min).doubleValue())
                                / ((Double) step).doubleValue());
                    }

                    return 0;
                });
    }

    @Override
    public Observable<?> getRefreshTrigger() {
        // A single null emission, so the combineLatest in getItems can fire once; an override that
        // emits more often rebuilds the list on each emission.
        return Observable.just(null);
    }

    @Override
    public Observable<T> getMinimum() {
        // The key must be unique per getter, since the cache returns whatever observable was
        // stored first under it.
        return observableCache.getOrCreate("NumericOptionViewModel.getMinimum", () -> observeMinimum());
    }

    @Override
    public Observable<T> getMaximum() {
        return observableCache.getOrCreate("NumericOptionViewModel.getMaximum", () -> observeMaximum());
    }

    @Override
    public Observable<T> getStepSize() {
        return observableCache.getOrCreate("NumericOptionViewModel.getStepSize", () -> observeStepSize());
    }

    /**
     * Steps are counted from the minimum, not from the current value, so selectIndex(2) selects min + 2
     * × step.
     */
    @Override
    public void selectIndex(int steps) {

        T value = getMinimumValue();
        T stepSize = getStepValue();

        if (value instanceof Integer) {
            // The computed value still passes through the clamping in setValue. Example: min 30,
            // step 10 and steps 2 give 50, capped at the maximum.
            setValue((T) (Integer) (value.intValue() + steps * (Integer) stepSize));
        } else if (value instanceof Float) {
            setValue((T) (Float) ((Float) value + steps * (Float) stepSize));
        } else if (value instanceof Double) {
            setValue((T) (Double) ((Double) value + steps * (Double) stepSize));
        }
    }

    @Override
    public void setValue(T value) {

        // The value must not be null: clampToRange passes null through and the comparison below
        // dereferences it.
        final T checkedValue = clampToRange(value);

        if (checkedValue.doubleValue() != value.doubleValue()) {
            LOG.debug("The domain value {} doesn't fit in the range {}-{} with step size {}; use {} instead", value, getMinimumValue(), getMaximumValue(), getStepValue(), checkedValue);
        }

        super.setValue(checkedValue);
    }

    @Override
    public Observable<T> getDefaultValue() {
        return observableCache.getOrCreate("NumericOptionViewModel.getDefaultValue", () -> observeDefaultValue());
    }
}
