/*
 * Lays out a horizontal row of value labels with a dot between each pair of neighbours, and
 * highlights the label equal to the current value or the dot for a value strictly between two
 * labels. setValues and setValue rebuild every child view through rebuildItems. onMeasure can drop
 * middle values when the row is too wide and restore them when there is room again, and it works
 * on displayedValues while values keeps the full list. A click sets the value and then notifies
 * the listener.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.services.unit_conversion.FormattedValue;
import com.telvivel.homeconnect.app.utils.DoubleUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

/**
 * A row of selectable values like specific temperatures.
 */
public class ValueChooser<T extends Number> extends LinearLayout {
	protected ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();

	public interface OnValueChangedListener<T extends Number> {
		public void onValueChanged(ValueChooser sender, FormattedValue<T> value);
	}

	private List<FormattedValue<T>> values = ListUtils.listOf();
	private OnValueChangedListener listener;
	/** The width measured manually by calling .measure() on each sub-view when the values were last reduced; see
	 * {@link #getWidthMeasuredManually()}
	 */
	private int measuredWidth = 0;
	/** The values currently shown; some values are left out when the available width is too small. */
	private List<FormattedValue<T>> displayedValues = ListUtils.listOf();
	/**
	 * Child index to highlight. Even indexes are labels and odd indexes are the dots between them,
	 * and -1 highlights nothing.
	 */
	private int selectedIndex = 0;
	private double defaultValue;
	private FormattedValue<T> value;

	public ValueChooser(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ValueChooser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ValueChooser(Context context) {
		super(context);
		initView();
	}

	private void updateItemStyles() {
		// Relies on children alternating TextView and ImageView, as rebuildItems creates them. The
		// active child gets the primary color, and a dot child gets a tinted copy of the dot
		// drawable.
		for (int index = 0; index < getChildCount(); index++) {
			boolean isActive = index == selectedIndex;

			if (getChildAt(index) instanceof TextView) {
				TextView textView = (TextView) getChildAt(index);
				textView.setTextColor(resources.getColorInt(isActive ? R.attr.primaryColor : R.attr.onSurfaceColor1));
			}
			else {
				ImageView imageView = (ImageView) getChildAt(index);

				Drawable drawable = resources.getDrawableById(R.drawable.point_temperature_range);
				if (isActive) {
					imageView.setImageDrawable(DrawableUtils.tintDrawable(drawable, resources.getColorInt(R.attr.primaryColor)));
				}
				else {
					imageView.setImageDrawable(drawable);
				}
			}

		}
	}

	private void rebuildItems() {
		removeAllViews();
		// Reset before the loop, so selectedIndex stays -1 when the value matches no label and
		// falls in no gap.
		selectedIndex = -1;
		// n values give 2n-1 children, so 4 values give labels at 0, 2, 4, 6 and dots at 1, 3, 5.
		// An empty list gives a bound of -1 and no children.
		for (int i=0; i < displayedValues.size()*2-1; i++) {
			if ( i % 2 == 0 ) {
				final FormattedValue<T> value = displayedValues.get(i/2);
				TextView item = new TextView(getContext());
				TextViewCompat.setTextAppearance(item, R.style.font_status);
				final String text = value.getText();
				item.setText(text);
				item.setContentDescription(resources.formatResString(R.string.set_value_accessibility_label, text));
				addView(item);
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClicked(value, v);
					}
				});

				// Exact equality of the wrapped numbers selects the label at child i, which is
				// value i/2.
				if ((this.value != null) && (this.value.getValue() != null) && (this.value.getValue().equals(value.getValue()))) {
					selectedIndex = i;
				}
			}
			else {
				ImageView item = new ImageView(getContext());

				LinearLayout.LayoutParams params = generateDefaultLayoutParams();
				int spacing = resources.getDimensionPixels(R.dimen.space_s);
				params.setMargins(spacing, 0, spacing, 0);

				item.setImageDrawable(resources.getDrawableById(R.drawable.point_temperature_range));
				addView(item, params);
				Pair<FormattedValue<T>, FormattedValue<T>> desc = new Pair<FormattedValue<T>, FormattedValue<T>>(
						displayedValues.get(i/2), displayedValues.get(i/2+1));
				// The dot at odd index i sits between values i/2 and i/2+1. It is selected only if
				// the current value is approximately greater than the first and approximately less
				// than the second, so it is strictly inside the gap.
				if ((this.value != null) && (this.value.getValue() != null) &&
						(desc.first.getValue() != null) && (desc.second.getValue() != null) &&
						DoubleUtils.isGreaterThanApprox(this.value.getValue().doubleValue(), desc.first.getValue().doubleValue()) && 
						DoubleUtils.isLessThanApprox(this.value.getValue().doubleValue(), desc.second.getValue().doubleValue())
						) {
					selectedIndex = i;
				}
			}
		}
		updateItemStyles();
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private void onItemClicked(FormattedValue value, View v) {
		// setValue rebuilds the row first, so the new highlight is in place before the listener is
		// called.
		setValue(value);
		if (listener != null) {
            listener.onValueChanged(this, this.value);
        }
	}

	/**
	 * Measures each child with no width limit and sums the widths plus left and right margins.
	 * Only the dots carry margins (space_s on each side), so labels add only their width.
	 */
	private int getWidthMeasuredManually() {
		int total = 0;
		for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
			View child = getChildAt(i);
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			child.measure(spec, spec);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			total += (child.getMeasuredWidth() + (lp != null ? (lp.leftMargin + lp.rightMargin) : 0));
		}
		return total;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width there is no limit to fit, so the row keeps its natural size.
		if (widthMode != MeasureSpec.UNSPECIFIED) {
			int manualMeasure = getWidthMeasuredManually();
			int currentValuesCount = displayedValues.size();
			int allValuesCount = values.size();
			if (widthSize < manualMeasure) {
				// Not enough room: leave out values from the middle
				if ((currentValuesCount == 5) || ((currentValuesCount == 4) && (allValuesCount == 4))) {
					// Records the width needed before reducing, which the growing branch later
					// compares against. With 5 shown values, or 4 out of 4, the middle value at
					// index 2 is dropped, leaving 4 or 3.
					measuredWidth = manualMeasure;
					displayedValues.remove(2);
					rebuildItems();
				}
				else if ((currentValuesCount == 4) && (allValuesCount == 5)) {
					// Going from 4 to 3 out of 5 starts again from the full list and removes
					// indexes 3 then 1, the higher index first so the lower one still points at
					// the original item. This keeps values 0, 2 and 4.
					measuredWidth = manualMeasure;
					displayedValues = ListUtils.cloneToList(values);
					displayedValues.remove(3);
					displayedValues.remove(1);
					rebuildItems();
				}
			} else {
				// More room than before the values were reduced: show more values again
				if ((widthSize > manualMeasure) && (measuredWidth < widthSize)) {
					// Steps back up one level at a time. 3 out of 5 or more becomes all but index
					// 2. 4 shown, or 3 out of 4, becomes the full list. After each step the new
					// width is measured again.
					if ((currentValuesCount == 3) && (allValuesCount > 4)) {
						displayedValues = ListUtils.cloneToList(values);
						displayedValues.remove(2);
						rebuildItems();
						manualMeasure = getWidthMeasuredManually();
					}
					else if ((currentValuesCount < allValuesCount) && ((currentValuesCount == 4) || ((currentValuesCount == 3) && (allValuesCount == 4)))) {
						displayedValues = ListUtils.cloneToList(values);
						rebuildItems();
						manualMeasure = getWidthMeasuredManually();
					}
				}
			}
			// The row is always measured at exactly the width last measured by hand, not at the
			// width offered by the parent.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(manualMeasure, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setDefaultValue(double value){
		defaultValue = value;
	}

	public void setValue(FormattedValue<T> value) {
		this.value = value;
		rebuildItems();
	}

	public void setValueChangedListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	public void setValues(List<FormattedValue<T>> values) {

		this.values = values;
		// The full list is kept in values so onMeasure can rebuild reduced selections from it.
		// Only the displayed copy has entries removed.
		this.displayedValues = ListUtils.cloneToList(values);
		rebuildItems();
	}

}
