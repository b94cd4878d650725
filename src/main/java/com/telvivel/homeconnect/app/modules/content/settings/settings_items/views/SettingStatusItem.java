/*
 * Shows a status text in the top-right area of a settings row. The static createStatusView builds
 * the text inside a full-size frame and is also called by SettingStatusCommandItem. It takes the
 * caller's CommandBinder, so the status and color subscriptions belong to whichever row invokes
 * it. Text and color are observed on the computation scheduler and applied on the main thread.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingStatusItem extends SettingDetailItem<StatusItemViewModel> {
    public SettingStatusItem(Context context, StatusItemViewModel itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    static View createStatusView(Context context, CommandBinder commandBinder, ResourceHelper resourceHelper, Observable<String> status, Observable<Integer> colorAttr, boolean statusOnly) {

        final FrameLayout root = new FrameLayout(context);
        // The frame fills its parent so that the gravity below can place the text at the right
        // edge, vertically centered in the whole area.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView statusText = new TextView(context);

        statusText.setId(R.id.text_value);
        // Gravity inside the text view aligns the lines, while the frame gravity further down
        // positions the view itself. Both use right and vertical center.
        statusText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        TextViewCompat.setTextAppearance(statusText, R.style.font_status);
        // In statusOnly mode a long status stays on one line and is cut with an ellipsis at the
        // end, for example "Connecting to…". Otherwise it may wrap.
        if (statusOnly) {
            statusText.setMaxLines(1);
            statusText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The same margin is used above and below, so the status keeps equal spacing from the
        // row's top and bottom edges.
        final int topBottom = resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(0, topBottom, 0, topBottom);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        root.addView(statusText, lp);

        commandBinder.trackOn(status, statusText::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

        // Each emitted Integer is unboxed and passed to setTextColor(int) as a color value.
        commandBinder.trackOn(colorAttr, statusText::setTextColor, Schedulers.computation(), AndroidSchedulers.mainThread());

        return root;
    }

    @Override
    protected View createTopRightView() {
        // Passes this row's bindings so the status subscriptions belong to this item.
        return createStatusView(getContext(), bindings, resourceHelper, itemViewModel.getStatus(), itemViewModel.getColorAttr(),itemViewModel.isStatusOnly());

    }
}
