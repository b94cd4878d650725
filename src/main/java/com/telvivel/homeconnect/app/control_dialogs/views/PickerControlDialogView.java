/*
 * Builds the content of a dialog where the user chooses one of the model's options on a Picker
 * wheel. The picker sends each chosen index straight to the model. The model's label list and
 * selected index are pushed back into the picker, so this view keeps no selection state of its
 * own.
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
import com.telvivel.homeconnect.app.control_dialogs.listdialog.OptionPicker;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.Picker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickerControlDialogView extends ControlDialogView<OptionPicker> {
    public PickerControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull OptionPicker model) {
        super(context, resources, model);
    }

    @Override
    @NonNull
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Picker picker = new Picker(getContext());
        // A fixed box of 150 by 100 density-scaled units, centered horizontally, with the medium
        // spacing above and the large spacing below.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                this.resources.scaleToDensity(150),
                this.resources.scaleToDensity(100)
        );
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        layout.topMargin = this.resources.getDimensionPixels(R.dimen.space_m);
        layout.bottomMargin = this.resources.getDimensionPixels(R.dimen.space_l);
        picker.setLayoutParams(layout);
        picker.setBackground(this.resources.getDrawableById(R.drawable.button_border));

        if (model != null) {
            // The model itself is used as the selection listener, so the OptionPicker passed in
            // must also implement Picker.OnSelectedIndexListener, or this cast throws a
            // ClassCastException.
            picker.setOnSelectedIndexListener((Picker.OnSelectedIndexListener) this.model);
            // Both streams are produced on the computation scheduler and applied to the picker on
            // the main thread.
            subscriptions.trackOn(this.model.observeOptionLabels(), picker::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(this.model.observeSelectedIndex(), picker::setSelectedIndex, Schedulers.computation(), AndroidSchedulers.mainThread());
        }
        return picker;
    }
}
