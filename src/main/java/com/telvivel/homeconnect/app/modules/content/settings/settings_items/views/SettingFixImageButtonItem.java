/*
 * Replaces the title area of a button row with a horizontal container holding a single image,
 * whose drawable follows the view model's icon stream. The image height is pinned to the
 * control-height dimension while its width wraps. The drawable therefore scales to the row's
 * control height, and its width follows from that.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.PlainButtonItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A button with custom image.
 */
@SuppressLint("ViewConstructor")
public class SettingFixImageButtonItem extends SettingButtonItem<PlainButtonItemViewModel> {

    public SettingFixImageButtonItem(Context context, PlainButtonItemViewModel itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createTitleView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the drawable to the view bounds. adjustViewBounds lets the wrapped
        // width follow the drawable's aspect ratio, so the stretch keeps proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        // Fixed height with wrap width: a drawable twice as wide as tall yields a view twice the
        // control height in width.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, resourceHelper.getDimensionPixels(R.dimen.control_height));
        imageView.setLayoutParams(lp);
        root.addView(imageView);

        // Each icon emission replaces the drawable on the main thread after being observed on the
        // computation scheduler.
        bindings.trackOn(itemViewModel.getIcon(), imageView::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
        return root;
    }
}
