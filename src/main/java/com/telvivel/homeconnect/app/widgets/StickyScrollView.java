/*
 * Places a header and a footer around a scrolling main view and keeps them in step with the
 * scroll. Spacers inside the scroll content reserve room for the header and footer. Layout changes
 * of the header, footer, container and main view, and scroll events, all feed updateLayout.
 * updateLayout resizes the spacers, translates the header and works out the container and
 * main-view heights. It then posts LayoutRestorer once to apply those sizes and request a layout
 * on a later message-loop pass. Scroll and layout-changed events are passed on to listeners
 * registered with addScrollListener.
 */
package com.telvivel.homeconnect.app.widgets;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.listeners.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StickyScrollView extends RelativeLayout implements ScrollViewListener {
    private static final int SCROLL_DURATION_MS = 300;
    private static final Logger LOG = LoggerFactory.getLogger(StickyScrollView.class);
    private ViewGroup header;
    private ViewGroup footer;
    private ScrollView scrollView;
    private FrameLayout mainViewContainer;
    private View mainView;
    private View topSpacer;
    private View bottomSpacer;
    private ViewGroup.LayoutParams mainViewParams;
    private ViewGroup.LayoutParams containerParams;
    private final ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
    /**
     * When true, updateLayout sets the main view's height to the on-screen gap between the
     * header's bottom and the footer's top, instead of measuring the main view's own height.
     */
    private boolean adjustMainHeight = false;
    private boolean disableSmoothScroll = false;
    /**
     * When true, updateLayout makes the container at least as tall as the space left between the
     * header and the footer offset plus the footer.
     */
    private boolean mainViewMinHeightEnabled = true;
    /**
     * Extra pixels added to the header height to size the top spacer, so content starts this far
     * below the header and the header is shifted down by the same amount at scroll position 0.
     */
    private int headerOffset = 0;
    /**
     * Extra pixels added to the footer height to size the bottom spacer and in
     * getBottomScrollOffset.
     */
    private int footerOffset = 0;
    private final List<ScrollViewListener> scrollListeners = new ArrayList<>();
    private final ValueAnimator scrollAnimator = new ValueAnimator();
    private final Handler handler = new Handler();
    private final LayoutRestorer layoutRestorer = new LayoutRestorer();
    /**
     * Set when LayoutRestorer is posted and cleared when it runs, so many updateLayout calls in
     * one pass post only one run.
     */
    private boolean layoutPending = false;

    public StickyScrollView(Context context) {
        super(context);
        initViews();
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.widgets_sticky_scroll_view, this);
        header = (ViewGroup) findViewById(R.id.widgets_sticky_scroll_view_header);
        footer = (ViewGroup) findViewById(R.id.widgets_sticky_scroll_view_footer);
        scrollView = (ScrollView) findViewById(R.id.widgets_sticky_scroll_view_scroll_view);
        mainViewContainer = (FrameLayout) findViewById(R.id.widgets_sticky_scroll_view_main_view_container);
        topSpacer = findViewById(R.id.widgets_sticky_scroll_view_top_spacer);
        bottomSpacer = findViewById(R.id.widgets_sticky_scroll_view_bottom_spacer);
        // Only a real change of bounds triggers an update, so a relayout that leaves the header
        // where it was does not start another round.
        header.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (boundsChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)) {
                updateLayout();
            }
        });
        footer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (boundsChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)) {
                updateLayout();
            }
        });
        mainViewContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (boundsChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)) {
                updateLayout();
            }
        });
        // Scroll changes of the inner scroll view arrive in onScrollChanged below, which also
        // recomputes the header translation.
        scrollView.setScrollViewListener(this);
    }

    public void setDisableSmoothScroll(boolean disable) {
        disableSmoothScroll = disable;
    }

    public void setMainViewContainerMinHeightEnabled(boolean enable) {
        mainViewMinHeightEnabled = enable;
    }

    public int getHeaderOffset() {
        return headerOffset;
    }

    public int getFooterOffset() {
        return footerOffset;
    }

    /**
     * Turning adjustment off resets only the params object to full width and content height; it is
     * applied to the view when LayoutRestorer next runs.
     */
    public void setAdjustMainHeight(boolean adjust) {
        adjustMainHeight = adjust;
        if (!adjustMainHeight && mainView != null) {
            mainViewParams = mainView.getLayoutParams();
            if (mainViewParams != null) {
                mainViewParams.width = LayoutParams.MATCH_PARENT;
                mainViewParams.height = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Passing null only empties the container; the mainView field keeps its previous value.
     */
    public void setMainView(View view) {
        mainViewContainer.removeAllViews();
        if (view != null) {
            ViewParent parent = view.getParent();
            // An Android view can have only one parent, so it is detached first; adding it while
            // still attached would throw.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            mainView = view;
            // Unlike the other listeners this one has no bounds check, so every layout of the main
            // view calls updateLayout; layoutPending keeps the posted work to one run.
            mainView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateLayout());
            mainViewContainer.addView(mainView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            updateLayout();
        }
    }

    public View inflateMainView(@LayoutRes int layout) {
        View view = inflate(getContext(), layout, null);
        setMainView(view);
        return view;
    }

    public void setHeaderView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // With no params of its own, the header gets full width and content height.
        setHeaderView(view, params == null ? new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : params);
    }

    public View inflateHeaderView(@LayoutRes int layout) {
        View view = inflate(getContext(), layout, null);
        setHeaderView(view);
        return view;
    }

    public void setHeaderView(View view, ViewGroup.LayoutParams params) {
        header.removeAllViews();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            header.addView(view, params);
            updateLayout();
        }
    }

    public void setFooterView(View view, ViewGroup.LayoutParams params) {
        // The params are set on the view first, because the single-argument overload reads them
        // from the view.
        if (view != null) {
            view.setLayoutParams(params);
            setFooterView(view);
        }
    }

    public View inflateFooterView(@LayoutRes int layout) {
        View view = inflate(getContext(), layout, null);
        setFooterView(view);
        return view;
    }

    public void setFooterView(View view) {
        footer.removeAllViews();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            footer.addView(view, params);
            updateLayout();
        }
    }

    public void setHeaderOffset(int offset) {
        // Equal values return early, so repeated calls cause no relayout.
        if (headerOffset != offset) {
            headerOffset = offset;
            updateLayout();
        }
    }

    public void setFooterOffset(int offset) {
        // Equal values return early, so repeated calls cause no relayout.
        if (footerOffset != offset) {
            footerOffset = offset;
            updateLayout();
        }
    }

    public void setMainBackGroundColor(int color) {
        mainViewContainer.setBackgroundColor(color);
    }

    public void setMainBackGroundColorRes(@ColorRes int colorRes) {
        int color = resources.getColorDeprecated(colorRes);
        mainViewContainer.setBackgroundColor(color);
    }

    public void setFooterBackGroundColor(@ColorInt int color) {
        footer.setBackgroundColor(color);
    }

    public void setFooterBackGroundColorRes(@ColorRes int colorRes) {
        int color = resources.getColorDeprecated(colorRes);
        footer.setBackgroundColor(color);
    }

    public void addScrollListener(ScrollViewListener listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(ScrollViewListener listener) {
        scrollListeners.remove(listener);
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    public void scrollToBottom() {
        scrollView.scrollTo(0, getBottomScrollOffset());
    }

    public void smoothScrollToBottom() {
        smoothScrollToBottom(SCROLL_DURATION_MS);
    }

    public void smoothScrollToBottom(long durationMs) {
        animateScrollTo(getBottomScrollOffset(), durationMs);
    }

    public void smoothScrollToTop() {
        smoothScrollToTop(SCROLL_DURATION_MS);
    }

    public void smoothScrollToTop(long durationMs) {
        animateScrollTo(0, durationMs);
    }

    /**
     * When smooth scrolling is disabled this does nothing at all, not even a jump. Any running
     * animation is cancelled, and the new one starts from the current scroll position, not from
     * the old target.
     */
    public void animateScrollTo(int y, long duration) {
        if (!disableSmoothScroll) {
            scrollAnimator.cancel();
            scrollAnimator.setIntValues(scrollView.getScrollY(), y);
            scrollAnimator.setDuration(duration);
            // The earlier update listeners are replaced, so each frame applies the value once.
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.addUpdateListener((ValueAnimator a) -> scrollView.scrollTo(0, (Integer) a.getAnimatedValue()));
            scrollAnimator.start();
        }
    }

    public void scrollToView(View view) {
        if (view != null) {
            // Position of the view's top within the scroll content, found by adding up tops up to
            // the scroll view.
            int viewY = getOffsetInScrollView(view);
            // This local shadows the field; it is the scroll position that puts the view just
            // below the header.
            int headerOffset = viewY - getHeaderHeight();
            int viewHeight = view.getHeight();
            int scrollHeight = scrollView.getHeight();
            // Scrolls only when the target is above the current scroll position or the view's
            // bottom lies below the scroll view's height.
            if ((float) scrollView.getScrollY() > headerOffset || scrollHeight < viewY + viewHeight) {
                scrollView.smoothScrollTo(0, headerOffset);
            }
        }
    }

    /**
     * Screen Y coordinate of the header.
     */
    public int getOffsetPosition() {
        int[] offsetCoordinates = new int[2];
        header.getLocationOnScreen(offsetCoordinates);
        return offsetCoordinates[1];
    }

    public int getHeaderHeight() {
        return header != null ? header.getHeight() : 0;
    }

    public int getFooterHeight() {
        return footer != null ? footer.getHeight() : 0;
    }

    public int getContentHeight() {
        return getHeight() - getHeaderHeight() - getFooterHeight();
    }

    @Override
    public void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY) {
        // Layout is recomputed only if the position moved or the scroll view reports a layout
        // change, but listeners get every event.
        if (x != oldX || y != oldY || view.isLayoutChanged()) {
            updateLayout();
        }
        if (scrollListeners != null && scrollListeners.size() > 0) {
            for (ScrollViewListener listener : scrollListeners) {
                listener.onScrollChanged(view, x, y, oldX, oldY);
            }
        }
    }

    @Override
    public void scrollViewLayoutChanged() {
        notifyScrollViewLayoutChanged();
    }

    /**
     * Total stacked height minus the visible height, e.g. offsets 0, header 60, container 800,
     * footer 50 and scroll view 500 give 410.
     */
    private int getBottomScrollOffset() {
        return headerOffset + header.getHeight() +
                mainViewContainer.getHeight() + footerOffset + footer.getHeight() - scrollView.getHeight();
    }

    /**
     * Walks up through parents and adds each top until it reaches the scroll view or a view with
     * no parent; a direct child of the scroll view returns just its own top.
     */
    private int getOffsetInScrollView(View child) {
        ViewGroup parentViewGroup = (ViewGroup) child.getParent();
        int offset = child.getTop();
        if (parentViewGroup != null && parentViewGroup != scrollView) {
            offset += getOffsetInScrollView(parentViewGroup);
        }
        return offset;
    }

    /**
     * Works from measured sizes. The ordering matters: the spacers are updated first, then the
     * header translation reads the top spacer's new height. Example: height 1000, header 60,
     * footer 50 and footerOffset 10 give a minimum container height of 880, so a main view
     * measured at 400 still gets an 880 container.
     */
    private void updateLayout() {
        int topHeight = headerOffset + header.getMeasuredHeight();
        int bottomHeight = footerOffset + footer.getMeasuredHeight();
        int height = getMeasuredHeight();
        boolean changed = updateSpacers(topHeight, bottomHeight);
        updateHeaderTranslation();
        if (mainViewMinHeightEnabled) {
            int minContainerHeight = height - header.getMeasuredHeight() - bottomHeight;
            int mainViewHeight = 0;
            if (mainView != null) {
                // Without adjustment the main view is measured at its current width with no height
                // limit, so its measured height is its natural content height.
                if (!adjustMainHeight) {
                    int widthSpec = MeasureSpec.makeMeasureSpec(mainView.getWidth(), MeasureSpec.EXACTLY);
                    int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    mainView.measure(widthSpec, heightSpec);
                }
                mainViewHeight = mainView.getMeasuredHeight();
            }
            int containerHeight = Math.max(minContainerHeight, mainViewHeight);
            containerParams = mainViewContainer.getLayoutParams();
            if (containerParams.height != containerHeight) {
                containerParams.height = containerHeight;
                changed = true;
            }
        }
        // Also runs when the minimum height is disabled. The new height is stored in
        // mainViewParams and applied later by LayoutRestorer.
        if (mainView != null && adjustMainHeight) {
            changed |= updateMainViewHeight();
        }
        // The computed params are not applied here; LayoutRestorer applies them on a later pass.
        if (changed && !layoutPending) {
            handler.post(layoutRestorer);
            layoutPending = true;
        }
    }

    /**
     * Returns true when either spacer height differed. A spacer whose height differs gets new
     * params rather than an edited copy.
     */
    private boolean updateSpacers(int topHeight, int bottomHeight) {
        boolean changed = false;
        // The cast requires the spacers' params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topSpacer.getLayoutParams();
        if (params == null || params.height != topHeight) {
            topSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight));
            changed = true;
        }
        params = (LinearLayout.LayoutParams) bottomSpacer.getLayoutParams();
        if (params == null || params.height != bottomHeight) {
            bottomSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight));
            changed = true;
        }
        return changed;
    }

    /**
     * The header moves down to follow the bottom of the top spacer, but never above its own place.
     * Example: header 60 and headerOffset 40 give a spacer of 100. Unscrolled, the translation is
     * 100 - 60 = 40; after scrolling 30 it is 10; after scrolling 50 the result would be -10, so
     * it clamps to 0.
     */
    private void updateHeaderTranslation() {
        int[] scrollViewLocation = new int[2];
        int[] topSpacerLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        topSpacer.getLocationOnScreen(topSpacerLocation);
        // Distance from the scroll view's top to the bottom of the top spacer on screen.
        int headerParentViewHeight = topSpacerLocation[1] + topSpacer.getLayoutParams().height - scrollViewLocation[1];
        int y = Math.max(0, headerParentViewHeight - header.getMeasuredHeight());
        header.setTranslationY(y);
    }

    /**
     * Returns whether the stored height changed. The gap is taken from the header's and footer's
     * current screen positions.
     */
    private boolean updateMainViewHeight() {
        int[] headerLocation = new int[2];
        int[] footerLocation = new int[2];
        header.getLocationOnScreen(headerLocation);
        footer.getLocationOnScreen(footerLocation);
        int mainContentTop = header.getMeasuredHeight() + headerLocation[1];
        int mainHeight = footerLocation[1] - mainContentTop;
        boolean changed = true;
        mainViewParams = mainView.getLayoutParams();
        if (mainViewParams == null) {
            mainViewParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, mainHeight);
        }
        if (mainViewParams.height != mainHeight) {
            mainViewParams.height = mainHeight;
        } else {
            changed = false;
        }
        return changed;
    }

    private void notifyScrollViewLayoutChanged() {
        if (scrollListeners != null) {
            for (ScrollViewListener listener : scrollListeners) {
                listener.scrollViewLayoutChanged();
            }
        }
    }

    /**
     * True when any of the four edges moved.
     */
    private boolean boundsChanged(int left, int top, int right, int bottom,
                                  int oldLeft, int oldTop, int oldRight, int oldBottom) {
        return left != oldLeft || top != oldTop ||
                right != oldRight || bottom != oldBottom;
    }

    // Applies the layout params computed in updateLayout() on a later pass of the message loop.
    private class LayoutRestorer implements Runnable {
        @Override
        public void run() {
            // Applies the params stored by updateLayout or updateMainViewHeight; either may still
            // be null if they were never computed.
            if (mainView != null && mainViewParams != null) {
                mainView.setLayoutParams(mainViewParams);
            }
            if (mainViewContainer != null && containerParams != null) {
                mainViewContainer.setLayoutParams(containerParams);
            }
            requestLayout();
            notifyScrollViewLayoutChanged();
            // Cleared last, so a change triggered by the layout requested here can post a new run.
            layoutPending = false;
        }
    }
}
