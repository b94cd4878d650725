package com.telvivel.homeconnect.app.widgets.color_picker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.FloatUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.RelayProperty;

/**
 * Base class for the bars of the color picker.
 * <p>
 * Position, minimum and maximum default to the range 0.0 - 1.0.
 * The color of the gradient can be set from the outside via the setColorAppearance method.
 * </p>
 */
@SuppressWarnings("WeakerAccess")
public abstract class ColorPickerBar extends View {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ColorPickerBar.class);

    /**
     * Default shade ratio used to draw the shadow around pointer
     */
    private final static float SHADE_RATIO = 0.33f;

    /**
     * Default orientation of this bar widget
     */
    private static final boolean HORIZONTAL_DEFAULT = true;

    /**
     * Default state of this bar widget
     */
    private static final boolean ENABLED_DEFAULT = true;

    private static final int MARGIN = 2;

    private static final int MODE_ONE = 1;

    private static final int POINTER_ARROW = 3;

    /**
     * Maximum color channel value
     */
    private static final int MAX_CHANNEL_VALUE = 255;

    /**
     * Current paint shader
     */
    protected Shader gradientShader;

    /**
     * Drawable rectangles
     */
    protected final RectF trackRect = new RectF();
    protected final RectF borderRect = new RectF();

    /**
     * Flag to store if the pointer is currently being dragged
     */
    protected boolean dragging;

    /**
     * Flag to store the orientation of the bar
     */
    protected boolean horizontal;

    /**
     * Current position of center of pointer
     */
    protected int originX;

    /**
     * Represents offset of touch in the edge points of the pointer.
     */
    private int touchSlop;


    /**
     * Thickness of ColorPickerBar in pixels
     */
    protected int thickness;

    /**
     * Width of the stroke around the bar in pixels
     */
    protected int strokeWidth;

    /**
     * The length of the bar in pixels
     */
    protected int length;

    /**
     * Default length of a bar without sizing constraints
     */
    protected int defaultLength;

    /**
     * Radius of the pointer in pixels
     */
    protected int pointerRadius;

    protected Paint fillPaint;
    protected Paint strokePaint;
    protected Paint pointerPaint;

    protected final float[] hsv = new float[3];
    protected float position;

    private Paint shadowPaint;
    private int cornerRadius;
    private int pointerGap;
    private final ResourceHelper theme = Bootstrapper.getInstance().getAssetReader();

    /**
     * Position of the pointer as property.
     */
    private final RelayProperty<Float> positionProperty = new RelayProperty<Float>(this::getPosition, this::setInternalPosition) {
        @Override
        public void set(Float aPosition) {
            // ignore position updates if we are currently dragging the bar
            if (!dragging) {
                if (!FloatUtils.isApproximatelyEqual(aPosition, positionProperty.get())) {
                    super.set(aPosition);
                }
            }
        }
    };

    public final BaseProperty<Float> positionValue = positionProperty;

    private Float minimum = 0f;
    /**
     * Null writes are ignored, so the minimum always stays a usable number for the pointer and
     * touch math.
     */
    public final BaseProperty<Float> minimumProperty = new RelayProperty<Float>(this::getMinimum, this::setMinimum) {
        @Override
        public void set(Float aMinimum) {
            if (aMinimum != null) {
                super.set(aMinimum);
            }
        }
    };

    private Float maximum = 1f;
    /**
     * Null writes are ignored for the same reason as the minimum; the pointer math divides by
     * maximum minus minimum, so equal bounds give a zero divisor.
     */
    public final BaseProperty<Float> maximumProperty = new RelayProperty<Float>(this::getMaximum, this::setMaximum) {
        @Override
        public void set(Float aMaximum) {
            if (aMaximum != null) {
                super.set(aMaximum);
            }
        }
    };

    private Float stepSize = 0.0001f;
    public final BaseProperty<Float> stepSizeProperty = new RelayProperty<>(this::getStepSize, this::setStepSize);

    private Float getPosition() {
        return position;
    }

    private Float getMinimum() {
        return minimum;
    }

    private void setMinimum(Float minimum) {
        this.minimum = minimum;
        updatePointer();
    }

    private Float getMaximum() {
        return maximum;
    }

    private void setMaximum(Float aMaximum) {
        maximum = aMaximum;
        updatePointer();
    }

    private Float getStepSize() {
        return stepSize;
    }

    /**
     * Only strictly positive step sizes are accepted, because the step size is a divisor when
     * positions are rounded. The pointer is recomputed even when the value is rejected.
     */
    private void setStepSize(Float aStepSize) {
        if (aStepSize > 0) {
            stepSize = aStepSize;
        } else {
            LOG.debug("Tried to set a stepsize which was smaller or equal to 0. Ignored value change.");
        }
        updatePointer();
    }

    public ColorPickerBar(Context context) {
        super(context);
        // The position starts at the top of the default range, so the pointer begins at the end of
        // the bar. Each constructor sets this before attributes are read.
        position = 1F;
        initAttributes(null, 0);
    }

    public ColorPickerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        position = 1F;
        initAttributes(attrs, 0);
    }

    public ColorPickerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        position = 1F;
        initAttributes(attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // render a stroke around the bar
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, strokePaint);

        // render the color shadings inside the stroked bar
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, fillPaint);

        // determine pointer drawing parameters based on the current bar orientation
        final int shadowLocationX;
        final int shadowLocationY;
        final int shadowRadius;
        final int pointerLocationX;
        final int pointerLocationY;
        if (horizontal) {
            final int localStrokeWidth = strokeWidth;
            final int localThickness = thickness;
            // Only thickness and padding place the pointer on the cross axis, so the pointer sits
            // near the middle of the bar. The shadow is pushed further along that axis by the gap
            // plus another stroke width.
            final int top = localThickness / 2 + getPaddingTop();
            shadowLocationX = originX + localStrokeWidth;
            shadowLocationY = top + localStrokeWidth + pointerGap + localStrokeWidth;
            pointerLocationX = originX + localStrokeWidth;
            pointerLocationY = top + localStrokeWidth;
            // In this orientation the shadow is half a stroke smaller than the pointer, while in
            // the vertical branch it is half a stroke larger.
            shadowRadius = pointerRadius - localStrokeWidth / 2;
        } else {
            final int localStrokeWidth = strokeWidth;
            final int localThickness = thickness;
            final int left = localThickness / 2 + getPaddingLeft();
            shadowLocationX = left + localStrokeWidth + pointerGap + localStrokeWidth;
            // originX holds the pointer's position along the bar in either orientation, so here it
            // becomes the y coordinate.
            shadowLocationY = originX;
            pointerLocationX = left + localStrokeWidth;
            pointerLocationY = originX;
            shadowRadius = pointerRadius + localStrokeWidth / 2;
        }

        // draw a shadow below the pointer
        canvas.drawCircle(shadowLocationX, shadowLocationY, shadowRadius, shadowPaint);

        // render the pointer
        canvas.drawCircle(pointerLocationX, pointerLocationY, pointerRadius, pointerPaint);

        // draw a stroke around the pointer
        canvas.drawCircle(pointerLocationX, pointerLocationY, pointerRadius, strokePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure along the width when horizontal, along the height when vertical.
        int preferredLength;
        int measureSpec;
        if (horizontal) {
            // The preferred size is the default length plus padding and a stroke on both ends. The
            // measure spec below may override it.
            preferredLength = defaultLength + getPaddingLeft() + getPaddingRight() + 2 * strokeWidth;
            measureSpec = widthMeasureSpec;
        } else {
            preferredLength = defaultLength + getPaddingTop() + getPaddingBottom() + 2 * strokeWidth;
            measureSpec = heightMeasureSpec;
        }

        // Resolve the length against the measure spec
        final int mode = MeasureSpec.getMode(measureSpec);
        final int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            preferredLength = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            preferredLength = Math.min(preferredLength, size);
        }

        // Finally, MeasureSpec the new width and height values into the view
        if (horizontal) {
            // length is the drawable track only, without padding and strokes. onSizeChanged
            // recomputes it from the final size.
            length = preferredLength - getPaddingLeft() - getPaddingRight() - 2 * strokeWidth;
            setMeasuredDimension(preferredLength, thickness + getPaddingTop() + getPaddingBottom() + 2 * strokeWidth);
        } else {
            length = preferredLength - getPaddingTop() - getPaddingBottom() - 2 * strokeWidth;
            setMeasuredDimension(thickness + getPaddingLeft() + getPaddingRight() + 2 * strokeWidth, preferredLength);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();

        final int safeWidth = w - left - right;
        final int safeHeight = h - top - bottom;
        final int shaderWidth;
        final int shaderHeight;
        // Set dimensions for primary rectangle enclosing the shader.
        if (horizontal) {
            // The shader extent is taken from length before length is reassigned on the next line,
            // so it uses the length from measuring.
            shaderWidth = left + length + strokeWidth;
            shaderHeight = top + thickness + strokeWidth;
            length = safeWidth - 2 * strokeWidth;
            trackRect.set(left + strokeWidth, top + strokeWidth, left + strokeWidth + length, top + strokeWidth + thickness);
        } else {
            shaderWidth = left + thickness + strokeWidth;
            shaderHeight = top + length + strokeWidth;
            length = safeHeight - 2 * strokeWidth;
            trackRect.set(left + strokeWidth, top + strokeWidth, left + strokeWidth + thickness, top + strokeWidth + length);
        }

        borderRect.set(trackRect.left - strokeWidth, trackRect.top - strokeWidth, trackRect.right + strokeWidth, trackRect.bottom + strokeWidth);
        // This block runs at most once because of the break. In the layout editor it uses a fixed
        // end color so the preview shows a gradient.
        while (isInEditMode()) {
            gradientShader = new LinearGradient(left, 0, shaderWidth, shaderHeight,
                    new int[]{getDefaultLowColor(), 0xFF81FF00},
                    null, Shader.TileMode.CLAMP);
            Color.colorToHSV(0xFF81FF00, hsv);
            break;
        }

        // If this is a live layout we need to load a gradient matching the behavior of the
        // current bar implementation.
        while (!isInEditMode()) {
            gradientShader = new LinearGradient(left, 0, shaderWidth, shaderHeight,
                    new int[]{getDefaultLowColor(), Color.HSVToColor(MAX_CHANNEL_VALUE, hsv)},
                    null, Shader.TileMode.CLAMP);

            // Leave the loop, we don't want to get here again.
            break;
        }

        // Then assign the shader to our paint instance.
        fillPaint.setShader(gradientShader);

        // Half of the height left after the pointer radius is the tolerance for grabbing the
        // pointer. For example, h=40 and pointerRadius=10 give a slop of 15 px on each side of
        // originX.
        touchSlop = (h - pointerRadius) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is asked not to steal the gesture, for example a scrolling container taking a
        // horizontal or vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        float position;
        if (horizontal) {
            position = event.getX(); // Get pointer position on the horizontal view
        } else {
            position = event.getY(); // Get pointer position on the vertical view.
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set dragging to true when the pointer is touched.
                if (position <= originX + touchSlop && position >= originX - touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Set dragging to false when the pointer is released or the gesture is cancelled.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Map the touch position to a value between minimum and maximum, rounded to the step size.
                    position -= (horizontal ? getPaddingLeft() : getPaddingTop()) + strokeWidth;
                    float updatedPosition = maximum;
                    if (position < 0) {
                        updatedPosition = minimum;
                    } else if (position >= 0 && length != 0 && position <= length) {
                        float calculatedPosition = Math.round((minimum + (maximum - minimum) * (position / length)) / stepSize) * stepSize;
                        updatedPosition = calculatedPosition;
                    }

                    if (!FloatUtils.isApproximatelyEqual(updatedPosition, this.position)) {
                        setInternalPosition(updatedPosition);
                        // The value is set directly instead of through positionProperty.set, which
                        // ignores writes during a drag, and listeners are then notified by hand.
                        positionProperty.notifyChange();
                    }
                }
                break;
        }
        return true;
    }

    protected void updatePointer() {
        int leftSide = horizontal ? getPaddingLeft() : getPaddingTop();
        // The position is clamped into the minimum to maximum range and mapped onto length, then
        // offset by padding and stroke. Example: position 0.5, range 0..1, length 200, step 0.01
        // gives padding + stroke + 100.
        this.originX = (int) (leftSide + strokeWidth + Math.round((Math.min(Math.max(position, minimum), maximum) - minimum) / (maximum - minimum) * length / stepSize) * stepSize);

        invalidate();
    }

    /**
     * Updates the gradient of the bar to end in the given color.
     *
     * @param colorDetail The color the gradient of the bar ends in
     */
    public void setColorAppearance(int colorDetail) {
        // use width and height of the internal shader bar to create a new gradient shader.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width;
        int height;

        if (horizontal) {
            width = left + length;
            height = thickness;
        } else {
            width = thickness;
            height = top + length;
        }

        Color.colorToHSV(colorDetail, hsv);
        // The gradient runs from the subclass's low color to the given color. hsv is updated as
        // well, so a later onSizeChanged rebuilds the same end color.
        gradientShader = new LinearGradient(left, 0, width, height, new int[]{getDefaultLowColor(), colorDetail},
                null, Shader.TileMode.CLAMP);

        // Then assign the shader to our paint instance.
        fillPaint.setShader(gradientShader);

        invalidate();
    }

    protected void setInternalPosition(Float aPosition) {
        this.position = aPosition;
        this.updatePointer();
    }

    /**
     * Subclasses supply the start color of the gradient. It is called from onSizeChanged and
     * setColorAppearance.
     */
    protected abstract int getDefaultLowColor();

    /**
     * Reads attribute values for this widget and assigns them to its members.
     *
     * @param attrs         A collection of attributes provided.
     * @param defStyleAttrs A default style parameter set.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.com_telvivel_homeconnect_app_widgets_color_picker, defStyleAttrs, 0);

        //noinspection ConstantConditions
        Resources resources = getContext().getResources();

        // Attributes are read by index into the styleable array, so these indices must match the
        // order of that array.
        thickness = a.getDimensionPixelSize(4, resources.getDimensionPixelSize(R.dimen.bar_thickness));
        length = a.getDimensionPixelSize(0, resources.getDimensionPixelSize(R.dimen.bar_length));
        horizontal = a.getBoolean(1, HORIZONTAL_DEFAULT);
        defaultLength = length;
        pointerRadius = a.getDimensionPixelSize(2, resources.getDimensionPixelSize(R.dimen.bar_pointer_radius));
        a.recycle();

        pointerGap = theme.scaleToDensity(2);
        strokeWidth = theme.scaleToDensity(1);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setShader(gradientShader);

        // This places the pointer at the end of the bar, matching the starting position of 1. The
        // set on the next line is dropped because it is approximately equal to the current
        // position.
        originX = length + getPaddingLeft();
        positionProperty.set(1f);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(theme.getColorInt(R.attr.surfaceCellBorderColor));
        strokePaint.setStrokeWidth(strokeWidth);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(Color.WHITE);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(theme.getColorInt(R.attr.onBackgroundColor3));
        shadowPaint.setStyle(Paint.Style.FILL);
        // The shadow alpha is about a third of full opacity: 0.33 × 255 rounds to 84.
        shadowPaint.setAlpha(Math.round(SHADE_RATIO * MAX_CHANNEL_VALUE));

        cornerRadius = theme.scaleToDensity(3);
    }
}
