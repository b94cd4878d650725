/*
 * Binds a java.sql.Time appliance property to a settings item with two commands. getAction posts a
 * ShowTimePickerEvent seeded with the current value, and getCommand sets the value to the present
 * moment. The picker's callback turns the chosen hour and minute into a Time and passes it to
 * setValue. The button title is the current value formatted by the translator.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.sql.Time;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import com.telvivel.homeconnect.app.event_bus.ShowTimePickerEvent;

/**
 * Extension of {@link GenericPropertySettingViewModel} which exposes a {@link Time} and offers
 * functionality to change its value by opening a {@link TimePicker} or setting the value to the
 * current time.
 */
public class TimeSettingItemViewModel extends GenericPropertySettingViewModel<Time> implements ActionButtonItemViewModel {

    private final EventBus eventBus;

    public TimeSettingItemViewModel(List<ValueControlViewModel> modules,
                                    @NonNull HomeApplianceViewModel appliance,
                                    @NonNull GenericProperty<Time> property,
                                    ResourceHelper helper,
                                    EventBus eventBus) {
        super(modules, appliance, property, helper);
        this.eventBus = eventBus;
    }

    private Observable setNow() {
        // The Time is built from the current epoch milliseconds, so it carries today's date part
        // as well as the time of day.
        setValue(new Time(System.currentTimeMillis()));
        return Observable.empty();
    }

    private void onTimePicked(TimePicker timePicker, int hours, int minutes) {
        // Seconds are always zero; for example, hours 7 and minutes 5 build the string "7:5:00"
        // for Time.valueOf.
        setValue(Time.valueOf(hours+":"+minutes+":00"));
    }

    private Observable openTimePicker() {
        // Without a stored value, the picker opens at the current hour and minute; the 24-hour
        // flag comes from the translator.
        Calendar c = new GregorianCalendar();
        Time value = property.value().get();
        if (value != null) {
            c.setTime(value);
        }
        eventBus.post(new ShowTimePickerEvent((tp, hours, minutes) -> onTimePicked(tp, hours, minutes),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), translator.is24HourFormat()));

        return Observable.empty();
    }

    private String formatTime(Time time) {
        if (time != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(time);
            // The Time is set into a Calendar so the translator can format it.
            return translator.formatTime(c, true);
        }
        return "";
    }

    @Override
    public Command getCommand() {
        // Both commands are created anew on each call and take their enable state from
        // isEnabled().
        return new FunctionCommand(this::setNow, isEnabled());
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getSecondButtonType() {
        return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
    }

    @Override
    public Command getAction() {
        return new FunctionCommand(this::openTimePicker, isEnabled());
    }

    @Override
    public Observable<String> getSecondButtonTitle() {
        return Observable.just(translator.getString(R.string.settings_appliance_time_refresh_button_text));
    }

    @Override
    public Observable<String> getButtonTitle() {
        return observable().map(this::formatTime);
    }

    @Override
    public Observable<String> getSecondaryText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Integer> getTextStyle() {
        return Observable.just(R.style.font_button);
    }

    @Override
    public Observable<Integer> getTextColor() {
        // Emits the attribute id, not a resolved color.
        return Observable.just(R.attr.onBackgroundColor1);
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getButtonType() {
        return SettingButtonItemViewModel.ButtonType.ENUM;
    }
}
