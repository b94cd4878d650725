/*
 * Immutable event that carries the start hour and minute, the clock format and the callback for a
 * time picker, all fixed at construction and read back through getters by whoever handles the
 * event.
 */
package com.telvivel.homeconnect.app.event_bus;

import android.app.TimePickerDialog;

/**
 * Asks the current activity to show a time picker starting at the given time; the listener gets
 * the picked time.
 */
public class ShowTimePickerEvent implements Event {

    private final TimePickerDialog.OnTimeSetListener listener;
    /**
     * Hour and minute are stored exactly as given, since this class makes no range check.
     */
    private final int hour;
    private final int minute;
    private final boolean is24HourView;

    public ShowTimePickerEvent(final TimePickerDialog.OnTimeSetListener listener, final int hour,
                               final int minute, final boolean is24HourView) {
        this.listener = listener;
        this.hour = hour;
        this.minute = minute;
        this.is24HourView = is24HourView;
    }

    public TimePickerDialog.OnTimeSetListener getListener() {
        return listener;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean is24HourView() {
        return is24HourView;
    }
}
