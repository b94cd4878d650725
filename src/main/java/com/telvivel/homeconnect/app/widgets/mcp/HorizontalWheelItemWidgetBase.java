/*
 * Expanded wheel editor shared by the wheel items. It contains a HorizontalWheel of the model's
 * options, a checkbox with an icon, an energy and water forecast panel, a description, and min and
 * max labels. Options flow from the model into the wheel's items property, and the model's
 * selected index is pushed into the wheel again whenever the items or the index change. The
 * wheel's own selection is written back through selectIndex. The checkbox state comes from the
 * model's streams, and user toggles go to setChecked. The summary and compact views are inherited
 * from EnumItemWidgetBase.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.EnergyForecastView;
import com.telvivel.homeconnect.app.widgets.HorizontalWheel;
import com.telvivel.homeconnect.app.widgets.IconCheckBox;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class HorizontalWheelItemWidgetBase<T extends McpWheelItemModel> extends EnumItemWidgetBase<T> {
    public HorizontalWheelItemWidgetBase(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
        // Sets the inherited position field to 998 for every subclass of this wheel base.
        position = 998;
    }

    private void bindLabelAndIcon(TextView textView, ImageView iconView) {
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getText), textView::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpWheelItemModel::getImageIcon), iconView::setImageDrawable,
                Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    @NonNull
    private View createActiveView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mcp_horizontal_wheel_item_active, null);
        TextView label = contentView.findViewById(R.id.mcp_horizontal_wheel_item_active_label);
        ImageView icon = contentView.findViewById(R.id.mcp_horizontal_wheel_item_active_icon);

        bindLabelAndIcon(label, icon);

        return contentView;
    }

    /**
     * Emits the selected index whenever either stream emits, once both have emitted. Replacing the
     * wheel items with a new list while the index is 2 emits 2 again, so the wheel applies the
     * selection to the new list.
     */
    private Observable<Integer> combineWheelValues(Observable<List<String>> options) {
        return Observable.combineLatest(
                options,
                observeNonNullFlat(PickerViewModel::getSelectedIndex),
                (list, index) -> index
        );
    }

    /**
     * A null item icon falls back to the model's image icon stream, and a non-null icon is wrapped
     * as a single value. Because this is used with switchMap, a later item icon drops the fallback
     * subscription.
     */
    private Observable<Drawable> iconOrDefault(Drawable icon) {
        return icon == null ? observeNonNullFlat(McpWheelItemModel::getImageIcon) : Observable.just(icon);
    }

    private void tintAndSetIcon(ImageView icon, Drawable drawable) {
        DrawableUtils.tintDrawable(drawable, themeResources.getColorInt(R.attr.primaryColor));
        icon.setImageDrawable(drawable);
    }

    /**
     * The wheel's selected index can be null, and null is ignored. A value pushed in from the
     * model comes back here and is passed to selectIndex again.
     */
    private void onIndexSelected(Integer index) {
        if (index != null) {
            model.get().selectIndex(index);
        }
    }

    private void onCheckedChanged(IconCheckBox buttonView, boolean isChecked) {
        model.get().setChecked(isChecked);
    }

    @Override
    protected View createContentView() {
        return super.createContentView();
    }

    @Override
    protected View createExtensionView() {
        View complexView = LayoutInflater.from(context).inflate(R.layout.mcp_horizontal_wheel_item_complex, null);

        ImageView checkboxIcon = complexView.findViewById(R.id.mcp_horizontal_wheel_item_complex_image);
        IconCheckBox checkboxText = complexView.findViewById(R.id.mcp_horizontal_wheel_item_complex_icon_check_box);
        HorizontalWheel horizontalWheel = complexView.findViewById(R.id.mcp_horizontal_wheel_item_complex_wheel);
        EnergyForecastView energyForecastView = complexView.findViewById(R.id.mcp_horizontal_wheel_item_complex_energy_forecast_view);
        TextView description = complexView.findViewById(R.id.mcp_horizontal_wheel_item_complex_description);
        TextView hint = complexView.findViewById(R.id.mcp_horizontal_wheel_item_complex_min_label);
        TextView maxLabel = complexView.findViewById(R.id.mcp_horizontal_wheel_item_complex_max_label);

        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getSpannedText), description::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // The checkbox image shows the item icon, or the wheel image icon when the item icon is
        // null, passed through tintAndSetIcon with the primary color.
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getIcon)
                        .switchMap(this::iconOrDefault)
                        .observeOn(AndroidSchedulers.mainThread()),
                icon -> tintAndSetIcon(checkboxIcon, icon),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // The index binding below observes the wheel's items property, not the model's options, so
        // it fires after each options update has reached the wheel.
        subscriptions.trackOn(observeNonNullFlat(m -> m.getOptions().observe()),
                horizontalWheel.items::set,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(combineWheelValues(horizontalWheel.items.observe()),
                horizontalWheel.selectedIndex::set,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(horizontalWheel.selectedIndex.observe(),
                this::onIndexSelected,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // showEnergyForecast is a plain boolean read through observeNonNull; false hides the whole
        // forecast panel.
        subscriptions.trackOn(observeNonNull(McpItemModel::showEnergyForecast),
                show -> energyForecastView.setVisibility(show == true ? View.VISIBLE : View.GONE),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getWaterForecast),
                energyForecastView::setWater,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getEnergyForecast),
                energyForecastView::setEnergy,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNull(McpItemModel::getEnergyForecastText),
                energyForecastView::setEnergyText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNull(McpItemModel::getWaterForecastText),
                energyForecastView::setWaterText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // The model's hint fills the view with the min label id.
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getHint), hint::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getMaxLabel), maxLabel::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpWheelItemModel::isCheckBoxEnabled), checkboxText::setEnabled,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpWheelItemModel::isCheckBoxVisible),
                visible -> checkboxText.setVisibility(visible ? View.VISIBLE : View.GONE),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpWheelItemModel::getCheckBoxIcon), checkboxText::setIcon,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpWheelItemModel::isChecked), checkboxText::setChecked,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // User toggles go to setChecked, while the isChecked stream above drives the displayed
        // state.
        checkboxText.setOnCheckedChangeListener(this::onCheckedChanged);

        // The checkbox takes the model's layout identifier as its view id. Because model.get() is
        // dereferenced directly, the model must be set before this view is built.
        checkboxText.setId(model.get().getLayoutIdentifier());

        subscriptions.trackOn(observeNonNull(McpWheelItemModel::getCheckBoxText), checkboxText::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        return complexView;
    }
}
