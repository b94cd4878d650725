/*
 * Renders an enum item as a compact view: a two-line, end-ellipsized label bound to the model's
 * simple-view title, with an icon beside it. createContentView returns this same base view, so
 * both slots share one layout and one set of bindings. Every binding is computed on the
 * computation scheduler and applied on the main thread. A disabled model dims the whole view to
 * half opacity.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnumActiveItemView extends EnumItemWidgetBase<EnumItemModel>
{
    public EnumActiveItemView(Context context, ResourceHelper resourceHelper)
    {
        super(context, resourceHelper);
    }

    @Override
    protected View createContentView()
    {
        return createBaseView();
    }

    @Override
    protected View createBaseView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_enum_simple_item_active, null);
        TextView label = view.findViewById(R.id.mcp_enum_simple_item_active_label);
        ImageView icon = view.findViewById(R.id.mcp_enum_simple_item_active_icon);

        // The extra space_m padding on all four sides and the icon drawable binding both apply
        // only when DeviceUtils.isDisabledByDefault is true for this context.
        int padding = themeResources.getDimensionPixels(R.dimen.space_m);
        if (DeviceUtils.isDisabledByDefault(context)) view.setPadding(padding, padding, padding, padding);

        label.setMaxLines(2);
        label.setEllipsize(TextUtils.TruncateAt.END);

        subscriptions.trackOn(
                observeNonNullFlat(McpItemModel::isUiEnabled),
                isEnabled -> view.setAlpha(isEnabled ? 1f : 0.5f),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(
                observeNonNullFlat(EnumItemModel::getSimpleViewTitle),
                text -> label.setText(text),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // The icon is made visible in every case, but this class supplies its drawable only inside
        // the branch below; otherwise it shows whatever the layout provides.
        icon.setVisibility(View.VISIBLE);
        if (DeviceUtils.isDisabledByDefault(context))
        {
            subscriptions.trackOn(
                    observeNonNullFlat(EnumItemModel::getSimpleViewIcon),
                    drawable -> icon.setImageDrawable(drawable),
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread());
        }

        return view;
    }
}
