/*
 * Presents a numeric duration option as a picker. The constructor combines the option's value,
 * minimum, maximum and step into a list of selectable durations and stores it in the values
 * property. getItems and getSelectedIndex are derived from that property. selectIndex writes the
 * entry at an index back as the option's value. Each entry is shown as a time span through the
 * appliance's unit context.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.LazyConvertedList;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.durationoptions.DurationValue;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class DurationPickerViewModel extends NumericOptionViewModel<Integer> implements DurationValue {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(DurationPickerViewModel.class);
    /**
     * Current picker entries. The list is empty until the combined stream in the constructor first
     * emits.
     */
    private final BaseProperty<List<Integer>> values = Value2.create(ListUtils.listOf());

    public DurationPickerViewModel(@NonNull ResourceHelper resourceHelper, TrackingManager trackingService, HomeApplianceViewModel applianceViewModel, OptionDescription feature) {
        super(resourceHelper, trackingService, applianceViewModel, feature);

        // Offer only full minutes between min and max, plus the current value if it lies in between
        bindingManager.track(Observable.combineLatest(getValue(), getMinimum(), getMaximum(), getStepSize(),
                (selectedSeconds, min, max, stepSize) -> {
                    List<Integer> result = ListUtils.listOf();

                    int prev = 0;
                    // Only steps divisible by 60 are kept. The current value is inserted in front
                    // of the first kept step above it, as long as it also lies above the
                    // previously kept step. Example: min 0, max 300, step 30, value 90. The steps
                    // 0, 60, 120, 180, 240 and 300 are kept, and 90 is added between 60 and 120,
                    // which gives 0, 60, 90, 120, 180, 240, 300. A value that equals a kept step
                    // is not added twice. A value outside the kept range is not added at all.
                    for (int i = min; i <= max; i += stepSize) {
                        if (i % 60 == 0) {
                            if (selectedSeconds > prev && selectedSeconds < i) {
                                result.add(selectedSeconds);
                            }
                            result.add(i);
                            prev = i;
                        }
                    }

                    return result;
                }
        ), values::set);
    }

    @Override
    protected Integer defaultStepSize() {
        return 1;
    }

    @Override
    protected Integer defaultMaximum() {
        return 2678400;
    }

    @Override
    protected Integer defaultMinimum() {
        return 0;
    }

    @Override
    protected String formatValue(Integer value) {
        return applianceViewModel.getHomeApplianceModuleUnitContext().formatTimeSpan(value, false);
    }

    public boolean isPicker() {
        return true;
    }

    @Override
    public void selectIndex(int index) {
        // An index outside the current entry list is logged and ignored, so the value stays
        // unchanged.
        try {
            setValue(values.get().get(index));
        } catch (IndexOutOfBoundsException exception) {
            LOG.error("Picker set value to invalid index");
        }
    }

    @Override
    public Observable<Integer> getValue() {
        // A missing value becomes 0, so the list builder and the index lookup get a number instead
        // of unboxing null.
        return super.getValue().map(val -> {
            if (val == null) return 0;
            return val;
        });
    }

    @Override
    public Observable<Integer> getSelectedIndex() {
        // The position of the current value in the entry list, or -1 when the value is not an
        // entry, as indexOf returns.
        return Observable.combineLatest(getValue(), values.observe(), (value, list) -> list.indexOf(value));
    }

    @Override
    public Observable<List<String>> getItems() {
        // distinctUntilChanged skips relabelling when the property re-emits an equal list.
        return values.observe().distinctUntilChanged().map(this::toLabels);
    }

    private List toLabels(List integers) {
        // Wraps the entries so that each one is displayed through formatValue.
        return new LazyConvertedList<>(integers, this::formatValue);
    }
}
