/*
 * Custom view group for a bar with a left container, a right container, a title text and a title
 * image, all inflated from one layout. Measuring reserves the wider side container's width on both
 * sides, so the title text stays centred even when the sides differ in width. Layout puts the left
 * container at the left edge, the right container at the right edge, the title between the two
 * reserved widths, and the image in the centre of the whole bar. Callers fill the side containers
 * with the add and clear methods and set the title text or image.
 */
package com.telvivel.homeconnect.app.widgets.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.extensions.ContextExtensions;

public class NavigationBar extends ViewGroup {
    /**
     * The child fields are assigned in initViews. Measure and layout use them without null checks;
     * the title accessors check them.
     */
    private TextView titleView;
    private ImageView titleImageView;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    public NavigationBar(Context context) {
        super(context);
        initViews(context, null, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, null);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, Integer defStyleAttr) {
        // Inflating with this view as root adds the layout's children directly to the bar, so the
        // findViewById calls below find them. Their params come from
        // generateLayoutParams(AttributeSet).
        inflate(context, R.layout.widgets_navigationbar, this);

        setBackgroundColor(ContextExtensions.getThemedColor(getContext(), R.attr.backgroundColor));

        leftContainer = (LinearLayout) findViewById(R.id.widgets_navigationbar_left_container);
        rightContainer = (LinearLayout) findViewById(R.id.widgets_navigationbar_right_container);
        titleView = (TextView) findViewById(R.id.widgets_navigationbar_title);
        titleImageView = (ImageView) findViewById(R.id.widgets_navigationbar_title_image);

        // The title text style depends on this device check: font_status when it is true,
        // font_title1 otherwise.
        if (DeviceUtils.isEnabledByDefault(context)) {
            TextViewCompat.setTextAppearance(titleView, R.style.font_status);
        } else {
            TextViewCompat.setTextAppearance(titleView, R.style.font_title1);
        }


    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children from XML get margin-aware params, so the title's left and right margins can be
        // read during measure and layout.
        return new NavigationBarLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams lp) {
        return new NavigationBarLayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Any other params type is rejected here and converted by
        // generateLayoutParams(LayoutParams).
        return lp instanceof NavigationBarLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Each side container is measured against the full width with nothing used up yet, so
        // either one may claim the whole width.
        measureChildWithMargins(leftContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(rightContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);

        // The wider side sets the space reserved on both sides, which keeps the title centred.
        int maxSide = Math.max(leftContainer.getMeasuredWidth(), rightContainer.getMeasuredWidth());

        // The image is measured but never counted in the bar's width or height.
        measureChildWithMargins(titleImageView, widthMeasureSpec, 0, heightMeasureSpec, 0);

        final NavigationBarLayoutParams titleLayoutParams = (NavigationBarLayoutParams) titleView.getLayoutParams();
        final int marginLeft = titleLayoutParams.leftMargin;
        final int marginRight = titleLayoutParams.rightMargin;
        // Example: widthSize 1080, left 200, right 120, margins 16 each gives maxSide 200 and an
        // exact title width of 1080 - 400 - 32 = 648.
        final int titleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize - 2 * maxSide - marginLeft - marginRight, MeasureSpec.EXACTLY);
        // The title gets the parent's height spec unchanged; its top and bottom margins are not
        // used.
        titleView.measure(titleWidthMeasureSpec, heightMeasureSpec);

        int width = maxSide * 2 + marginLeft + titleView.getMeasuredWidth() + marginRight;
        // Height is the tallest of the left container, title and right container; the image is
        // left out.
        int height = Math.max(leftContainer.getMeasuredHeight(), Math.max(titleView.getMeasuredHeight(), rightContainer.getMeasuredHeight()));

        // EXACTLY takes the parent's width, AT_MOST caps the computed width, and UNSPECIFIED keeps
        // the computed width.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                // use computed width
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                // use computed height
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l, t, r and b are in the parent's coordinates, so only their differences are used.
        // Children are placed in the bar's own coordinates, starting at 0.
        final int containerWidth = r - l;
        final int containerHeight = b - t;

        final int leftContainerWidth = leftContainer.getMeasuredWidth();
        final int leftContainerHeight = leftContainer.getMeasuredHeight();
        final int leftContainerLeft = 0;
        final int leftContainerTop = 0;
        final int leftContainerRight = leftContainerWidth;
        final int leftContainerBottom = leftContainerHeight;
        // Side containers and title are all top-aligned at 0 with their measured heights; only the
        // image is centred vertically.
        leftContainer.layout(leftContainerLeft, leftContainerTop, leftContainerRight, leftContainerBottom);

        final int rightContainerWidth = rightContainer.getMeasuredWidth();
        final int rightContainerHeight = rightContainer.getMeasuredHeight();
        // The right container is aligned to the right edge, whatever the left container's width.
        final int rightContainerLeft = containerWidth - rightContainerWidth;
        final int rightContainerTop = 0;
        final int rightContainerRight = rightContainerLeft + rightContainerWidth;
        final int rightContainerBottom = rightContainerHeight;
        rightContainer.layout(rightContainerLeft, rightContainerTop, rightContainerRight, rightContainerBottom);

        int maxSide = Math.max(leftContainerWidth, rightContainerWidth);
        final int titleHeight = titleView.getMeasuredHeight();
        final NavigationBarLayoutParams titleLayoutParams = (NavigationBarLayoutParams) titleView.getLayoutParams();
        final int marginLeft = titleLayoutParams.leftMargin;
        final int marginRight = titleLayoutParams.rightMargin;
        // The title spans from the reserved side width plus its margin to the mirror point on the
        // right. With 1080 wide, maxSide 200 and margins 16, that is 216 to 864, the same 648
        // measured above.
        final int titleLeft = maxSide + marginLeft;
        final int titleTop = 0;
        final int titleRight = containerWidth - maxSide - marginRight;
        final int titleBottom = titleHeight;
        titleView.layout(titleLeft, titleTop, titleRight, titleBottom);

        final int imageWidth = titleImageView.getMeasuredWidth();
        final int imageHeight = titleImageView.getMeasuredHeight();
        // The image is centred in the whole bar: width 1080 and image 100 give 490 to 590,
        // whatever the side containers hold.
        final int imageLeft = (containerWidth - imageWidth) / 2;
        final int imageTop = (containerHeight - imageHeight) / 2;
        final int imageRight = (containerWidth + imageWidth) / 2;
        final int imageBottom = (containerHeight + imageHeight) / 2;
        titleImageView.layout(imageLeft, imageTop, imageRight, imageBottom);
    }

    /**
     * Views added to either side widen that container, and through maxSide the reserved space on
     * both sides grows at the next measure.
     */
    public void addLeftView(View v) {
        leftContainer.addView(v);
    }

    public void clearLeftViews() {
        leftContainer.removeAllViews();
    }

    public void addRightView(View v) {
        rightContainer.addView(v);
    }

    public void clearRightViews() {
        rightContainer.removeAllViews();
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Returns null only when the title view was not found; otherwise it returns the current text,
     * which may be empty.
     */
    public String getTitle() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return null;
    }

    public void setTitleImage(@DrawableRes int resId) {
        if (titleImageView != null) {
            titleImageView.setImageResource(resId);
        }
    }

    /**
     * A subclass of MarginLayoutParams, so checkLayoutParams accepts only this type and the title
     * margins are always readable.
     */
    public static class NavigationBarLayoutParams extends MarginLayoutParams {
        public NavigationBarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public NavigationBarLayoutParams(int width, int height) {
            super(width, height);
        }

        public NavigationBarLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public NavigationBarLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
