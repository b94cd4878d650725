/*
 * Shows nine image views in a row, alternating between dot separators and four tappable preset
 * icons for 15, 30, 45 and 60 minutes, with durations held in seconds. initItems builds the icon
 * list, the child-index-to-seconds map and the views together, so a child index, an icon list
 * index and a map key all point at the same item. Touching an icon tints it, and releasing it
 * calls setDuration and then the listener. Minimum and maximum bounds dim the presets that fall
 * outside them.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Allows selection of a time preset with distinct presets. Set a duration in seconds to this slider. 
 * Presets you can set can be between 15 and 60 minutes. 
 */
public class TimePreselector extends LinearLayout {

	private static final int QUARTER_HOUR = (int) TimeUnit.MINUTES.toSeconds(15); // 900
	private static final int HALF_HOUR = (int) TimeUnit.MINUTES.toSeconds(30); // 1800
	private static final int THREE_QUARTER_HOUR = (int) TimeUnit.MINUTES.toSeconds(45); // 2700
	private static final int FULL_HOUR = (int) TimeUnit.HOURS.toSeconds(1); // 3600

	public interface OnDurationChangedListener {
		void onDurationChanged(TimePreselector sender, int duration);
	}

	private OnDurationChangedListener listener;

	/**
	 * Drawable ids in child order, which updateIcons reads again on every re-tint. durationsByIcon
	 * maps the odd child indexes of the preset icons to their seconds.
	 */
	private List<Integer> icons;
	private Map<Integer, Integer> durationsByIcon;
	private final List<ImageView> itemViews;

	/**
	 * -1 matches no preset, so the first setDuration with any other value updates the icons.
	 */
	private int duration = -1;
	private int durationMinimum = 0;
	private int durationMaximum = Integer.MAX_VALUE;

	private int touchedItem = -1;
	
	protected ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();

	public TimePreselector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Must exist before initItems, because addItem appends each view to it. resources is
		// already set at this point, since field initializers run right after super.
		itemViews = ListUtils.listOf();
		initItems();
	}

	public TimePreselector(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemViews = ListUtils.listOf();
		initItems();
	}

	public TimePreselector(Context context) {
		super(context);
		itemViews = ListUtils.listOf();

		initItems();
	}

	private void addItem(int iconPreference) {

		ImageView image = new ImageView(getContext());

		LayoutParams layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		image.setImageDrawable(resources.getDrawableById(iconPreference));
		image.setScaleType(ScaleType.CENTER);
		// The tag is the child index this view is about to get, and onItemTouch uses it as the key
		// into durationsByIcon.
		image.setTag(getChildCount());

		// Odd positions are the preset icons, and only they get the touch handler and padding. The
		// even dots stay passive.
		if (getChildCount() % 2 != 0) {
			image.setOnTouchListener((v, event) -> onItemTouch(v, event));
			int padding = resources.getDimensionPixels(R.dimen.space_m);
			image.setPadding(padding, padding, padding, padding);
		}

		addView(image, layoutParams);
		itemViews.add(image);
	}
	
    private void updateIcons() {

        // An item is tinted if it matches the current duration or was last touched, so two items
        // can be tinted at once during a press.
        int activeItem = indexForDuration(duration);
        for (int index = 0; index < itemViews.size(); index++) {

            ImageView item = itemViews.get(index);
            Drawable drawable = resources.getDrawableById(icons.get(index));
            int color = resources.getColorInt(R.attr.primaryColor);
            if (index == activeItem || index == touchedItem) {
            	item.setImageDrawable(DrawableUtils.tintDrawable(drawable, color));
            }
            else {
            	item.setImageDrawable(drawable);
            }
        }
    }

	private void updateEnabledItems() {
		int childForCount = getChildCount();
		for (int index = 0; index < childForCount; index++) {
			if (index % 2 == 0) {
				continue;
			}

			// Only odd children have map entries. The value found is the preset's seconds, and it
			// is checked against the bounds as given.
			int minutes = durationsByIcon.get(index);
			setItemEnabled(getChildAt(index), isInRange(minutes));
		}
	}

	private int indexForDuration(int duration) {
	    Integer index = MapUtils.keyOf(durationsByIcon, duration);
	    // A preset value maps back to its icon. Any other value maps to the dot below it. For
	    // example, 2000 s gives 2000/900 = 2, times 2 = 4, the dot between the half and
	    // three-quarter hour icons. 5000 s gives 10, which is capped at 8, the last dot.
	    return index != null ? index : Math.min((duration / QUARTER_HOUR) * 2, icons.size() - 1);
    }
	
	private void initItems() {

		icons = ListUtils.listOf(
                R.drawable.point_temperature_range,
                R.drawable.fastselect_icon_quarterhour,
                R.drawable.point_temperature_range,
                R.drawable.fastselect_icon_halfhour,
                R.drawable.point_temperature_range,
                R.drawable.fastselect_icon_threequarterhour,
                R.drawable.point_temperature_range,
                R.drawable.fastselect_icon_fullhour,
                R.drawable.point_temperature_range
				);

		durationsByIcon = MapUtils.mapOf(1, QUARTER_HOUR, 3, HALF_HOUR, 5, THREE_QUARTER_HOUR, 7, FULL_HOUR);

		for (Integer location: icons) {
			addItem(location);
		}
	}

	private boolean isInRange(int duration) {

		return duration >= durationMinimum && duration <= durationMaximum;
	}

	private boolean onItemTouch(View view, MotionEvent motionEvent) {

		// Touch down only marks the item as touched. The duration changes on release, and the
		// listener fires only if the tapped preset differs from the current duration.
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				setTouchedItem((int) view.getTag());
				return true;
			case MotionEvent.ACTION_UP:
				// Only odd children get this handler, so the tag is an odd index and the lookup
				// finds an entry.
				int viewDuration = durationsByIcon.get(view.getTag());
				if (viewDuration != duration) {
					setDuration(viewDuration);
					if (listener != null) {
                        listener.onDurationChanged(this, duration);
                    }
				}
				return true;
			default:
				break;
		}
		return false;
	}

	private void setItemEnabled(View view, boolean isEnabled) {
		view.setEnabled(isEnabled);
		// The framework does not call a touch listener on a disabled view, so dimmed presets also
		// ignore taps.
		view.setAlpha(isEnabled ? 1.0f : 0.5f);

	}

	private void setTouchedItem(int touchedItem) {
		this.touchedItem = touchedItem;
		updateIcons();
	}

	/**
	 * Sets the duration in seconds
	 */
	public void setDuration(int duration) {

		if (this.duration != duration) {
			this.duration = duration;
			// Moving touchedItem to the active index drops the highlight from a pressed icon that
			// was not chosen.
			this.touchedItem = indexForDuration(duration);
			updateIcons();
		}
	}

	public void setDurationMaximum(int durationMaximum) {
		if (this.durationMaximum != durationMaximum) {
			this.durationMaximum = durationMaximum;
			updateEnabledItems();
		}
	}
	
	public void setDurationMinimum(int durationMinimum) {
		if (this.durationMinimum != durationMinimum) {
			this.durationMinimum = durationMinimum;
			updateEnabledItems();
		}
	}
	
	public void setListener(OnDurationChangedListener listener) {

		this.listener = listener;
	}
}
