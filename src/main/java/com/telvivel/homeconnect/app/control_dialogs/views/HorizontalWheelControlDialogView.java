/*
 * Inflates a wheel dialog layout and binds an ObjectRecognitionDialogContract to it. The hints
 * fill the wheel, and the model's visibility property is tied both ways to the wheel's selected
 * index. The action text, status text and image fill the two labels and the image view. These
 * streams are read on the computation scheduler and applied on the main thread; with a null model,
 * the inflated layout is returned unbound.
 */
package com.telvivel.homeconnect.app.control_dialogs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ObjectRecognitionDialogContract;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.HorizontalWheel;

import ma.bindings.BindingType;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class HorizontalWheelControlDialogView extends ControlDialogView<ObjectRecognitionDialogContract> {

    public HorizontalWheelControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull ObjectRecognitionDialogContract model) {
        super(context, resources, model);
    }

    @NonNull
    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup contentHolder) {

        // attachToRoot is false, so the view is returned rather than added to contentHolder here.
        View contentView = inflater.inflate(R.layout.horizontal_wheel_control_dialog_view, contentHolder, false);

        if (model != null) {
            HorizontalWheel wheel = contentView.findViewById(R.id.horizontal_wheel_dialog_wheel);
            TextView minLabel = contentView.findViewById(R.id.horizontal_wheel_dialog_min_label);
            TextView maxLabel = contentView.findViewById(R.id.horizontal_wheel_dialog_max_label);
            ImageView image = contentView.findViewById(R.id.horizontal_wheel_dialog_image);

            subscriptions.trackOn(model.getHints(), wheel.items::set, Schedulers.computation(), AndroidSchedulers.mainThread());
            // TWO_WAY means a wheel selection is written back into the model property, and the
            // property also moves the wheel; this binding names no schedulers.
            subscriptions.bind(model.getVisibility(), wheel.selectedIndex, BindingType.TWO_WAY);
            // The action text goes to the max label and the status text to the min label.
            subscriptions.trackOn(model.getActionText(), maxLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(model.getStatusText(), minLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(model.getImage(), image::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
        }

        return contentView;
    }
}
