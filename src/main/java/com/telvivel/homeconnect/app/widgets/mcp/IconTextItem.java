/*
 * Shows a read-only wheel item as text with an icon. When DeviceUtils.isDisabledByDefault returns
 * true, the content comes from the wheel base class; otherwise a two-line IconTextView is built
 * and bound to the model's text, icon and enabled streams.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IconTextItem extends HorizontalWheelItemWidgetBase<ReadOnlyTextViewModel> {
    public IconTextItem(Context context,
                        ResourceHelper resources) {
        super(context, resources);
    }

    /**
     * Three bindings, one per stream; each new IconTextView gets its own set through the shared
     * subscriptions helper.
     */
    private void bindIconText(IconTextView iconTextView) {
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getText),
                iconTextView::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getIcon),
                drawable -> iconTextView.setIcon(drawable),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                enabled -> iconTextView.setEnabled(enabled),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
    }

    @NonNull
    private IconTextView createIconTextView() {
        IconTextView iconTextView = new IconTextView(context);
        // CENTER_VERTICAL when DeviceUtils.isEnabledByDefault returns true and full CENTER
        // otherwise, the same rule AreaSelectorItem and TimePickerItem use.
        iconTextView.setGravity(DeviceUtils.isEnabledByDefault(context) ?
                Gravity.CENTER_VERTICAL :
                Gravity.CENTER);
        iconTextView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        iconTextView.setTextFont(R.style.font_body);
        iconTextView.setTwoLine(true);
        iconTextView.setEllipsize(true);
        bindIconText(iconTextView);
        return iconTextView;
    }

    @Override
    protected View createContentView() {
        // Only isDisabledByDefault decides the branch here; the isEnabledByDefault check inside
        // createIconTextView affects gravity alone.
        return DeviceUtils.isDisabledByDefault(context) ?
                super.createContentView() : createIconTextView();
    }
}
