package com.telvivel.homeconnect.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A View that replicates the behavior of {@link ScrollView scroll views}, yet provides interfaces and convenience methods that allow
 * implementation other than the default one.
 *
 * It enforces a view structure where a toolbar view is followed by a header view and a scrollable content.
 * The toolbar view is its header's offset and gets cut off during scroll.
 * The header view is scrolled along with the content.
 *
 * The behavior of the scroll view can be modified using {@link #setAdjustMainHeight(boolean)}.
 */
public class NewStickyView extends LinearLayout {

    private static final int DEFAULT_DURATION = 300;

    private final ValueAnimator scrollAnimator = new ValueAnimator();
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private final float[] touchDownPosition = new float[]{0, 0};
    private final Scroller scroller;
    private final int touchSlop;

    private ScrollView scrollContainer;
    private ViewGroup adjustContainer;
    private ViewGroup toolbarContainer;
    private ViewGroup headerContainer;
    private ViewGroup mainViewContainer;
    View toolbarHeaderView;
    private VelocityTracker velocityTracker;
    private boolean nestedScrolling;
    private int lastScrollY = 0;
    private boolean adjustMainHeight;
    private boolean dragging = false;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private boolean pendingClick = false;
    private boolean interceptDisabled;
    int maxHeaderHeight = 0;
    int minHeaderHeight = 0;
    private boolean mainViewWrapContent = false;
    private int mainViewHeight;

    public NewStickyView(final Context context) {
        this(context, null);
    }

    public NewStickyView(final Context context,
                         @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewStickyView(final Context context,
                         @Nullable final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.widgets_new_sticky_scroll_view, this);

        final ViewConfiguration configuration = ViewConfiguration.get(context);

        scroller = new Scroller(context, QUINTIC_OUT_INTERPOLATOR);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scrollContainer = (ScrollView) findViewById(R.id.new_sticky_scroll_container);
        adjustContainer = (ViewGroup) findViewById(R.id.new_sticky_adjust_container);
        toolbarContainer = (ViewGroup) findViewById(R.id.new_sticky_toolbar_container);
        headerContainer = (ViewGroup) findViewById(R.id.new_sticky_header_container);
        mainViewContainer = (ViewGroup) findViewById(R.id.new_sticky_main_view_container);
        // The toolbar container stands in for the toolbar until setToolbarHeaderView replaces it.
        toolbarHeaderView = toolbarContainer;
        setAdjustMainHeight(false);
    }

    private void beginDrag() {
        dragging = true;
        scroller.abortAnimation();
    }

    /**
     * A fling starts only on a real up and only above the system minimum speed. The tracker is
     * always released afterward, so the next gesture starts a new one.
     */
    private void endDrag(final boolean cancelled) {
        dragging = false;
        if (!cancelled && getChildCount() > 0) {
            float initialVelocity = getCurrentVelocity();

            if (initialVelocity > minFlingVelocity || initialVelocity < -minFlingVelocity) {
                // Velocity is negated because dragging the finger up (negative velocity) has to
                // increase the scroll.
                fling(-initialVelocity);
            }
        }

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void saveTouchDownPosition(final MotionEvent event) {
        touchDownPosition[0] = event.getX();
        touchDownPosition[1] = event.getY();
    }

    /**
     * The bounds are effectively unbounded. scrollTo clamps the position, and the idle check in
     * scrollTo stops the fling once the position stops changing.
     */
    private void fling(final float velocityY) {
        scroller.fling(
                0, getScroll(),
                0, (int) velocityY,
                0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
        invalidate();
    }

    /**
     * Sums the child's top offsets up the parent chain until the given ancestor is reached. It
     * assumes every intermediate parent is a ViewGroup.
     */
    private static int getOffsetWithinParent(final View child,
                                             final ViewGroup parent) {
        ViewGroup immediateParent = (ViewGroup) child.getParent();
        int offset = child.getTop();

        if (immediateParent != null && immediateParent != parent) {
            offset += getOffsetWithinParent(immediateParent, parent);
        }

        return offset;
    }

    /**
     * Performs a smooth-scroll animation to the specified position taking
     * {@code duration} milliseconds.
     *
     * @param targetY  the target Y position for the scroll
     * @param duration the animation duration
     */
    public void animateScrollTo(final int targetY,
                                final long duration) {
        scroller.abortAnimation();
        scrollAnimator.cancel();
        scrollAnimator.setIntValues(getScroll(), targetY);
        scrollAnimator.setDuration(duration);
        // The earlier update listeners are replaced, so each frame applies the value once.
        scrollAnimator.removeAllUpdateListeners();
        scrollAnimator.addUpdateListener(animator -> applyAnimatedScroll(animator));
        scrollAnimator.start();
    }

    private void applyAnimatedScroll(ValueAnimator animator) {
        // scrollTo on this view, not on the container, so the animation goes through the header
        // and content split.
        this.scrollTo(0, (Integer) animator.getAnimatedValue());
    }

    private ViewGroup getContainer() {
        return adjustMainHeight ? adjustContainer : scrollContainer;
    }

    /**
     * Zero in adjust mode or without content. Otherwise this is the full content height, used as
     * the upper scroll target, and the container clamps it.
     */
    private int getContentScrollHeight() {
        return getAdjustMainHeight() || scrollContainer.getChildCount() <= 0
                ? 0
                : scrollContainer.getChildAt(0).getHeight();
    }

    private float getCurrentVelocity() {
        if (velocityTracker == null) {
            return 0;
        } else {
            // Velocity is measured in pixels per second and capped at the system maximum fling
            // speed.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            return velocityTracker.getYVelocity();
        }
    }

    private boolean isBeyondTouchSlop(final MotionEvent event) {
        return (event.getY() - touchDownPosition[1] > touchSlop) || (event.getY() - touchDownPosition[1] < -touchSlop);
    }

    private void notifyScrollChanged(final int newScrollY,
                                     final int oldScrollY) {
        for (ScrollListener scrollListener : scrollListeners) {
            scrollListener.onScrollChanged(0, newScrollY, 0, oldScrollY);
        }
    }

    private void notifyScrollIdle() {
        for (ScrollListener scrollListener : scrollListeners) {
            scrollListener.onScrollIdle();
        }
    }

    /**
     * In adjust mode only the toolbar height changes. The adjust container's scroll is never moved
     * here, and the toolbar is kept within [minHeaderHeight, maxHeaderHeight].
     */
    private void adjustHeaderForScroll(final int y) {
        int dy = y - getScroll();

        if (dy > 0) {
            // Scrolling down, collapse the toolbar header
            ViewGroup.LayoutParams toolbarParams = toolbarHeaderView.getLayoutParams();
            if (toolbarParams.height > minHeaderHeight) {
                toolbarParams.height -= dy;
                toolbarParams.height = Math.max(toolbarParams.height, minHeaderHeight);

                toolbarHeaderView.setLayoutParams(toolbarParams);
            }
        } else {
            // Scrolling up, expand the toolbar header
            ViewGroup.LayoutParams toolbarParams = toolbarHeaderView.getLayoutParams();
            if (toolbarParams.height < maxHeaderHeight) {
                toolbarParams.height -= dy;
                toolbarParams.height = Math.min(toolbarParams.height, maxHeaderHeight);

                toolbarHeaderView.setLayoutParams(toolbarParams);
            }
        }
    }

    /**
     * Returns true once movement should become a drag. A call made while already dragging clears
     * the flag and reports no intercept.
     */
    private boolean shouldInterceptTouch(final MotionEvent event) {
        if (dragging) {
            dragging = false;
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchDownPosition(event);
                //Begin scrolling if the scroller is doing a fling
                boolean scrolling = !scroller.isFinished();
                if (scrolling) {
                    beginDrag();
                    return true;
                } else {
                    pendingClick = true;
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                final boolean beyondTouchSlop = isBeyondTouchSlop(event);
                if (beyondTouchSlop) {
                    // The drag starts from the point where the slop was crossed, which avoids a
                    // jump by the slop distance.
                    saveTouchDownPosition(event); // Start the drag from the current position
                    beginDrag();
                    return true;
                }
                break;
            default:
                // Never intercept
                return false;
        }
        return false;
    }

    /**
     * Scrolling down first collapses the toolbar toward minHeaderHeight and passes only the
     * remainder to the content. Scrolling up first returns the content toward zero and only then
     * expands the toolbar.
     */
    private void scrollHeaderOrContent(final int y) {
        int dy = y - getScroll();

        if (dy > 0) {
            // Scrolling down, collapse the toolbar header
            ViewGroup.LayoutParams toolbarParams = toolbarHeaderView.getLayoutParams();
            final int oldHeight = toolbarParams.height;
            boolean shouldResize = false;

            if (mainViewWrapContent) {
                int mainBottomPos = (int) mainViewContainer.getY() + mainViewHeight;
                int showingCont = getHeight();
                shouldResize = mainBottomPos > showingCont;

                // With wrap-content main views, dy is capped so the main view's bottom does not
                // rise above this view's bottom. For example, bottom at 900, height 800 and dy 150
                // caps dy to 100.
                int topPadding = mainBottomPos - dy - showingCont;
                if (topPadding < 0) {
                    dy = mainBottomPos - showingCont;
                }
            } else {
                shouldResize = oldHeight > minHeaderHeight;
            }
            if (shouldResize) {
                toolbarParams.height -= dy;
                toolbarParams.height = Math.max(toolbarParams.height, minHeaderHeight);
                toolbarHeaderView.setLayoutParams(toolbarParams);
                // Remove the part of dy the toolbar absorbed. For example, dy 30 with the toolbar
                // going from 120 to 100 leaves 10 for the content.
                dy -= oldHeight - toolbarParams.height;
            }
            scrollContainer.scrollBy(0, dy);
        } else {
            // Scrolling up, scroll the content back first, then expand the toolbar header
            if (scrollContainer.getScrollY() > 0) {
                final int oldScrollPos = scrollContainer.getScrollY();
                scrollContainer.scrollBy(0, dy);
                // Subtract what the content actually scrolled (a negative amount), so only the
                // rest expands the toolbar. The container clamps at zero, which is why it is read
                // back rather than assumed.
                dy -= scrollContainer.getScrollY() - oldScrollPos;
            }

            ViewGroup.LayoutParams toolbarParams = toolbarHeaderView.getLayoutParams();
            if (toolbarParams.height < maxHeaderHeight) {
                toolbarParams.height -= dy;
                toolbarParams.height = Math.min(toolbarParams.height, maxHeaderHeight);

                toolbarHeaderView.setLayoutParams(toolbarParams);
            }
        }
    }

    /**
     * A zero delta throws, so callers have to check for it first.
     */
    private void smoothScrollBy(final int dy) {
        if (dy == 0) {
            throw new IllegalArgumentException("Smooth scrolling by delta=0 is pointless and harmful");
        }

        scroller.startScroll(
                0, getScroll(),
                0, dy);
        invalidate();
    }

    /**
     * Performs a smooth-scroll animation to the top, taking a default
     * duration.
     */
    public void smoothScrollToTop() {
        smoothScrollToTopWithDuration(DEFAULT_DURATION);
    }

    /**
     * Performs a smooth-scroll animation to the top taking {@code duration} milliseconds.
     *
     * @param duration the animation duration
     */
    public void smoothScrollToTopWithDuration(final long duration) {
        animateScrollTo(0, duration);
    }

    public void addScrollListener(final ScrollListener scrollListener) {
        this.scrollListeners.add(scrollListener);
        // A new listener gets the current position right away as an unchanged change event.
        scrollListener.onScrollChanged(0, getScroll(), 0, getScroll());
    }

    public void setInterceptDisabled(boolean interceptDisabled) {
        this.interceptDisabled = interceptDisabled;
    }

    /**
     * Advances either a fling or a startScroll from the Scroller each frame until it finishes.
     */
    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }

        scrollTo(0, scroller.getCurrY());

        // This will trigger onDraw() to display the scrollbars
        if (!awakenScrollBars()) {
            // If we don't need to draw scrollbars, just post invalidate
            // instead of effectively scheduling VSYNC.
            postInvalidateOnAnimation();
        }
    }

    /**
     * Schedules header+toolbar adjustment before the next draw pass,
     * storing the toolbar's current and minimum heights as the scroll range
     * and notifying listeners of the layout change.
     */
    public void registerPreDrawListener() {
        // This runs after the toolbar view has layout params, so its height is taken as the fully
        // expanded size.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Run only once
                getViewTreeObserver().removeOnPreDrawListener(this);

                maxHeaderHeight = getToolbarHeight() < 0 ? toolbarHeaderView.getHeight() : getToolbarHeight();
                minHeaderHeight = toolbarHeaderView.getMinimumHeight();

                ViewGroup.LayoutParams headerParams = toolbarHeaderView.getLayoutParams();
                // Pins the toolbar to an explicit pixel height, which the scroll code then changes
                // directly.
                headerParams.height = maxHeaderHeight;

                notifyLayoutChanged();

                // Returning false skips this one frame, so the next frame draws with the updated
                // header height.
                return false;
            }
        });
    }

    public boolean getAdjustMainHeight() { return adjustMainHeight; }

    /**
     * Total distance the toolbar can collapse, which is also the scroll position of the collapsed
     * state.
     */
    public int getHeaderOffset() { return maxHeaderHeight - minHeaderHeight; }

    public int getScroll() {
        // Scroll position is how far the toolbar has collapsed plus the active container's own
        // scroll. For example, with max 200, toolbar at 150 and content scrolled 40, the result is
        // 50 + 40 = 90.
        return maxHeaderHeight - getToolbarHeight() + getContainer().getScrollY();
    }

    protected int getToolbarHeight() { return this.toolbarHeaderView.getLayoutParams().height; }

    protected void notifyLayoutChanged() {
        for (ScrollListener scrollListener : this.scrollListeners) {
            scrollListener.onLayoutChanged();
        }
    }

    public void removeScrollListener(final ScrollListener scrollListener) {
        this.scrollListeners.remove(scrollListener);
    }

    public void scrollToCollapsed() {
        scroller.abortAnimation();
        scrollTo(0, maxHeaderHeight - minHeaderHeight);
    }

    /**
     * Scrolls the content view to the bottom
     */
    public void scrollToBottom() {
        scroller.abortAnimation();
        scrollTo(0, getContentScrollHeight() + maxHeaderHeight - minHeaderHeight);
    }

    public void scrollToTop() {
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Nested scrolling children handle their own gestures, so no intercepting happens while
        // one is active.
        if (interceptDisabled || nestedScrolling) {
            return false;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        return shouldInterceptTouch(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the main view without a height limit to learn its full content height. That
        // height bounds collapsing in scrollHeaderOrContent. It uses the previous width, which is
        // 0 before the first layout.
        if (mainViewWrapContent) {
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            final int w = getWidth();
            final int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            mainViewContainer.measure(widthSpec, heightSpec);
            mainViewHeight = mainViewContainer.getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onStartNestedScroll(final View child,
                                       final View target,
                                       final int nestedScrollAxes) {
        // Only purely vertical nested scrolls are accepted.
        nestedScrolling = (nestedScrollAxes == View.SCROLL_AXIS_VERTICAL);
        return nestedScrolling;
    }

    @Override
    public void onStopNestedScroll(final View child) {
        nestedScrolling = false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (interceptDisabled) {
            return false;
        }

        int action = event.getAction();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // While not dragging, every event is consumed. An up that ends a plain tap is turned into
        // a click of this view.
        if (!dragging) {
            if (shouldInterceptTouch(event)) {
                return true;
            } else if (action == MotionEvent.ACTION_UP && pendingClick) {
                pendingClick = false;
                return performClick();
            } else {
                return true;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // touchDownPosition is reused as the reference pointer position and advances only
                // by the whole pixels scrolled, so sub-pixel movement accumulates. Moving the
                // finger up gives a positive delta, which scrolls down.
                float previousY = touchDownPosition[1];
                int deltaY = (int) (previousY - event.getY());
                if (deltaY != 0) {
                    touchDownPosition[0] = event.getX();
                    touchDownPosition[1] = previousY - deltaY;
                    scrollTo(0, getScroll() + deltaY);
                }
                pendingClick = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endDrag(action == MotionEvent.ACTION_CANCEL);
                pendingClick = false;
                break;
            default:
                // Just consume
        }
        return true;
    }

    /**
     * <p>
     * Inflates the given layout resource and adds it to the header container.
     * </p>
     *
     * @param id The layout id
     * @return The inflated view
     */
    public View inflateHeaderView(@LayoutRes final int id) {
        View view = View.inflate(getContext(), id, null);
        setHeaderView(view);
        return view;
    }

    /**
     * <p>
     * Inflates and sets the given layout resource as the main view of this layout.
     * </p>
     *
     * @param id The layout id
     * @return The inflated view
     */
    public View inflateMainView(@LayoutRes final int id) {
        View view = View.inflate(getContext(), id, null);
        setMainView(view);
        return view;
    }

    /**
     * Every scroll path routes here, so the header and content split always follows the current
     * mode. The requested scrollX is ignored.
     */
    @Override
    public void scrollTo(final int scrollX,
                         final int scrollY) {
        if (!adjustMainHeight) {
            scrollHeaderOrContent(scrollY);
        } else {
            adjustHeaderForScroll(scrollY);
        }

        int newScrollY = getScroll();

        // An unchanged position counts as the end of movement. It stops any fling and reports
        // idle, which also happens on repeated calls at a scroll boundary.
        if (newScrollY != lastScrollY) {
            notifyScrollChanged(newScrollY, lastScrollY);
            lastScrollY = newScrollY;
        } else {
            scroller.abortAnimation();
            notifyScrollIdle();
        }
    }

    /**
     * <p>
     * Defines whether the main view should be resized to fill up the available height and be the only element able to scroll.
     * </p>
     * <p>
     * When enabled, scrolling only collapses or expands the toolbar header, while the main view handles its own content.
     * </p>
     * <p>
     * Setting this as {@code false} (the default) will cause said main view to exceed actual height in order to display all its content.
     * </p>
     *
     * @param use {@code true} to set this as the scrolling element, {@code false} otherwise
     */
    public void setAdjustMainHeight(final boolean use) {
        adjustMainHeight = use;

        // Exactly one container is visible at a time, and getContainer follows the same flag.
        scrollContainer.setVisibility(use ? GONE : VISIBLE);
        adjustContainer.setVisibility(use ? VISIBLE : GONE);
    }

    /**
     * <p>
     * Sets the given view to the header container.
     * </p>
     *
     * @param headerView The view to set as header
     */
    public void setHeaderView(final View headerView) {
        headerContainer.removeAllViews();
        headerContainer.addView(headerView);
        notifyLayoutChanged();
    }

    /**
     * <p>
     * Sets the given view as the main view (first child) of the currently active container.<br /> This is the view that may be scrolled along with the header when there is main view content available.
     * </p>
     *
     * @param mainView The view to set as main view
     */
    public void setMainView(final View mainView) {
        // Both containers are cleared so that only the active mode's container holds the main
        // view. Switching modes afterward does not move it.
        scrollContainer.removeAllViews();
        adjustContainer.removeAllViews();
        if (mainView != null) {
            getContainer().addView(mainView);
        }
        notifyLayoutChanged();
    }

    public void setMainViewWrapContent(boolean flag) {
        this.mainViewWrapContent = flag;
        // The container heights follow together, so wrap-content is applied all the way through
        // the chain.
        final int mainCondHeight = flag ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = mainViewContainer.getLayoutParams();
        params.height = mainCondHeight;
        mainViewContainer.setLayoutParams(params);

        params = scrollContainer.getLayoutParams();
        params.height = mainCondHeight;
        scrollContainer.setLayoutParams(params);

        params = adjustContainer.getLayoutParams();
        params.height = mainCondHeight;
        adjustContainer.setLayoutParams(params);
    }

    /**
     * <p>
     * Set the layout view to be used as toolbar on top of this layout.<br /> Its height shrinks down to its minimum height while scrolling.
     * </p>
     *
     * @param toolbarHeaderView The view to set as toolbar
     */
    public void setToolbarHeaderView(final View toolbarHeaderView) {
        toolbarContainer.removeAllViews();
        toolbarContainer.addView(toolbarHeaderView);
        // Assigned after the view is added, so the pre-draw pass reads the new view's params and
        // minimum height.
        this.toolbarHeaderView = toolbarHeaderView;
        // Measure desired heights and make the layout consistent
        registerPreDrawListener();
    }

    /**
     * <p>
     * Inflates and sets the given layout resource as the toolbar view of this layout.
     * </p>
     *
     * @param id The layout id
     * @return The inflated view
     */
    public View inflateToolbarHeaderView(@LayoutRes final int id) {
        View view = View.inflate(getContext(), id, null);
        setToolbarHeaderView(view);
        return view;
    }

    /**
     * Scrolls the content view to collapsed state
     */
    public void smoothScrollToCollapsed() {
        smoothScrollToCollapsedWithDuration(DEFAULT_DURATION);
    }

    /**
     * Scrolls the content view to collapsed state taking {@code duration} milliseconds
     */
    public void smoothScrollToCollapsedWithDuration(final long duration) {
        animateScrollTo(maxHeaderHeight - minHeaderHeight, duration);
    }


    /**
     * Scrolls to include a view in the visible area.<br>
     * <p>
     * In case the view is above the visible area or its bottom lies below the scroll container's height, the area is smoothly scrolled
     * so that the view's top is at the top of the visible area.
     * </p>
     *
     * @param view The view to be included in the visible area
     */
    public void ensureViewVisible(final View view) {
        if (view == null || adjustMainHeight) {
            return;
        }

        final int scroll = getScroll();
        final int top = getOffsetWithinParent(view, scrollContainer);
        final int height = view.getHeight();
        // The distance to scroll so that the view's top sits just under the collapsed toolbar.
        // When this is zero nothing happens, because smoothScrollBy rejects a zero delta.
        final int visibleHeight = maxHeaderHeight + top - minHeaderHeight - scroll;
        final int scrollHeight = scrollContainer.getHeight();

        if ((visibleHeight < 0 || scrollHeight < top + height) && visibleHeight != 0) {
            smoothScrollBy(visibleHeight);
        }
    }

    /**
     * <p>
     * Scrolls to the bottom of the scrolling area, using the provided duration.
     * </p>
     *
     * @param duration The duration of the scrolling animation
     */
    public void smoothScrollToBottom(final long duration) {
        animateScrollTo(getContentScrollHeight() + maxHeaderHeight - minHeaderHeight, duration);
    }

    private static final Interpolator QUINTIC_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(final float input) {
            float deltaInput = input - 1f;
            // Computes 1 + (t-1)^5, which gives 0 at the start and 1 at the end with a fast start.
            // For example, t = 0.5 gives 0.96875.
            return deltaInput * deltaInput * deltaInput * deltaInput * deltaInput + 1f;
        }
    };

    /**
     * {@link NewStickyView} scroll listener.<br /> This object will be notified 1) while the view is being scrolled and 2) when it stops scrolling.
     */
    public interface ScrollListener {
        /**
         * Called when the layout of the scroll view has changed
         */
        void onLayoutChanged();

        /**
         * Called when the scroll view is not being scrolled.
         */
        void onScrollIdle();

        /**
         * Called when the scroll view has been scrolled.
         *
         * @param l    Current horizontal scroll origin.
         * @param t    Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        void onScrollChanged(final int l,
                             final int t,
                             final int oldl,
                             final int oldt);
    }
}
