/*
 * Draws a horizontal slider with a draggable knob, a filled track up to the knob, tick marks at
 * each step and optional labels at given values. Minimum, maximum and step are bindable properties
 * whose setters relayout on change. value relays to currentValue and ignores outside updates while
 * a drag is in progress. valueToPixel and pixelToValue map linearly between values and the view's
 * measured width minus 2 pixels. updateLayout places the knob, marker, filled track and labels
 * from these mappings, and it also runs after every draw, so positions follow any change in size.
 */
package com.telvivel.homeconnect.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.FloatUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.RelayProperty;
import ma.bindings.property.Value2;

/**
 * A slider input for switching between generic values like specific temperatures.
 */
public class ValueSlider extends RelativeLayout implements View.OnTouchListener {

	private static final int TRACK_HEIGHT = 10;
	private static final int KNOB_SIZE = 44;
	private static final int SPACING_LARGE = 16;
	private static final int TICK_HEIGHT_SMALL = 6;
	private static final int TICK_HEIGHT_LARGE = 12;

	protected ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
	private final Paint tickPaint = new Paint();

	/**
	 * Each setter compares with equals and relayouts only when the value actually changes.
	 */
	public BaseProperty<Float> minimumProperty = new Value2<Float>(0f) {
		@Override
		public void set(Float value) {
			if (!get().equals(value)) {
				super.set(value);
				updateLayout();
			}
			
		};
	};

	public BaseProperty<Float> maximumProperty = new Value2<Float>(100f) {
		@Override
		public void set(Float value) {
			if (!get().equals(value)) {
				super.set(value);
				updateLayout();
			}
		}
	};

	public BaseProperty<Float> stepProperty = new Value2<Float>(1f) {
		@Override
		public void set(Float value) {
			if (!get().equals(value)) {
				super.set(value);
				updateLayout();
			}
		}
	};

	private Map<Float, String> labelPositions;
	private HashMap<Float, Object> labelViews;

	private ImageView knob;
	private View minimumTrack;
	private View maximumTrack;
	private View marker;
	
	private Float currentValue = 50f;
	
	private boolean tracking;

	/**
	 * The getter and setter lambdas read and write currentValue. Outside sets are dropped if they
	 * are approximately equal to the current value, or while the user is dragging, so a bound
	 * source cannot move the knob out from under the finger.
	 */
	private final RelayProperty<Float> valueProperty = new RelayProperty<Float>(() -> getCurrentValue(), (value) -> setValue(value)) {
		@Override
		public void set(Float newValue) {
			if (!FloatUtils.isApproximatelyEqual(get(), newValue) && !tracking) {
				super.set(newValue);
			}
		};
	};
	public BaseProperty<Float> value = valueProperty;
	
	public ValueSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		

		initView();
	}

	public ValueSlider(Context context) {
		super(context);
		initView();
	}

	private void initView() {

		labelPositions = new HashMap<>();

		// Added first so it is drawn under minimumTrack. The full-width track shows through to the
		// right of the knob.
		maximumTrack = new View(getContext());
		maximumTrack.setBackground(resources.getDrawableById(R.drawable.slider_track_maximum_light));

		LayoutParams trackLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, resources.scaleToDensity(TRACK_HEIGHT));
		trackLayoutParams.topMargin = resources.scaleToDensity(60);
		maximumTrack.setLayoutParams(trackLayoutParams);
		addView(maximumTrack);

		minimumTrack = new View(getContext());
		minimumTrack.setBackground(resources.getDrawableById(R.drawable.slider_track_minimum_light));

		// Starts at width 0. updateLayout sets its width to the knob's x position, so it fills the
		// track from the left edge up to the knob.
		trackLayoutParams = new LayoutParams(0, resources.scaleToDensity(TRACK_HEIGHT));
		trackLayoutParams.topMargin = resources.scaleToDensity(60);
		minimumTrack.setLayoutParams(trackLayoutParams);
		addView(minimumTrack);

		marker = new View(getContext());
		marker.setBackgroundColor(resources.getColorInt(R.attr.primaryColor));
		marker.setVisibility(View.INVISIBLE);
		// A thin vertical line that is visible only during a drag and moves with the knob.
		LayoutParams markerLayoutParams = new LayoutParams(resources.scaleToDensity(1), resources.scaleToDensity(31));
		markerLayoutParams.topMargin = resources.scaleToDensity(38);
		markerLayoutParams.leftMargin = -markerLayoutParams.width / 2;
		addView(marker, markerLayoutParams);

		knob = new ImageView(getContext());

		knob.setImageDrawable(resources.getDrawableById(R.drawable.time_chooser_knob2));
		// Only the knob listens for touches, so the slider can be dragged but not tapped to a
		// position.
		knob.setOnTouchListener(this);

		knob.setId(R.id.ui_test_api_value_slider_handle);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		addView(knob, layoutParams);

		tickPaint.setColor(resources.getColorInt(R.attr.onBackgroundColor3));

		setClipChildren(false);
		setClipToPadding(false);

		rebuildLabels();
	}
	
	private Float getCurrentValue() {
		return currentValue;
	}

	private void addLabel(String text, Float position) {
		// Inflating uses the layout inflater of an Activity, so the view's context must be an
		// Activity.
		TextView label = (TextView) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.range_chooser_label, null);
		label.setText(text);

		addView(label);

		labelViews.put(position, label);
	}

	private void updateLayout() {
		int centerX = valueToPixel(value.get());
		// The knob's translation is its center, because onLayout shifts it left by half its width.
		knob.setTranslationX(centerX);

		marker.setTranslationX(centerX);
		
		((RelativeLayout.LayoutParams) minimumTrack.getLayoutParams()).width = centerX;
		minimumTrack.requestLayout();
		updateKnobImage();

		for (Float position : labelViews.keySet()) {

			TextView label = (TextView) labelViews.get(position);
			float measuredWidth = label.getMeasuredWidth();
			float x = valueToPixel(position);
			// Centers each label on its value's pixel using the label's measured width. Until a
			// label has been measured, that width is 0.
			label.setTranslationX((int) (x - measuredWidth / 2 + 1));
		}
	}

	private void updateKnobImage() {
		int drawableId;
		// A translation of 0 selects the right-facing knob, and the pixel for the maximum selects
		// the left-facing one. Any other position uses the normal knob.
		if (knob.getTranslationX() == 0) {
			drawableId = R.drawable.time_chooser_knob_right;
		}
		else if (knob.getTranslationX() == valueToPixel(maximumProperty.get())) {
			drawableId = R.drawable.time_chooser_knob_left;
		}
		else {
			drawableId = R.drawable.time_chooser_knob2;
		}

		knob.setImageDrawable(resources.getDrawableById(drawableId));
	}
	
	private void rebuildLabels() {
		// Removes the current label views before re-adding them from labelPositions, so labels
		// replaced through setLabelPositions are not left behind.
		if (labelViews != null) {
			for (Float position : labelViews.keySet()) {
				removeView((View) labelViews.get(position));
			}
			labelViews.clear();
		}
		else {
			labelViews = new HashMap<>();
		}

		for (Float value : labelPositions.keySet()) {
			String text = labelPositions.get(value);
			addLabel(text, value);
		}
		invalidate();
	}

	private float pixelToValue(float x) {
		// For example, a width of 202 and x of 73 give 73/200 = 0.365. With a range of 0 to 100
		// that is 36.5, which rounds to 37 with step 1 and to 7*5 = 35 with step 5. x is clamped
		// to the track, so the result stays between the minimum and the maximum.
		float percentage = x / (getMeasuredWidth() - 2);
		percentage = Math.max(Math.min(percentage, 1.0f), 0.0f);
		float value = percentage * (maximumProperty.get() - minimumProperty.get()) + minimumProperty.get();
		return Math.round(value / stepProperty.get()) * stepProperty.get();
	}

	private int valueToPixel(float value) {

		int minimum = 0;
		// For example, a range of 0 to 100, a width of 202 and a value of 50 give 0.5 * 200 = 100
		// pixels from the left edge.
		float valueRatio = (value - minimumProperty.get()) / (maximumProperty.get() - minimumProperty.get());
		int pixel = Math.round(valueRatio * (getMeasuredWidth() - 2));

		return minimum + pixel;
		
	}

	private void setValue(Float value) {
		currentValue = value;
		updateLayout();
	}

	@Override
	protected void dispatchDraw(@NonNull Canvas canvas) {
		super.dispatchDraw(canvas);

		// Draws one 1-pixel tick per step from the minimum upward, with taller ticks at the two
		// ends, centered 38 dp from the top.
		for (float marker = minimumProperty.get(); marker <= maximumProperty.get(); marker += stepProperty.get()) {
			float tickHeight;
			if (marker == minimumProperty.get() || marker == maximumProperty.get()) {
				tickHeight = resources.scaleToDensity(TICK_HEIGHT_LARGE);
			}
			else {
				tickHeight = resources.scaleToDensity(TICK_HEIGHT_SMALL);
			}
			float x = valueToPixel(marker);
			canvas.drawRect(x, resources.scaleToDensity(38) - tickHeight / 2.0f, x + 1, resources.scaleToDensity(38) + tickHeight / 2.0f, tickPaint);
		}

		// Repositioning after each draw keeps the knob and labels in step with the measured width
		// once it is known.
		updateLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)knob.getLayoutParams();
			// The negative left margin makes translation mark the knob's center. The top margin
			// centers it on the track, which starts at 60 dp and is 10 dp high, so its middle is
			// at 65 dp.
			params.setMargins(-(knob.getMeasuredWidth() / 2), 0 ,0, 0);
			params.leftMargin = -(knob.getMeasuredWidth() / 2);
			params.topMargin = resources.scaleToDensity(65) - knob.getMeasuredHeight() / 2;
			knob.setLayoutParams(params);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				// The new x is the knob's translation at touch down plus how far the finger has
				// moved since then. This relies on the tags set on touch down.
				float value = pixelToValue(event.getRawX() - ((Float)v.getTag(R.id.X_ACTUAL_START)) + ((Float)v.getTag(R.id.X_TRANSLATION_START)));
				value = Math.round(value / stepProperty.get()) * stepProperty.get();
				if (Float.compare(value, this.value.get()) != 0) {
					setValue(value);
					// setValue bypasses the property's guarded setter, which ignores changes while
					// tracking. The change is therefore published explicitly.
					valueProperty.notifyChange();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				marker.setVisibility(View.INVISIBLE);
				tracking = false;
				break;
			case MotionEvent.ACTION_DOWN:
				tracking = true;
				// Stops parent views, such as a scroll container, from taking over the gesture
				// while the knob is dragged.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				float currentCenterX = event.getRawX();
				v.setTag(R.id.X_TRANSLATION_START, v.getTranslationX());
				v.setTag(R.id.X_ACTUAL_START, currentCenterX);
				marker.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		return true;
	}

	public void setLabelPositions(Map<Float, String> positions) {
		this.labelPositions = positions;
		rebuildLabels();
	}
}
