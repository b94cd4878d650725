/*
 * Exposes a numeric option or property to a multi-control-panel numeric widget, turning the
 * inherited minimum, maximum, default, step and value streams into formatted labels through the
 * appliance view model's unit context. getAvailableUnits recombines the four range streams into a
 * list of formatted tick values, and isAvailableObservable treats the widget as usable only when
 * more than two ticks survive. Two flags set from outside change later output: headerVisible is
 * what isEditable returns, and unitVisible decides whether ticks and min/max labels carry a unit,
 * so set them before calling the getters.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.unit_conversion.FormattedValue;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.NumericViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import rx.Observable;

public abstract class NumericPropertyViewModel<T extends Number> extends NumericOptionViewModel<T> implements NumericViewModel<T> {

    private boolean headerVisible = false;
    private boolean unitVisible = true;

    public NumericPropertyViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel viewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, viewModel, optionDescription);
    }

    public NumericPropertyViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel viewModel, GenericProperty property) {
        super(resourceHelper, trackingManager, viewModel, property);
    }

    /**
     * Builds up to five tick values: max, a middle step, the middle plus and minus an interval,
     * and min. Only values between min and max are kept.
     */
    private Observable<List<FormattedValue>> computeTickValues(final Number minimum, final Number maximum, final Number defaultValue, final Number stepSize) {
        Double min = minimum.doubleValue();
        Double max = maximum.doubleValue();
        // Halfway point, measured down from max; e.g. min 30 and max 250 give 250 + (-220 / 2) =
        // 140.
        Double middleValue = max + ((min - max) / 2);
        // Rounded to the nearest ten: 140 stays 140, and 137 becomes round(13.7) * 10 = 140.
        Double MIDDLE_STEP = (double) (Math.round(middleValue / 10) * 10.0F);
        // A default whose integer part is positive replaces the computed middle, so ticks cluster
        // around it; a default such as 0.5 or 0 is ignored.
        if (defaultValue != null && defaultValue.intValue() > 0)
        {
            MIDDLE_STEP = defaultValue.doubleValue();
        }

        // Spacing of the two ticks beside the middle: 20 when min exceeds 100, 5 when min is under
        // 40, otherwise 10.
        Double INTERVAL_UP_DOWN = 10.0;
        if (min > 100) {
            INTERVAL_UP_DOWN = 20.0;
        } else if (min < 40) {
            INTERVAL_UP_DOWN = 5.0;
        }
        List<Double> regularLabels = ListUtils.listOf(max, MIDDLE_STEP - INTERVAL_UP_DOWN, MIDDLE_STEP, MIDDLE_STEP + INTERVAL_UP_DOWN, min);
        // Flooring into a LinkedHashSet removes duplicate candidates, for instance when the middle
        // minus the interval equals min.
        LinkedHashSet<Double> valuesSet = new LinkedHashSet<>(ListUtils.mapToList(regularLabels, Math::floor));
        // Keeps only values a whole number of steps below max, then only those inside the range;
        // stepSize must have a non-zero integer part or the int modulo throws ArithmeticException.
        // Trace: min 30, max 250, step 10 give candidates 250, 135, 140, 145, 30; 135 and 145
        // leave remainder -5 and are dropped, so the sorted result is 30, 140, 250.
        List<Double> values = ListUtils.filterToList(
                ListUtils.filterToList(valuesSet,
                        v -> (int) (v - max) % stepSize.intValue() == 0),
                v -> v >= min && v <= max);

        Collections.sort(values);

        // Converts back to the boxed type of minimum so the formatted values match the property's
        // number type; types other than Integer, Float and Long stay Double.
        List convert = ListUtils.mapToList(values, doubleValue -> {
            if (minimum instanceof Integer) {
                return doubleValue.intValue();
            } else if (minimum instanceof Float) {
                return doubleValue.floatValue();
            } else if (minimum instanceof Long) {
                return doubleValue.longValue();
            }
            return doubleValue;
        });
        // unitVisible is read each time the ticks are recomputed, not once at subscription.
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeFormattedList(convert, property.getValueType(), unitVisible);
    }

    private String formatComplexHeader(String unit) {
        return resourceHelper.formatResString(R.string.multicontrolpanel_temperature_complexview_header_ipad_format, getTitle(), unit);
    }

    private FormattedValue toUnitValue(Number value) {
        return new FormattedValue<>(value, applianceViewModel.getHomeApplianceModuleUnitContext().formatValue(value, property.getValueType(), false));
    }

    /**
     * Reports the header flag, not any editability state of the property itself.
     */
    @Override
    public Boolean isEditable() {
        return headerVisible;
    }

    @Override
    public Observable<String> observeTemperatureLabels() {
        // Each emitted unit label is wrapped into the complex-view header together with this
        // option's title.
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeTemperatureLabels().map(this::formatComplexHeader);
    }

    @Override
    public Observable<FormattedValue> observeValues() {
        // Null values are skipped, and the unit is never included in these formatted values.
        return getValue().filter(value -> value != null).map(this::toUnitValue);
    }

    @Override
    public FormattedValue createFormattedValue(Number value, Boolean useUnitWhenPossible) {
        return new FormattedValue<>(value, applianceViewModel.getHomeApplianceModuleUnitContext().formatValue(value, property.getValueType(), useUnitWhenPossible));
    }

    @Override
    public Observable<String> observeWeightLabels() {
        // Formats the current value with the unit included.
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatObservable(getValue(), property.getValueType(), true);
    }

    @Override
    public Observable<List<FormattedValue>> getAvailableUnits() {
        // combineLatest waits until all four range inputs have emitted; switchOnNext then drops
        // the previous formatting stream whenever any of them emits again, so only the list for
        // the latest range is delivered.
        return
        Observable.switchOnNext(Observable.combineLatest(
                getMinimum(),
                getMaximum(),
                getDefaultValue(),
                getStepSize(),
                this::computeTickValues));
    }

    @Override
    public Observable<Boolean> isAvailableObservable() {
        // A null list, or two or fewer ticks such as only min and max, marks the widget
        // unavailable.
        return getAvailableUnits().map(list -> list != null && list.size() > 2);
    }

    @Override
    public
    @Nullable
    String formatLabel(Number value, Boolean useUnitWhenPossible) {
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatValue(value, property.getValueType(), useUnitWhenPossible);
    }

    @Override
    public Observable<String> getLabelObservable() {
        // Formats the maximum, skipping nulls, with the unit shown according to unitVisible.
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatObservable(getMaximum().filter(value -> value != null), property.getValueType(), unitVisible);
    }

    @Override
    public Observable<String> getUnitObservable() {
        // Formats the minimum, skipping nulls, with the unit shown according to unitVisible.
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatObservable(getMinimum().filter(value -> value != null), property.getValueType(), unitVisible);
    }

    /**
     * A subscriber that falls behind receives only the most recent value; intermediate values are
     * dropped.
     */
    @Override
    public Observable<T> getValue() {
        // onBackpressureLatest is applied to the inherited value stream before it is returned.
        return super.getValue().onBackpressureLatest();
    }

    @Override
    public Observable<String> observeLiquidLabels() {
        // Formats the current value without the unit.
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatObservable(getValue(), property.getValueType(), false);
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public void setUnitVisible(final boolean unitVisible) {
        this.unitVisible = unitVisible;
    }
}
