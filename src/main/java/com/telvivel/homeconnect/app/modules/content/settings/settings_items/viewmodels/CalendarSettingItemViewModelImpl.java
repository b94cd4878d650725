/*
 * Binds a Calendar-valued appliance property to a settings item with two commands. The main action
 * posts a CalendarSelectionEvent so a date picker can be shown, and the other command sets the
 * value to the current time. Both commands are built once in the constructor and write new values
 * through setValue. The button title is the current value formatted by the translator.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.CalendarSelectionEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Extension of {@link GenericPropertySettingViewModel} which exposes a {@link Calendar} from
 * the input {@link GenericProperty}.
 */
public class CalendarSettingItemViewModelImpl extends GenericPropertySettingViewModel<Calendar> implements CalendarSettingItemViewModel {

    private final Command pickDateAction;
    private final Command setNowAction;

    /**
     * Lower bound for the picker: midnight on 1 January 2000 in the default time zone at
     * construction. It is sent with the event and also used to clamp the start date.
     */
    private final GregorianCalendar minDate = new GregorianCalendar(2000, Calendar.JANUARY, 1);

    private final EventBus eventBus;

    public CalendarSettingItemViewModelImpl(List<ValueControlViewModel> modules,
                                HomeApplianceViewModel appliance, GenericProperty<Calendar> property,
                                ResourceHelper helper, EventBus eventBus) {
        super(modules, appliance, property, helper);
        this.eventBus = eventBus;
        // Neither command is given an enable stream here.
        pickDateAction = new FunctionCommand(this::openDatePicker);
        setNowAction = new FunctionCommand(this::setNow);
    }

    private Observable setNow() {
        setValue(new GregorianCalendar());
        return Observable.empty();
    }

    /**
     * A null date gives an empty title instead of reaching the translator.
     */
    private String formatDate(Calendar date) {
        if (date != null) {
            return translator.formatDateTime(date);
        }
        return "";
    }

    /**
     * Starts from the property's value, or from the current time if that value is null. A start
     * earlier than minDate is moved to minDate, so the picker never opens before that date. The
     * time zone is set to the default before posting, and the event carries setValue as the
     * callback for the chosen date.
     */
    private Observable openDatePicker() {
        Calendar selectedDate;
        if (property.value().get() != null) {
            selectedDate = property.value().get();
        } else {
            selectedDate = Calendar.getInstance();
        }
        if (selectedDate.getTimeInMillis() < minDate.getTimeInMillis()) {
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        }
        selectedDate.setTimeZone(TimeZone.getDefault());
        eventBus.post(new CalendarSelectionEvent(selectedDate, minDate, this::setValue, null));
        return Observable.empty();
    }

    @Override
    public Command getCommand() {
        // getCommand runs setNow, while getAction opens the picker.
        return setNowAction;
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getSecondButtonType() {
        return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
    }

    @Override
    public Command getAction() {
        return pickDateAction;
    }

    @Override
    public Observable<String> getSecondButtonTitle() {
        return Observable.just(translator.getString(R.string.settings_appliance_time_refresh_button_text));
    }

    @Override
    public Observable<String> getButtonTitle() {
        return observable().map(this::formatDate);
    }

    @Override
    public Observable<String> getSecondaryText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Integer> getTextStyle() {
        return Observable.just(R.style.font_status);
    }

    @Override
    public Observable<Integer> getTextColor() {
        // Emits the attribute id itself, not a resolved color int.
        return Observable.just(R.attr.onBackgroundColor2);
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getButtonType() {
        return SettingButtonItemViewModel.ButtonType.ENUM;
    }

}
