/*
 * A custom-drawn slider that maps a value in 0..max onto the thumb's x position along a rounded
 * track. Left of the thumb, a two-color gradient is stretched up to the thumb; right of it, the
 * plain track color is drawn; the thumb is drawn as a shadow, a fill and a border. init sets
 * colors and density-scaled sizes, onSizeChanged sets the geometry that depends on the view size,
 * and onDraw turns the value into a thumb position. A finger that moves farther than the touch
 * slop starts a drag that reports start, values and stop to the listener, and a tap jumps straight
 * to the touched value.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class HorizontalSlider extends View {
    /**
     * These sizes are scaled by scaleToDensity in init. The shadow alpha is round(255 × 0.33) =
     * 84.
     */
    private static final int TRACK_HEIGHT = 4;
    private static final int CORNER_RADIUS = 2;
    private static final int FULL_ALPHA = 255;
    private static final float DIM_ALPHA = 0.33f;
    private static final int THUMB_RADIUS = 11;
    private static final int STROKE_WIDTH = 1;
    private static final int SHADOW_OFFSET_CONST = 2;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ResourceHelper themeResources;
    /**
     * applyValue keeps this within 0..max.
     */
    private float value;
    private float max = 100;
    private int trackHeight;
    private int cornerRadius;
    private int thumbRadius;
    private int shadowOffset;
    private int strokeWidth;
    private HorizontalSliderChangeListener changeListener;
    /**
     * Set in onSizeChanged, except trackLeft and thumbMinX, which init sets once.
     */
    private int centerY;
    private int trackLeft;
    private int trackRight;
    private int trackTop;
    private int trackBottom;
    private int thumbMinX;
    private int thumbMaxX;
    private int desiredHeight;
    private boolean dragging;
    private int halfStroke;
    private int touchSlop;
    /**
     * Records the x of ACTION_DOWN, so later moves can be compared with the touch slop.
     */
    private float touchDownX;

    /**
     * Example: value 25, max 100, thumbMinX 12 and thumbMaxX 212 put the thumb at 12 + 0.25 × 200
     * = 62.
     */
    private void drawSlider(Canvas c) {
        float deltaX = value / max;
        float thumbX = thumbMinX + deltaX * (thumbMaxX - thumbMinX);
        scaleRangeShader(thumbX);
        c.drawRoundRect(new RectF(trackLeft, trackTop, thumbX, trackBottom),
                cornerRadius, cornerRadius,
                rangePaint);
        c.drawRoundRect(new RectF(thumbX, trackTop, trackRight, trackBottom),
                cornerRadius, cornerRadius,
                trackPaint);
        // Later draws cover earlier ones. The shadow goes first, shifted down by shadowOffset +
        // strokeWidth, then the fill, then the border on top.
        c.drawCircle(thumbX, centerY + shadowOffset + strokeWidth, thumbRadius - halfStroke, shadowPaint);
        c.drawCircle(thumbX, centerY, thumbRadius, thumbFillPaint);
        c.drawCircle(thumbX, centerY, thumbRadius, borderPaint);
    }

    /**
     * Colors are read from attrs, else from styleId, else from the theme. Sizes are scaled to
     * density.
     */
    private void init(Context context, AttributeSet attrs, Integer styleId) {
        themeResources = Bootstrapper.getInstance().getAssetReader();
        TypedArray a = null;
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalSlider);
        } else if (styleId != null) {
            a = getContext().obtainStyledAttributes(styleId, R.styleable.HorizontalSlider);
        }
        if (a != null) {
            // Indexes 11 and 12 must match the attribute order in
            // R.styleable.HorizontalSlider; the fallback colors come from the theme.
            setActiveRangePaint(new int[]{a.getColor(11, themeResources.getColorInt(R.attr.primaryColorPressed)),
                    a.getColor(12, themeResources.getColorInt(R.attr.secondaryColor))});
            a.recycle();
        }else{
            setActiveRangePaint(new int[]{themeResources.getColorInt(R.attr.primaryColorPressed),themeResources.getColorInt(R.attr.secondaryColor)});
        }

        trackHeight = themeResources.scaleToDensity(TRACK_HEIGHT);
        cornerRadius = themeResources.scaleToDensity(CORNER_RADIUS);
        thumbRadius = themeResources.scaleToDensity(THUMB_RADIUS);
        shadowOffset = themeResources.scaleToDensity(SHADOW_OFFSET_CONST);
        strokeWidth = themeResources.scaleToDensity(STROKE_WIDTH);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(themeResources.getColorInt(R.attr.surfaceCellBorderColor));
        borderPaint.setStrokeWidth(strokeWidth);

        rangePaint.setStyle(Paint.Style.FILL);

        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(themeResources.getColorInt(R.attr.onBackgroundColor3));

        thumbFillPaint.setStyle(Paint.Style.FILL);
        thumbFillPaint.setColor(themeResources.getColorInt(R.attr.onPrimaryColor));

        shadowPaint.setColor(themeResources.getColorInt(R.attr.onBackgroundColor3));
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAlpha(Math.round(FULL_ALPHA * DIM_ALPHA));

        // The thumb diameter plus stroke and spacing on both sides. Example: radius 22, stroke 2
        // and space_xs 8 give (22 + 2 + 8) × 2 = 64.
        desiredHeight = (thumbRadius + strokeWidth + themeResources.getDimensionPixels(R.dimen.space_xs)) * 2;

        halfStroke = strokeWidth / 2;

        // Get thumb x range
        trackLeft = halfStroke;
        // Insetting by halfStroke keeps the thumb's border inside the left edge. Integer division
        // makes a 3-pixel stroke inset by 1.
        thumbMinX = thumbRadius + halfStroke;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void startDragging() {
        dragging = true;
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(this);
        }
    }

    private void stopDragging() {
        dragging = false;
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
    }

    private void onTouchDown() {
        setPressed(true);
        // Stops a scrolling parent from taking over the gesture once a drag has begun.
        getParent().requestDisallowInterceptTouchEvent(true);
        startDragging();
    }

    private void onTouchUp() {
        stopDragging();
        setPressed(false);
    }

    private void updateValueFromTouch(MotionEvent event) {
        final float deltaX = event.getX();
        // The progress can fall outside 0..1 when the touch is past the thumb range; applyValue
        // clamps the result. Example: x 112 with a range of 12..212 gives 0.5, which is 50 of max
        // 100.
        final float progress = (deltaX - thumbMinX) / (thumbMaxX - thumbMinX);
        applyValue(progress * max, true);
    }

    /**
     * Stretches the unit gradient to span 0..thumbX, so the second color always ends at the thumb.
     * Example: thumbX 62 spreads both colors over 62 pixels.
     */
    private void scaleRangeShader(float thumbX) {
        Matrix localShaderMatrix = new Matrix();
        localShaderMatrix.postScale(thumbX, 1);
        Shader shader = rangePaint.getShader();
        shader.setLocalMatrix(localShaderMatrix);
        rangePaint.setShader(shader);
    }

    private void applyValue(float newValue, boolean fromUser) {
        // Example: 130 with max 100 becomes 100. The listener is called and a redraw requested
        // only when the clamped value differs from the current one, so repeated values are silent.
        float clampedValue = Math.max(0, newValue);
        clampedValue = Math.min(max, clampedValue);
        if (clampedValue != value) {
            value = clampedValue;
            if (changeListener != null) {
                changeListener.onValueChanged(this, value, fromUser);
            }
            invalidate();
        }
    }

    private void setActiveRangePaint(int[] colors) {
        // Runs from x 0 to 1. With null positions, the colors are spread evenly; scaleRangeShader
        // sets the real width.
        final Shader shader = new LinearGradient(0, 0, 1, 0, colors, null, Shader.TileMode.CLAMP);
        rangePaint.setShader(shader);
    }

    public float getMax() {
        return max;
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSlider(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to desiredHeight; the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        trackRight = w;
        // Mirrors thumbMinX, so the thumb border fits inside the right edge.
        thumbMaxX = w - thumbRadius - halfStroke;
        // Centers the track. Example: h 64 and trackHeight 4 give top 30 and bottom 34.
        trackTop = (h - trackHeight) / 2;
        trackBottom = (h + trackHeight) / 2;
        centerY = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled()) {
                    // Down only records the position, so a parent can still scroll the view until
                    // the move passes the slop.
                    touchDownX = event.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isEnabled()) {
                    break;
                }
                if (dragging) {
                    updateValueFromTouch(event);
                } else {
                    float distance = Math.abs(event.getX() - touchDownX);
                    // Example: touchSlop 24 and a move of 30 pixels starts the drag and applies
                    // the value at once.
                    if (distance > touchSlop) {
                        onTouchDown();
                        updateValueFromTouch(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateValueFromTouch(event);
                    onTouchUp();
                } else {
                    // A tap without a drag still sends the listener a start, the value and a stop.
                    if (isEnabled()) {
                        startDragging();
                        updateValueFromTouch(event);
                        stopDragging();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Cancel ends the drag without changing the value.
                    onTouchUp();
                }
                break;
        }
        // Returning true for every event keeps the later move and up events coming to this view.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The whole view is drawn at half opacity while disabled.
        this.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setMax(float max) {
        // Reapplying the current value clamps it into the new range. Example: value 80 and
        // setMax(50) gives 50, reported with fromUser false.
        this.max = max;
        setValue(value);
        invalidate();
    }

    public void setOnHorizontalSliderChangeListener(HorizontalSliderChangeListener listener) {
        this.changeListener = listener;
    }

    public void setValue(float value) {
        this.applyValue(value, false);
    }

    /**
     * Notifies interested parties on changes in value.
     */
    public interface HorizontalSliderChangeListener {
        /**
         * Called before the first value change of a drag or tap. onValueChanged also fires for
         * setValue and setMax without any start or stop calls.
         */
        void onStartTrackingTouch(HorizontalSlider horizontalSlider);

        void onValueChanged(HorizontalSlider horizontalSlider, float newValue, boolean fromUser);

        void onStopTrackingTouch(HorizontalSlider horizontalSlider);
    }

    public HorizontalSlider(Context context) {
        super(context);
        init(context, null, null);
    }

    public HorizontalSlider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public HorizontalSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
}
