package com.telvivel.homeconnect.app.modal_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.widget.CommandBinder;

/**
 * Base of the views a modal shows for its current view model. The subclass builds its views in
 * getContentView, which runs on the first attach, before the subclass's own onAttachedToWindow
 * code binds them; the bindings are released on detach.
 */
@SuppressLint("ViewConstructor")
public abstract class ModalViewContentView<T> extends FrameLayout {

    protected final T viewModel;
    protected final ResourceHelper resourceHelper;
    protected final CommandBinder subscriptions = new LoggingBinder();
    /**
     * binder is the same object as subscriptions, so bindings made through either name are
     * released together on detach.
     */
    protected final CommandBinder binder = subscriptions;

    private boolean contentAdded;

    public ModalViewContentView(Context context, ResourceHelper resourceHelper, T viewModel) {
        super(context);
        this.resourceHelper = resourceHelper;
        this.viewModel = viewModel;
    }

    @NonNull
    protected abstract View getContentView();

    protected int getLeftRightPadding() {
        return resourceHelper.getDimensionPixels(R.dimen.space_l);
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag keeps getContentView to one call per instance. A view that is detached and
        // attached again keeps its first content and padding.
        if (!contentAdded) {
            contentAdded = true;
            setPadding(getLeftRightPadding(), 0, getLeftRightPadding(), 0);
            addView(getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Runs after the content exists, so subclass code after its super call finds the views in
        // place.
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        subscriptions.unbindAll();
        super.onDetachedFromWindow();
    }
}
