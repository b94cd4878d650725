/*
 * Shows a numeric setting as a slider in the bottom area of a row and keeps it in sync with the
 * view model in both directions. Bounds, step size and formatted minimum, maximum and value labels
 * flow from view model streams into the slider. The view model value sets the slider position, and
 * slider changes flow back through setValue. Every stream uses onBackpressureLatest, so only the
 * newest pending value is applied when updates arrive faster than the main thread handles them.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumericValueItemViewModel;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.Slider;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingSliderItem extends SettingDetailItem<NumericValueItemViewModel> {
    public SettingSliderItem(Context context, NumericValueItemViewModel itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createBottomView() {
        // The slider is the whole bottom view, styled by slider_new_settings and given no
        // attribute set.
        Slider slider = new Slider(getContext(), null, R.style.slider_new_settings);

        // Only bottom padding is added, leaving a medium gap under the slider before the row ends.
        slider.setPadding(0, 0, 0, resourceHelper.getDimensionPixels(R.dimen.space_m));

        // Formatted labels are set separately from the numeric bounds, so the displayed text need
        // not match the raw numbers.
        bindings.trackOn(itemViewModel.getMaxText().onBackpressureLatest(),
                formattedMax->slider.setFormattedMaximum(formattedMax), Schedulers.computation(), AndroidSchedulers.mainThread());

        bindings.trackOn(itemViewModel.getMinText().onBackpressureLatest(),
                formattedMin->slider.setFormattedMinimum(formattedMin), Schedulers.computation(), AndroidSchedulers.mainThread());

        bindings.trackOn(itemViewModel.getValueText().onBackpressureLatest(),
                formattedValue->slider.setFormattedValue(formattedValue), Schedulers.computation(), AndroidSchedulers.mainThread());

        // Bounds and step are truncated with intValue, so a maximum of 10.9 becomes 10 and a step
        // of 0.5 becomes 0.
        bindings.trackOn(itemViewModel.getMax().onBackpressureLatest(), max->slider.setMaximum(max.intValue()), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(itemViewModel.getMin().onBackpressureLatest(), min->slider.setMinimum(min.intValue()), Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(itemViewModel.getStepSize().onBackpressureLatest(), stepSize->slider.setStepSize(stepSize.intValue()), Schedulers.computation(), AndroidSchedulers.mainThread());
        // Null values are filtered out before floatValue is called, because unboxing null would
        // throw inside the stream.
        bindings.trackOn(itemViewModel.observable().onBackpressureLatest()
                        .filter(ObjectUtils::isNotNull)
                        .map(Number::floatValue),
                value->slider.setValue(value), Schedulers.computation(), AndroidSchedulers.mainThread());
        // Slider changes are written back into the view model on the main thread, closing the
        // two-way loop with the stream above.
        bindings.trackOn(slider.valueObservable().onBackpressureLatest(), itemViewModel::setValue, Schedulers.computation(), AndroidSchedulers.mainThread());

        return slider;
    }
}
