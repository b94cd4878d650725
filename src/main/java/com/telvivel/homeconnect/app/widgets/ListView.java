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
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * The Class ListView.
 * A list view that draws gradient fading edges in its background color and can add empty one-line headers and footers.
 */
@SuppressWarnings({"PMD.AccessorClassGeneration", "PMD.AccessorMethodGeneration"})
public class ListView extends android.widget.ListView {

	/** The background color. */
	int backgroundColor;

	/** The settings store. */
	private final ResourceHelper settingsStore = Bootstrapper.getInstance().getAssetReader();

	/** The matrix. */
	Matrix matrix;

	/** The fade length. */
	int fadeLength;

	/** The gradient shader. */
	Shader gradientShader;

	/** The paint. */
	Paint paint;

	/**
	 * Instantiates a new list view.
	 * 
	 * @param context
	 *            the context
	 */
	public ListView(final Context context) {
		super(context);
		initFromAttributes(null, null);
	}

	/**
	 * Instantiates a new list view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public ListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs, null);
	}

	/**
	 * Instantiates a new list view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public ListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(attrs, defStyle);
	}

	/**
	 * Inits from Attributes.
	 * 
	 * @param attrs
	 *            the attrs
	 * @param defStyleAttr
	 *            the def style attr
	 */
	private void initFromAttributes(AttributeSet attrs, final Integer defStyleAttr) {
		TypedArray attributes = null;

		if (attrs != null) {
			attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ListView);
		}
		else if (defStyleAttr != null) {
			attributes = getContext().obtainStyledAttributes(defStyleAttr, R.styleable.ListView);
		}

		boolean addHeaderPadding = false;
		boolean addFooterPadding = false;
		if (attributes != null) {
			// Without attributes, backgroundColor stays 0, so the fade uses a fully transparent
			// black.
			backgroundColor = attributes.getColor(0, getResources().getColor(R.color.transparent));
			// Index 3 adds both lines and takes precedence over index 2 (footer only), which in
			// turn takes precedence over index 1 (header only).
			if (attributes.getBoolean(3, false)) {
				addFooterPadding = true;
				addHeaderPadding = true;
			}
			else if (attributes.getBoolean(2, false)) {
				addFooterPadding = true;
				addHeaderPadding = false;
			}
			else if (attributes.getBoolean(1, false)) {
				addFooterPadding = false;
				addHeaderPadding = true;
			}
		}

		if (attributes != null) {
			attributes.recycle();
		}

		setCacheColorHint(getResources().getColor(R.color.transparent));
		setOverScrollMode(OVER_SCROLL_NEVER);

		// Init Gradient Drawing
		fadeLength = settingsStore.scaleToDensity(20);
		paint = new Paint();
		// The gradient runs from the opaque background colour at y=0 to the same colour with zero
		// alpha at y=1. The matrix in dispatchDraw later stretches this unit length to the fade
		// length.
		gradientShader = new LinearGradient(0, 0, 0, 1, backgroundColor | 0xff000000, backgroundColor & 0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(gradientShader);
		paint.setXfermode(null);
		matrix = new Matrix();

		// Add empty one-pixel lines as header and footer if requested
		final AbsListView.LayoutParams fillLineParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, settingsStore.scaleToDensity(1));
		if (addHeaderPadding) {
			final View dummyLine = new View(getContext());
			dummyLine.setLayoutParams(fillLineParams);
			// Dummy rows are added during construction, before any adapter is set. Passing true as
			// the third argument makes them selectable.
			addHeaderView(dummyLine, null, true);
		}
		if (addFooterPadding) {
			final View dummyLine = new View(getContext());
			dummyLine.setLayoutParams(fillLineParams);
			addFooterView(dummyLine, null, true);
		}

	}

	@Override
	protected void dispatchDraw(@NonNull Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = getPaddingLeft();
		final int right = getPaddingRight();
		final int top = getPaddingTop();
		final int bottom = getPaddingBottom();

		final boolean offsetRequired = isPaddingOffsetRequired();
		if (offsetRequired) {
			left += getLeftPaddingOffset();
		}
		final int draw_x1 = getScrollX() + left;
		// The right edge is the view's width minus the right padding, shifted by the same scroll
		// and left offset as draw_x1.
		int draw_x2 = getRight() + draw_x1 - getLeft() - right - left;

		final int draw_y1 = getScrollY() + top + (isPaddingOffsetRequired() ? getTopPaddingOffset() : 0);
		int draw_y2 = getBottom() + draw_y1 - getTop() - bottom - (isPaddingOffsetRequired() ? getBottomPaddingOffset() : 0);

		if (offsetRequired) {
			draw_x2 += getRightPaddingOffset();
			draw_y2 += getBottomPaddingOffset();
		}

		// if the gradient size is larger than the space in between the top and bottom draw positions, then we reduce the size of the gradients to fit in the given spacing.
		int gradientSize = fadeLength;
		if (isVerticalFadingEdgeEnabled() && (draw_y1 + gradientSize) > (draw_y2 - gradientSize)) {
			// For example, with a fade of 40 px and only 60 px between the top and bottom edges,
			// each gradient is reduced to 30 px so the two do not overlap.
			gradientSize = (draw_y2 - draw_y1) / 2;
		}

		float topLength = 0;
		float bottomLength = 0;
		boolean topEdgeVisible = false;
		boolean bottomEdgeVisible = false;
		if (isVerticalFadingEdgeEnabled()) {
			topLength = Math.max(0, Math.min(1, getTopFadingEdgeStrength()));
			// An edge is only drawn when its scaled length is more than one pixel. Edges are only
			// drawn when vertical fading edges are enabled.
			topEdgeVisible = ((topLength * fadeLength) > 1f);
			bottomLength = Math.max(0, Math.min(1, getBottomFadingEdgeStrength()));
			bottomEdgeVisible = ((bottomLength * fadeLength) > 1f);
		}

		if (topEdgeVisible) {
			matrix.setScale(1, topLength * fadeLength);
			matrix.postTranslate(draw_x1, draw_y1);
			gradientShader.setLocalMatrix(matrix);

			// draw the top edge
			canvas.drawRect(draw_x1, draw_y1, draw_x2, draw_y1 + gradientSize, paint);
		}

		if (bottomEdgeVisible) {
			matrix.setScale(1, bottomLength * fadeLength);
			// A rotation of 180° flips the gradient so that its opaque end sits at draw_y2 and it
			// fades upwards.
			matrix.postRotate(180);
			matrix.postTranslate(draw_x1, draw_y2);
			gradientShader.setLocalMatrix(matrix);

			// draw the bottom edge, rotated
			canvas.drawRect(draw_x1, draw_y2 - gradientSize, draw_x2, draw_y2, paint);
		}
	}
}
