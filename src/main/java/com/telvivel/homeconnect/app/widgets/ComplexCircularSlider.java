/*
 * Wraps a CircularSlider that works in a normalized 0–1 position and maps that position to a value
 * between minimum and maximum, snapped to increment, with inverse flipping the direction. While
 * the user presses, each newly snapped value goes to the listener's onUserValueChanged. On release
 * the value is committed through setValue, which calls onValueApplied and moves the knob. Each
 * setter for range, step or direction snaps the stored value again and repositions the knob.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DoubleUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class ComplexCircularSlider extends LinearLayout implements ZoneTouchListener {

	// region public types
	public interface ValueListener {
		void onValueApplied(double newValue);
		void onUserValueChanged(double newValue);
	}
	// endregion

	// region members
	protected ResourceHelper strings = Bootstrapper.getInstance().getAssetReader();
	private CircularSlider circularSlider;
	private TextView leftLabel;
	private TextView rightLabel;
	private ValueListener listener;

	private double minimum = 0;
	private double maximum = 100;
	private double increment = 1;
	private double value = 0;
	/**
	 * The last value sent through onUserValueChanged; repeats are suppressed against it, and it
	 * carries over from one gesture to the next.
	 */
	private double reportedValue = 0;

	private boolean inverse = false;
	// endregion

	// region constructors
	private void initView(Context context, @Nullable AttributeSet attrs, @Nullable Integer defStyleAttr) {
		inflate(context, R.layout.widgets_complex_circular_slider, this);
		setOrientation(VERTICAL);

		leftLabel = findViewById(R.id.widgets_complex_circular_slider_left_label);
		rightLabel = findViewById(R.id.widgets_complex_circular_slider_right_label);

		circularSlider = findViewById(R.id.widgets_complex_circular_slider_circular_slider);
		circularSlider.setOnCircularSliderListener(this);
	}

	public ComplexCircularSlider(Context context) {
		super(context);
		initView(context, null, null);
	}

	public ComplexCircularSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, null);
	}

	public ComplexCircularSlider(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	// endregion

	// region private members
	private Double toSliderRange(Double normalizedValue) {
		// Example with minimum 0 and maximum 100: position 0.25 gives 25, or 75 when inverse.
		if (inverse) {
			return maximum - normalizedValue * (maximum - minimum);
		}
		return minimum + normalizedValue * (maximum - minimum);
	}

	private void updateSlider() {
		double safeValue = DoubleUtils.snapToStep(value, minimum, maximum, increment);
		value = safeValue;
		applySliderValue(safeValue);
	}

	private void applySliderValue(double newValue) {
		Double normalizedValue = toNormalized(newValue);
		// A knob being dragged is left under the finger even though the stored value still
		// changes.
		if (!circularSlider.isDragging()) {
			circularSlider.setValue(normalizedValue);
		}
	}

	private Double toNormalized(Double inputValue) {
		if (inverse) {
			// Reverses toSliderRange: with 0–100 and inverse, 75 gives (100 − 75) / 100 = 0.25.
			return (maximum - inputValue) / (maximum - minimum);
		}
		return (inputValue - minimum) / (maximum - minimum);
	}
	// endregion

	// region public members
	public void setIncrement(double increment) {
		this.increment = increment;
		updateSlider();
	}

	public void setInverse(boolean inverse) {
		this.inverse = inverse;
		updateSlider();
	}

	public void setLeftLabel(String value) {
		// With inverse the minimum label goes on the left, otherwise on the right; setRightLabel
		// mirrors this for the maximum.
		if (inverse) {
			leftLabel.setText(value);
			leftLabel.setContentDescription(strings.getString(R.string.minimum_value_accessibility_label) + value);
		} else {
			rightLabel.setText(value);
			rightLabel.setContentDescription(strings.getString(R.string.minimum_value_accessibility_label) + value);
		}
	}

	public void setListener(ValueListener listener) {
		this.listener = listener;
	}

	public void setMaximum(double maximum) {
		this.maximum = maximum;
		updateSlider();
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
		updateSlider();
	}

	public void setRightLabel(String value) {
		if (inverse) {
			rightLabel.setText(value);
			rightLabel.setContentDescription(strings.getString(R.string.maximum_value_accessibility_label) + value);
		} else {
			leftLabel.setText(value);
			leftLabel.setContentDescription(strings.getString(R.string.maximum_value_accessibility_label) + value);
		}
	}

	public void setValue(double value) {
		// An equal value changes nothing and notifies no one. The listener receives the value
		// before snapping, and the stored value is snapped only afterwards in updateSlider.
		if (!ObjectUtils.isEqual(value, this.value)) {
			this.value = value;
			if (listener != null) {
				listener.onValueApplied(value);
			}
			updateSlider();
		}
	}
	// endregion

	// region ZoneTouchListener overrides
	@Override
	public boolean onPress(View view, Double normalizedValue) {
		// Reported only when the snapped value differs from the last one reported, so small finger
		// moves within one step stay silent.
		double newValue = DoubleUtils.snapToStep(toSliderRange(normalizedValue), minimum, maximum, increment);
		if (!ObjectUtils.isEqual(reportedValue, newValue) && listener != null) {
			reportedValue = newValue;
			listener.onUserValueChanged(newValue);
		}
		return false;
	}

	@Override
	public boolean onRelease(View view, Double normalizedValue) {
		// Goes through setValue, so releasing on the current value sends no onValueApplied.
		setValue(DoubleUtils.snapToStep(toSliderRange(normalizedValue), minimum, maximum, increment));
		return true;
	}
	// endregion
}
