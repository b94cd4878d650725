/*
 * Lets the user choose a duration in seconds through three pickers for hours, minutes and seconds,
 * kept between minimumDuration and maximumDuration. rebuildOptions fills each picker's option list
 * from the bounds, the increment and the current duration, and then applyDuration clamps the
 * duration and selects the matching entries. A user change is read back from the three selections,
 * the options are rebuilt because the allowed minutes and seconds depend on the hour, and the
 * listener is told. The duration, bounds and increment setters each change one input and rebuild
 * at once, without notifying.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ComplexDurationPicker extends LinearLayout {


	// region public types
	@SuppressWarnings("WeakerAccess")
	public interface DurationChangedListener {
		void onDurationChanged(ComplexDurationPicker picker, int newDuration);
	}
	// endregion

	private static final String HOUR_PICKER_TAG = "hour_picker";
	private static final String MINUTE_PICKER_TAG = "minute_picker";
	private static final String SECOND_PICKER_TAG = "second_picker";
	
	private static final int SECONDS_PER_HOUR = 60 * 60;
	private static final int SECONDS_PER_MINUTE = 60;


	// region members
	private Picker hoursPicker;
	private Picker minutesPicker;
	private Picker secondsPicker;

	protected ResourceHelper strings = Bootstrapper.getInstance().getAssetReader();

    /**
     * Hold the numbers behind each picker's labels, so an index into a picker is an index into the
     * matching list.
     */
    private final ArrayList<Integer> hourOptions = new ArrayList<>();
    private final ArrayList<Integer> minuteOptions = new ArrayList<>();
    private final ArrayList<Integer> secondOptions = new ArrayList<>();

	private final TagLogger logger = LoggerKt.getLoggerForClass(ComplexDurationPicker.class);

	private DurationChangedListener durationChangedListener;

	/**
	 * Indices last chosen by applyDuration, compared with picker callbacks so that those callbacks
	 * can be ignored.
	 */
	private int selectedHourIndex = 0;
	private int selectedMinuteIndex = 0;
	private int selectedSecondIndex = 0;
	/**
	 * In seconds; the default bounds span 1 to 18000, which is five hours.
	 */
	private int duration = 1;

	private int minimumDuration = 1;
	private int maximumDuration = 18000;
	private int durationIncrement = 1;
	// endregion

	// region constructors
	private void initView() {
		inflate(getContext(), R.layout.widgets_complex_duration_picker, this);

		hoursPicker = findViewById(R.id.complex_duration_picker_hours_picker);
		minutesPicker = findViewById(R.id.complex_duration_picker_minutes_picker);
		secondsPicker = findViewById(R.id.complex_duration_picker_seconds_picker);

		final List<Picker> pickers = ListUtils.listOf(hoursPicker, minutesPicker, secondsPicker);

		hoursPicker.setTag(HOUR_PICKER_TAG);
		minutesPicker.setTag(MINUTE_PICKER_TAG);
		secondsPicker.setTag(SECOND_PICKER_TAG);

		for (final Picker picker : pickers) {
			final String pickerTag = (String) picker.getTag();
			// The option lists are still empty here, so each picker starts with no items until the
			// rebuildOptions at the end of initView fills them.
			picker.setItems(createPickerItems(pickerTag));
			// Each listener captures its picker's tag, so one handler serves all three pickers.
			picker.setOnSelectedIndexListener(i ->
					ComplexDurationPicker.this.onPickerIndexChanged(pickerTag, i));
		}

		int padding = strings.scaleToDensity(1);
		setPadding(padding, padding, padding, padding);
		setOrientation(HORIZONTAL);
		setBackgroundColor(strings.getColorInt(R.attr.onBackgroundColor3));
		rebuildOptions();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
    private List<String> createPickerItems(final String pickerType) {
		// An unknown tag matches no case and returns the empty list.
		List<String> items = ListUtils.listOf();
		switch (pickerType) {
			case HOUR_PICKER_TAG:
				items = (List) ListUtils.mapToList(hourOptions, hour -> formatHours(hour));
				break;
			case MINUTE_PICKER_TAG:
				items = (List) ListUtils.mapToList(minuteOptions, minute -> formatMinutes(minute));
				break;
			case SECOND_PICKER_TAG:
				items = (List) ListUtils.mapToList(secondOptions, second -> formatSeconds(second));
				break;
		}
		return items;
	}

	private int selectedIndexFor(final String pickerType) {
		switch (pickerType) {
			case HOUR_PICKER_TAG:
				return selectedHourIndex;
			case MINUTE_PICKER_TAG:
				return selectedMinuteIndex;
			case SECOND_PICKER_TAG:
				return selectedSecondIndex;
		}
		// An unknown tag gives -1, which no picker callback index equals.
		return -1;
	}

	private String formatHours(final Integer hours) {
		return strings.formatResString(R.string.multicontrolpanel_time_complexview_hours, hours);
	}

	private String formatMinutes(final Integer minutes) {
		return strings.formatResString(R.string.multicontrolpanel_time_complexview_minutes, minutes);
	}

	private String formatSeconds(final Integer seconds) {
		return strings.formatResString(R.string.multicontrolpanel_time_complexview_seconds, seconds);
	}

	public ComplexDurationPicker(Context context) {
		super(context);
		initView();
	}

	public ComplexDurationPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ComplexDurationPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	// endregion

	// region private members
	private void onPickerIndexChanged(final String pickerType, final int newIndex) {
		// A reported index equal to the stored one is ignored; because applyDuration stores an
		// index before calling setSelectedIndex, a callback caused by that call stops here.
		if (newIndex == selectedIndexFor(pickerType)) {
			return;
		}
		// Reads first, because the rebuild narrows the minute and second ranges around the newly
		// chosen hour and minute.
		readDurationFromPickers();

		rebuildOptions();
		if (durationChangedListener != null) {
			durationChangedListener.onDurationChanged(this, duration);
		}
	}
    
	private void rebuildOptions() {
		updatePickerVisibility();

        hourOptions.clear();
        minuteOptions.clear();
        secondOptions.clear();

		// Example: minimum 90, maximum 7230 and duration 100 give hours 0 to 2.
		int minimumHour = minimumDuration / SECONDS_PER_HOUR;
		int maximumHour = maximumDuration / SECONDS_PER_HOUR;

		for (int hoursIterator = minimumHour; hoursIterator <= maximumHour; hoursIterator++) {
			hourOptions.add(hoursIterator);
		}

		// Minutes narrow only in a boundary hour; in the example the duration lies in hour 0, so
		// minutes run from (90 % 3600) / 60 = 1 to 59.
		int minimumMinute = (duration / SECONDS_PER_HOUR == minimumHour) ? (minimumDuration % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE : 0;
		int maximumMinute = (duration / SECONDS_PER_HOUR == maximumHour) ? (maximumDuration % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE : 59;
		// Increments above one minute step the minutes by their minute part, for example 5 for 300
		// s and 1 for 90 s.
		int minuteIncrement = (durationIncrement > SECONDS_PER_MINUTE) ? ((durationIncrement % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE) : 1;
		// whole-hour increments leave no minute step; fall back to 1
		if (minuteIncrement <= 0) {
			minuteIncrement = 1;
		}

		for (int minutesIterator = minimumMinute; minutesIterator <= maximumMinute; minutesIterator += minuteIncrement) {
			minuteOptions.add(minutesIterator);
		}

		// Seconds narrow only in the boundary minute; in the example 100 / 60 equals 90 / 60, so
		// seconds run from 90 % 60 = 30 to 59.
		int minimumSecond = (duration / SECONDS_PER_HOUR == minimumHour) && (duration / SECONDS_PER_MINUTE == minimumDuration / SECONDS_PER_MINUTE) ? (minimumDuration % SECONDS_PER_MINUTE) : 0;
		int maximumSecond = (duration / SECONDS_PER_HOUR == maximumHour) && (duration / SECONDS_PER_MINUTE == maximumDuration / SECONDS_PER_MINUTE) ? (maximumDuration % SECONDS_PER_MINUTE) : 59;
		// The seconds step is the increment's remainder below one minute, for example 15 for 75;
		// whole-minute increments step by 1.
		int secondIncrement = durationIncrement % SECONDS_PER_MINUTE > 0 ? (durationIncrement % SECONDS_PER_MINUTE) : 1;

		for (int secondsIterator = minimumSecond; secondsIterator <= maximumSecond; secondsIterator += secondIncrement) {
			secondOptions.add(secondsIterator);
		}

		hoursPicker.setItems(createPickerItems(HOUR_PICKER_TAG));
		minutesPicker.setItems(createPickerItems(MINUTE_PICKER_TAG));
		secondsPicker.setItems(createPickerItems(SECOND_PICKER_TAG));

		// Reselects once the new items are in place and clamps the duration to the bounds.
		applyDuration(duration);
	}

	private void readDurationFromPickers() {
		// Integer.MIN_VALUE marks "read the pickers", so passing that value as a duration also
		// makes applyDuration read them.
		applyDuration(Integer.MIN_VALUE);
	}

	private void applyDuration(int newDuration) {
		if (newDuration == Integer.MIN_VALUE) {
			newDuration = 0;

			// A selection beyond its option list adds nothing for that unit.
			if (hourOptions.size() > hoursPicker.getSelectedIndex()) {
				newDuration += hourOptions.get(hoursPicker.getSelectedIndex()) * SECONDS_PER_HOUR;
			}

			if (minuteOptions.size() > minutesPicker.getSelectedIndex()) {
				newDuration += minuteOptions.get(minutesPicker.getSelectedIndex()) * SECONDS_PER_MINUTE;
			}

			if (secondOptions.size() > secondsPicker.getSelectedIndex()) {
				newDuration += secondOptions.get(secondsPicker.getSelectedIndex());
			}
		}

		// Example: with a maximum of 18000, a reading of 18060 becomes 18000.
		if (newDuration > maximumDuration) {
			logger.verbose("Duration (%d) is bigger that current set Maximum (%d). Duration will be adjusted.", newDuration, maximumDuration);
			duration = maximumDuration;

		} else if (newDuration < minimumDuration) {
			logger.verbose("Duration (%d) is smaller that current set Minimum (%d). Duration will be adjusted.", newDuration, minimumDuration);
			duration = minimumDuration;

		} else {
			duration = newDuration;
		}

		// Example: 3725 splits into 1 hour, 2 minutes and 5 seconds.
		int hours = duration / SECONDS_PER_HOUR;
		int minutes = (duration % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
		int seconds = (duration % SECONDS_PER_HOUR) % SECONDS_PER_MINUTE;

		int hourIndex = 0;
		for (Integer hour: hourOptions) {
			hourIndex = hourOptions.indexOf(hour);
			// Selects the entry equal to the part unless both the picker and the stored index
			// already point there; a part missing from the list, such as minute 7 with steps 0, 5,
			// 10, leaves the selection as it was.
			if (hour.equals(hours) && !(hourIndex == hoursPicker.getSelectedIndex() && hourIndex == selectedHourIndex)) {
				selectedHourIndex = hourIndex;
				hoursPicker.setSelectedIndex(hourIndex);
				break;
			}
		}

		int minuteIndex = 0;
		for (Integer minute: minuteOptions) {
			minuteIndex = minuteOptions.indexOf(minute);
			if (minute.equals(minutes) && !(minuteIndex == minutesPicker.getSelectedIndex() && minuteIndex == selectedMinuteIndex)) {
				selectedMinuteIndex = minuteIndex;
				minutesPicker.setSelectedIndex(minuteIndex);
				break;
			}
		}

		int secondIndex = 0;
		for (Integer second: secondOptions) {
			secondIndex = secondOptions.indexOf(second);
			if (second.equals(seconds) && !(secondIndex == secondsPicker.getSelectedIndex() && secondIndex == selectedSecondIndex)) {
				selectedSecondIndex = secondIndex;
				secondsPicker.setSelectedIndex(secondIndex);
				break;
			}
		}

	}

	private void updatePickerVisibility() {
		// Hours hide when the maximum is under one hour, minutes hide for whole-hour increments,
		// and seconds show only when the increment is not a whole number of minutes; for example,
		// an increment of 300 hides seconds.
		int hoursVisibility = maximumDuration < SECONDS_PER_HOUR ? GONE : VISIBLE;
		int minutesVisibility = durationIncrement % SECONDS_PER_HOUR == 0 ? GONE : VISIBLE;
		int secondsVisibility = durationIncrement % SECONDS_PER_MINUTE != 0 ? VISIBLE : GONE;
		hoursPicker.setVisibility(hoursVisibility);
		minutesPicker.setVisibility(minutesVisibility);
		secondsPicker.setVisibility(secondsVisibility);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int size = MeasureSpec.getSize(widthMeasureSpec);
		int newWidthMeasureSpec = widthMeasureSpec;
		final int maxWidth = strings.scaleToDensity(300);
		// Widths above 300 density-scaled units are forced to exactly that; smaller specs pass
		// through unchanged.
		if (size > maxWidth) {
			newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
		}
		super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
	}
	// endregion

	// region public members
	public int getDuration() {
		// Already clamped by the last applyDuration.
		return duration;
	}

	public void setDuration(int duration) {
		// Stored before rebuilding, so the option ranges are computed from this value and
		// applyDuration then clamps it; no listener call follows.
		this.duration = duration;
		rebuildOptions();
	}

	public void setDurationChangedListener(final DurationChangedListener listener) {
		this.durationChangedListener = listener;
	}

	public void setDurationIncrement(int increment) {
		// Each bound or increment change rebuilds all three option lists and reselects against the
		// current duration.
		this.durationIncrement = increment;
		rebuildOptions();
	}

	public void setDurationMaximum(int maximum) {
		this.maximumDuration = maximum;
		rebuildOptions();
	}

	public void setDurationMinimum(int minimum) {
		this.minimumDuration = minimum;
		rebuildOptions();
	}
	// endregion
}
