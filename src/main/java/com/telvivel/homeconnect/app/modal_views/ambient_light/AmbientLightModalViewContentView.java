/*
 * Shows the ambient light modal's body: it inflates a layout with a header switch, colour picker,
 * title and description, then binds them to AmbientLightModalViewActions on attaching to the
 * window. The toggle model's enabled state drives the switch and the picker's visibility, and user
 * changes to the switch go back through setChecked. Writability enables the switch and can hide
 * the picker. getContentView must run before attachment, because binding uses the views it looks
 * up.
 */
package com.telvivel.homeconnect.app.modal_views.ambient_light;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ToggleOptionViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ColorPickerTabhostView;
import com.telvivel.homeconnect.app.widgets.Switch;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class AmbientLightModalViewContentView extends ModalViewContentView<AmbientLightModalViewActions> {

    private ColorPickerTabhostView colorPicker;
    private TextView descriptionLabel;
    private TextView titleLabel;
    protected Switch headerSwitch;
    /**
     * The last checked state from the toggle model, kept so that applyEnabledState can combine it
     * with writability.
     */
    private boolean switchChecked;

    public AmbientLightModalViewContentView(Context context, ResourceHelper resourceHelper, AmbientLightModalViewActions viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @Override
    @NonNull
    protected View getContentView() {
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ambiant_light_content_view, null);
        colorPicker = contentView.findViewById(R.id.ambient_light_color_pick);

        titleLabel = contentView.findViewById(R.id.ambient_light_title_lable);
        descriptionLabel = contentView.findViewById(R.id.ambient_light_description);

        headerSwitch = contentView.findViewById(R.id.ambient_light_header_switch);
        headerSwitch.setStyle(Switch.Style.LIGHT);

        return contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding happens on each attach rather than at construction, after getContentView has
        // filled the view fields.
        bindViewModel();
    }

    private void bindViewModel() {
        // Without a model nothing is bound, and the views keep their layout defaults.
        if (viewModel == null) {
            return;
        }
        final ToggleOptionViewModel ambientLightViewModel = viewModel.getViewModel();
        // The picker gets the same toggle model that the switch bindings below use.
        colorPicker.setViewModel(ambientLightViewModel);

        // distinctUntilChanged is applied to each source before binding, and every binding
        // delivers through AndroidSchedulers.mainThread().
        subscriptions.trackOn(ambientLightViewModel.observeEnabled().distinctUntilChanged(),
                this::applySwitchState, Schedulers.computation(), AndroidSchedulers.mainThread());

        // skip(1) is applied to the switch's own state stream, so its first emission is not written
        // to the view model.
        subscriptions.trackOn(headerSwitch.checkedState.observe().distinctUntilChanged().skip(1),
                ambientLightViewModel::setChecked, Schedulers.computation(), AndroidSchedulers.mainThread());

        // The text bindings have no distinct filter, so each emission is set on its label.
        subscriptions.trackOn(viewModel.observeColorTitle(), titleLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(viewModel.getDescription(), descriptionLabel::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(viewModel.observeWritable().distinctUntilChanged(),
                this::applyEnabledState, Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    private void applySwitchState(final Boolean value) {
        // Null counts as unchecked.
        final boolean checked = Boolean.TRUE.equals(value);
        switchChecked = checked;
        headerSwitch.checkedState.set(checked);
        // The picker shows only while the light is on; applyEnabledState can hide it again when
        // the setting is not writable.
        colorPicker.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    private void applyEnabledState(final Boolean wr) {
        // Unboxes wr, so a null emission would throw. Both this method and applySwitchState set
        // the picker's visibility; here it is only shown when the switch is also checked.
        headerSwitch.setEnabled(wr);
        colorPicker.setVisibility(wr && switchChecked ? View.VISIBLE : View.GONE);
    }
}
