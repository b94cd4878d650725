/*
 * A single navigation-menu row whose icon, title, indicator color and expanded flag come from the
 * view model held in `state`. Its streams are subscribed each time the view is attached and
 * released when it is detached. The expanded flag slides the indicator view sideways: to 0 when
 * expanded, or left by its own width less a small spacing when collapsed, so a sliver stays
 * visible. It also switches icon and text between the light1 and gray3 colors. Each layout pass
 * records the indicator width and re-applies the current state without animation, because the
 * collapsed offset depends on that width.
 */
package com.telvivel.homeconnect.app.widgets.navigation_menu;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ma.bindings.BindingManager;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NavigationMenuItem extends RelativeLayout {

    private final ResourceHelper resources =  Bootstrapper.getInstance().getAssetReader();

    private View indicatorView;
    private ImageView iconView;
    private TextView textView;
    private View overlayView;

    /**
     * Indicator width as last recorded in onLayout; it stays 0 until the first layout with changed
     * bounds, so a collapse before then shifts the indicator by only the space_xs spacing.
     */
    private int menuWidth = 0;

    /**
     * Setting a new view model here makes every observeFlat stream switch to that model's
     * observables.
     */
    public BaseProperty<NavigationMenuItemViewModel> state;
    private final BindingManager subscriptions = new LoggingBinder();

    /**
     * Starts collapsed; every set, including the ones coming from the view-model stream, animates
     * the indicator and colors to the value read back through get().
     */
    private final BaseProperty<Boolean> expanded = new Value2<Boolean>(false){
        @Override
        public void set(Boolean value) {
            super.set(value);
            applyExpanded(get(), true);
        }
    };

    public NavigationMenuItem(Context context) {
        super(context);
        state = Value2.create();
        init(context);
    }

    public NavigationMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = Value2.create();
        init(context);
    }

    public NavigationMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = Value2.create();
        init(context);
    }

    private void init(Context context){
        // Inflates into this view itself, so bindViews can find the children by id right after.
        inflate(context, R.layout.widgets_navigation_menu_item,this);
        bindViews();
        // Show the pressed overlay while touched; the event is never consumed.
        setOnTouchListener((view,motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    overlayView.setVisibility(View.VISIBLE);
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    overlayView.setVisibility(View.GONE);
                    return false;
            }
            // Other actions such as ACTION_MOVE leave the overlay as it is.
            return false;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unbindAll in onDetachedFromWindow, so each attach gets one fresh set of
        // subscriptions.
        bindStreams();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unbindAll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a change of bounds whose indicator width differs from the stored one triggers
        // re-application. For example, if the width is 300 px and space_xs were 8 px, the
        // collapsed translation becomes -292.
        if(changed){
            int indicatorWidth = indicatorView.getWidth();
            if(menuWidth != indicatorWidth) {
                menuWidth = indicatorWidth;
                // false jumps straight to the position, so a resize never plays the slide
                // animation.
                applyExpanded(expanded.get(), false);
            }
        }
    }

    private void bindViews(){
        indicatorView = findViewById(R.id.widgets_navigation_menu_item_indicator);
        iconView = (ImageView) findViewById(R.id.widgets_navigation_menu_item_icon);
        textView = (TextView) findViewById(R.id.widgets_navigation_menu_item_text);
        overlayView = findViewById(R.id.widgets_navigation_menu_item_overlay);
    }

    private void bindStreams(){
        // indicatorColor is a plain value, so observeField is used; the other three members are
        // observables and go through observeFlat.
        subscriptions.trackOn(observeField(NavigationMenuItemViewModel::indicatorColor),indicatorView::setBackgroundColor, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeFlat(NavigationMenuItemViewModel::icon), drawable -> {
            // The new drawable is tinted gray3, the collapsed color, before it is shown.
            DrawableUtils.tintDrawable(drawable, resources.getColorDeprecated(R.color.gray3));
            iconView.setImageDrawable(drawable);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeFlat(NavigationMenuItemViewModel::title),textView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Routed through the expanded property, so each emitted value runs applyExpanded with
        // animation.
        subscriptions.trackOn(observeFlat(NavigationMenuItemViewModel::expanded),expanded::set, Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    private void applyExpanded(boolean expanded,boolean smoothScroll){
        // cancel stops any slide still running on the indicator, so a new one starts from the
        // current position.
        ViewPropertyAnimator animator = indicatorView.animate().withLayer();
        animator.cancel();
        int translation;
        if(expanded){
            applyColors(true);
            translation = 0;
            // Colors are set at the start and set again when the 200 ms slide ends; collapsing
            // uses 50 ms and sets them only once.
            animator.withEndAction(() -> applyColors(true));
            animator.setDuration(200);
        }else{
            translation = -menuWidth + resources.getDimensionPixels(R.dimen.space_xs);
            applyColors(false);
            animator.setDuration(50);
        }
        if (smoothScroll) {
            animator.translationX(translation).start();
        }else{
            // Without smoothing, the translation is applied directly and the configured animator
            // is never started.
            indicatorView.setTranslationX(translation);
        }
    }

    /**
     * Tints the drawable currently in the icon view and sets the text color together, so both
     * always share one color.
     */
    private void applyColors(boolean isExpanded){
        int colorId = R.color.gray3;
        if(isExpanded){
            colorId = R.color.light1;
        }
        int color = resources.getColorDeprecated(colorId);
        DrawableUtils.tintDrawable(iconView.getDrawable(),color);
        textView.setTextColor(color);
    }

    private <S> Observable<S> observeFlat(Func1<NavigationMenuItemViewModel, Observable<S>> action){
        // switchOnNext keeps only the observable of the latest non-null view model. Emissions from
        // a replaced model stop, and a null state is skipped, so the last model stays bound.
        return Observable.switchOnNext(state.observe().filter(v -> v != null).map(action));
    }

    private <S> Observable<S> observeField(Func1<NavigationMenuItemViewModel,S> field){
        // Emits the field once for each non-null state value.
        return state.observe().filter(v -> v != null).map(field);
    }
}
