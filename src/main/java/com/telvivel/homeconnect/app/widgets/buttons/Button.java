/*
 * Base compound view that inflates a subclass layout into itself, finds its child views, reads XML
 * attributes, and binds a view model's visibility and command through one shared binder.
 * Construction runs init, which calls the subclass hooks getLayoutResource, findViews and
 * applyAttributes in that order, before any subclass constructor body or field initializer has
 * run. bindViewModel clears every binding and then rebuilds them. It runs on setViewModel and
 * again on each attach to a window, and detaching drops all bindings. Pressed and enabled states
 * are copied to each direct child, so child selectors follow the button.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base class for Widgets like Buttons which extends RelativeLayout.
 * <p>
 * Inflates the passed subclasses layout resource and binds the widgets to commands.
 *
 * @param <T> type of supported CommandViewModel
 */
public abstract class Button<T extends ButtonCommandSource> extends RelativeLayout implements View.OnTouchListener {

    /**
     * Holds every binding made by bindViewModel, including the active command subscription, so a
     * single unbindAll call releases them all.
     */
    protected final CommandBinder bindings = new LoggingBinder();
    protected T viewModel;
    protected ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();

    public Button(Context context) {
        super(context);
        init(context, null, null);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the layout must be inflated before findViews can look up children, and
     * findViews must run before attributes are applied because subclass applyAttributes writes to
     * those children.
     */
    private void init(Context context, AttributeSet attrs, Integer defStyleAttr) {
        inflate(context, getLayoutResource(), this);
        setClickable(true);

        findViews();
        setOnTouchListener(this);

        readStyleAttributes(attrs, defStyleAttr);
    }

    /**
     * A null or false value hides the view with GONE, so it takes no layout space; only TRUE shows
     * it.
     */
    private void applyVisibility(Boolean visibility) {
        setVisibility(Boolean.TRUE.equals(visibility) ? VISIBLE : GONE);
    }

    /**
     * The holder keeps the subscription of the command currently bound, so a new command first
     * unsubscribes the old one; a null command leaves the button with no command and an empty
     * holder.
     */
    private void bindCommand(BaseProperty<Subscription> commandSubscription, Command command) {
        Subscription subscription = commandSubscription.get();

        if (subscription != null) {
            subscription.unsubscribe();
        }

        if (command != null) {
            subscription = bindings.bindCommand(command, this);
            commandSubscription.set(subscription);
        } else {
            commandSubscription.set(null);
        }
    }

    /**
     * XML attributes win, and the default style is read only when no attribute set was given; the
     * single-argument constructor passes neither, so it skips this step.
     */
    private void readStyleAttributes(AttributeSet attrs, Integer defStyleAttr) {
        TypedArray styledAttributes = null;
        if (attrs != null) {
            styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.BUTTON_STYLEABLE);
        } else if (defStyleAttr != null) {
            styledAttributes = getContext().obtainStyledAttributes(defStyleAttr, R.styleable.BUTTON_STYLEABLE);
        }

        if (styledAttributes != null) {
            applyAttributes(styledAttributes);
            // The TypedArray is recycled right after use, so applyAttributes must not keep a
            // reference to it.
            styledAttributes.recycle();
        }
    }

    protected void applyAttributes(TypedArray styledAttributes) {
        // implementation colud be optional
    }

    @CallSuper
    protected void bindViewModel() {
        // Clearing first keeps repeated calls from stacking duplicate bindings.
        bindings.unbindAll();

        if (viewModel != null) {
            bindings.trackOn(viewModel.isVisible(),
                    this::applyVisibility,
                    Schedulers.computation(), AndroidSchedulers.mainThread());

            // A fresh holder is made on each call, so a command subscription from an earlier
            // binding is never reused after unbindAll.
            BaseProperty<Subscription> commandSubscription = Value2.create();
            bindings.track(viewModel.command(), command -> bindCommand(commandSubscription, command));
        }
    }

    protected abstract void findViews();

    protected abstract int getLayoutResource();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // All bindings were dropped on detach, so they are rebuilt here when a view model is set.
        if (viewModel != null) {
            bindViewModel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bindings.unbindAll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN sets the pressed state here; returning false lets the view's own
        // onTouchEvent still run, which performs clicks and releases the pressed state.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        }
        return false;
    }

    protected void setBackgroundColorStateList(@DrawableRes int drawableResId) {
        // A resource id of 0 means none and leaves the background unchanged.
        if (drawableResId != 0) {
            setBackground(resources.getDrawableById(drawableResId));
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setHasMinimumWidth(boolean hasMinimumWidth) {
        // Passing false sets a minimum width of 0, which removes the constraint.
        setMinimumWidth(hasMinimumWidth ? resources.getDimensionPixels(R.dimen.button_min_width) : 0);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(pressed);
        }
    }

    public void setViewModel(T viewModel) {
        this.viewModel = viewModel;

        // Binds at once, whether or not the view is attached; passing null only clears every
        // binding.
        bindViewModel();
    }
}
