package com.telvivel.homeconnect.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

/**
 * A widget for selecting one of a list of options, shown along a horizontal gradient bar
 */
@SuppressWarnings("WeakerAccess")
public class GradientColorView extends RelativeLayout
{
	/**
	 * Touch listener that moves the progress along the bar and selects the nearest option on release
	 */
	private class TouchSlider implements OnTouchListener
	{
		/**
		 * Last valid value from touch distance
		 */
		float lastValidFraction = 0;
		/**
		 * Last value from touch distance (can be outside bounds)
		 */
		float lastFraction = 0;

		/**
		 * Consumes every event so the view keeps receiving the MOVE and UP events of the gesture.
		 */
		@Override
		public boolean onTouch(final View v, final MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
			{
				// Position as a fraction of the bar between the paddings, e.g. width 300, padding
				// 20, x 150 gives (150 - 20) / 260 = 0.5.
				lastFraction = (event.getX() - horizontalPadding) / (getWidth() - horizontalPadding * 2f);
				// Positions past either end are kept in lastFraction but don't move the progress.
				// On release the raw value still snaps to the nearest option, so dragging past an
				// end selects the option at that end.
				if (lastFraction >= 0 && lastFraction <= 1)
				{
					lastValidFraction = lastFraction;
					setProgress(lastFraction);
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				selectNearest(lastFraction);
			}
			return true;
		}
	}

	private static final int TRACK_HEIGHT_DP = 6;
	private static final int STROKE_WIDTH_DP = 1;
	private static final int THUMB_HEIGHT_DP = 16;
	private final ResourceHelper theme = Bootstrapper.getInstance().getAssetReader();
	private final Matrix gradientMatrix = new Matrix();
	private final Paint thumbPaint = new Paint();
	private final Paint trackPaint = new Paint();
	private final ValueAnimator progressAnimator = new ValueAnimator();
	private final List<Float> stepPositions = ListUtils.listOf(new Float[0]);
	private final List<TextView> labels = ListUtils.listOf(new TextView[0]);
	/**
	 * The list of all supported options
	 */
	public BaseProperty<List<String>> options = new Value2<List<String>>(new ArrayList<String>())
	{
		@Override
		public void set(final List<String> value)
		{
			// Stored before rebuild, because rebuild reads the options back through get().
			super.set(value);
			// Gap between neighbouring step positions, e.g. 5 options give 1 / 4 = 0.25.
			stepSize = 1.0f / (value.size() - 1);
			rebuild();
		}
	};
	/**
	 * The list of all enabled options which are a subset of the list of all supported options
	 */
	public BaseProperty<List<String>> enabledOptions = new Value2<List<String>>(new ArrayList<String>())
	{
		@Override
		public void set(final List<String> value)
		{
			super.set(value);
			updateEnabledLabels();
		}
	};
	/**
	 * References the currently selected option
	 */
	public BaseProperty<String> selectedOption = new Value2<String>("")
	{
		@Override
		public void set(final String value)
		{
			String oldValue = get();
			// Acts only on a real change. This guard also ends the re-entry when
			// setSelectedTextView calls set again with the same label.
			if ((value != null || oldValue != null) && (oldValue == null || !oldValue.equals(value)))
			{
				super.set(value);
				setSelectedTextView(value);
			}
		}
	};
	/**
	 * The gradient of the background track, blended from the primary color to the error color
	 */
	private LinearGradient trackGradient;
	/**
	 * The gradient color of the bar and handle element acting as progress or animation indicator
	 */
	private LinearGradient thumbGradient;
	/**
	 * The current left-to-right position in range [0,1] of the progress bar
	 */
	private float progress; // 0 is position for first options 1 is position for last option
	/**
	 * The height of the track
	 */
	private float trackHeight;
	/**
	 * The width of the handle stroke
	 */
	private float strokeWidth;
	/**
	 * The height of the handle
	 */
	private float thumbHeight;
	/**
	 * The left/right inset to the first/last option
	 */
	private float horizontalPadding;
	/**
	 * The distance as fraction to the neighbour
	 */
	private float stepSize;
	/**
	 * The scroll container of the vertical option list
	 */
	private ScrollView scrollContainer;
	/**
	 * The vertical layout inside the scroll container that holds the option labels
	 */
	private LinearLayout listLayout;
	/**
	 * Theme aware text color for the list elements
	 */
	private ColorStateList textColorStateList;
	/**
	 * Text color of the selected label. Unselected labels use textColorStateList.
	 */
	private int selectedColor;

	/**
	 * Min required constructor
	 * 
	 * @param context The context of the current window
	 */
	public GradientColorView(final Context context)
	{
		super(context);
		init();
	}

	/**
	 * Constructor for xml inflation
	 * 
	 * @param context The context of the current window
	 * @param attrs The Style attributes from the xml
	 */
	public GradientColorView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Constructor for xml inflation
	 * 
	 * @param context The context of the current window
	 * @param attrs The Style attributes from the xml
	 * @param defStyle Style resource ID
	 */
	public GradientColorView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Selects the enabled option whose position is closest to the given position
	 * 
	 * @param nearbyPosition A nearby position between 0 and 1 (e.g. an estimated touch position on the slider)
	 */
	private void selectNearest(final float nearbyPosition)
	{
		TextView nearestLabel = null;
		float lowestDistance = Float.MAX_VALUE;

		// Scans from last to first, and the strict comparison keeps the first match on ties. A
		// position exactly between two options therefore selects the higher one, e.g. 0.375
		// between 0.25 and 0.5 picks 0.5.
		for (int i = labels.size() - 1; i >= 0; i--)
		{
			TextView label = labels.get(i);
			// The tag holds the step position stored by positionLabels.
			float labelPosition = (float) label.getTag();
			// Only enabled labels are candidates. If none is enabled, the selection stays
			// unchanged.
			if (label.isEnabled())
			{
				float distance = nearbyPosition - labelPosition;
				if (Math.abs(distance) < Math.abs(lowestDistance))
				{
					lowestDistance = distance;
					nearestLabel = label;
				}
			}
		}

		if (nearestLabel != null)
		{
			setSelectedTextView(nearestLabel.getText().toString());
		}
	}

	private void layoutOptions()
	{
		// Either a vertical scrolling list of labels below the bar, or labels placed under their
		// step positions on the bar.
		if (DeviceUtils.isEnabledByDefault(getContext()))
		{
			layoutInScrollView();
		}
		else
		{
			layoutInline();
		}
	}

	private void layoutInScrollView()
	{
		// In list mode the bar spans the full width.
		horizontalPadding = 0;
		// The containers are created once and reused. Only their label children are replaced on
		// each rebuild.
		if (scrollContainer == null)
		{
			scrollContainer = new ScrollView(getContext());
			scrollContainer.setBackgroundColor(theme.getColorInt(R.attr.transparent));
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = (int) (trackHeight + theme.getDimensionPixels(R.dimen.space_m));
			addView(scrollContainer, params);
		}
		if (listLayout == null)
		{
			listLayout = new LinearLayout(getContext());
			listLayout.setOrientation(LinearLayout.VERTICAL);
			listLayout.setBackgroundColor(theme.getColorInt(R.attr.transparent));
			scrollContainer.addView(listLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		listLayout.removeAllViews();
		for (int i = 0; i < labels.size(); i++)
		{
			TextView label = labels.get(i);
			label.setGravity(Gravity.CENTER_VERTICAL);
			TextViewCompat.setTextAppearance(label, R.style.font_status);
			listLayout.addView(label, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private void layoutInline()
	{
		// Drops all children, then re-adds the current labels. Their horizontal placement is
		// applied later by positionLabels.
		removeAllViews();
		for (TextView label : labels)
		{
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = (int) (trackHeight + theme.getDimensionPixels(R.dimen.space_m));
			addView(label, params);
		}
	}

	/**
	 * Distributes all options evenly over the bar as step positions from 0 to 1.
	 */
	private void computeStepPositions()
	{
		stepPositions.clear();
		// spread evenly
		for (int i = 0; i < options.get().size(); i++)
		{
			// E.g. 5 options with stepSize 0.25 give 0, 0.25, 0.5, 0.75 and 1.
			stepPositions.add(i * stepSize);
		}
	}

	/**
	 * Advances the progress immediately
	 * 
	 * @param value The progress value from 0 to 1 starting left
	 */
	private void setProgress(final float value)
	{
		progress = value;
		invalidate();
	}

	/**
	 * Interpolates the current progress smoothly to a new target value
	 * 
	 * @param value The new target value between 0 and 1 starting left
	 */
	private void animateTo(final float value)
	{
		// Cancelling and removing the old listeners leaves a single listener driving progress.
		// Starting from the current progress lets an interrupted animation continue from where it
		// stopped.
		progressAnimator.cancel();
		progressAnimator.setFloatValues(progress, value);
		progressAnimator.removeAllUpdateListeners();
		progressAnimator.setDuration(300);
		progressAnimator.addUpdateListener(animation -> onAnimationUpdate(animation));
		progressAnimator.start();
	}

	/**
	 * Rebuilds the entire view and updates the state
	 */
	private void rebuild()
	{
		// Step positions and labels must both be rebuilt before selecting, because
		// setSelectedTextView pairs label i with step position i. Layout comes last so it adds the
		// new labels.
		computeStepPositions();
		createLabels();
		updateEnabledLabels();
		setSelectedTextView(selectedOption.get());
		layoutOptions();
	}

	/**
	 * Creates text views dynamically for each option, so it's possible to change the options at runtime.
	 * The text views handle click events and for convenience styling.
	 */
	private void createLabels()
	{
		labels.clear();
		for (String option : options.get())
		{
			TextView textView = new TextView(getContext());
			TextViewCompat.setTextAppearance(textView, R.style.font_status);
			textView.setText(option);
			textView.setTextColor(textColorStateList);

			// List mode selects on click. Inline mode selects on touch release.
			if (DeviceUtils.isEnabledByDefault(getContext()))
			{
				textView.setOnClickListener(v -> onLabelClicked(option, v));
			}
			else
			{
				textView.setOnTouchListener((v, event) -> onLabelTouched(option, v, event));
			}

			textView.setHeight(theme.scaleToDensity(48));
			textView.setMinWidth(theme.scaleToDensity(60));
			labels.add(textView);
		}
	}

	/**
	 * Draws the backdrop color gradient track and draws the foreground progress bar
	 * 
	 * @param canvas The canvas to draw on
	 */
	private void drawTrack(final Canvas canvas)
	{
		// Scales only horizontally, so the gradient spans the bar length regardless of view width.
		// The progress fill reuses the same matrix, so it shows the same colors as the track
		// beneath it.
		gradientMatrix.setScale(getWidth() - horizontalPadding - horizontalPadding, 1);
		trackGradient.setLocalMatrix(gradientMatrix);
		trackPaint.setShader(trackGradient);

		thumbGradient.setLocalMatrix(gradientMatrix);
		thumbPaint.setShader(thumbGradient);

		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, trackHeight, trackPaint);
		// Progress fill, e.g. width 300, padding 20 and progress 0.5 give a right edge of 20 + 260
		// * 0.5 = 150.
		canvas.drawRect(horizontalPadding, 0, horizontalPadding + (getWidth() - horizontalPadding * 2f) * progress, trackHeight, thumbPaint);
	}

	/**
	 * Draws an indicator from the progress moved to the left and right using the stroke width
	 * 
	 * @param canvas The canvas to draw on
	 */
	private void drawThumb(final Canvas canvas)
	{
		// A bar strokeWidth wide and thumbHeight tall, centered on the progress position.
		canvas.drawRect(horizontalPadding + (getWidth() - horizontalPadding * 2f) * progress - strokeWidth / 2f, 0, horizontalPadding + (getWidth() - horizontalPadding
				* 2f)
				* progress + strokeWidth / 2f, thumbHeight, thumbPaint);
	}

	/**
	 * Init the view with required settings
	 */
	private void init()
	{
		horizontalPadding = theme.getDimensionPixels(R.dimen.space_xl);
		// ViewGroups skip onDraw by default. Without this line the track and thumb would not be
		// drawn.
		setWillNotDraw(false);

		// use our predefined color selector
		textColorStateList = ContextCompat.getColorStateList(getContext(), R.color.blue2_text_selector);
		// The track is drawn at about half opacity so the opaque progress fill stands out over it.
		trackPaint.setAlpha(127);
		selectedColor = theme.getColorInt(R.attr.primaryColor);

		thumbGradient = new LinearGradient(0, 0, 1, 0, theme.getColorInt(R.attr.primaryColor), theme
				.getColorInt(R.attr.errorColor), Shader.TileMode.CLAMP);
		trackGradient = new LinearGradient(0, 0, 1, 0, theme.getColorInt(R.attr.primaryColor), theme
				.getColorInt(R.attr.errorColor), Shader.TileMode.CLAMP);

		setBackgroundColor(theme.getColorInt(R.attr.transparent));

		if (DeviceUtils.isDisabledByDefault(getContext()))
		{
			// Dragging along the bar is only available in inline mode.
			setOnTouchListener(new TouchSlider());
		}

		// The dp constants are converted to pixels for the current density.
		trackHeight = theme.scaleToDensity(TRACK_HEIGHT_DP);
		strokeWidth = theme.scaleToDensity(STROKE_WIDTH_DP);
		thumbHeight = theme.scaleToDensity(THUMB_HEIGHT_DP);
	}

	//////////////////////////////////////////////////////
	////// EVENT HANDLERS
	//////////////////////////////////////////////////////
	private void onAnimationUpdate(ValueAnimator animation)
	{
		setProgress((float) animation.getAnimatedValue());
	}

	private void setSelectedTextView(final String optionLabel)
	{
		for (int i = 0; i < labels.size(); i++)
		{
			TextView textView = labels.get(i);
			// Labels are matched by their text, so every label with equal text gets selected, and
			// the last match sets the animation target.
			if (textView.getText().toString().equals(optionLabel))
			{
				textView.setSelected(true);
				textView.setTextColor(selectedColor);
				animateTo(stepPositions.get(i));
				// Keeps the property in sync when the selection comes from touch or click. The
				// equality guard in the property stops the recursion.
				selectedOption.set(optionLabel);
			}
			else
			{
				textView.setSelected(false);
				textView.setTextColor(textColorStateList);
			}
		}
	}

	private void onLabelClicked(final String optionLabel, final View v)
	{
		setSelectedTextView(optionLabel);
	}

	private boolean onLabelTouched(final String optionLabel, final View v, final MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			setSelectedTextView(optionLabel);
			return true;
		}
		// Other actions are left unconsumed. Only the release selects.
		return false;
	}

	private void positionLabels()
	{
		if (DeviceUtils.isDisabledByDefault(getContext()))
		{
			for (int i = 0; i < labels.size(); i++)
			{
				final float stepPosition = stepPositions.get(i);
				TextView txt = labels.get(i);
				txt.setGravity(Gravity.CENTER_HORIZONTAL);
				txt.setTag(stepPosition);

				// Centers the label under its step, e.g. width 300, padding 20, position 0.5 and
				// label width 60 give 20 + 130 - 30 = 120.
				txt.setTranslationX(horizontalPadding + (stepPosition * (getMeasuredWidth() - (horizontalPadding * 2))) - txt.getMeasuredWidth() / 2);
			}
		}
	}

	private void updateEnabledLabels()
	{
		for (int i = 0; i < labels.size(); i++)
		{
			TextView txt = labels.get(i);
			boolean enabled = enabledOptions.get().contains(txt.getText().toString());
			txt.setEnabled(enabled);

			if (DeviceUtils.isEnabledByDefault(getContext()))
			{
				// List mode hides disabled options. Inline mode keeps them visible but disabled.
				txt.setVisibility(enabled ? VISIBLE : GONE);
			}
		}
	}

	//////////////////////////////////////////////////////
	////// OVERRIDES
	//////////////////////////////////////////////////////
	@Override
	protected void onDraw(@SuppressWarnings("NullableProblems") final Canvas canvas)
	{
		super.onDraw(canvas);
		drawTrack(canvas);
		if (DeviceUtils.isDisabledByDefault(getContext()))
		{
			drawThumb(canvas);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Label placement needs measured widths, so it is recomputed after every measure.
		if (DeviceUtils.isDisabledByDefault(getContext()) && !labels.isEmpty())
		{
			positionLabels();
		}
	}

	//////////////////////////////////////////////////////
	////// API
	//////////////////////////////////////////////////////
	/**
	 * Sets the text color used for the labels
	 * 
	 * @param textColorStateList The color state list that is applied to the TextView
	 * @see TextView#setTextColor(ColorStateList) for more details
	 */
	public void setTextColor(final ColorStateList textColorStateList)
	{
		// Applies to labels when they are next created or deselected. Labels already shown keep
		// their current color until then.
		this.textColorStateList = textColorStateList;
		invalidate();
	}
}
