/*
 * Hosts a ZoneContainerView for the dialog's widget model and keeps the container's height equal
 * to the width left for it. onMeasure stores that width in availableWidth. A layout-change
 * listener on the container copies that number into the container's height and asks for a new
 * layout whenever the two differ.
 */
package com.telvivel.homeconnect.app.control_dialogs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.WidgetDialogModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ZoneContainerView;

@SuppressLint("ViewConstructor")
public class ZoneApplianceControlDialogView extends ControlDialogView<WidgetDialogModel> {

    private ZoneContainerView zoneContainer;
    /**
     * Content width minus the container's start and end margins, in pixels. It stays 0 until the
     * first measure pass.
     */
    int availableWidth = 0;

    public ZoneApplianceControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull WidgetDialogModel model) {
        super(context, resources, model);
    }

    private void updateHeight(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The height changes only when it differs from availableWidth. Once they match, the next
        // layout callback does nothing instead of requesting yet another layout.
        if (zoneContainer.getLayoutParams().height != availableWidth) {
            zoneContainer.getLayoutParams().height = availableWidth;
            // Posted, so the new layout is requested after the current layout pass has finished.
            zoneContainer.post(zoneContainer::requestLayout);
        }
    }

    @Override
    @NonNull
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Context context = this.getContext();
        int margins = this.resources.getDimensionPixels(R.dimen.space_m);

        zoneContainer = new ZoneContainerView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margins, margins, margins, margins);
        layoutParams.gravity = Gravity.CENTER;
        zoneContainer.setLayoutParams(layoutParams);
        zoneContainer.setViewModel(this.model.getWidgetModel());
        zoneContainer.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> updateHeight(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        return zoneContainer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so contentLayout already has a measured width to read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int width;
        // With an EXACTLY or AT_MOST width spec, contentLayout's measured width is used; with
        // UNSPECIFIED, the suggested minimum width is used. Example: contentLayout measured at
        // 1000 px with 32 px margins on each side gives an availableWidth of 936.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = contentLayout.getMeasuredWidth();
        } else {
            width = getSuggestedMinimumWidth();
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) zoneContainer.getLayoutParams();
        availableWidth = width - (params.getMarginStart() + params.getMarginEnd());
    }
}
