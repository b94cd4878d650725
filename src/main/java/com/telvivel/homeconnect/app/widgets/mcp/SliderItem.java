/*
 * Binds an integer slider model to the range slider, title and value label that
 * WeightItemComplexBase supplies once its complex view exists. Minimum, maximum, step and current
 * value flow from the model to the slider. User moves flow back through setValue after rate
 * limiting. The end labels are rebuilt whenever the minimum or maximum changes, and the value
 * label follows observeLengthLabels.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;

import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SliderItem extends WeightItemComplexBase<IntegerSliderViewModel> {
    public SliderItem(Context context, ResourceHelper resources) {
        super(context, resources);
        position = 960;
    }

    /**
     * Maps each bound's float position to its formatted text and skips a null bound. Example: min
     * 0 and max 10 give {0.0 → text for 0, 10.0 → text for 10}; equal bounds share one key and
     * leave a single entry.
     */
    private Map<Float, String> buildLabelPositions(Integer min, Integer max) {

        Map<Float, String> labelPositions = MapUtils.mapOf();
        if (min != null) {
            labelPositions.put(min.floatValue(), model.get().createFormattedValue(min.doubleValue(), false).getText());
        }

        if (max != null) {
            labelPositions.put(max.floatValue(), model.get().createFormattedValue(max.doubleValue(), false).getText());
        }
        return labelPositions;
    }


    private void setMinValue(Integer minValue) {
        rangeSlider.minimumProperty.set(minValue.floatValue());
    }

    private void setMaxValue(Integer maxValue) {
        rangeSlider.maximumProperty.set(maxValue.floatValue());
    }

    private void setStepSizeValue(Integer stepSize) {
        rangeSlider.stepProperty.set(stepSize.floatValue());
    }

    private void setCurrentValue(Integer currentValue) {
        rangeSlider.value.set(currentValue.floatValue());
    }

    /**
     * intValue truncates toward zero, so a slider value of 4.7 is stored as 4.
     */
    private void onSliderChanged(Float value) {
        model.get().setValue(value.intValue());
    }

    private Map buildLabels(Integer min, Integer max) {
        return buildLabelPositions(min, max);
    }

    @Override
    protected void onComplexViewCreated() {
        subscriptions.trackOn(observeNonNull(McpItemModel::getTitle),
                titleLabel::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getMinimum),
                this::setMinValue,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getMaximum),
                this::setMaxValue,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getStepSize),
                this::setStepSizeValue,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getValue),
                this::setCurrentValue,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // skip(1) keeps the slider's first emitted value from reaching the model. After that,
        // throttleLast forwards only the last value in each 100 ms window, and
        // onBackpressureLatest drops all but the newest value when the consumer lags.
        subscriptions.trackOn(rangeSlider.value
                        .observe()
                        .skip(1)
                        .throttleLast(100, TimeUnit.MILLISECONDS)
                        .onBackpressureLatest(),
                this::onSliderChanged,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());


        subscriptions.trackOn(observeNonNullFlat(UnitDisplayProvider::observeLengthLabels),
                valueLabel::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // Unlike the other bindings, this one reads the model held when the view is created;
        // combineLatest waits for both a minimum and a maximum before the first labels appear.
        subscriptions.trackOn(Observable.combineLatest(model.get().getMinimum(), model.get().getMaximum(), this::buildLabels),
                rangeSlider::setLabelPositions,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
    }
}
