/*
 * Shows a numeric setting as a picker over the model's item labels, with a plain text label as the
 * content view. Both views follow the current non-null model: the picker gets its labels, selected
 * index, enabled state and show-only-current-value flag, and a user selection goes back through
 * selectIndex.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.Picker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Numeric setting item with picker functionality
 */
public class NumericPickerItem<T extends NumericSettingModel> extends BaseItem<T> {

    public NumericPickerItem(Context context, ResourceHelper resourceManager) {
        super(context, resourceManager);
    }

    /**
     * Uses model.get() at selection time, so a model must be set before the picker is used.
     */
    private void onIndexSelected(int i) {
        model.get().selectIndex(i);
    }


    @Override
    protected View createContentView() {
        TextView view = new TextView(context);
        // Centered vertically only on devices matched by isEnabledByDefault; elsewhere centered
        // both ways.
        view.setGravity(DeviceUtils.isEnabledByDefault(context) ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        view.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        TextViewCompat.setTextAppearance(view, R.style.font_body);
        // Disabled settings stay visible at half opacity: alpha 1 when enabled, 0.5 when not.
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), isEnabled -> view.setAlpha(isEnabled ? 1f : 0.5f),
                Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getLabel), label -> view.setText((String) label),
                Schedulers.computation(), AndroidSchedulers.mainThread());
        return view;
    }

    @Override
    protected View createBaseView() {
        final Picker picker = new Picker(context);
        int space = themeResources.getDimensionPixels(R.dimen.space_m);
        // Horizontal padding of space_m on both sides, only for devices matched by
        // isDisabledByDefault.
        if(DeviceUtils.isDisabledByDefault(context)) {
            picker.setPadding(space, 0, space, 0);
        }

        // isShowOnlyCurrentValue is a plain boolean, so observeNonNull maps it once per model
        // instead of flattening a stream.
        subscriptions.trackOn(observeNonNull(NumericSettingModel::isShowOnlyCurrentValue), picker::setShowOnlyCurrentValue, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), picker::setEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getItems), picker::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(NumericSettingModel::getSelectedIndex), picker::setSelectedIndex, Schedulers.computation(), AndroidSchedulers.mainThread());
        picker.setOnSelectedIndexListener(this::onIndexSelected);

        picker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                picker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return picker;
    }
}
