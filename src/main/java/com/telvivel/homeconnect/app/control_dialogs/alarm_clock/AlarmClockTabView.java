/*
 * Builds the body of one alarm clock tab: a centered, bordered ComplexDurationPicker sized from
 * density-scaled constants. The picker's maximum, minimum, increment and duration follow the
 * model's observables through subscriptions tracked by the base TabView. The model is registered
 * as the picker's listener, so user changes go into durationState and come back through
 * observeDuration().
 */
package com.telvivel.homeconnect.app.control_dialogs.alarm_clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.TabView;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ComplexDurationPicker;

@SuppressLint("ViewConstructor")
public class AlarmClockTabView extends TabView<AlarmClockDuration> {
    /**
     * Unscaled size; createView passes both values through scaleToDensity.
     */
    private static final int PICKER_WIDTH = 300;
    private static final int PICKER_HEIGHT = 120;

    public AlarmClockTabView(@Nullable Context context,
                             @NonNull ResourceHelper resources,
                             @NonNull AlarmClockDuration model) {
        super(context, resources, model);
    }

    @NonNull
    @Override
    public View createView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(resources.scaleToDensity(PICKER_WIDTH), resources.scaleToDensity(PICKER_HEIGHT));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = resources.getDimensionPixels(R.dimen.space_m);
        params.bottomMargin = resources.getDimensionPixels(R.dimen.space_m);

        ComplexDurationPicker picker = new ComplexDurationPicker(getContext());
        picker.setLayoutParams(params);
        picker.setBackground(resources.getDrawableById(R.drawable.button_border));

        // Without a model the picker keeps its own defaults and reports its changes to no one.
        if (model != null) {
            picker.setDurationChangedListener(model);

            subscriptions.track(model.getMaximum(), picker::setDurationMaximum);
            // This subscription also stores each minimum in the model's currentValue, which is the
            // value resetDuration() restores.
            subscriptions.track(model.getMinimum(), picker::setDurationMinimum);
            subscriptions.track(model.getIncrement(), picker::setDurationIncrement);
            subscriptions.track(model.observeDuration(), picker::setDuration);
        }

        return picker;
    }
}
