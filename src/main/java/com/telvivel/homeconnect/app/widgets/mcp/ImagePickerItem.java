/*
 * Picker item that shows an image beside the current selection. On enabled-by-default devices, the
 * content view is a two-line icon text showing the model's text and image icon; otherwise the
 * inherited content view is used. The base view is an inflated picker plus image. The picker's
 * items and selected index follow the model, and a user's pick is sent back to the model through
 * selectIndex. Both views dim or disable themselves while the UI is disabled.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.Picker;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A picker item with an image next to the selection.
 */

public class ImagePickerItem extends HorizontalWheelItemWidgetBase<ReadOnlyStatusViewModel> {
    public ImagePickerItem(Context context, ResourceHelper themeResources){
        super(context , themeResources);
    }

    private void selectIndex(int index) {
        // Sends the picked index straight to the model, which must be set by the time the picker
        // reports a choice.
        this.model.get().selectIndex(index);
    }

    @Override
    protected View createContentView() {
        View result;
        if(DeviceUtils.isEnabledByDefault(context)){
            IconTextView textView = new IconTextView(context);
            result = textView;
            // Inside this branch the condition holds, so the gravity is centred vertically.
            textView.setGravity(DeviceUtils.isEnabledByDefault(context) ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
            textView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
            textView.setTextFont(R.style.font_body);
            textView.setTwoLine(true);
            textView.setEllipsize(true);
            subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getText),
                    textView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(observeNonNullFlat(McpWheelItemModel::getImageIcon),
                    textView::setIcon, Schedulers.computation(), AndroidSchedulers.mainThread());

        }else{
            // The other device mode uses the inherited content view unchanged.
            result = super.createContentView();
        }

        return result;
    }

    @Override
    protected View createBaseView()
    {
        View result = LayoutInflater.from(context).inflate(R.layout.mcp_image_picker_item_simple, null);
        final Picker Picker = (Picker) result.findViewById(R.id.mcp_item_simple_picker);
        final ImageView imageView = (ImageView) result.findViewById(R.id.mcp_item_simple_image_view);
        // Picker text is left-aligned and vertically centred, leaving room for the image beside
        // it.
        Picker.setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        int padding = themeResources.getDimensionPixels(R.dimen.space_m);

        if (DeviceUtils.isDisabledByDefault(context)) {
            result.setPadding(padding , 0 , padding , 0);
        }
        // A click on the base view is passed on only when its parent's class is exactly
        // RelativeLayout; a subclass does not match the getClass comparison.
        result.setOnClickListener(v -> {
            if(v.getParent() != null && (v.getParent().getClass()  == RelativeLayout.class))
                ((RelativeLayout) v.getParent()).callOnClick();
        });

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                enabled -> {
                    // A disabled UI turns the picker off and fades the image to 0.4 opacity; the
                    // picker's own look is left to its setEnabled.
                    Picker.setEnabled(enabled);
                    imageView.setAlpha(enabled ? 1f : 0.4f);
                }, Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getItems), Picker::setItems, Schedulers.computation(), AndroidSchedulers.mainThread());
        // The selected index is pushed to the picker after the items binding is registered, and
        // the picker's listener sends user picks back through selectIndex.
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getSelectedIndex), Picker::setSelectedIndex, Schedulers.computation(), AndroidSchedulers.mainThread());
        Picker.setOnSelectedIndexListener(this::selectIndex);

        // Goes through the model stream directly, so a null model emits a null drawable and clears
        // the image.
        this.subscriptions.trackOn(this.model.observe().switchMap(m -> m != null ? m.getImageIcon() : Observable.just(null)), imageView::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());


        Picker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so it runs once.
                Picker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return result;
    }
}
