/*
 * Shows an AlertDialog holding a DatePicker and, optionally, a TimePicker, and hands the picked
 * moment to a listener when the accept button is pressed. Both pickers' change callbacks run
 * clampTimePicker. It rereads the pickers into selectedDate and pushes the time back inside
 * minDate/maxDate when the chosen day is a limit day. setMinDate and setMaxDate keep the full
 * limit for that time check but give the DatePicker only the day start. Callers set limits and
 * date after construction, then call show().
 */
package com.telvivel.homeconnect.app.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.CalendarUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimePickerDialog {

    public interface OnCancelListener { void onCancel(); }

    public interface OnDateSelectedListener { void onDateSelected(Calendar calendar); }

    private final AlertDialog dialog;
    @NonNull private final DatePicker datePicker;
    @Nullable private final TimePicker timePicker;
    /**
     * Replaced by a new calendar on every picker change, so after the first change it no longer
     * refers to the initialDate object.
     */
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * Full limits, including hour and minute, read by clampTimePicker; the constructor widens them
     * to the epoch and Long.MAX_VALUE without passing these defaults to the DatePicker.
     */
    private Calendar minDate = Calendar.getInstance();
    private Calendar maxDate = Calendar.getInstance();

    public DateTimePickerDialog(Context context, Calendar initialDate, final OnDateSelectedListener dateSelectedListener, final OnCancelListener cancelListener, boolean withTimePicker) {
        if (initialDate != null) { selectedDate = initialDate;}
        // default to an unlimited time span
        minDate.setTimeInMillis(0);
        maxDate.setTimeInMillis(Long.MAX_VALUE);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // The spinner style is used when a time picker follows it.
        datePicker = new DatePicker(context, null, 0, withTimePicker ? R.style.HCDatePickerStyleSpinner : R.style.HCDatePickerStyle);
        datePicker.setLayoutParams(params);
        // Only the day fields of selectedDate seed the DatePicker; hour and minute go to the
        // TimePicker below.
        datePicker.init(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> onDateChanged(view, year, monthOfYear, dayOfMonth));
        linearLayout.addView(datePicker);

        if (withTimePicker) {
            TimePicker tPicker = new TimePicker(context, null, 0, R.style.HCTimePickerStyleSpinner);
            this.timePicker = tPicker;
            tPicker.setLayoutParams(params);
            tPicker.setIs24HourView(DateFormat.is24HourFormat(context));
            tPicker.setCurrentHour(selectedDate.get(Calendar.HOUR_OF_DAY));
            tPicker.setCurrentMinute(selectedDate.get(Calendar.MINUTE));
            tPicker.setOnTimeChangedListener((view, hourOfDay, minute) -> onTimeChanged(view, hourOfDay, minute));
            linearLayout.addView(tPicker);
        } else {
            this.timePicker = null;
        }

        // Decline notifies cancelListener only when one was given; accept builds the result in
        // onPositiveClick.
        AlertDialog dlg = new AlertDialog.Builder(context).setView(linearLayout)
                .setPositiveButton(R.string.pickeralertview_accept_button,
                                   (dialog1, which) -> onPositiveClick(dateSelectedListener, dialog1, which))
                .setNegativeButton(R.string.pickeralertview_decline_button, (dialog12, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }).create();
        this.dialog = dlg;
    }

    /**
     * Example with minDate on the chosen day at 14:30: a picker at 13:45 first gets hour 14, then
     * minute 45 is not below 30 and stays, giving 14:45. A picker at 14:10 keeps hour 14 and gets
     * minute 30. The max branch mirrors this downward. When both limits fall on the same day only
     * the min branch runs, and nothing happens without a TimePicker.
     */
    private void clampTimePicker() {
        // Runs first so isSameDay compares the day now shown in the DatePicker.
        updateSelectedDate();
        if (timePicker != null) {
            if (CalendarUtils.isSameDay(selectedDate, minDate)) {
                int hour = minDate.get(Calendar.HOUR_OF_DAY);
                int minute = minDate.get(Calendar.MINUTE);
                if (timePicker.getCurrentHour() < hour) {
                    timePicker.setCurrentHour(hour);
                }
                if (timePicker.getCurrentHour().equals(hour) && timePicker.getCurrentMinute() < minute) {
                    timePicker.setCurrentMinute(minute);
                }
            } else if (CalendarUtils.isSameDay(selectedDate, maxDate)) {
                int hour = maxDate.get(Calendar.HOUR_OF_DAY);
                int minute = maxDate.get(Calendar.MINUTE);
                if (timePicker.getCurrentHour() > hour) {
                    timePicker.setCurrentHour(hour);
                }
                if (timePicker.getCurrentHour().equals(hour) && timePicker.getCurrentMinute() > minute) {
                    timePicker.setCurrentMinute(minute);
                }
            }
        }
    }

    /**
     * Hour and minute are 0 when there is no TimePicker, and seconds are set to 1.
     */
    private void updateSelectedDate() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
               timePicker != null ? timePicker.getCurrentHour() : 0, timePicker != null ? timePicker.getCurrentMinute() : 0, 1);
        selectedDate = gc;
    }

    private void onDateChanged(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        clampTimePicker();
    }

    private void onTimeChanged(final TimePicker view, final int hourOfDay, final int minute) {
        clampTimePicker();
    }

    /**
     * Reads the pickers directly rather than selectedDate, so the listener gets a new calendar
     * with the same fields updateSelectedDate would set.
     */
    private void onPositiveClick(OnDateSelectedListener dateSelectedListener, final DialogInterface dialog, final int which) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker != null ? timePicker.getCurrentHour() : 0, timePicker != null ? timePicker.getCurrentMinute() : 0, 1);
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(gc);
        }
    }

    /**
     * Both pickers take their fields from the toDayStart result, not from the argument itself;
     * limits are not checked here.
     */
    public void setDate(Calendar date) {
        selectedDate = CalendarUtils.toDayStart(date);
        datePicker.updateDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH));
        if (timePicker != null) {
            timePicker.setCurrentHour(selectedDate.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(selectedDate.get(Calendar.MINUTE));
        }
    }

    /**
     * The full value is kept for the time clamp, while the DatePicker gets only the day start. It
     * gets it only when that day differs from its current maximum, so repeated calls for the same
     * day leave the picker untouched.
     */
    public synchronized void setMaxDate(Calendar date) {
        maxDate = date;
        Calendar dateDayStart = CalendarUtils.toDayStart(date);
        Calendar oldDateDayStart = Calendar.getInstance();
        oldDateDayStart.setTimeInMillis(datePicker.getMaxDate());
        if (!CalendarUtils.isSameDay(dateDayStart, oldDateDayStart)) {
            datePicker.setMaxDate(dateDayStart.getTimeInMillis());
        }
    }

    /**
     * Mirror of setMaxDate for the lower limit.
     */
    public synchronized void setMinDate(Calendar date) {
        minDate = date;
        Calendar dateDayStart = CalendarUtils.toDayStart(date);
        Calendar oldDateDayStart = Calendar.getInstance();
        oldDateDayStart.setTimeInMillis(datePicker.getMinDate());
        if (!CalendarUtils.isSameDay(dateDayStart, oldDateDayStart)) {
            datePicker.setMinDate(dateDayStart.getTimeInMillis());
        }
    }

    public void show() {
        dialog.show();
    }

}
