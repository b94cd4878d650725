/*
 * Draws a horizontal divider as a settings row with no title. The divider is a plain view inside a
 * frame, spanning the full width at the standard divider height below a medium top margin. Its
 * color follows the view model's integer value stream.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingSeparatorItem extends SettingDetailItem<IntegerValueItemViewModel> {
    public SettingSeparatorItem(final Context context, final IntegerValueItemViewModel itemViewModel, final ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createTitleView() {
        return null;//suppress standard title
    }

    @Override
    protected View createBottomView() {
        final FrameLayout root = new FrameLayout(getContext());
        final View view = new View(getContext());
        // The height comes from the standard divider dimension, so every separator row draws a
        // line of the same thickness.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resourceHelper.getDimensionPixels(R.dimen.standard_divider_height));
        layoutParams.topMargin = resourceHelper.getDimensionPixels(R.dimen.space_m);
        root.addView(view,
                layoutParams);
        // Each integer is passed straight to setBackgroundColor as a color value. It is not
        // resolved through ResourceHelper first.
        bindings.trackOn(itemViewModel.getIntegerValue(),
                view::setBackgroundColor, Schedulers.computation(), AndroidSchedulers.mainThread());
        return root;
    }
}
