package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Scroll view that neither handles nor intercepts touch events.
 */
public class TouchlessScrollView extends ScrollView {

    /**
     * All constructors funnel into the three-argument constructor.
     */
    public TouchlessScrollView(Context context) {
		this(context, null);
	}

    @Override
    protected Parcelable onSaveInstanceState() {

        // Save the state in an unscrolled position, then restore the current scroll position
        int scrollY = getScrollY();
        setScrollY(0);
        Parcelable state = super.onSaveInstanceState();
        setScrollY(scrollY);

        return state;
    }

    public TouchlessScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchlessScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning false here and in onTouchEvent keeps touches away from this view. Children get
	 * them, and an unconsumed down passes the gesture to the parent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return false;
	}
}
