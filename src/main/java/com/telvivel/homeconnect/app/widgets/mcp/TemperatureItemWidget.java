/*
 * Temperature item built on ComplexSliderItem. The summary shows the model's display text and
 * icon. The expanded view adds a description and one IconCheckBox per boolean option to the
 * superclass's slider layout. The compact view is a Picker with an icon; it reads items and the
 * selected index through NumericSettingModel methods and sends choices back through selectIndex.
 * Each checkbox is bound to its own option: it reads checked state, icon, availability and
 * enablement from that option and writes user toggles to setChecked.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BooleanOptionViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconCheckBox;
import com.telvivel.homeconnect.app.widgets.Picker;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TemperatureItemWidget extends ComplexSliderItem<Double, McpSelectableModel> {

    public TemperatureItemWidget(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
    }

    /**
     * Rebuilds the container from scratch on every options emission: the old checkboxes are
     * removed, and the container is hidden when the list is null or empty. For a list of three
     * options, three full-width checkboxes are added in list order, each using its option's layout
     * identifier as its view id.
     */
    private void bindCheckBoxes(LinearLayout checkBoxes, List<BooleanOptionViewModel> options) {
        checkBoxes.removeAllViews();
        checkBoxes.setVisibility((options != null && options.size() > 0) ? View.VISIBLE : View.GONE);

        if (options != null) {
            for (BooleanOptionViewModel option : options) {
                IconCheckBox checkBox = new IconCheckBox(context);
                checkBox.setId(option.getLayoutIdentifier());
                checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Checked state, icon, availability and enablement follow the option's streams,
                // while the option's title is set once.
                subscriptions.trackOn(option.checkedObservable(),
                        checkBox::setChecked,
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                checkBox.setText(option.getTitle());
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    option.setChecked(isChecked);
                });
                subscriptions.trackOn(option.getIcon(),
                        checkBox::setIcon,
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                // An unavailable option hides only its own checkbox, not the container.
                subscriptions.trackOn(option.isAvailable(),
                        available -> checkBox.setVisibility(available ? View.VISIBLE : View.GONE),
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                subscriptions.trackOn(option.isUiEnabled(),
                        checkBox::setEnabled,
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                checkBoxes.addView(checkBox);
            }
        }
    }

    private void onPickerSelected(int index) {
        model.get().selectIndex(index);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_property_temperature_item_active, null);

        TextView textView = view.findViewById(R.id.mcp_property_temperature_item_active_text_view);
        ImageView iconView = view.findViewById(R.id.mcp_property_temperature_item_active_image_view);

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), enabled -> {
            textView.setAlpha(enabled ? 1f : 0.5f);
            iconView.setAlpha(!enabled ? 0.5f : 1f);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpSelectableModel::getDisplayText),
                textView::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // switchMap follows the latest model. With no model, a null drawable is emitted, which
        // clears the image instead of keeping the previous model's icon.
        subscriptions.trackOn(model.observe().switchMap(m -> (m != null) ? m.getIcon() : Observable.just((Drawable) null)),
                iconView::setImageDrawable,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createExtensionView() {
        // The superclass inflates the complex slider layout, which must contain the checkbox
        // container and description ids looked up below.
        View complexView = super.createExtensionView();

        LinearLayout checkboxContainer = complexView.findViewById(R.id.mcp_temperature_item_complex_checkbox_container);
        TextView description = complexView.findViewById(R.id.mcp_temperature_item_complex_description);
        View descriptionContainer = complexView.findViewById(R.id.mcp_temperature_item_complex_description_container);

        // The display text shown in the summary also fills the description, and a null text hides
        // the description container.
        subscriptions.trackOn(observeNonNullFlat(McpSelectableModel::getDisplayText), text -> {
            description.setText(text);
            descriptionContainer.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // Each options value delivered here rebuilds the whole checkbox list through
        // bindCheckBoxes.
        subscriptions.trackOn(observeNonNull(OptionsViewModel::getOptions),
                o -> bindCheckBoxes(checkboxContainer, o),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        return complexView;
    }

    @Override
    protected View createBaseView() {
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_property_temperature_item_simple, null);

        Picker picker = view.findViewById(R.id.mcp_property_temperature_item_simple_picker);
        ImageView icon = view.findViewById(R.id.mcp_property_temperature_item_simple_image_view);

        // forward clicks to the enclosing RelativeLayout
        view.setOnClickListener(v -> {
            // Only a parent whose class is exactly RelativeLayout receives the click, because a
            // subclass of RelativeLayout fails the getClass comparison.
            if (v.getParent() != null && v.getParent().getClass() == RelativeLayout.class) {
                ((RelativeLayout) v.getParent()).callOnClick();
            }
        });

        // The show-only-current-value mode is read again on each model emission; the lambda
        // parameter shadows the model field.
        subscriptions.trackOn(model.observe(),
                model -> picker.setShowOnlyCurrentValue(model.isShowOnlyCurrentValue()),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                picker::setEnabled,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getItems),
                picker::setItems,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getSelectedIndex),
                picker::setSelectedIndex,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // User choices on the picker are written back to the model through selectIndex.
        picker.setOnSelectedIndexListener(this::onPickerSelected);

        subscriptions.trackOn(model.observe().switchMap(m -> (m != null) ? m.getIcon() : Observable.just((Drawable) null)),
                icon::setImageDrawable,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        ViewTreeObserver observer = picker.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                picker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }
}
