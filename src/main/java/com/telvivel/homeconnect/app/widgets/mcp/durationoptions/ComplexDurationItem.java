/*
 * Shows one duration setting through two controls, a ComplexDurationPicker and a TimePreselector,
 * both fed from the same DurationValue model. The extension view binds the model's minimum,
 * maximum, step size and value streams to the controls. Each control's change listener writes the
 * chosen seconds back into the model, and the value subscription then pushes that value to both
 * controls. One control therefore reaches the other only by way of the model.
 */
package com.telvivel.homeconnect.app.widgets.mcp.durationoptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ComplexDurationPicker;
import com.telvivel.homeconnect.app.widgets.TimePreselector;
import com.telvivel.homeconnect.app.widgets.mcp.NumericPickerItem;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplexDurationItem extends NumericPickerItem<DurationValue> {
    public ComplexDurationItem(Context context, ResourceHelper themeResources) {
        super(context, themeResources);
        position = 950;
    }

    /**
     * Picker callback that stores the new duration, in seconds, as the model's value. model.get()
     * is dereferenced directly, so a model must be set before the user can touch the picker.
     */
    private void onDurationChanged(ComplexDurationPicker picker, int durationSeconds) {
        model.get().setValue(durationSeconds);
    }

    /**
     * Same write as the picker callback, so a preselector choice also moves the picker once the
     * value stream emits.
     */
    private void onPreselectorChanged(TimePreselector picker, int durationSeconds) {
        model.get().setValue(durationSeconds);
    }

    @Override
    protected View createExtensionView() {
        // Inflated without a parent, so the root's XML layout params take effect only when a
        // caller adds the view to a parent, as DoubleOptionItem does.
        final View view = LayoutInflater.from(context).inflate(R.layout.mcp_duration_item_complex, null);

        final ComplexDurationPicker durationPicker = view.findViewById(R.id.mcp_duration_item_complex_duration_picker);
        final TimePreselector timePreselector = view.findViewById(R.id.mcp_duration_item_complex_time_preselecter);

        durationPicker.setBackground(themeResources.getDrawableById(R.drawable.button_border));
        // Minimum and maximum go to both controls so that neither can offer a value the other
        // would reject; work runs on the computation scheduler and results are delivered through
        // AndroidSchedulers.mainThread().
        subscriptions.trackOn(observeNonNullFlat(DurationValue::getMinimum), minimum -> {
            durationPicker.setDurationMinimum(minimum);
            timePreselector.setDurationMinimum(minimum);
        } , Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(DurationValue::getMaximum), maximum -> {
            durationPicker.setDurationMaximum(maximum);
            timePreselector.setDurationMaximum(maximum);
        } , Schedulers.computation(), AndroidSchedulers.mainThread());

        // Only the picker gets a step size; the preselector receives just minimum, maximum and
        // value.
        subscriptions.trackOn(observeNonNullFlat(DurationValue::getStepSize), increment -> durationPicker.setDurationIncrement(increment), Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(DurationValue::getValue), duration -> {
            durationPicker.setDuration(duration);
            timePreselector.setDuration(duration);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // Both listeners only write to the model. The value subscription above is what keeps the
        // two controls in step.
        durationPicker.setDurationChangedListener(this::onDurationChanged);
        timePreselector.setListener(this::onPreselectorChanged);

        return view;
    }
}
