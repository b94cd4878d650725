/*
 * Shows a single text label whose text, background color and visibility follow a
 * StatusLabelViewModel. setViewModel replaces any earlier bindings. The model's updates are
 * delivered through the binder using the computation and main-thread schedulers.
 * setBackgroundColor is redirected to the label's own background drawable.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.widgets.viewmodels.StatusLabelViewModel;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StatusLabel extends RelativeLayout {

    private final ma.bindings.BindingManager subscriptions = new LoggingBinder();
    private StatusLabelViewModel viewModel;

    private TextView label;

    public StatusLabel(Context context) {
        super(context);
        initViews();
    }

    public StatusLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StatusLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widgets_status_label, this);

        label = (TextView) findViewById(R.id.widgets_status_label_text_view);
    }

    public String getText() {
        return label.getText().toString();
    }

    /**
     * Can be called repeatedly. Each call drops the previous bindings before binding the new
     * model, and null only clears them.
     */
    public void setViewModel(StatusLabelViewModel viewModel) {
        this.viewModel = viewModel;
        bindViewModel();
        requestLayout();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Tints the label's background instead of replacing this view's background. The label
        // layout must give the TextView a GradientDrawable background, or this cast throws
        // ClassCastException.
        GradientDrawable backgroundDrawable = ((GradientDrawable) label.getBackground());
        backgroundDrawable.setColor(color);
    }

    public void setText(String text) {
        label.setText(text);
    }

    private void bindViewModel() {
        subscriptions.unbindAll();
        if (viewModel != null) {
            subscriptions.trackOn(viewModel.getText(),
                    (Action1<String>) text -> {
                        label.setText(text);
                        // New text can change the label's size, so a layout pass is requested
                        // after each update.
                        requestLayout();
                    },
                    Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread());

            subscriptions.trackOn(viewModel.getBackgroundColor(), this::setBackgroundColor, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread());

            // The model's visibility values go straight into View.setVisibility as visibility
            // constants.
            subscriptions.trackOn(viewModel.getVisibility(), this::setVisibility, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
