/*
 * Models one alarm clock tab. The picker writes the duration into durationState through
 * onDurationChanged, and minimum, maximum and increment are taken from the AlarmClockConfiguration
 * at construction. resetDuration() sets the duration back to currentValue, which follows the
 * values that subscribers of getMinimum() receive.
 */
package com.telvivel.homeconnect.app.control_dialogs.alarm_clock;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.control_dialogs.TabModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.AlarmClockConfiguration;
import com.telvivel.homeconnect.app.widgets.ComplexDurationPicker;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class AlarmClockDuration implements TabModel, ComplexDurationPicker.DurationChangedListener {
    /**
     * The initial 60 is overwritten by the constructor, which sets the current value passed to it.
     */
    private final BaseProperty<Integer> durationState = Value2.create(60);
    private final AlarmClockConfiguration appliance;
    private final String title;
    private final String description;

    /**
     * Stays 0 until a getMinimum() subscriber receives a value; the constructor argument with the
     * same name goes into durationState, not into this field.
     */
    private int currentValue = 0;
    private Observable<Integer> maximum;
    private Observable<Integer> minimum;
    private Observable<Integer> increment;

    public AlarmClockDuration(@NonNull String title, @NonNull String description, AlarmClockConfiguration appliance, int currentValue) {
        this.title = title;
        this.description = description;
        maximum = appliance.getMax();
        minimum = appliance.getMin();
        increment = appliance.getIncrement();

        durationState.set(currentValue);
        this.appliance = appliance;
    }

    // Remembers the latest minimum, which resetDuration() falls back to
    private Integer updateCurrentValue(Integer value) {
        this.currentValue = value;
        return value;
    }

    public Observable<Integer> getMinimum() {
        // Every value that reaches any subscriber is stored, so with a minimum of 10 a later
        // resetDuration() sets the duration to 10.
        return this.minimum.map(this::updateCurrentValue);
    }

    public Observable<Integer> getMaximum() {
        return this.maximum;
    }

    @NonNull
    @Override
    public String getLabel() {
        // The tab label is the description string and the key is the title string.
        return this.description;
    }

    @NonNull
    @Override
    public String getKey() {
        return this.title;
    }

    @Override
    public void onDurationChanged(ComplexDurationPicker picker, int newDuration) {
        durationState.set(newDuration);
    }

    public AlarmClockConfiguration getAppliance() {
        return appliance;
    }

    public Integer getDuration() {
        return durationState.get();
    }

    public void resetDuration() {
        durationState.set(currentValue);
    }

    public Observable<Integer> getIncrement() {
        return this.increment;
    }

	public Observable<Integer> observeDuration() {
        return durationState.observe();
    }
}
