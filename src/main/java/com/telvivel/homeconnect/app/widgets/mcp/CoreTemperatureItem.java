/*
 * Shows a core temperature item as an inflated label and image, and returns the same kind of view
 * for both the content and the base view. The image follows the model's icon drawable, and the
 * label text comes from the weight-labels stream. Both are dimmed to half opacity while the UI is
 * disabled.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.services.unit_conversion.UnitDisplayProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoreTemperatureItem extends ComplexSliderItem<Double, DrawableValueModel>{
    public CoreTemperatureItem(Context context, ResourceHelper themeResources) {
        super(context, themeResources);
    }


    @Override
    protected View createContentView() {

        View result = LayoutInflater.from(this.context).inflate(R.layout.mcp_core_temperature_item_simple, null);

        TextView label = (TextView) result.findViewById(R.id.mcp_core_temperature_item_simple_label);
        ImageView image = (ImageView) result.findViewById(R.id.mcp_core_temperature_item_simple_image);

        int padding = themeResources.getDimensionPixels(R.dimen.space_m);

        if (DeviceUtils.isDisabledByDefault(context)) {
            // Horizontal padding is added only in the disabled-by-default device mode.
            result.setPadding(padding , 0 , padding,0);
        }

        label.setLines(2);
        label.setEllipsize(TextUtils.TruncateAt.END);

        // Unlike the other bindings, this applies observeOn to the main thread directly and passes
        // no computation scheduler.
        this.subscriptions.track(this.observeNonNullFlat(DrawableValueModel::getIconDrawable).observeOn(AndroidSchedulers.mainThread()) , image::setImageDrawable);

        this.subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                enabled -> {
                    label.setAlpha(enabled ? 1f : 0.5f);
                    image.setAlpha(enabled ? 1f : 0.5f);
                }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // The label text comes from the weight-labels stream, read through the UnitDisplayProvider
        // type.
        this.subscriptions.trackOn(this.observeNonNullFlat(UnitDisplayProvider::observeWeightLabels) , label::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

        return result;
    }

    @Override
    protected View createBaseView()
    {
        // Each call inflates a fresh view and registers its own set of bindings; no view is shared
        // with the content view.
        return this.createContentView();
    }
}
