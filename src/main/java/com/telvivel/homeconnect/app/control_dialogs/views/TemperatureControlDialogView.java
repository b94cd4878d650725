/*
 * Builds a circular-slider dialog for a numeric value. The widget model supplies the slider's
 * minimum, maximum, step size, side labels and current value as streams, each applied on the main
 * thread. User drags and applied values are written back to the dialog model with setValue. The
 * dialog model's own formatted text drives a label that also carries a screen-reader description.
 */
package com.telvivel.homeconnect.app.control_dialogs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.NumericDialogModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ComplexCircularSlider;
import com.telvivel.homeconnect.app.widgets.EditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class TemperatureControlDialogView extends ControlDialogView<NumericDialogModel> {

    public TemperatureControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull NumericDialogModel model) {
        super(context, resources, model);
    }

    /**
     * Handles a value from the widget stream. It is stored in the dialog model first and then
     * shown on the slider, so both hold the same value.
     */
    private void setSliderValue(ComplexCircularSlider slider, Double targetTemperature) {
        this.model.setValue(targetTemperature);
        slider.setValue(targetTemperature);
    }

    private void updateValueLabel(TextView valueLabel, String text) {
        valueLabel.setText(text);
        // The screen-reader description is the localized current-value prefix followed directly by
        // the shown text, with no separator added here.
        valueLabel.setContentDescription(resources.getString(R.string.current_value_accessibility_label) + text);
    }

    @Override
    @NonNull
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against contentLayout with attachToRoot false, so contentLayout only supplies
        // layout parameters and the caller attaches the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.control_dialog_complex_circular_slider, contentLayout, false);
        ComplexCircularSlider slider = view.findViewById(R.id.mcp_temperature_item_complex_slider);
        EditText valueLabel = view.findViewById(R.id.mcp_temperature_item_complex_value);
        // Both callbacks pass the slider value unchanged to the model, during dragging and when a
        // value is applied.
        slider.setListener(new ComplexCircularSlider.ValueListener() {
            @Override
            public void onUserValueChanged(double targetTemperature) {
                TemperatureControlDialogView.this.model.setValue(targetTemperature);
            }

            @Override
            public void onValueApplied(double value) {
                TemperatureControlDialogView.this.model.setValue(value);
            }
        });

        slider.setInverse(this.model.getWidget().isEditable());
        subscriptions.trackOn(this.model.getWidget().getMinimum(), slider::setMinimum, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(this.model.getWidget().getLabelObservable(), slider::setLeftLabel, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(this.model.getWidget().getMaximum(), slider::setMaximum, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(this.model.getWidget().getUnitObservable(), slider::setRightLabel, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(this.model.getWidget().getStepSize(), slider::setIncrement, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(this.model.getWidget().getValue(), (targetTemperature) -> setSliderValue(slider, targetTemperature), Schedulers.computation(), AndroidSchedulers.mainThread());
        // The label reads the dialog model's text stream, not the widget's, so it shows whatever
        // formatting the dialog model applies to the value.
        subscriptions.trackOn(model.getValueText(), (text) -> updateValueLabel(valueLabel , text), Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

}
