/*
 * Lets the user pick a time with hour, minute and AM/PM wheels bound to whatever ClockViewModel is
 * written into selectedTimeObservable. While attached, it treats the model's isRunning stream as
 * the 24-hour flag, which rebuilds the hour list and shows or hides AM/PM. Its getValue stream
 * moves the wheels. Both streams are computed off the main thread and delivered on it. Any wheel
 * change turns the current indices into a 24-hour Time and sends it through the model's setTime
 * command.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ClockViewModel;

import java.sql.Time;
import java.util.Calendar;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.property.WritableValue;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimePicker extends LinearLayout
{
	/**
	 * Tags stored on each picker and switched on in getItemsForPicker to choose its item list.
	 */
	private static final String TAG_HOUR_PICKER = "hour_picker";
	private static final String TAG_MINUTE_PICKER = "minute_picker";
	private static final String TAG_AM_PM_PICKER = "am_pm_picker";

	private final ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();

	private final BaseProperty<ClockViewModel> selectedTime = Value2.create();
	/**
	 * Outside code writes the model through this field, while reading and observing stay inside
	 * through selectedTime.
	 */
	public final WritableValue<ClockViewModel> selectedTimeObservable = selectedTime;

	private final CommandBinder subscriptions = new LoggingBinder();

	/**
	 * Actual hour numbers behind the hour picker's indices, rebuilt by setHourMode. It stays empty
	 * until a format value arrives.
	 */
	private final List<Integer> hourValues = ListUtils.listOf();
	private final List<String> minuteValues = ListUtils.listOf();
	private final List<String> amPmValues = ListUtils.listOf("AM", "PM");

	private Picker hourPicker;
	private Picker minutePicker;
	private Picker amPmPicker;

	private boolean is24Hour = true;

	public TimePicker(Context context)
	{
		super(context);
		initViews();
	}

	public TimePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public TimePicker(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private List<String> getItemsForPicker(String pickerTag)
	{
		switch (pickerTag)
		{
		case TAG_HOUR_PICKER:
			return ListUtils.mapToList(hourValues, this::formatHour);
		case TAG_MINUTE_PICKER:
			return ListUtils.mapToList(minuteValues, this::padTwoDigits);
		case TAG_AM_PM_PICKER:
			return amPmValues;
		default:
			return ListUtils.listOf();
		}
	}

	private String formatHour(Integer value)
	{
		return padTwoDigits(value.toString());
	}

	/**
	 * null or "" becomes "00", "7" becomes "07", and longer strings are returned unchanged.
	 */
	private String padTwoDigits(String input)
	{
		if (input == null || input.length() == 0)
		{
			input = "00";
		}
		else if (input.length() == 1)
		{
			input = "0" + input;
		}
		return input;
	}

	private void onFormatChanged(Boolean is24Hour)
	{
		if (is24Hour != null)
		{
			this.is24Hour = is24Hour;
			setHourMode(is24Hour);
		}
	}

	/**
	 * 24-hour mode gives 0 to 23, so index equals hour. 12-hour mode gives 1 to 12, so index 0 is
	 * hour 1. AM/PM is shown only in 12-hour mode.
	 */
	private void setHourMode(boolean is24Hour)
	{
		int maxValue = is24Hour ? 23 : 12;
		int minValue = is24Hour ? 0 : 1;
		hourValues.clear();
		for (int value = minValue; value <= maxValue; value++)
		{
			hourValues.add(value);
		}
		hourPicker.setItems(getItemsForPicker(TAG_HOUR_PICKER));

		amPmPicker.setVisibility(is24Hour ? View.GONE : View.VISIBLE);
	}

	private void subscribeToViewModel()
	{
		subscriptions.trackOn(selectedItems(ClockViewModel::isRunning), this::onFormatChanged, Schedulers.computation(), AndroidSchedulers.mainThread());
		subscriptions.trackOn(selectedItems(ClockViewModel::getValue), this::updateSelection, Schedulers.computation(), AndroidSchedulers.mainThread());
	}

	private void initViews()
	{
		inflate(getContext(), R.layout.widgets_time_picker, this);

		hourPicker = (Picker) findViewById(R.id.time_picker_hours_picker);
		minutePicker = (Picker) findViewById(R.id.time_picker_minutes_picker);
		amPmPicker = (Picker) findViewById(R.id.time_picker_am_pm_picker);

		List<Picker> pickers = ListUtils.listOf(hourPicker, minutePicker, amPmPicker);

		hourPicker.setTag(TAG_HOUR_PICKER);
		minutePicker.setTag(TAG_MINUTE_PICKER);
		amPmPicker.setTag(TAG_AM_PM_PICKER);

		// Minute strings "0" to "59", so a picker index equals its minute value.
		for (int i = 0; i < 60; i++)
		{
			minuteValues.add(String.valueOf(i));
		}

		for (Picker picker : pickers)
		{
			picker.setItems(getItemsForPicker((String) picker.getTag()));
			picker.setOnSelectedIndexListener(this::onPickerChanged);
		}

		int padding = resources.scaleToDensity(1);

		this.setPadding(padding, padding, padding, padding);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackground(resources.getDrawableById(R.drawable.button_border));
	}

	/**
	 * 24-hour mode selects index equal to the hour of day. In 12-hour mode, Calendar.HOUR runs 0
	 * to 11, with 0 mapped to 12 and one subtracted for the index. Example: 12:30 gives index 11
	 * and 3 PM gives index 2. AM/PM index 0 is AM and 1 is PM.
	 */
	private void updateSelection(Time value)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(value);

		int hour;

		if (is24Hour)
		{
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		}
		else
		{
			int hour12 = calendar.get(Calendar.HOUR);
			hour = (hour12 == 0 ? 12 : hour12) - 1;
		}

		hourPicker.setSelectedIndex(hour);
		minutePicker.setSelectedIndex(calendar.get(Calendar.MINUTE));

		if (!is24Hour)
		{
			amPmPicker.setSelectedIndex(calendar.get(Calendar.AM_PM) == Calendar.AM ? 0 : 1);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Subscriptions exist only while attached. They are made again on each attach and unbound
		// on detach.
		subscribeToViewModel();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		subscriptions.unbindAll();
	}

	private void onPickerChanged(int selectedIndex)
	{
		emitSelectedTime();
	}

	/**
	 * Drops null models and switches to the stream of whichever model was set last, so streams of
	 * a replaced model stop feeding the picker.
	 */
	private <S> Observable<S> selectedItems(Func1<ClockViewModel, Observable<S>> selectedTransformation)
	{
		Observable<ClockViewModel> selectedViewModel = selectedTime.observe()
				.filter((value) -> value != null);

		return Observable.switchOnNext(selectedViewModel.map(selectedTransformation));
	}

	/**
	 * Caps the width at exactly 300 dp. Example: at density 3, a 1080 px spec becomes an exact 900
	 * px. Narrower specs pass through unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = resources.scaleToDensity(300);
		int width = screenWidth > maxWidth ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY) : widthMeasureSpec;
		
		super.onMeasure(width, heightMeasureSpec);
	}

	/**
	 * Emits nothing without a model, or when the hour index falls outside hourValues, such as
	 * before the hour list is filled.
	 */
	private void emitSelectedTime()
	{		
		ClockViewModel viewModel = selectedTime.get();
		if (viewModel != null)
		{
			int hoursIndex = hourPicker.getSelectedIndex();
			
			if (hoursIndex >=0 && hoursIndex < hourValues.size())
			{
				// The hour comes from the list, not the index, so in 12-hour mode index 0 yields
				// 1.
				int hour = hourValues.get(hoursIndex);
				if (!is24Hour)
				{
					boolean isPM = amPmPicker.getSelectedIndex() == 1;
					boolean is12 = hour == 12;
					
					// Converts to 24 hours. For example, 3 PM gives 15 and 12 AM gives 0. Only 12
					// PM stays 12.
					if (isPM && !is12)
					{
						hour += 12;
					}
					else if (!isPM && is12)
					{
						hour = 0;
					}
				}

				//We assume that the Clock minute is the index.
				int minutes = minutePicker.getSelectedIndex();
	
				// Builds "H:m:00". Time.valueOf is left to parse the result.
				Time selectedTime = Time.valueOf(String.valueOf(hour) + ":" + String.valueOf(minutes) + ":00");
	
				viewModel.setTime().call(selectedTime);
			}
		}
	}
}
