/*
 * Builds a dialog body holding a single ComplexDurationPicker and wires it to a
 * DurationDialogViewModel in both directions. The model's maximum, minimum, increment and duration
 * streams set the picker. The model, as listener, receives each duration the user picks. With a
 * null model, the picker is still returned, just unbound.
 */
package com.telvivel.homeconnect.app.control_dialogs.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.DurationDialogViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ComplexDurationPicker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplexDurationPickerControlDialogView extends ControlDialogView<DurationDialogViewModel> {

    /**
     * Width in dp; scaleToDensity converts it, together with the 120 dp height, to pixels when the
     * picker is laid out.
     */
    private final static int PICKER_WIDTH_DP = 300;

    private final static int PICKER_HEIGHT_DP = 120;

    public ComplexDurationPickerControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull DurationDialogViewModel model) {
        super(context, resources, model);
    }

    @NonNull
    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup contentHolder) {

        ComplexDurationPicker durationPicker = new ComplexDurationPicker(getContext());

        // Fixed-size picker, centred horizontally, with a small top margin and a medium bottom
        // margin taken from the spacing dimensions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resources.scaleToDensity(PICKER_WIDTH_DP), resources.scaleToDensity(PICKER_HEIGHT_DP));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = resources.getDimensionPixels(R.dimen.space_s);
        layoutParams.bottomMargin = resources.getDimensionPixels(R.dimen.space_m);
        durationPicker.setLayoutParams(layoutParams);
        durationPicker.setBackground(resources.getDrawableById(R.drawable.button_border));

        if (model != null) {
            // The model, as DurationChangedListener, receives every duration the user picks on
            // this picker.
            durationPicker.setDurationChangedListener(model);
            // Each bound stream is subscribed on the computation scheduler; the AndroidSchedulers.mainThread() scheduler
            // applies the values to the picker.
            subscriptions.trackOn(model.maximum(), durationPicker::setDurationMaximum, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(model.minimum(), durationPicker::setDurationMinimum, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(model.increment(), durationPicker::setDurationIncrement, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(model.duration(), durationPicker::setDuration, Schedulers.computation(), AndroidSchedulers.mainThread());
        }

        // The picker itself is returned as the content view, so no layout is inflated.
        return durationPicker;
    }

}
