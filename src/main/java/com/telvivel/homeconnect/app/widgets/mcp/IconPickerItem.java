/*
 * Presents an enum choice as a picker with an icon beside it, bound to the model's options,
 * selected index, enabled state and icon. Picking an entry calls selectIndex on the current model.
 * On devices matched by isEnabledByDefault the content view is a separate read-only layout showing
 * the current text and icon; elsewhere the content view is built like the base view, giving a
 * second picker.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.Picker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IconPickerItem extends HorizontalWheelItemWidgetBase<ReadOnlyTextViewModel> {

    public IconPickerItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
    }

    /**
     * Runs the icon observable on the computation scheduler and sets the drawable on the scheduler
     * from AndroidSchedulers.mainThread(), so only the image view update runs there.
     */
    private void bindIconAsync(ImageView imageView, ReadOnlyTextViewModel currentModel) {
        subscriptions.trackOn(currentModel.getIcon(), imageView::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the picker's selection to the model present at selection time, so a model must be
     * set by then.
     */
    private void onIndexSelected(int i) {
        model.get().selectIndex(i);
    }

    private void bindIcon(ImageView imageView, ReadOnlyTextViewModel currentModel) {
        // Unlike bindIconAsync, subscribes through track without naming any schedulers.
        subscriptions.track(currentModel.getIcon(), imageView::setImageDrawable);
    }

    @Override
    protected View createContentView() {
        if (DeviceUtils.isEnabledByDefault(context)) {
            View baseView = LayoutInflater.from(context).inflate(R.layout.mcp_property_temperature_item_active, null);
            TextView textView = baseView.findViewById(R.id.mcp_property_temperature_item_active_text_view);
            ImageView iconView = baseView.findViewById(R.id.mcp_property_temperature_item_active_image_view);
            // Read-only variant: the text follows the model's text stream, and the icon is bound
            // again for each model value emitted.
            subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getText), textView::setText,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(model.observe(), (value)-> bindIconAsync(iconView, value),
                    Schedulers.computation(), AndroidSchedulers.mainThread());
            return (baseView);
        }

        return (createBaseView());
    }

    @Override
    protected View createBaseView() {
        View baseView = LayoutInflater.from(context).inflate(R.layout.mcp_icon_picker_enum_item_simple, null);
        final Picker picker = baseView.findViewById(R.id.mcp_icon_picker_enum_item_simple_picker);
        ImageView imageView = baseView.findViewById(R.id.mcp_icon_picker_enum_item_simple_image_view);

        // Forwards a tap only when the parent's class is exactly RelativeLayout; a subclass of
        // RelativeLayout or any other parent ignores it.
        baseView.setOnClickListener(v -> {
            if (null != v.getParent()) {
                if (v.getParent().getClass() == RelativeLayout.class) {
                    RelativeLayout parent = (RelativeLayout) v.getParent();
                    parent.callOnClick();
                }
            }
        });

        int space = themeResources.getDimensionPixels(R.dimen.space_m);
        // Horizontal padding of space_m is added only on devices matched by isDisabledByDefault.
        if (DeviceUtils.isDisabledByDefault(context)) {
            baseView.setPadding(space, 0, space, 0);
        }

        picker.setTextGravity(Gravity.LEFT);

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), picker::setEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Options come from a property, so its observe() stream is flattened to follow the current
        // model's options.
        subscriptions.trackOn(observeNonNullFlat(m -> m.getOptions().observe()), picker::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getSelectedIndex), picker::setSelectedIndex, Schedulers.computation(), AndroidSchedulers.mainThread());
        // User selection goes back to the model, while the displayed index still comes from the
        // model's selected-index stream.
        picker.setOnSelectedIndexListener(this::onIndexSelected);

        subscriptions.trackOn(model.observe(), (value) -> bindIcon(imageView, value),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        picker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                picker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return (baseView);
    }

}
