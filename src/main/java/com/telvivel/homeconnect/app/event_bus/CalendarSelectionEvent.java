/*
 * Holds the values a receiver needs to run a DateTimePickerDialog selection: a date, an optional
 * end date, a selection listener, a cancel listener and an enabled flag. One of two constructors
 * sets them, and getters read them back.
 */
package com.telvivel.homeconnect.app.event_bus;

import com.telvivel.homeconnect.app.widgets.DateTimePickerDialog;

import java.util.Calendar;

/**
 * Requests a date selection with the given listeners.
 */
public class CalendarSelectionEvent implements Event {

    private final Calendar date;

    private final DateTimePickerDialog.OnDateSelectedListener pickerType;

    private final DateTimePickerDialog.OnCancelListener pickerMode;

    private final boolean enabled;

    /**
     * This field is not final because only the first constructor assigns it. The second
     * constructor leaves it null, so callers of getEndDate must handle null.
     */
    private Calendar endDate;

    public DateTimePickerDialog.OnCancelListener getPickerMode() {
        return pickerMode;
    }

    public Calendar getDate() {
        return date;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public DateTimePickerDialog.OnDateSelectedListener getPickerType() {
        return pickerType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This form always marks the event enabled.
     */
    public CalendarSelectionEvent(final Calendar date, final Calendar endDate, final DateTimePickerDialog.OnDateSelectedListener pickerType,
                                  final DateTimePickerDialog.OnCancelListener pickerMode) {
        this.date = date;
        this.endDate = endDate;
        this.pickerType = pickerType;
        this.pickerMode = pickerMode;
        this.enabled = true;
    }

    /**
     * This form takes the enabled flag from the caller but sets no end date.
     */
    public CalendarSelectionEvent(final Calendar date, final DateTimePickerDialog.OnDateSelectedListener pickerType,
                                  final DateTimePickerDialog.OnCancelListener pickerMode, final boolean enabled) {
        this.date = date;
        this.pickerType = pickerType;
        this.pickerMode = pickerMode;
        this.enabled = enabled;
    }
}
