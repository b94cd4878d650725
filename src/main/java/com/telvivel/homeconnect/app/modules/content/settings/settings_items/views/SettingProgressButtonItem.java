/*
 * Adds a progress section to the bottom area of a button row: a thin full-width bar with a value
 * caption below it, stacked vertically. The bar position follows the view model's progress stream,
 * and the caption text follows its progressText stream. Both are observed on the computation
 * scheduler and applied on the main thread. The section is at least one control height tall.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumberSettingItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingProgressButtonItem extends SettingButtonItem<NumberSettingItemViewModel> {

    public SettingProgressButtonItem(Context context, NumberSettingItemViewModel itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected View createBottomView() {
        LinearLayout root = new LinearLayout(getContext());

        // The bar's look comes only from the HCProgressBar theme wrapped around the context, since
        // no attribute set and a zero default style are passed.
        ProgressBar progressBar = new ProgressBar(new ContextThemeWrapper(getContext(), R.style.HCProgressBar), null, 0);
        TextView progressValue = new TextView(getContext());

        // Fixed ids make the bar and its value caption findable by id within the row.
        progressBar.setId(R.id.setting_progressbar);
        TextViewCompat.setTextAppearance(progressValue, R.style.font_caption1);
        // The caption color is looked up from the onBackgroundColor2 attribute through
        // ResourceHelper, once, at creation.
        progressValue.setTextColor(resourceHelper.getColorInt(R.attr.onBackgroundColor2));
        progressValue.setId(R.id.setting_progressbar_value);
        bindings.trackOn(itemViewModel.getProgress(), progressBar::setProgress, Schedulers.computation(), AndroidSchedulers.mainThread());
        bindings.trackOn(itemViewModel.progressText(), progressValue::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

        // The minimum height keeps the section as tall as a standard control even when the bar and
        // caption need less.
        root.setMinimumHeight(resourceHelper.getDimensionPixels(R.dimen.control_height));
        root.setOrientation(LinearLayout.VERTICAL);

        // The bar spans the full width. Its height is the value 4 passed through
        // ResourceHelper.scaleToDensity, and it sits a small space below the content above.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resourceHelper.scaleToDensity(4));
        lp.topMargin = resourceHelper.getDimensionPixels(R.dimen.space_s);
        root.addView(progressBar, lp);
        // A fresh params object is required here. addView keeps the object it is given, so editing
        // the old lp would also move the bar.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = resourceHelper.getDimensionPixels(R.dimen.space_xs);
        // END gravity pins the value caption to the trailing edge, which is the right side in
        // left-to-right layouts.
        lp.gravity = Gravity.END;
        root.addView(progressValue, lp);
        return root;
    }
}
