/*
 * Shows the model's text value stream in one centered, title-styled TextView that fills the
 * dialog's content area inside small margins. Each new value replaces the text shown before it.
 */
package com.telvivel.homeconnect.app.control_dialogs.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ValueDialogViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StopWatchControlDialogView extends ControlDialogView<ValueDialogViewModel> {

    public StopWatchControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull ValueDialogViewModel model) {
        super(context, resources, model);
    }

    @Override
    @NonNull
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Context context = this.getContext();
        // Pixel size of the small spacing dimension, used for all four margins.
        int margins = this.resources.getDimensionPixels(R.dimen.space_s);

        TextView contentView = new TextView(context);
        // MATCH_PARENT in both directions makes the label as wide as its parent. The text is
        // therefore centered across the full content width, while vertical placement stays at the
        // top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(margins, margins, margins, margins);
        contentView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        TextViewCompat.setTextAppearance(contentView, R.style.font_title1);
        // The text color is set after the text appearance, so it overrides any color that style
        // brings. It is resolved through the resource helper from the primaryColor attribute.
        contentView.setTextColor(this.resources.getColorInt(R.attr.primaryColor));
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setLayoutParams(layoutParams);
        if (model != null) {
            // Values are observed on the computation scheduler and delivered on the scheduler from
            // AndroidSchedulers.mainThread() before setText runs.
            subscriptions.trackOn(this.model.value(), contentView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        }
        return contentView;
    }
}
