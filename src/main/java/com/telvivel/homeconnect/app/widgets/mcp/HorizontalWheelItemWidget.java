/*
 * Wheel item for ReadOnlyTextViewModel whose summary view depends on the device mode. When
 * DeviceUtils.isDisabledByDefault holds, both the summary and the compact view are an inflated
 * title-plus-program layout. Otherwise the summary is a single two-line TextView showing the
 * simple title, and the compact view comes from the superclass.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HorizontalWheelItemWidget extends HorizontalWheelItemWidgetBase<ReadOnlyTextViewModel> {

    public HorizontalWheelItemWidget(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
    }

    @Override
    protected View createContentView() {
        // The title is read through observeNonNull because getTitle returns a plain string, while
        // the program text and the enabled state are streams read through observeNonNullFlat.
        if(DeviceUtils.isDisabledByDefault(context)) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.mcp_horizontal_wheel_item_simple, null);
            final int leftRightPadding = themeResources.getDimensionPixels(R.dimen.space_m);
            contentView.setPadding(leftRightPadding, 0, leftRightPadding, 0);

            TextView title = contentView.findViewById(R.id.mcp_horizontal_wheel_item_simple_title);
            TextView text = contentView.findViewById(R.id.mcp_horizontal_wheel_item_simple_program);

            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);

            text.setMaxLines(2);
            text.setEllipsize(TextUtils.TruncateAt.END);

            subscriptions.trackOn(observeNonNull(McpItemModel::getTitle), title::setText,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getText), text::setText,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
            // Both texts fade to half opacity together while the item's UI is disabled.
            subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), enabled -> {
                title.setAlpha(enabled ? 1f : 0.5f);
                text.setAlpha(!enabled ? 0.5f : 1f);
            }, Schedulers.computation(), AndroidSchedulers.mainThread());

            return contentView;
        }

        // Single-TextView form: it shows getSimpleTitle on two lines with an ellipsis and fades to
        // half opacity while disabled.
        TextView view = new TextView(context);

        final int paddingLeftRight = themeResources.getDimensionPixels(R.dimen.space_m);
        if(DeviceUtils.isDisabledByDefault(context)) {
            view.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        }

        if(DeviceUtils.isEnabledByDefault(context)) {
            view.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            view.setGravity(Gravity.CENTER);
        }

        view.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        TextViewCompat.setTextAppearance(view, R.style.font_body);
        view.setLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), enabled -> view.setAlpha(enabled ? 1f : 0.5f),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpWheelItemModel::getSimpleTitle), view::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createBaseView() {
        // Each call to createContentView builds a new view with its own subscriptions, so this
        // compact view is a separate instance from the summary view.
        if(DeviceUtils.isDisabledByDefault(context)) {
            return createContentView();
        } else {
            return super.createBaseView();
        }
    }

}
