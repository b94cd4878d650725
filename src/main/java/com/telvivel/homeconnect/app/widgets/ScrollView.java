/*
 * NestedScrollView that turns off overscroll effects and shows the vertical scrollbar. It records
 * whether the last overscroll hit a vertical limit and whether the last layout pass changed the
 * bounds, and forwards each scroll change to one optional ScrollListener.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.telvivel.homeconnect.app.widgets.alertview.ScrollListener;

public class ScrollView extends NestedScrollView {

    protected boolean clampedY = false;
    protected boolean layoutChanged = false;
    protected ScrollListener scrollListener;

    public ScrollView(Context context) {
        super(context);
        initScrollView(context, null, null);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollView(context, attrs, null);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollView(context, attrs, defStyleAttr);
    }

    /**
     * The parameters are unused; all three constructors end up applying only these two settings.
     */
    private void initScrollView(Context context, AttributeSet attrs, Integer defStyleAttr) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(true);
    }

    public boolean isClampedY(){
        return this.clampedY;
    }

    public boolean isLayoutChanged(){
        return this.layoutChanged;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // True while the last layout pass changed the bounds; read through isLayoutChanged().
        this.layoutChanged = changed;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        // Set to true when the requested vertical scroll was cut off at the top or bottom limit,
        // and recorded before the base class handles the overscroll.
        this.clampedY = clampedY;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the base handling, with this view and the new and old
        // offsets; without a listener only the base behavior runs.
        if(scrollListener != null){
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setScrollViewListener(ScrollListener listener){
        this.scrollListener = listener;
    }
}
