/*
 * A view that fills its whole area with one color, fading from fully opaque to fully transparent
 * in one of four directions. The direction and color come from XML attributes or from the setters.
 * Each change rebuilds a shader laid out over a unit square. onDraw then scales that shader to the
 * current width and height and paints one rectangle.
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

import com.telvivel.homeconnect.android.release.na.R;

public class Gradient extends View
{
	public enum GradientDirection
	{
		LEFT_TO_RIGHT,
		RIGHT_TO_LEFT,
		BOTTOM_TO_TOP,
		TOP_TO_BOTTOM
	}

	private GradientDirection direction = GradientDirection.LEFT_TO_RIGHT;
	private final Paint paint = new Paint();
	private final Matrix matrix = new Matrix();
	private LinearGradient gradient;
	private int gradientColor;

	public Gradient(final Context context)
	{
		super(context);
		applyAttributes(null);
	}

	public Gradient(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		applyAttributes(attrs);
	}

	public Gradient(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	/**
	 * Applies xml attributes
	 *
	 * @param attrs Xml attributes
	 */
	private void applyAttributes(final AttributeSet attrs)
	{
		if (attrs != null)
		{
			final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.Gradient);

			// The integer at attribute index 1 picks an enum constant by ordinal, so 0 to 3 map in
			// declaration order, and the default 0 gives LEFT_TO_RIGHT.
			direction = GradientDirection.values()[styledAttributes.getInt(1, 0)];
			gradientColor = styledAttributes.getInt(0, 0);
		}

		// The shader is built even without attributes, so gradient is never null when onDraw runs;
		// the default color 0 fades from opaque black to transparent.
		updateShader();
	}

	/**
	 * Rebuilds the shader for the current color and direction
	 */
	private void updateShader()
	{
		switch (direction)
		{
			case LEFT_TO_RIGHT:
			{
				// The alpha byte of the input is ignored. For example, 0x80336699 fades from
				// 0xff336699 to 0x00336699 over x from 0 to 1.
				gradient = new LinearGradient(0, 0, 1, 0, 0xff000000 | gradientColor, 0x00ffffff & gradientColor, Shader.TileMode.CLAMP);
				break;
			}

			case RIGHT_TO_LEFT:
			{
				gradient = new LinearGradient(1, 0, 0, 0, 0xff000000 | gradientColor, 0x00ffffff & gradientColor, Shader.TileMode.CLAMP);
				break;
			}

			case BOTTOM_TO_TOP:
			{
				gradient = new LinearGradient(0, 1, 0, 0, 0xff000000 | gradientColor, 0x00ffffff & gradientColor, Shader.TileMode.CLAMP);
				break;
			}

			case TOP_TO_BOTTOM:
			{
				gradient = new LinearGradient(0, 0, 0, 1, 0xff000000 | gradientColor, 0x00ffffff & gradientColor, Shader.TileMode.CLAMP);
				break;
			}
		}
	}

	@Override
	protected void onDraw(@SuppressWarnings("NullableProblems") final Canvas canvas)
	{
		super.onDraw(canvas);

		// The scale is applied at draw time, so a resize needs no shader rebuild.
		matrix.setScale(getWidth(), getHeight());
		gradient.setLocalMatrix(matrix);

		paint.setShader(gradient);
		paint.setXfermode(null);

		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}

	public void setGradientColor(final int color)
	{
		gradientColor = color;
		updateShader();
	}

	public void setGradientDirection(final GradientDirection direction)
	{
		this.direction = direction;
		updateShader();
	}
}
