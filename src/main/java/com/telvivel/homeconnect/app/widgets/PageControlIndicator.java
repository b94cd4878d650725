/*
 * A horizontal row of round dots that shows the current page. setPageCount rebuilds the dots, and
 * each assignment to activePage animates every dot from its current tint to its new one. With
 * fillPages on, the active dot and all dots before it are coloured; otherwise only the active dot
 * is. An active page of -1 leaves every dot inactive.
 */
package com.telvivel.homeconnect.app.widgets;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.extensions.ContextExtensions;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

public class PageControlIndicator extends LinearLayout
{
    /**
     * Index i is the dot for page i; setPageCount keeps this list in step with the children.
     */
    private final List<View> dotViews = new ArrayList<>();
    /**
     * A non-null value is stored and the dots are recoloured; null is ignored and keeps the
     * current page.
     */
    public final BaseProperty<Integer> activePage = new Value2<Integer>(-1)
    {
        @Override
        public void set(@Nullable Integer value)
        {
            if(value != null)
            {
                super.set(value);
                setActivePage(value);
            }
        }
    };
    private boolean fillPages = true;
    /**
     * Field initialisers run after the superclass constructor, so getContext already returns the
     * context here.
     */
    private int activeColor = ContextExtensions.getThemedColor(getContext(), R.attr.primaryColor);
    private int inactiveColor = ContextExtensions.getThemedColor(getContext(), R.attr.onBackgroundColor3);

    public PageControlIndicator(Context context)
    {
        super(context);
        initHorizontal();
    }

    public PageControlIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHorizontal();
    }

    public PageControlIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initHorizontal();
    }

    private void initHorizontal()
    {
        setOrientation(HORIZONTAL);
    }

    /**
     * Each dot is a square of page_control_indicator_size, with a right margin of the same size on
     * all but the last, so neighbouring dots are one dot width apart. New dots start inactive. The
     * stored active page is then reapplied if it is still in range, or reset to -1: with 3 pages
     * and active page 4, the result is -1.
     */
    private void addDots(int pageCount)
    {
        Context context = getContext();
        int dimension = getResources().getDimensionPixelSize(R.dimen.page_control_indicator_size);
        for(int i = 0; i < pageCount; i++)
        {
            View dot = new View(context);
            LayoutParams layoutParams = new LayoutParams(dimension, dimension);
            if(i != pageCount - 1)
            {
                layoutParams.setMargins(0,0, dimension,0);
            }

            dot.setBackgroundResource(R.drawable.round_page_indicator);
            dot.setBackgroundTintList(ColorStateList.valueOf(inactiveColor));

            dotViews.add(dot);
            addView(dot, layoutParams);
        }

        activePage.set(activePage.get() < pageCount ? activePage.get() : -1);
    }

    /**
     * Each animation starts from the dot's current tint, so an interrupted change continues from
     * where it stopped. For example, with active page 2 of 5 and fillPages on, dots 0 to 2 animate
     * to activeColor and dots 3 and 4 to inactiveColor; with it off, only dot 2 is active.
     */
    private void setActivePage(int activePage)
    {

        for(int i = 0; i < dotViews.size(); i++)
        {
            ColorStateList currentTint = dotViews.get(i).getBackgroundTintList();
            int oldColor = currentTint != null ? currentTint.getDefaultColor() : inactiveColor;

            int newColor;
            if(fillPages)
            {
                newColor = i <= activePage ? activeColor : inactiveColor;
            }
            else
            {
                newColor = i == activePage ? activeColor : inactiveColor;
            }

            View dot = dotViews.get(i);
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, newColor);
            colorAnimation.addUpdateListener(animator -> dot.setBackgroundTintList(ColorStateList.valueOf((Integer)animator.getAnimatedValue())));
            colorAnimation.setDuration(300).start();
        }
    }

    /**
     * The argument is a theme attribute resolved through the context, not a colour value. Existing
     * dots keep their tint until the next recolouring.
     */
    public void setActiveColor(int activeColor)
    {
        this.activeColor = ContextExtensions.getThemedColor(getContext(), activeColor);
    }

    /**
     * Recolours immediately with the current active page.
     */
    public void setFillPages(boolean fillPages)
    {
        this.fillPages = fillPages;
        setActivePage(activePage.get());
    }

    /**
     * The argument is a theme attribute, as in setActiveColor. The new colour applies to dots
     * added afterwards and to the next recolouring.
     */
    public void setInactiveColor(int inactiveColor)
    {
        this.inactiveColor = ContextExtensions.getThemedColor(getContext(), inactiveColor);
    }

    /**
     * removeAllViews removes every child, not only the dots, before the row is rebuilt.
     */
    public void setPageCount(int pageCount)
    {
        removeAllViews();
        dotViews.clear();
        addDots(pageCount);
    }
}
