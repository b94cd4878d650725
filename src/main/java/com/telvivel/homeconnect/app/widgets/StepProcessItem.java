/*
 * A vertical step row that inflates its layout once at construction. While attached to a window,
 * it mirrors the view model's streams onto its title, description, icon, spinner and its own
 * visibility. Binding happens in onAttachedToWindow and every subscription is released in
 * onDetachedFromWindow, so the view model must be set before the view is attached. Each
 * subscription is given a computation scheduler and the main-thread scheduler.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel;

import ma.bindings.widget.CommandBinder;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.WritableValue;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StepProcessItem extends LinearLayout {

    private ImageView iconView;
    private TextView textView;
    private TextView descriptionView;
    private ActivitySpinner activitySpinner;

    private final CommandBinder subscriptions = new LoggingBinder();
    private final BaseProperty<StepProcessItemViewModel> viewModelSource = Value2.create();
    /**
     * Public writable face of viewModelSource; the value is read only on attach, so setting it
     * while attached does not rebind until the next detach and attach.
     */
    public final WritableValue<StepProcessItemViewModel> viewModel = viewModelSource;

    public StepProcessItem(Context context) {
        super(context);
        initViews();
    }

    public StepProcessItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StepProcessItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors, so the child views are looked up exactly once, before any
     * binding can run.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.widgets_step_process_item, this);

        iconView = (ImageView) findViewById(R.id.step_process_item_icon);
        textView = (TextView) findViewById(R.id.step_process_item_text);
        descriptionView = (TextView) findViewById(R.id.step_process_item_description);
        activitySpinner = (ActivitySpinner) findViewById(R.id.step_process_item_activity_spinner);
    }

    /**
     * Reads the view model afresh on every attach; a detach followed by a reattach binds again
     * from scratch because the earlier subscriptions were already unbound.
     */
    private void bindViewModel() {
        subscriptions.trackOn(viewModelSource.get().getProcessText(), this::showTitle, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModelSource.get().getInitialText(), this::showDescription, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModelSource.get().canStart(), this::setDescriptionVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModelSource.get().isRunning(), this::setSpinnerActive, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModelSource.get().getIconDrawable(), this::showIcon, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModelSource.get().getProcessTextColor(), this::setTitleColor, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModelSource.get().isActive(), this::setItemVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    private void showTitle(String titleText) {
        textView.setText(titleText);
    }

    private void showDescription(String descriptionText) {
        // An empty text leaves the previously shown description in place instead of blanking it.
        if (!StringUtils.isEmpty(descriptionText)) {
            descriptionView.setText(descriptionText);
        }
    }

    private void setDescriptionVisible(Boolean descriptionVisible) {
        // A null flag counts as false, so the description is hidden (GONE).
        descriptionView.setVisibility(Boolean.TRUE.equals(descriptionVisible) ? VISIBLE : GONE);
    }

    private void setSpinnerActive(Boolean active) {
        // The spinner and the icon occupy the slot alternately: a running step shows the spinning
        // spinner, and any other step shows the icon.
        if (active) {
            activitySpinner.setVisibility(VISIBLE);
            activitySpinner.setSpinning(true);
            iconView.setVisibility(GONE);
        } else {
            activitySpinner.setVisibility(GONE);
            activitySpinner.setSpinning(false);
            iconView.setVisibility(VISIBLE);
        }
    }

    private void showIcon(Drawable iconDrawable) {
        iconView.setImageDrawable(iconDrawable);
    }

    private void setTitleColor(Integer textColor) {
        textView.setTextColor(textColor);
    }

    /**
     * GONE rather than INVISIBLE, so an inactive step takes no space and its siblings close up.
     */
    private void setItemVisible(Boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops all updates to a view that is off screen; the next attach creates fresh
        // subscriptions.
        subscriptions.unbindAll();
    }
}
