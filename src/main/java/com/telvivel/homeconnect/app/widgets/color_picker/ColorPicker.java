/*
 * Draws a circular hue wheel and lets the user pick a hue by dragging around it, combining that
 * hue with separately supplied saturation and brightness into one output color. Drags change
 * angle, which sets pointedColorProperty; getHSVValueObservable joins it with saturationProperty
 * and brightnessProperty, and after throttling updateColorFromHsv writes the result into
 * colorProperty, whose setter repaints the center disc. Writes to colorProperty from outside flow
 * back through onColorChanged and applyColor, which set angle, saturation and brightness from the
 * color unless a drag is in progress. onDraw relies on the radii and bounds that onMeasure
 * computes.
 */
package com.telvivel.homeconnect.app.widgets.color_picker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.FloatUtils;
import com.telvivel.homeconnect.app.utils.HsvColors;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.RelayProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;

public class ColorPicker extends View {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ColorPicker.class);

    /**
     * Rotation applied to the sweep gradient so its first stop, which SweepGradient places on the
     * positive x axis, sits at the top of the wheel, where a touch angle of 0 lies.
     */
    protected static final double START_ANGLE_DEGREES = 270;
    /**
     * Density-independent margin: added outside the ring for the border circle and subtracted from
     * the pointer bitmap's half width to get the ring radius.
     */
    private static final int RELATIVE_SCALE = 6;
    /**
     * Evenly spaced gradient stops; the first and last are equal, so the ring closes without a
     * seam and colorForAngle gives the same color at 0 and at a full turn.
     */
    static final int[] HUE_COLORS = new int[]{
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };
    /**
     * Scratch arrays for combineHsv; the same hsvValue array is returned on every emission, so its
     * contents change with later emissions.
     */
    protected final float[] hsvBuffer = new float[3];
    protected final float[] hsvValue = new float[3];
    private final ResourceHelper dimensions = Bootstrapper.getInstance().getAssetReader();
    private final RectF wheelBounds = new RectF();
    private final RectF centerBounds = new RectF();
    /**
     * Filled once in initialize with the pointer and shadow bitmaps, keyed by drawable id;
     * onMeasure and onDraw read from it.
     */
    private final Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    private final Matrix rotationMatrix = new Matrix();
    private final Point center = new Point();
    private final CommandBinder subscriptions = new LoggingBinder();

    final float[] pointerPosition = new float[2];
    private Paint wheelPaint;
    private Paint pointerPaint;
    private Paint fillPaint;
    private Paint borderPaint;
    /**
     * Pointer rotation in radians, 0 at the top and growing clockwise; drag handling reduces it
     * modulo one turn but keeps its sign.
     */
    private float angle;

    private int wheelRadius;
    private int baseWheelRadius;
    private int centerRadius;
    private int baseCenterRadius;
    private int pointerRadius;
    private int orbitRadius;

    /**
     * Half the measured side; onDraw translates by it so the wheel is drawn around the origin.
     */
    private float centerOffset;
    private boolean dragging = false;

    /**
     * Angle of the previous touch event, in the same convention as angle, stored after every event
     * so ACTION_MOVE can rotate by the difference.
     */
    private double previousTouchAngle;
    private Float saturation = 1f;
    /**
     * Relays reads and writes of the saturation field through getSaturation and setSaturation,
     * skipping writes approximately equal to the current value so tiny float differences are
     * dropped.
     */
    private final RelayProperty<Float> saturationProperty = new RelayProperty<Float>(this::getSaturation, this::setSaturation) {
        @Override
        public void set(Float value) {
            if (!FloatUtils.isApproximatelyEqual(value, super.get())) {
                super.set(value);
            }
        }
    };
    private Float brightness = 1f;
    /**
     * Same approximate-equality filter as saturationProperty, applied to brightness.
     */
    private final RelayProperty<Float> brightnessProperty = new RelayProperty<Float>(this::getBrightness, this::setBrightness) {
        @Override
        public void set(Float value) {
            if (!FloatUtils.isApproximatelyEqual(value, super.get())) {
                super.set(value);
            }
        }
    };
    private Integer pointedColor = Color.RED;
    /**
     * Hue currently under the pointer; unlike the float relays, it compares exactly through
     * ObjectUtils.isEqual.
     */
    private final RelayProperty<Integer> pointedColorProperty = new RelayProperty<Integer>(this::getPointedColor, this::setPointedColor) {
        @Override
        public void set(Integer value) {
            if (!ObjectUtils.isEqual(value, get())) {
                super.set(value);
            }
        }
    };
    /**
     * Combined output color; null is ignored, and a new value is written to fillPaint before being
     * stored, so the center disc shows it on the next draw.
     */
    public BaseProperty<Integer> colorProperty = new Value2<Integer>(Color.RED) {
        @Override
        public void set(Integer color) {
            if (color == null) {
                return;
            }

            if (!ObjectUtils.isEqual(color, this.get())) {
                ColorPicker.this.fillPaint.setColor(color);
                super.set(color);
                invalidate();
            }
        }
    };
    /**
     * Public views of the three relays for outside binding; pointedColorSource is exposed with the
     * narrower ObservableValue type.
     */
    public ObservableValue<Integer> pointedColorSource = pointedColorProperty;
    public BaseProperty<Float> brightnessSource = brightnessProperty;
    public BaseProperty<Float> saturationSource = saturationProperty;

    public ColorPicker(final Context context) {
        super(context);

        initialize(null, 0);
    }

    public ColorPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public ColorPicker(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs, defStyle);
    }

    /**
     * Linear blend of two channel values, rounded to the nearest int: a 0, b 255 and fraction 0.5
     * give 0 + round(127.5) = 128.
     */
    private int interpolate(final int a, final int b, final float fraction) {
        return a + Math.round(fraction * (b - a));
    }


    /**
     * @param angle a rotation angle in radians.
     * @return the interpolated color of the hue wheel for the given angle.
     */
    private int colorForAngle(float angle) {
        // Turns the angle into a fraction of a turn; one wrap is added to negatives, so -π/2
        // becomes 0.75. Exactly 0, or 1 and above, return the end stops, which also keeps next
        // within the array.
        float fraction = (float) (angle / (2 * Math.PI));
        if (fraction < 0) fraction += 1;

        if (fraction <= 0) {
            return HUE_COLORS[0];
        }

        if (fraction >= 1) {
            return HUE_COLORS[HUE_COLORS.length - 1];
        }

        // Scales into the six gaps between stops: fraction 0.25 gives hue 1.5, so prev is 1, next
        // is 2, and each channel is blended halfway between those stops.
        final float hue = (HUE_COLORS.length - 1) * fraction;
        final int prev = (int) hue;
        final int next = prev + 1;
        fraction = hue - prev;

        final int prevColor = HUE_COLORS[prev];
        final int nextColor = HUE_COLORS[next];
        final int val = Color.argb(interpolate(Color.alpha(prevColor), Color.alpha(nextColor), fraction),
                interpolate(Color.red(prevColor), Color.red(nextColor), fraction),
                interpolate(Color.green(prevColor), Color.green(nextColor), fraction),
                interpolate(Color.blue(prevColor), Color.blue(nextColor), fraction));
        return val;
    }

    /**
     * Determine the position of the pointer based on orbitRadius and the given rotation angle.
     *
     * @param angle  the rotation angle in radians
     * @param output output parameter to receive the computed pointer position
     */
    private void computePointerPosition(final float angle, final float[] output) {
        // Point on a circle of orbitRadius around the origin in screen axes, where y grows
        // downward, so angle -π/2 gives (0, -orbitRadius), straight up.
        output[0] = (float) (orbitRadius * Math.cos(angle));
        output[1] = (float) (orbitRadius * Math.sin(angle));
    }

    /**
     * Sets the wheel state from an outside color, writing the fields directly before notifyChange
     * pushes the three values to observers. The pointer shows the ring color at the rounded angle
     * rather than the input hue itself. A local array keeps this from overwriting the hsvBuffer
     * field that combineHsv fills.
     */
    private void applyColor(final int color) {

        final float[] hsvBuffer = new float[3];
        HsvColors.colorToHsv(color, hsvBuffer);

        // calculate the angle and apply its new color
        angle = (float) Math.toRadians(Math.round(hsvBuffer[0]));
        // Hue 120.4 rounds to 120 degrees, which is 2π/3 radians and fraction 1/3, landing on the
        // stop at index 2.
        pointedColor = colorForAngle(angle);
        pointerPaint.setColor(pointedColor);
        saturation = hsvBuffer[1];
        brightness = hsvBuffer[2];

        pointedColorProperty.notifyChange();
        saturationProperty.notifyChange();
        brightnessProperty.notifyChange();
    }

    private void initialize(final AttributeSet attrs, final int defStyle) {
        final TypedArray dimen = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPicker, defStyle, 0);
        final Resources dm = getContext().getResources();

        int defaultTrackThickness = dm.getDimensionPixelSize(R.dimen.color_wheel_thickness);
        int defaultTrackRadius = dm.getDimensionPixelSize(R.dimen.color_wheel_radius);
        int defaultCenterRadius = dm.getDimensionPixelSize(R.dimen.color_center_radius);
        int defaultPointerRadius = dm.getDimensionPixelSize(R.dimen.color_pointer_radius);

        // indices into the styleable attributes of the color picker
        int trackThickness = dimen.getDimensionPixelSize(5,
                defaultTrackThickness);
        // Base radii keep the attribute values, because onMeasure overwrites wheelRadius and
        // centerRadius and scales the center by their ratio.
        baseWheelRadius = wheelRadius = dimen.getDimensionPixelSize(4, defaultTrackRadius);
        baseCenterRadius = centerRadius = dimen.getDimensionPixelSize(1, defaultCenterRadius);
        pointerRadius = dimen.getDimensionPixelSize(3, defaultPointerRadius);

        // A TypedArray must not be read after recycle, so all four dimensions are taken first.
        dimen.recycle();


        // Centered at 0, 0 because onDraw translates the canvas to the view center before drawing
        // the ring.
        final Shader shader = new SweepGradient(0, 0, HUE_COLORS, null);

        final Matrix matrix = new Matrix();
        matrix.preRotate((float) START_ANGLE_DEGREES, 0, 0);
        shader.setLocalMatrix(matrix);

        wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelPaint.setShader(shader);
        wheelPaint.setStyle(Paint.Style.STROKE);
        // The ring is the oval's stroke, so its thickness spreads equally inside and outside
        // wheelRadius.
        wheelPaint.setStrokeWidth(trackThickness);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // angle is still 0 here, so the pointer and fill start at the first hue stop.
        pointerPaint.setColor(colorForAngle(angle));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(colorForAngle(angle));
        fillPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(colorForAngle(angle));
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Border color comes from a theme attribute resolved through ResourceHelper.
        borderPaint.setColor(dimensions.getColorInt(R.attr.surfaceCellBorderColor));
        borderPaint.setStyle(Paint.Style.STROKE);

        pointedColorProperty.set(colorForAngle(angle));

        // Decoded once; onMeasure derives the ring size from the pointer bitmap's width, so these
        // must be loaded before the first measure.
        Bitmap pointerBmp = BitmapFactory.decodeResource(getResources(), R.drawable.circular_slider_pointer);
        bitmapCache.put(R.drawable.circular_slider_pointer, pointerBmp);

        Bitmap shadowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.circular_slider_shadow);
        bitmapCache.put(R.drawable.circular_slider_shadow, shadowBmp);

        // Bound last, so the paints used by updateColorFromHsv and applyColor exist before any
        // emission reaches them.
        bindObservables();
    }

    /**
     * Two opposite flows. Combined HSV values are throttled to the last one in each 5 ms window
     * and applied on the main thread, since applying them changes paints and invalidates. Outside
     * color changes, with repeats removed, go to onColorChanged. Both subscriptions are held by
     * the CommandBinder field.
     */
    private void bindObservables() {

        //binding the hsv observable to update the color
        subscriptions.track(getHSVValueObservable()
                        .throttleLast(5L, TimeUnit.MILLISECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .asObservable()
                , this::updateColorFromHsv);

        //binding the color to update the hsv values
        subscriptions.track(colorProperty
                .observe()
                .distinctUntilChanged(), this::onColorChanged);
    }

    @NonNull
    private Observable<float[]> getHSVValueObservable() {
        // combineLatest emits nothing until each of the three properties has emitted once, then
        // emits on every change of any of them, each with repeats removed.
        return Observable.combineLatest(
                pointedColorProperty.observe().distinctUntilChanged().asObservable(),
                saturationProperty.observe().distinctUntilChanged().asObservable(),
                brightnessProperty.observe().distinctUntilChanged().asObservable(),
                this::combineHsv
        );
    }

    /**
     * Only the hue of the pointed color is kept; saturation and brightness come from the separate
     * properties, so hue 60 with 0.5 and 0.8 yields [60, 0.5, 0.8].
     */
    private float[] combineHsv(final Integer color, final Float saturation, final Float brightness) {
        HsvColors.colorToHsv(color, hsvBuffer);

        hsvValue[0] = hsvBuffer[0];
        hsvValue[1] = saturation;
        hsvValue[2] = brightness;

        return hsvValue;
    }

    /**
     * A conversion failure is logged at debug level and dropped, leaving colorProperty unchanged.
     */
    private void updateColorFromHsv(final float[] hsv) {
        try {
            int color = HsvColors.hsvToColor(hsv);
            if (!ObjectUtils.isEqual(color, colorProperty.get())) {
                colorProperty.set(color);
            }

        } catch (Exception ex) {
            LOG.debug("Error while changing the color: {}", ex.getMessage());
        }

    }

    /**
     * Outside color changes that arrive during a drag are dropped, not queued, so they cannot move
     * the pointer under the finger.
     */
    private void onColorChanged(final Integer color) {
        if (!dragging) {
            applyColor(color);
        }
    }

    private Float getSaturation() {
        return saturation;
    }

    private Float getBrightness() {
        return brightness;
    }

    private Integer getPointedColor() {
        return pointedColor;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // From here on, coordinates are relative to the view center.
        canvas.translate(centerOffset, centerOffset);

        // draw the background wheel border
        canvas.drawCircle(0, 0, wheelRadius + dimensions.scaleToDensity(RELATIVE_SCALE), borderPaint);

        // draw the wheel's color track
        canvas.drawOval(wheelBounds, wheelPaint);

        // shadow under pointer
        Bitmap pointer = bitmapCache.get(R.drawable.circular_slider_shadow);
        // The shadow is drawn unrotated, centered on the origin by offsetting it by half its size.
        canvas.drawBitmap(bitmapCache.get(R.drawable.circular_slider_shadow),
                      -pointer.getWidth() / 2,
                      -pointer.getHeight() / 2, null);



        // draw the pointer image, rotated by 'angle'
        pointer = bitmapCache.get(R.drawable.circular_slider_pointer);
        // Rotates the pointer bitmap about its own center by angle in degrees, then shifts it so
        // that center lands on the origin.
        rotationMatrix.setRotate((float) Math.toDegrees(angle),
                pointer.getWidth() / 2,
                pointer.getHeight() / 2);
        rotationMatrix.postTranslate(-pointer.getWidth() / 2, -pointer.getHeight() / 2);
        canvas.drawBitmap(bitmapCache.get(R.drawable.circular_slider_pointer), rotationMatrix, null);


        // compute position of the pointer circle
        computePointerPosition((float) (angle - Math.PI / 2), pointerPosition);
        final float[] point = pointerPosition;

        // draw the pointer circle
        canvas.drawCircle(point[0], point[1], pointerRadius, pointerPaint);

        // draw the center circle with the current color and its border
        canvas.drawArc(centerBounds, 0, 360, true, fillPaint);
        canvas.drawArc(centerBounds, 0, 360, true, borderPaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Preferred side from the base radius: 200 gives 210.
        int requiredSize = (int) (baseWheelRadius * 1.05);
        final int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width;//Measured Width
        int height;//Measured Height
        if (measureWidthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = measureWidth;
        } else if (measureWidthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(requiredSize, measureWidth);
        } else {
            //Be whatever you want
            width = requiredSize;
        }


        if (measureHeightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = measuredHeight;
        } else if (measureHeightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(requiredSize, measuredHeight);
        } else {
            //Be whatever you want
            height = requiredSize;
        }

        // Forces a square of the smaller side: 300 by 500 gives 300, with centerOffset 150.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        centerOffset = min * 0.5f;

        // The ring radius comes from the pointer bitmap, not the measured size: width 400 and
        // margin 12 give wheelRadius 188, and the orbit, 93% of that, truncates from 174.84 to
        // 174.
        orbitRadius = wheelRadius = bitmapCache.get(R.drawable.circular_slider_pointer).getWidth() / 2 - dimensions.scaleToDensity(RELATIVE_SCALE);
        orbitRadius *= 0.93;

        int top = -wheelRadius;
        int left = -wheelRadius;
        int bottom = wheelRadius;
        int right = wheelRadius;

        wheelBounds.set(left, top, right, bottom);


        // Scales the center by the ring's ratio to its base: 60 at base 200 and ring 188 gives 56;
        // a base of 0 keeps the previous value.
        centerRadius = baseWheelRadius != 0 ?
                (int) (baseCenterRadius * (1.0f * wheelRadius / baseWheelRadius)) :
                centerRadius;

        // A center radius of 56 gives 7.84, truncated to 7.
        pointerRadius = (int) (centerRadius * 0.14);

        top = -centerRadius;
        left = -centerRadius;
        bottom = centerRadius;
        right = centerRadius;

        centerBounds.set(left, top, right, bottom);
        // Center in view coordinates, used by onTouchEvent; onDraw uses centerOffset instead.
        center.set(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Asks the parent not to intercept on every event, so scrolling containers do not take
        // over a drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        // y is flipped so up is positive; with atan2(x, y), a touch right of center gives π/2 and
        // one left gives -π/2, which is wrapped below to 3π/2.
        final float x = event.getX() - center.x;
        final float y = center.y - event.getY();

        // swapped atan2 arguments put 0 at the top
        double touchAngle = Math.atan2(x, y);

        if (touchAngle < 0) {
            touchAngle += 2 * Math.PI;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Rotates by how far the finger turned, not to the touch point. Crossing the
                    // top can give a delta near a full turn, such as 0.1 - 6.2 = -6.1, which
                    // equals about +0.18 modulo one turn; % keeps the sign, and colorForAngle
                    // wraps negatives.
                    angle += touchAngle - previousTouchAngle;
                    angle = (float) (angle % (2 * Math.PI));
                    pointedColorProperty.set(colorForAngle(angle));
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel ends the drag and lets the parent intercept again.
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Stored for every action, so the first ACTION_MOVE measures from the ACTION_DOWN point.
        previousTouchAngle = touchAngle;

        // Consumes every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Ignored during a drag, like setSaturation; setPointedColor has no such guard, as dragging
     * itself sets it.
     */
    protected void setBrightness(final Float brightness) {
        if (!dragging) {
            this.brightness = brightness;
            invalidate();
        }
    }

    protected void setPointedColor(final Integer color) {
        pointerPaint.setColor(color);
        pointedColor = color;
        invalidate();
    }

    protected void setSaturation(final Float saturation) {
        if (!dragging) {
            this.saturation = saturation;
            invalidate();
        }

    }
}
