/*
 * Draws a circular dial whose progress arc, rotating pointer and knob show a value from 0 to 1.
 * The user changes the value by dragging around the centre or through accessibility scroll
 * actions. setupPaints fixes sizes and colors at construction, and onSizeChanged derives the
 * radius, arc bounds and pointer triangle that drawSlider uses each frame. Touch moves turn
 * angular deltas into value changes, and setValue maps the value to a sweep in degrees and
 * invalidates. An optional ZoneTouchListener receives onPress during drags and onRelease when a
 * gesture or accessibility action ends.
 */
package com.telvivel.homeconnect.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class CircularSlider extends View {
    private static final int trackWidthUnit = 5;
    private static final int borderWidthUnit = 1;
    private static final int knobRadiusUnit = 3;
    private static final int maxSizeUnit = 220;
    private static final double indicatorStrokeWidth = 3;
    /**
     * Each accessibility scroll moves the value by this fraction, so 20 steps cover the whole
     * range.
     */
    private static final double keyStep = 0.05;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final PointF center = new PointF();
    private final PointF topPoint = new PointF();
    private final PointF leftPoint = new PointF();
    private final PointF rightPoint = new PointF();
    private final Path progressArc = new Path();
    private final Path pointerPath = new Path();
    private final Path indicatorPath = new Path();

    /**
     * Sweep of the progress arc and rotation of the pointer in degrees, kept equal to value * 360
     * by setValue.
     */
    private double angle = 0;
    private boolean dragging;
    /**
     * Touch angle of the last event in radians, clockwise from the top, used to compute the change
     * on the next move.
     */
    private double previousAngle;
    private double value;

    private int maxSize;
    private int radius;
    private int borderWidth;
    private int knobRadius;

    private ZoneTouchListener listener;

    public CircularSlider(Context context) {
        super(context);
        setupPaints();
    }

    public CircularSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    @SuppressLint("SwitchIntDef")
    private int measureSize(int measureSpec, int desiredSize) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = maxSize;
        } else {
            result = Math.max(desiredSize, specSize);
            result = Math.min(maxSize, result);
        }

        return result;
    }

    private void drawSlider(Canvas canvas) {
        // The track stroke is centred on its circle, so pulling the radius in by half the stroke
        // keeps the ring's outer edge on radius.
        canvas.drawCircle(center.x, center.y, radius - trackPaint.getStrokeWidth() / 2, trackPaint);
        canvas.drawCircle(center.x, center.y, radius, indicatorPaint);

        progressArc.rewind();
        // Android arc angles run clockwise from three o'clock, so 270 starts at twelve o'clock and
        // the sweep grows clockwise with the value. For example, value 0.25 sweeps 90 degrees to
        // three o'clock.
        progressArc.addArc(arcBounds, 270, (float) angle);
        canvas.drawPath(progressArc, progressPaint);

        /* Draw knob shadow */
        canvas.drawCircle(center.x, center.y + trackPaint.getStrokeWidth() / 2, radius - trackPaint.getStrokeWidth(), shadowPaint);
        /* Clear Inside of Knob */
        canvas.drawCircle(center.x, center.y, radius - trackPaint.getStrokeWidth(), thumbFillPaint);
        /* Clear Inside of Knob Indicator, Stroke Width Bigger then thumb's fill widgets */
        canvas.drawCircle(center.x, center.y, radius - trackPaint.getStrokeWidth() + indicatorPaint.getStrokeWidth(), indicatorPaint);

        // The pointer is a triangle whose apex touches the outer edge at the top. It is built
        // unrotated and turned by the canvas rotation below, which save and restore confine to the
        // pointer and knob dot.
        pointerPath.rewind();
        pointerPath.moveTo(topPoint.x, topPoint.y);
        pointerPath.lineTo(leftPoint.x, leftPoint.y);
        pointerPath.lineTo(rightPoint.x, rightPoint.y);
        pointerPath.lineTo(topPoint.x, topPoint.y);

        indicatorPath.rewind();
        // The outline traces only the two slanted sides, with its ends raised by one stroke width,
        // so no line is drawn along the triangle's base.
        indicatorPath.moveTo(leftPoint.x, leftPoint.y - indicatorPaint.getStrokeWidth());
        indicatorPath.lineTo(topPoint.x, topPoint.y);
        indicatorPath.lineTo(rightPoint.x, rightPoint.y - indicatorPaint.getStrokeWidth());

        canvas.save();
        canvas.rotate((float) angle, center.x, center.y);
        canvas.drawPath(pointerPath, centerPaint);
        canvas.drawPath(indicatorPath, indicatorPaint);

        canvas.drawCircle(center.x, center.y - radius + trackPaint.getStrokeWidth() + knobRadius * 2, knobRadius, knobPaint);
        canvas.restore();
    }

    private void setupPaints() {
        // borderWidth, knobRadius and maxSize are stored for measuring and layout. The track width
        // lives only in the stroke width of trackPaint and progressPaint, which the geometry code
        // reads back.
        ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
        final int trackWidth = resources.scaleToDensity(trackWidthUnit);
        borderWidth = resources.scaleToDensity(borderWidthUnit);
        knobRadius = resources.scaleToDensity(knobRadiusUnit);
        maxSize = resources.scaleToDensity(maxSizeUnit);
        int progressColor = resources.getColorInt(R.attr.primaryColor);
        int indicatorBgColor = resources.getColorInt(R.attr.backgroundColor);
        int trackColor = resources.getColorInt(R.attr.onBackgroundColor3);
        int indicatorColor = resources.getColorInt(R.attr.onBackgroundColor3);

        /* Track Paint */
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);

        /* Indicator Paint */
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth((float) CircularSlider.indicatorStrokeWidth);

        /* Progress Paint */
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);

        /* Knob Paint */
        knobPaint.setColor(progressColor);
        knobPaint.setStyle(Paint.Style.FILL);

        /* Thumb Fill Paint */
        thumbFillPaint.setColor(indicatorBgColor);
        thumbFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        /* Thumb Fill StrokeShadow Paint */
        shadowPaint.setColor(indicatorColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        /* Hand Center Paint */
        centerPaint.setColor(indicatorBgColor);
        centerPaint.setStyle(Paint.Style.FILL);

        trackPaint.setStrokeWidth(trackWidth);
        progressPaint.setStrokeWidth(trackWidth);
        thumbFillPaint.setStrokeWidth(borderWidth);
    }

    public boolean isDragging() {
        return dragging;
    }

    public double getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSlider(canvas);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // Reporting the SeekBar class name lets accessibility services present the dial as a
        // slider, with the two scroll actions handled in performAccessibilityAction.
        info.setClassName(SeekBar.class.getName());
        info.setClickable(true);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();
        int measuredWidth = measureSize(widthMeasureSpec, desiredWidth);
        int measuredHeight = measureSize(heightMeasureSpec, desiredHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller side sets the radius so the dial fits as a circle, less borderWidth. For
        // example, a 400 by 300 view with a 2-pixel border gets radius 148, centred at 200,150.
        if (w <= h) {
            radius = w / 2;
        } else {
            radius = h / 2;
        }

        radius -= borderWidth;

        center.x = w / 2;
        center.y = h / 2;
        arcBounds.set(center.x - radius + trackPaint.getStrokeWidth() / 2,
                center.y - radius + trackPaint.getStrokeWidth() / 2,
                center.x + radius - trackPaint.getStrokeWidth() / 2,
                center.y + radius - trackPaint.getStrokeWidth() / 2);

        topPoint.x = center.x;
        topPoint.y = center.y - radius;
        // The triangle's base is one track width wide and sits a track width plus an indicator
        // stroke below the top point.
        leftPoint.x = center.x - trackPaint.getStrokeWidth() / 2;
        leftPoint.y = center.y - radius + trackPaint.getStrokeWidth() + indicatorPaint.getStrokeWidth();
        rightPoint.x = center.x + trackPaint.getStrokeWidth() / 2;
        rightPoint.y = center.y - radius + trackPaint.getStrokeWidth() + indicatorPaint.getStrokeWidth();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Putting the x offset first and flipping the y offset gives an angle measured clockwise
        // from twelve o'clock, matching the arc's start. Negative results are shifted into 0 to
        // 2π.
        double currentAngle = (Math.atan2(x - center.x, center.y - y));

        if (currentAngle < 0D) {
            currentAngle += 2 * Math.PI;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the gesture while the user is dragging
                // around the circle; ACTION_UP or ACTION_CANCEL releases it again.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {

                    // previousAngle is updated on every event, including ACTION_DOWN, so the value
                    // changes by how far the finger turns, not by where it lands. A raw jump of
                    // more than π means the finger crossed twelve o'clock, so a full turn is
                    // removed: going from 6.2 to 0.1 radians, the raw -6.1 becomes about +0.18.
                    double delta = currentAngle - previousAngle;

                    // handle crossing the 0 / 2*PI boundary
                    if (delta > Math.PI) {
                        delta = -(2 * Math.PI - currentAngle + previousAngle);
                    } else if (delta < -Math.PI) {
                        delta = (2 * Math.PI - previousAngle + currentAngle);
                    }
                    // One full turn spans the whole range, and clamping to 0..1 stops the value at
                    // either end when dragging past it.
                    double newValue = value + delta / (2 * Math.PI);

                    newValue = Math.max(newValue, 0D);
                    newValue = Math.min(newValue, 1D);
                    setValue(newValue);

                    if (listener != null) {
                        listener.onPress(this, newValue);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onRelease(this, value);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        previousAngle = currentAngle;
        return true;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        // setValue stores its argument as given, so both scroll branches clamp before calling it.
        // onRelease is reported for every action passed here, not only the two scroll actions.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            setValue(Math.min(value + keyStep, 1D));
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            setValue(Math.max(value - keyStep, 0D));
        }

        if (listener != null) {
            listener.onRelease(this, value);
        }
        return super.performAccessibilityAction(action, args);
    }

    public void setOnCircularSliderListener(ZoneTouchListener listener) {
        this.listener = listener;
    }

    /**
     * No clamping happens here and the listener is not notified; the internal callers keep the
     * value within 0..1.
     */
    public void setValue(double value) {
        this.value = value;
        angle = value * 360.0;
        invalidate();
    }
}
