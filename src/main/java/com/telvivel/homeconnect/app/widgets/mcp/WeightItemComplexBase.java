/*
 * Abstract weight item whose extension view holds a title label, a value label and a range slider.
 * createExtensionView inflates the layout, stores these three views in package-visible fields and
 * offsets the end icons. Only then does it call onComplexViewCreated, so subclasses can bind to
 * the fields there.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ValueSlider;

public abstract class WeightItemComplexBase<T extends McpNumberDataSource> extends NumericPickerItem<T>
{
    TextView titleLabel;
    TextView valueLabel;
    ValueSlider rangeSlider;

    protected abstract void onComplexViewCreated();

    public WeightItemComplexBase(Context context, ResourceHelper resourceHelper)
    {
        super(context, resourceHelper);
    }

    @Override
    protected View createExtensionView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_weight_item_complex, null);
        titleLabel = (TextView) view.findViewById(R.id.mcp_weight_item_complex_title_label);
        valueLabel = (TextView) view.findViewById(R.id.mcp_weight_item_complex_value_label);
        rangeSlider = (ValueSlider) view.findViewById(R.id.mcp_weight_item_complex_range_chooser);

        ImageView minIcon = view.findViewById(R.id.mcp_weight_item_complex_min_icon);
        ImageView maxIcon = view.findViewById(R.id.mcp_weight_item_complex_max_icon);
        // The icons are measured with an UNSPECIFIED spec before layout to get their natural
        // width, then each is shifted outward by half of it. A 48 px icon moves 24 px, and integer
        // division rounds odd widths toward zero.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        minIcon.measure(spec, spec);
        maxIcon.measure(spec, spec);
        minIcon.setTranslationX(-minIcon.getMeasuredWidth() / 2);
        maxIcon.setTranslationX(maxIcon.getMeasuredWidth() / 2);

        onComplexViewCreated();

        return view;
    }
}
