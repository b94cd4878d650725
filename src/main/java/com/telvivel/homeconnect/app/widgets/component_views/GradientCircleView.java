/*
 * Draws a stroked ring whose colour sweeps from a start colour to an end colour around the view's
 * centre. One stroke paint holds a SweepGradient shader. That shader is rebuilt whenever either
 * colour or the view's size changes, so its centre follows the view's centre. The diameter sets
 * both the ring's outer edge and the size reported from onMeasure.
 */
package com.telvivel.homeconnect.app.widgets.component_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class GradientCircleView extends View {

    /**
     * The ring uses this one paint; its style, stroke width and shader are changed in place rather
     * than replaced.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float diameter;
    @ColorInt
    private int gradientStartColor;
    @ColorInt
    private int gradientEndColor;

    public GradientCircleView(final Context context) {
        super(context);

        initPaint();
    }

    public GradientCircleView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public GradientCircleView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    private void initPaint() {
        strokePaint.setStyle(Paint.Style.STROKE);

        updateShader();
    }

    /**
     * The gradient is centred on the measured size, which is zero before the first measure;
     * onSizeChanged calls this again once the real size is known. Stops 0 and 1 spread the two
     * colours over one full turn.
     */
    private void updateShader() {
        final Shader shader = new SweepGradient(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, new int[]{gradientStartColor, gradientEndColor}, new float[]{0f, 1f});
        strokePaint.setShader(shader);
    }

    public float getDiameter() {
        return diameter;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The stroke straddles the path, so the radius is reduced by half the stroke width to keep
        // the outer edge on the diameter: diameter 100 and stroke 10 give radius 45, with the
        // stroke reaching 50 from the centre.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (diameter - strokePaint.getStrokeWidth()) / 2f, strokePaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The float diameter is truncated, so 120.7 becomes 120. With UNSPECIFIED specs that value
        // is used for both sides, and an AT_MOST of 100 would cap it to 100.
        int dimension = (int) diameter;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = dimension;
        int height = dimension;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(dimension, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(dimension, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateShader();
    }

    public void setDiameter(final float diameter) {
        this.diameter = diameter;

        invalidate();
    }

    public void setGradientEndColor(final int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;

        updateShader();
        invalidate();
    }

    public void setGradientStartColor(final int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;

        updateShader();
        invalidate();
    }

    public void setStrokeWidth(final float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);

        invalidate();
    }

}
