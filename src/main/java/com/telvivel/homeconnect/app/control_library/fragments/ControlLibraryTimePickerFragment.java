/*
 * Demo screen for the TimePicker widget. It gives the picker an anonymous ClockViewModel whose
 * value is the current time and which logs every time set back to it. A checkbox toggles the
 * use24HourFormat property, and the model's isRunning stream feeds that property to the picker.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.widgets.TimePicker;
import com.telvivel.homeconnect.app.widgets.viewmodels.ClockViewModel;

import java.sql.Time;
import java.util.Calendar;

import ma.bindings.property.BaseProperty;

import rx.Observable;
import rx.functions.Action1;

public class ControlLibraryTimePickerFragment extends BaseFragment {

    private TimePicker timePicker;
    private CheckBox formatCheckBox;

    /**
     * Observable property starting at false; its observe() stream is what the picker sees through
     * isRunning.
     */
    private final BaseProperty<Boolean> use24HourFormat = ma.bindings.property.Value2.create(false);

    private void onFormatChecked(CompoundButton button, boolean checked) {
        use24HourFormat.set(checked);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_time_picker_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timePicker = (TimePicker) view.findViewById(R.id.control_library_time_picker);
        formatCheckBox = (CheckBox) view.findViewById(R.id.control_library_time_picker_check_box);

        ClockViewModel clockViewModel = new ClockViewModel() {
            @Override
            public Action1<Time> setTime() {
                // Only logs the chosen time as hour-of-day and minute without zero padding, for
                // example 14:5 for 14:05; nothing is stored.
                return time -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(time);
                    System.out.println("TimePicker Changed value to " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                };
            }

            @Override
            public Observable<Time> getValue() {
                // The Time is taken when getValue() is called, and each subscriber to that
                // Observable receives that same single value.
                return Observable.just(new Time(Calendar.getInstance().getTimeInMillis()));
            }

            @Override
            public Observable<Boolean> isRunning() {
                // The picker observes the checkbox state through this stream, so toggling the box
                // reaches the picker without any other wiring.
                return use24HourFormat.observe();
            }
        };

        timePicker.selectedTimeObservable.set(clockViewModel);

        formatCheckBox.setText("24 Hour Format");

        // Each check change writes the new boolean into use24HourFormat via onFormatChecked.
        formatCheckBox.setOnCheckedChangeListener((button, checked) -> onFormatChecked(button, checked));
    }
}
