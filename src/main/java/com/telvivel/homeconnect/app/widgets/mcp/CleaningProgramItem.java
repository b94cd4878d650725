/*
 * Adds a cleaning-progress panel to the program item's extension view. It inflates a layout with a
 * progress bar and a text view, places it in descriptionContainer with margins that depend on the
 * device setting, and binds the panel's visibility, progress, text and text colour to the streams
 * of the current non-null model. Those bindings sit in the shared subscriptions binder and end
 * with dispose.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CleaningProgramItem extends McpProgramsItem<CleaningProgramModel> {

    public CleaningProgramItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
    }

    @Override
    protected View createExtensionView() {
        // Called before descriptionContainer is used; this superclass view, not the inflated
        // panel, is what the method returns.
        View baseExtensionView = super.createExtensionView();

        RelativeLayout extensionView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mcp_coffee_maker_cleaning_program_description_extension, null);
        // Inflating with a null parent leaves the layout params unset, so the fallback normally
        // applies: width 0 with weight 1 takes the space a LinearLayout parent has left along its
        // axis.
        LinearLayout.LayoutParams extensionViewLayoutParams = (LinearLayout.LayoutParams)extensionView.getLayoutParams();
        if(extensionViewLayoutParams == null) {
            extensionViewLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Devices matched by isDisabledByDefault also get a top margin and a wider left margin
        // (space_xl instead of space_m).
        if(DeviceUtils.isDisabledByDefault(context)) {
            extensionViewLayoutParams.topMargin = themeResources.getDimensionPixels(R.dimen.space_m);
            extensionViewLayoutParams.leftMargin = themeResources.getDimensionPixels(R.dimen.space_xl);
        } else {
            extensionViewLayoutParams.leftMargin = themeResources.getDimensionPixels(R.dimen.space_m);
        }
        extensionViewLayoutParams.weight = 1;

        descriptionContainer.addView(extensionView, extensionViewLayoutParams);

        ProgressBar progressBar = extensionView.findViewById(R.id.mcp_cleaning_program_extension_progressbar);
        TextView textView = extensionView.findViewById(R.id.mcp_cleaning_program_extension_text_view);

        subscriptions.trackOn(observeNonNullFlat(CleaningProgramModel::isProgressVisible), show -> {
            // Bar and text are shown and hidden together; GONE also frees their layout space.
            if(show) {
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(CleaningProgramModel::getProgress), progressBar::setProgress, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(CleaningProgramModel::getTextColor), textView::setTextColor, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(CleaningProgramModel::getText), text -> textView.setText(text), Schedulers.computation(), AndroidSchedulers.mainThread());

        return baseExtensionView;
    }

}
