/*
 * Draws fading edges over the children of a horizontal scroll view, using one unit linear gradient
 * built from solidColor (opaque to transparent) that a shared Matrix rescales, rotates and places
 * for each edge on every draw. Each fade's strength grows with how far content extends past that
 * edge, shifted by the "showing" offsets, while the plain offsets move where the fade is drawn.
 * init must run first because it creates the paint, matrix and shader that dispatchDraw uses.
 * Scroll changes are passed on to an optional listener.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * HSV with cool looking fade using editable colors
 *
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {
    /**
     * Set while the instance is constructed, before init runs, so init can read the fade width
     * from it.
     */
    private final ResourceHelper themeResources = Bootstrapper.getInstance().getAssetReader();
    private Paint fadePaint;
    private Matrix gradientMatrix;
    /**
     * Only its RGB reaches the gradient; createGradient replaces the alpha for each stop.
     * getSolidColor also returns it.
     */
    private int solidColor = 0; // solid color to use as the edge color
    private int fadeWidth; // width of the edge
    private boolean leftFadingEdge = false; // swipe indicator
    private boolean rightFadingEdge = false; // swipe indicator
    /**
     * The plain offsets move each fade inward from its edge; the showing offsets shift the scroll
     * distance at which a fade starts to appear.
     */
    private int leftFadingEdgeOffset = 0;
    private int rightFadingEdgeOffset = 0;
    private int leftFadingEdgeShowingOffset = 0;
    private int rightFadingEdgeShowingOffset = 0;
    private HorizontalScrollViewListener scrollListener;
    private Shader fadeShader;

    /**
     * Builds a gradient from (0,0) to (0,1), so its length is one pixel until dispatchDraw scales
     * it. CLAMP keeps the transparent end color past that length.
     */
    private void createGradient() {
        if (fadePaint == null) {
            fadePaint = new Paint();
        }
        if (gradientMatrix == null) {
            gradientMatrix = new Matrix();
        }
        // Example: solidColor 0x80336699 gives stops 0xFF336699 (opaque) and 0x00336699
        // (transparent).
        fadeShader = new LinearGradient(0, 0, 0, 1,
                0xFF000000 | solidColor,
                0x00FFFFFF & solidColor,
                Shader.TileMode.CLAMP);
        fadePaint.setShader(fadeShader);
        fadePaint.setXfermode(null);
    }

    /**
     * A TypedArray is read from attrs if present, otherwise from styleId; with neither, the color
     * and edge flags keep their field defaults.
     */
    private void init(final Context context, final AttributeSet attrs, final Integer styleId) {
        TypedArray a = null;
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalScrollView);
        } else if (styleId != null) {
            a = getContext().obtainStyledAttributes(styleId, R.styleable.HorizontalScrollView);
        }
        if (a != null) {
            // Indexes 0, 2 and 3 must match the attribute order in
            // R.styleable.HorizontalScrollView.
            solidColor = a.getColor(0, getResources().getColor(R.color.transparent));
            leftFadingEdge = a.getBoolean(2, false);
            rightFadingEdge = a.getBoolean(3, false);
        }
        if (a != null) {
            a.recycle();
        }
        fadeWidth = themeResources.getDimensionPixels(R.dimen.horizontal_scrollview_fading_width);
        // Keeps the framework's fading edge length equal to the width used for drawing.
        setFadingEdgeLength(fadeWidth);
        createGradient();
        // Over-scroll effects and scroll bars are turned off.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }

    public HorizontalScrollView(Context context) {
        super(context);
        init(context, null, null);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        init(context, attrs, styleId);
    }


    private boolean hasFadingEdge() {
        return rightFadingEdge || leftFadingEdge;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Runs after the children are drawn, so the fades cover the content.
        super.dispatchDraw(canvas);

        // getScrollX is added because the canvas is in scrolled coordinates; this keeps the fades
        // fixed on screen while the content moves.
        final int l = getPaddingLeft() + (isPaddingOffsetRequired() ? getLeftPaddingOffset() : 0) + getScrollX() + (isPaddingOffsetRequired() ? getLeftPaddingOffset() : 0);
        final int r = l + getRight() - getLeft() - getPaddingRight() - getPaddingLeft() - (isPaddingOffsetRequired() ? getLeftPaddingOffset() : 0) - (isPaddingOffsetRequired() ? getBottomPaddingOffset() : 0);
        // The offsets narrow the range, so each fade begins that many pixels inside its edge.
        final int lFade = l + leftFadingEdgeOffset;
        final int rFade = r - rightFadingEdgeOffset;
        final int rightOffset = isPaddingOffsetRequired() ? getRightPaddingOffset() : 0;

        final int right = r + rightOffset;
        final int rightFade = rFade + rightOffset;
        final int top = getScrollY() + getPaddingTop();
        final int bottom = top + getHeight() - getPaddingTop() - getPaddingBottom();

        int length = fadeWidth;

        boolean drawTop = false;
        boolean drawBottom = false;

        float topAlpha = 0.0f;
        float bottomAlpha = 0.0f;
        if (hasFadingEdge()) {
            // When the two fades would overlap, each gets half the space between them. Example:
            // lFade 0, rightFade 60, fadeWidth 40 gives 40 > 20, so length becomes 30.
            if ((lFade + fadeWidth) > (rightFade - fadeWidth)) {
                length = (rightFade - lFade) / 2;
            }
            // The left and right strengths are used here; both are clamped to 0..1, and a fade
            // is skipped unless it covers more than one pixel.
            topAlpha = Math.max(0.0f, Math.min(1.0f, getLeftFadingEdgeStrength()));
            // Example: strength 0.5 with length 40 covers 20 pixels, so the left fade is drawn.
            drawTop = topAlpha * length > 1.0f;
            bottomAlpha = Math.max(0.0f, Math.min(1.0f, getRightFadingEdgeStrength()));
            drawBottom = bottomAlpha * length > 1.0f;
        }

        if (drawTop && leftFadingEdge) {
            // Scaling Y by the visible length, rotating 270 degrees and translating turns the unit
            // gradient into one of that length starting at lFade.
            gradientMatrix.setScale(1, length * topAlpha);
            gradientMatrix.postRotate(270);
            gradientMatrix.postTranslate(lFade, top);
            fadeShader.setLocalMatrix(gradientMatrix);
            // The rect spans the full length, but the gradient ends at length × topAlpha; the rest
            // of the rect gets the clamped transparent color.
            canvas.drawRect(lFade, top, lFade + length, bottom, fadePaint);
        }

        if (drawBottom && rightFadingEdge) {
            gradientMatrix.setScale(1, length * bottomAlpha);
            // Rotating 90 instead of 270 points the gradient the other way, so the right fade is
            // opaque at rightFade and transparent toward the content.
            gradientMatrix.postRotate(90);
            gradientMatrix.postTranslate(rightFade, top);
            fadeShader.setLocalMatrix(gradientMatrix);
            // This rect extends left from rightFade, which mirrors the left fade.
            canvas.drawRect(rightFade - length, top, rightFade, bottom, fadePaint);
        }
    }

    public int getFadeWidth() {
        return fadeWidth;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        }

        int length = fadeWidth;
        int scroll = getScrollX() - leftFadingEdgeShowingOffset;
        if (scroll < length) {
            return scroll / (float) length;
        }
        return 1.0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        if (getChildCount() == 0) {
            return 0.0f;
        }
        int length = fadeWidth;
        int right =
                getWidth() - getPaddingRight() - rightFadingEdgeShowingOffset;
        int span = getChildAt(0).getRight() - getScrollX() - right;
        if (span < length) {
            return span / (float) length;
        }
        return 1.0f;
    }

    @Override
    public int getSolidColor() {
        return solidColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setHorizontalScrollViewListener(HorizontalScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    /**
     * Like the other setters here, it does not request a redraw, so the change appears at the next
     * draw.
     */
    public void setLeftFadingEdge(boolean leftFadingEdge) {
        this.leftFadingEdge = leftFadingEdge;
    }

    public void setLeftFadingEdgeOffset(int leftFadingEdgeOffset) {
        this.leftFadingEdgeOffset = leftFadingEdgeOffset;
    }

    public void setLeftFadingEdgeShowingOffset(int leftFadingEdgeShowingOffset) {
        this.leftFadingEdgeShowingOffset = leftFadingEdgeShowingOffset;
    }

    public void setRightFadingEdge(boolean rightFadingEdge) {
        this.rightFadingEdge = rightFadingEdge;
    }

    public void setRightFadingEdgeOffset(int rightFadingEdgeOffset) {
        this.rightFadingEdgeOffset = rightFadingEdgeOffset;
    }

    public void setRightFadingEdgeShowingOffset(int rightFadingEdgeShowingOffset) {
        this.rightFadingEdgeShowingOffset = rightFadingEdgeShowingOffset;
    }

    /**
     * Custom listener
     *
     */
    public interface HorizontalScrollViewListener {
        /**
         * x and y are the new scroll positions; oldx and oldy are the previous ones.
         */
        void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
